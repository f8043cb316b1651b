/*
 * Adds viewer queries to the base messenger. Each method builds a Properties map with a "service"
 * name and its arguments, sends it as a GET and casts the answer. A brainlet is named by its
 * source host and its number as a decimal string. The methods that return a logic module or a
 * stack treat a Boolean answer as no data and return null; the boolean queries cast the answer to
 * Boolean directly.
 */
package JavaLog.mobility.viewer.model;

import JavaLog.LogicModule;
import JavaLog.communication.BrainletId;
import JavaLog.mobility.MarletMessenger;

import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

public class ExtendedMarletMessenger extends MarletMessenger
{

    public ExtendedMarletMessenger(String hostToConnect, int port,
				   String servletPath)
    {
	super(hostToConnect, port, servletPath);
    }


    public LogicModule brainletDB(BrainletId brainlet)
    {
	Properties args = new Properties();
	
	args.put("service", "getBrainletDatabase");
	args.put("brainlethost", brainlet.getSourceHost());
	args.put("brainletnumber", 
		String.valueOf(brainlet.getBrainNumber()));

	// A Boolean reply means there is no database; any other reply must be a LogicModule, or the
	// cast throws ClassCastException.
	Object resp = sendObjectAnsweredMessage(args, "GET");

	if(resp instanceof Boolean)
	{
	    return null;
	}

	return (LogicModule) resp;
    }


    /**
     * Same request as brainletDB, under a different service name.
     */
    public LogicModule brainletPrivateDB(BrainletId brainlet)
    {
	Properties args = new Properties();
	
	args.put("service", "getBrainletPrivateDatabase");
	args.put("brainlethost", brainlet.getSourceHost());
	args.put("brainletnumber", 
		String.valueOf(brainlet.getBrainNumber()));

	Object resp = sendObjectAnsweredMessage(args, "GET");

	if(resp instanceof Boolean)
	{
	    return null;
	}

	return (LogicModule) resp;
    }


    public Stack brainletStack(BrainletId brainlet)
    {
	Properties args = new Properties();
	
	args.put("service", "getExecutionStack");
	args.put("brainlethost", brainlet.getSourceHost());
	args.put("brainletnumber", 
		String.valueOf(brainlet.getBrainNumber()));

	Object resp = sendObjectAnsweredMessage(args, "GET");
	
	if(resp instanceof Boolean)
	{
	    return null;
	}

	return (Stack) resp;
    }


    public boolean brainletDoingRedo(BrainletId brainlet)
    {
	Properties args = new Properties();
	
	String host = brainlet.getSourceHost();
	// Boxed only to be formatted; e.g. number 7 is sent as "7", as in the other methods.
	Long number = new Long(brainlet.getBrainNumber());

	args.put("service", "isDoingRedo");
	args.put("brainlethost", host);
	args.put("brainletnumber", String.valueOf(number));

	// The reply must be a Boolean; a null reply throws NullPointerException when unboxed.
	return ((Boolean) sendObjectAnsweredMessage(args, "GET")).booleanValue();
    }


    public LogicModule getCapabilityContent(Object id)
    {
	Properties args = new Properties();
	
	args.put("service", "getCapabilityContent");
	// Unlike the brainlet requests, this stores the id object itself rather than a string.
	args.put("capabilityid", id);
	Object result = sendObjectAnsweredMessage(args, "GET");
	
	if(result instanceof Boolean)
	{
	    return null;
	}

	return (LogicModule) result;
    }


    public boolean resumeBrainletExecution(BrainletId id)
    {
	Properties args = new Properties();

	String host = id.getSourceHost();
	Long number = new Long(id.getBrainNumber());

	args.put("service", "resumeExecution");
	args.put("brainlethost", host);
	args.put("brainletnumber", String.valueOf(number));

	// True when the host resumed the brainlet; BrainletInfo switches to Running only on true.
	return ((Boolean) sendObjectAnsweredMessage(args, "GET")).booleanValue();
    }


    public Vector getCapabilities()
    {
	Properties args = new Properties();

	args.put("service", "getLocalCapabilities");
	
	// May return null; Host.update checks for that before iterating the CapabilityInfo elements.
	return (Vector) sendObjectAnsweredMessage(args, "GET");
    }


    public void suspendAgentsOnMoving(boolean suspend)
    {
	Properties args = new Properties();

	args.put("service", "suspendAgentsOnMoving");
	args.put("suspend", new Boolean(suspend).toString());

	// Sent without waiting for an answer object.
	sendSimpleMessage(args, "GET");
    }


}
