package JavaLog.mobility;

import java.util.Enumeration;
import java.util.Vector;

public class VisitedMovePolicy extends MovePolicy {

	/*
	 * -Return hosts in the same way we visited then
	 * -return hosts to be visited too
	 * @see JavaLog.mobility.MovePolicy#nextHost(JavaLog.mobility.HostStackElement)
	 */
	public Enumeration nextHost(HostStackElement elem) {
		// Hosts already tried come first, without the local host; hosts still to visit follow
		// unfiltered.
		Enumeration e = elem.currentTries().keys();
		String next = null ;
		
		Vector result = new Vector();
		
		while(e.hasMoreElements()){
			next = (String)e.nextElement();
			if(!next.equals(ProtocolNameServer.getLocalAddress()))
				result.addElement(next);
		}
		
		e = elem.hostToVisit().elements();
		while(e.hasMoreElements())
			result.addElement(e.nextElement());
		
		return result.elements();
	}
}
