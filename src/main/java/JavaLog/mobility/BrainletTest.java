/*
 * Drives a manual end-to-end run against MARlet servers through MarletMessenger and prints every
 * reply. setupMARlets registers each of two servers with the other, declaring the same six
 * protocols, then loads each with its own hardware facts through assert queries. launchClient then
 * sends one query with a full program to a third host. The constructor runs these two steps in
 * this order, so both servers are filled before the client query goes out.
 */
package JavaLog.mobility;

/**
 * Manual driver. Building an instance runs setupMARlets and then launchClient straight away, which
 * sends one query and prints the answer.
 */
public class BrainletTest {
	
	/** The hosts setupMARlets prepares, and the host the client's query goes to. */
	final String HOST1 = System.getProperty("brainletTest.host1", "host1.example");
	final String HOST2 = System.getProperty("brainletTest.host2", "host2.example");
	/**
	 * Each host can be set through its system property; when the property is unset, the literal
	 * default is used.
	 */
	final String CLIENT_HOST = System.getProperty("brainletTest.client", "192.168.0.4");

	/**
	 * Holds the three section headers with nothing under them, so the setup queries that use it
	 * carry no protocols, fetch rules or clauses of their own.
	 */
	public static String DEFAULT_SOURCE =
			"PROTOCOLS\n"+
			"FETCH\n"+
			"CLAUSES";
	
	
	public BrainletTest(){
		setupMARlets();
		launchClient();
		
	}
	
	public void setupMARlets(){
	
		// Port 8081 and path "/servlet/MARlet" are the same values LogicalNetworkInfo starts with.
		MarletMessenger mess1 = new MarletMessenger(HOST1,8081,"/servlet/MARlet");
		MarletMessenger mess2 = new MarletMessenger(HOST2,8081,"/servlet/MARlet");
		
			System.out.println(mess1.getHost());
			System.out.println(mess2.getHost());
		
			// mess2's server is told about HOST1, and mess1's about HOST2. Each protocol arity
			// matches the arity of the facts asserted below, for example processor with 4 and
			// processor(intel, p2, 500, 120).
			System.out.println(mess2.registerMARlet(HOST1, 
							"protocol(hardDisk, 3).\n"+
							"protocol(motherboard, 3).\n"+
							"protocol(memory, 3).\n"+
							"protocol(processor, 4).\n"+
							"protocol(monitor, 4).\n"+
							"protocol(keyboard, 2).\n"));
			System.out.println(mess1.registerMARlet(HOST2, 
									"protocol(hardDisk, 3).\n"+
									"protocol(motherboard, 3).\n"+
									"protocol(memory, 3).\n"+
									"protocol(processor, 4).\n"+
									"protocol(monitor, 4).\n"+
									"protocol(keyboard, 2).\n"));
			// All asserts are joined by commas into one goal that ends with a period. The two
			// hosts get overlapping but different facts; hardDisk(6, 10000, 180) goes to both.
			System.out.println(mess1.doQuery("assert( hardDisk(10, 10000, 150) ),"+
								 "assert( hardDisk(20, 30000, 270) ),"+
								 "assert( hardDisk(40, 30000, 300) ),"+
								 "assert( hardDisk(6, 10000, 180) ),"+
								 "assert( motherboard(soyo, 133, 200) ),"+
								 "assert( motherboard(intel, 133, 200) ),"+
								 "assert( motherboard(triton, 100, 150) ),"+
								 "assert( motherboard(triton, 133, 170) ),"+
								 "assert( memory(64, dim, 65) ),"+
								 "assert( memory(128, dim, 100) ),"+
								 "assert( processor(intel, p2, 500, 120) ),"+
								 "assert( processor(intel, p3, 550, 150) ),"+
								 "assert( keyboard(us, 15) ).",DEFAULT_SOURCE));
								 
			System.out.println(mess2.doQuery("assert( hardDisk(20, 10000, 200) ),"+
								 "assert( hardDisk(6, 10000, 180) ),"+
								 "assert( processor(amd, k62, 500, 150) ),"+
								 "assert( processor(cyrix, 586, 100, 50) ),"+
								 "assert( monitor(samsung, syncmaster, 15, 150) ),"+
								 "assert( monitor(samsung, syncmaster, 17, 200) ),"+
								 "assert( motherboard(intel, 166, 240) ),"+
								 "assert( motherboard(triton, 166, 200) ),"+
								 "assert( memory(64, dim, 60) ),"+
								 "assert( processor(amd, k6, 400, 120) ),"+
								 "assert( processor(intel, p4, 1200, 400) ),"+
								 "assert( keyboard(spanish, 15) ),"+
								 "assert( keyboard(spanish, 25) ).",DEFAULT_SOURCE));
	}
	
