/*
 * Launches four role servers on a local host and four on a remote host, each as a background
 * QueryThread that posts Prolog source and a goal through MarletMessenger. It then pauses five
 * seconds, has a client host solve a nested arithmetic expression, and prints the reply. Each
 * server attaches one operator role and loops, taking solve tuples off its blackboard with in and
 * posting result tuples with out. The client asks every brainlet holding the needed role for its
 * load, moves to the least loaded host and requests the operation there.
 */
package JavaLog.communication;

import JavaLog.mobility.MarletMessenger;

public class CommunicationTest {

	/**
	 * Header put before the client code in launchClient; the server source field starts with the
	 * same text.
	 */
	public static String DEFAULT_SOURCE = "PROTOCOLS\nFETCH\nCLAUSES";

	/** The hosts of the local and remote role servers, the client's host, and their port and path. */
	static final String LOCAL_HOST = System.getProperty("communicationTest.local", "localhost");
	static final String REMOTE_HOST = System.getProperty("communicationTest.remote", "192.168.2.75");
	static final String CLIENT_HOST = System.getProperty("communicationTest.client", "192.168.2.27");
	static final int PORT = Integer.getInteger("communicationTest.port", 8080).intValue();
	static final String PATH = System.getProperty("communicationTest.path", "/movilog/MARlet");

	/**
	 * Server program shared by all eight servers; each launcher appends a handleSyncMessage clause
	 * that answers getLoad with a fixed load. exec calls itself after every result, so an init
	 * goal does not finish on its own.
	 */
	String source = "PROTOCOLS\nFETCH\nCLAUSES" +
		//Roles
		"role('+',solveAdd)." +
		"role('-',solveSub)." +
		"role('*',solveMul)." +
		"role('/',solveDiv)." +
		//rules
		"op('+',A,B,R):- R is A + B." +
		"op('-',A,B,R):- R is A - B." +
		"op('*',A,B,R):- R is A * B." +
		"op('/',A,B,R):- R is A / B." +
		"init(R):-attachRole(R), role(Op,R),exec(Op)." +
		"exec(Op):-in(solve(B,Op,R1,R2)),op(Op,R1,R2,R),out(result(B,R)),exec(Op).";

	/**
	 * getMinimumLoad2 starts from veryHigh and keeps a load only when lower/2 ranks it strictly
	 * below the current one, e.g. loads [high,low] pick the host of low; if no load beats
	 * veryHigh, localhost is returned.
	 */
	String cSource = "role('+',solveAdd)." +
		"role('-',solveSub)." +
		"role('*',solveMul)." +
		"role('/',solveDiv)." +
		//Client side of the code.
		"solve(X,X):- integer(X)." +
		"solve([Op,Op1,Op2],X):- solve(Op1,R1),solve(Op2,R2),calculate(Op,R1,R2,X)." +
		"calculate(Op,R1,R2,X):- role(Op,Role),getBrainletsForRole(Role,B),lessLoadHost(B,H),      moveTo(H), requestLocalOp(Op,R1,R2,X)." +
		"requestLocalOp(Op,R1,R2,X):- getCurrentBrainlet(Br),out(solve(Br,Op,R1,R2)),           in(result(Br,X))." +
		"lessLoadHost(B,H):- getLoads(B,L),getMinimumLoad(L,H)." +
		"getLoads([],[])." +
		"getLoads([id(N,H)|Bs],[load(X,H)|Y]):- M = message(id(N,H),getLoad,[]),               sendSyncMessage(M,message(_,X,_)),               getLoads(Bs,Y)." +
		"getMinimumLoad(L,H):- getMinimumLoad2(L,H,veryHigh,localhost)." +
		"getMinimumLoad2([],H,_,H)." +
		"getMinimumLoad2([load(A,B)|Rl],H,Ab,_):-lower(A,Ab),!,                                        getMinimumLoad2(Rl,H,A,B)." +
		"getMinimumLoad2([load(A,B)|Rs],H,La,Ha):-getMinimumLoad2(Rs,H,La,Ha)." +
		"lower(low,high)." +
		"lower(low,veryHigh)." +
		"lower(high,veryHigh).";

	public CommunicationTest() {
		launchLocalServers();
		launchRemoteServers();
		// The pause gives the server queries time to attach their roles before the client looks
		// brainlets up by role.
		waitQuery(5 * 1000);
		launchClient();
	}

	/**
	 * Local servers report low load for addition and subtraction and high for multiplication and
	 * division; launchRemoteServers reports the reverse, so each operator has one least loaded
	 * host.
	 */
	public void launchLocalServers() {
		String add = "handleSyncMessage(message(S,getLoad,_)):- sendReplyMessage(message(S,low,[])).";
		String sub = "handleSyncMessage(message(S,getLoad,_)):- sendReplyMessage(message(S,low,[])).";
		String mul = "handleSyncMessage(message(S,getLoad,_)):- sendReplyMessage(message(S,high,[])).";
		String div = "handleSyncMessage(message(S,getLoad,_)):- sendReplyMessage(message(S,high,[])).";

		new QueryThread(this, LOCAL_HOST, "init(solveAdd).", this.source + add);
		new QueryThread(this, LOCAL_HOST, "init(solveSub).", this.source + sub);
		new QueryThread(this, LOCAL_HOST, "init(solveMul).", this.source + mul);
		new QueryThread(this, LOCAL_HOST, "init(solveDiv).", this.source + div);

	}

	public void launchRemoteServers() {
		String add = "handleSyncMessage(message(S,getLoad,_)):- sendReplyMessage(message(S,high,[])).";
		String sub = "handleSyncMessage(message(S,getLoad,_)):- sendReplyMessage(message(S,high,[])).";
		String mul = "handleSyncMessage(message(S,getLoad,_)):- sendReplyMessage(message(S,low,[])).";
		String div = "handleSyncMessage(message(S,getLoad,_)):- sendReplyMessage(message(S,low,[])).";

		new QueryThread(this, REMOTE_HOST, "init(solveAdd).", this.source + add);
		new QueryThread(this, REMOTE_HOST, "init(solveSub).", this.source + sub);
		new QueryThread(this, REMOTE_HOST, "init(solveMul).", this.source + mul);
		new QueryThread(this, REMOTE_HOST, "init(solveDiv).", this.source + div);
	}

	public void launchClient() {
		MarletMessenger mess = new MarletMessenger(CLIENT_HOST, PORT, PATH);
		// Evaluates (2*2)/(3-1) + (10-7); solve binds H to the result, and the printed text is
		// whatever doQuery returns.
		String expr = "['+',['/',['*',2,2],['-',3,1]],['-',10,7]]";
		String q = "solve(" + expr + ",H).";
		System.out.println(mess.doQuery(q, DEFAULT_SOURCE + cSource));
	}

	private void waitQuery(long ms) {
		synchronized (this) {
			try {
				// Returns after ms milliseconds unless notified or interrupted; an interrupt is
				// swallowed.
				wait(ms);
			}
			catch (InterruptedException ex) {}
		}
	}

	public static void main(String[] args) {
		new CommunicationTest();

	}

	/**
	 * Starts itself from its constructor; run posts the goal and source to its host and discards
	 * the reply.
	 */
	private static class QueryThread extends Thread {
		private String source;
		private String query;
		private String host;
		private final CommunicationTest owner;
		public QueryThread(CommunicationTest owner, String host, String query, String source) {
			this.owner = owner;
			this.host = host;
			this.query = query;
			this.source = source;
			start();
		}

		public void run() {
			MarletMessenger mess = new MarletMessenger(host, PORT, PATH);
			mess.doQuery(query, source);
		}
	}
}
