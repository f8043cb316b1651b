% Clauses every engine starts with: the control constructs, and the Prolog names of the
% built-ins, each reaching its Java method through builtIn(Name, Args...).

true.
call(G) :- G.
','(A, B) :- A, B.
;(->(C, T), E) :- call(C), !, T.
;(->(C, T), E) :- !, E.
;(A, B) :- A.
;(A, B) :- B.
->(C, T) :- call(C), !, T.
\+(G) :- G, !, fail.
\+(G).
not(G) :- G, !, fail.
not(G).

catch(G, C, R) :- call(G).
throw(B) :- builtIn(call, B).

fail :- builtIn(fail).

X = Y :- builtIn(unify, X, Y).
X \= Y :- \+ X = Y.
eq(X, Y) :- builtIn(eq, X, Y).
ne(X, Y) :- builtIn(ne, X, Y).

X is Y :- builtIn(is, X, Y).
X < Y :- builtIn(lt, X, Y).
X =< Y :- builtIn(le, X, Y).
X > Y :- builtIn(gt, X, Y).
X >= Y :- builtIn(ge, X, Y).
X =:= Y :- builtIn(arith_eq, X, Y).
X =\= Y :- builtIn(arith_neq, X, Y).
tab(N) :- builtIn(tab, N).

assert(C) :- builtIn(assertz, C).
asserta(C) :- builtIn(asserta, C).
assertz(C) :- builtIn(assertz, C).
retract(C) :- builtIn(retract, C).
abolish(P) :- builtIn(abolish, P).
listing :- builtIn(listing).
listing(N) :- builtIn(listing, N).
save(F) :- builtIn(save, F).
consult(F) :- builtIn(consult, F).
reconsult(F) :- builtIn(reconsult, F).

% Type tests, term inspection, standard order, lists, Unix commands, print and streams.
var(X) :- builtIn(var, X).
nonvar(X) :- builtIn(nonvar, X).
atom(X) :- builtIn(atom, X).
atomic(X) :- builtIn(atomic, X).
compound(X) :- builtIn(compound, X).
integer(X) :- builtIn(integer, X).
float(X) :- builtIn(pfloat, X).
real(X) :- builtIn(real, X).
number(X) :- builtIn(number, X).
ground(X) :- builtIn(ground, X).
bound(X) :- builtIn(bound, X).
arg(N, T, A) :- builtIn(arg, N, T, A).
arity(T, N) :- builtIn(arity, T, N).
functor(T, F) :- builtIn(functor, T, F).
T =.. L :- builtIn(univ, T, L).
name(A, L) :- builtIn(name, A, L).
X @< Y :- builtIn(lessThan, X, Y).
X @=< Y :- builtIn(lessOrEqualThan, X, Y).
X @> Y :- builtIn(greater, X, Y).
X @>= Y :- builtIn(greaterOrEqual, X, Y).
X == Y :- builtIn(identical, X, Y).
X \== Y :- builtIn(notIdentical, X, Y).
length(L, N) :- builtIn(length, L, N).
nth0(I, L, X) :- builtIn(nth0, I, L, X).
cd(D) :- builtIn(cd, D).
pwd :- builtIn(pwd).
ls :- builtIn(ls).
print(X) :- builtIn(print, X).
current_input(S) :- builtIn(currentInput, S).
current_output(S) :- builtIn(currentOutput, S).
create(F, M, S, T) :- builtIn(create, F, M, S, T).
open(F, M, S) :- builtIn(open, F, M, S).
open(F, M, S, O) :- builtIn(openOp, F, M, S, O).
set_input(S) :- builtIn(setInput, S).
set_output(S) :- builtIn(setOutput, S).
close(S, F) :- builtIn(close, S, F).
at_end_of_stream(S) :- builtIn(atEndOfStream, S).
get_char(S, C) :- builtIn(getChar, S, C).
get_code(S, C) :- builtIn(getCode, S, C).
get_byte(S, B) :- builtIn(getByte, S, B).
peek_char(S, C) :- builtIn(peekChar, S, C).
peek_code(S, C) :- builtIn(peekCode, S, C).
peek_byte(S, B) :- builtIn(peekByte, S, B).
put_char(S, C) :- builtIn(putChar, S, C).
put_code(S, C) :- builtIn(putCode, S, C).
put_byte(S, B) :- builtIn(putByte, S, B).
nl(S) :- builtIn(nl, S).
nl :- current_output(S), nl(S).
set_stream_position(S, P) :- builtIn(setStreamPosition, S, P).
stream_property(S, file_name(N)) :- builtIn(streamPName, S, N).
stream_property(S, mode(M)) :- builtIn(streamPMode, S, M).
stream_property(S, input) :- builtIn(streamPInput, S).
stream_property(S, output) :- builtIn(streamPOutput, S).
stream_property(S, alias(A)) :- builtIn(streamPAlias, S, A).
stream_property(S, position(P)) :- builtIn(streamPPosition, S, P).
stream_property(S, end_of_stream(E)) :- builtIn(streamPEndOfStream, S, E).
stream_property(S, eof_action(A)) :- builtIn(streamPEofAction, S, A).
stream_property(S, reposition(R)) :- builtIn(streamPReposition, S, R).
stream_property(S, type(T)) :- builtIn(streamPType, S, T).
write_term(S, T, O) :- builtIn(writeTerm, S, T, O).
read_term(S, T, O) :- builtIn(readTerm, S, T, O).

% Brainlet mobility.
moveTo(H) :- builtIn(moveTo, H).
returnHome :- builtIn(returnHome).

% Brainlet communication: blackboard, messages and roles.
out(T) :- builtIn(out, T).
brd(T) :- builtIn(brd, T).
in(T) :- brd(T), retract(T), !.
in(T) :- in(T).
sendAsyncMessage(B, C, A, R) :- builtIn(sendAsyncMessage, B, C, A, R).
sendSyncMessage(B, C, A, R) :- builtIn(sendSyncMessage, B, C, A, R).
sendSyncMessage(message(B, C, A), message(S, RC, RA)) :- sendSyncMessage(B, C, A, message(S, _, RC, RA, _, _)).
sendReplyMessage(message(B, C, A)) :- sendAsyncMessage(B, C, A, true).
handleMessage(message(S, _, C, A, true, _)) :- handleSyncMessage(message(S, C, A)).
attachRole(R) :- builtIn(attachRole, R).
dettachRole(R) :- builtIn(dettachRole, R).
getBrainletsForRole(R, L) :- builtIn(getBrainletsForRole, R, L).
getBrainlets(L) :- builtIn(getBrainlets, L).
getCurrentBrainlet(B) :- builtIn(getCurrentBrainlet, B).
cloneBrainlet(Q) :- builtIn(cloneBrainlet, Q).
cloneBrainlet(B, Q) :- builtIn(cloneBrainlet, B, Q).