	public void launchClient(){
		MarletMessenger mess = new MarletMessenger(CLIENT_HOST,8081,"/servlet/MARlet");
		String expr = "['+',['/',['*',2,2],['-',3,1]],['-',10,7]]";
		String SOURCE = "solve(" + expr + ",H).";
		
		// preferences sets a filter for each category. findItem calls an item and then checks it,
		// so for hardDisk (HD1 > 10, HD3 < 300) hardDisk(20, 30000, 270) passes, and hardDisk(40,
		// 30000, 300) fails because 300 is not below 300. computer/1 picks one item for each
		// category, in the list's order.
		SOURCE=	"PROTOCOLS\n"+
		"protocol(hardDisk, 3).\n"+
		"protocol(motherboard, 3).\n"+
		"protocol(memory, 3).\n"+
		"protocol(processor, 4).\n"+
		"protocol(monitor, 4).\n"+
		"protocol(keyboard, 2).\n"+
		"\n"+
		"FETCH\n"+
		"CLAUSES\n"+
		"preferences(hardDisk(HD1,HD2,HD3)):- HD1 > 10, HD3 < 300.\n"+
		"preferences(motherboard(MB1, MB2, MB3)):- MB2 > 133.\n"+
		"preferences(memory(M1, M2, M3)):- M1 >= 256. \n"+
		"preferences(processor(intel, P2, P3, P4)).\n"+
		"preferences(monitor(samsung, MO2, 17, MO4)).\n"+
		"preferences(keyboard(spanish, K2)):- K2 < 20.\n"+
		"findItem(hardDisk, Item):- Item = hardDisk(HD1,HD2,HD3), call(Item), preferences(Item).\n"+
		"findItem(motherboard, Item):- Item = motherboard(MB1, MB2, MB3), call(Item), preferences(Item).\n"+
		"findItem(memory, Item):- Item = memory(M1, M2, M3), call(Item), preferences(Item).\n"+
		"findItem(processor, Item):- Item = processor(P1, P2, P3, P4), call(Item), preferences(Item).\n"+
		"findItem(monitor, Item):- Item = monitor(MO1, MO2, MO3, MO4), call(Item), preferences(Item).\n"+
		"findItem(keyboard, Item):- Item = keyboard(K1, K2), call(Item), preferences(Item).\n"+
		"findComputerItems([],[]).\n"+
		"findComputerItems([I|Items],[R|Rest]):- findItem(I,R), findComputerItems(Items,Rest).\n"+
		"computer(L):-findComputerItems([hardDisk,motherboard,memory,processor,monitor,keyboard],L).\n"
		;
  
		// Of all the facts asserted in setupMARlets, only hardDisk(20, 10000, 200), which went to
		// HOST2, has 200 as its third argument. This query does not call computer/1.
		System.out.println(mess.doQuery("hardDisk(X,Y,200).",SOURCE));
}

	
	 /**
	  * All work happens inside the constructor.
	  */
	 public static void main(String[] args){
	   new BrainletTest();
	   
	 }


	private static class QueryThread extends Thread{
	private String source;
	private String query ;
	private String host;
	private final BrainletTest brainletTest;
	
	public QueryThread(BrainletTest brainletTest,String host,String query, String source){
		this.brainletTest = brainletTest;
		this.host= host;
		this.query=query;
		this.source=source;
		
		this.start();
		
	}
	
	public void run(){
		MarletMessenger mess = new MarletMessenger(host,8081,"/movilog/MARlet");
		mess.doQuery(query,source);
	}
	
}
	
}
