% Clauses every engine starts with: the control constructs, and the Prolog names of the
% built-ins, each reaching its Java method through builtIn(Name, Args...).

true.
call(G) :- G.
','(A, B) :- A, B.
;(->(C, T), E) :- C, !, T.
;(->(C, T), E) :- !, E.
;(A, B) :- A.
;(A, B) :- B.
->(C, T) :- C, !, T.
\+(G) :- G, !, fail.
\+(G).
not(G) :- G, !, fail.
not(G).

catch(G, C, R) :- call(G).
throw(B) :- builtIn(call, B).

fail :- builtIn(fail).

X = Y :- builtIn(unify, X, Y).
X \= Y :- builtIn(ne, X, Y).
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
