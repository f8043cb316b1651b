/*
 * Exposes the suspended-agent manager and the engine's capabilities as request handlers. Each
 * public method reads request parameters and asks SuspendedAgentsManager or MobileBrainEngine for
 * data. It writes the answer through sendObject as a gzip-compressed, Java-serialized object.
 * Agent lookups build their key with constructBrainletId, and a missing agent is answered with
 * Boolean false instead of the requested object, so a client must check the type it deserializes.
 * Every handler is synchronized on this instance, so requests are served one at a time.
 */
package JavaLog.mobility.services;

import JavaLog.LogicModule;
import JavaLog.communication.BrainletId;
import JavaLog.mobility.MobileBrainEngine;
import JavaLog.mobility.viewer.model.CapabilityInfo;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BrainletViewingServices implements ServiceProvider{

  private MobileBrainEngine mainengine;
  private SuspendedAgentsManager manager;


  public BrainletViewingServices(MobileBrainEngine mbe, SuspendedAgentsManager manager){
    mainengine = mbe;
    this.manager = manager;
  }

  /**
   * Only the parameter text "true", in any case, turns suspension on; a missing or other value
   * turns it off, and no response body is written.
   */
  public synchronized void suspendAgentsOnMoving(HttpServletRequest req, HttpServletResponse resp){
    String value = req.getParameter("suspend");
    System.out.println("suspendiendo:" + value);
    manager.suspendAgents(new Boolean(value));
  }

  public synchronized void resumeExecution(HttpServletRequest req, HttpServletResponse resp){
    BrainletId id = constructBrainletId(req);
    boolean result = manager.resumeExecution(id);
    sendObject(new Boolean(result), resp);
  }

  public synchronized void isDoingRedo(HttpServletRequest req, HttpServletResponse resp){
    BrainletId id = constructBrainletId(req);
    sendObject(new Boolean(manager.isDoingRedo(id)), resp);
  }

  public synchronized void getLocalCapabilities(HttpServletRequest req, HttpServletResponse resp){
    Enumeration caps = mainengine.capabilities().keys();
    Vector capabilities = new Vector();
    while(caps.hasMoreElements()){
      Object id = caps.nextElement();
      // A capability whose Vector is empty is skipped because it has no entry at CAPABILITY_INDEX
      // to read the active flag from.
      if(((Vector) mainengine.capabilities().get(id)).isEmpty()) continue;
      boolean active = mainengine.capability(id, CAPABILITY_INDEX).active();
      capabilities.add(new CapabilityInfo(id, active));
    }
    sendObject(capabilities, resp);
  }

  public synchronized void getCapabilityContent(HttpServletRequest req, HttpServletResponse resp){
    String id = req.getParameter("capabilityid");
    if(id != null){
      sendObject(mainengine.capability(id, CAPABILITY_INDEX), resp);
    }
    else{
      sendObject(new Boolean(false),  resp);
    }
  }

  public synchronized void getBrainletDatabase(HttpServletRequest req, HttpServletResponse resp){
    BrainletId id = constructBrainletId(req);
    LogicModule database = manager.getBrainletSharedDatabase(id);
    if(database != null){
      sendObject(database, resp);
    }
    else{
      sendObject(new Boolean(false),resp);
    }
  }

  public synchronized void getBrainletPrivateDatabase(HttpServletRequest req, HttpServletResponse resp){
    BrainletId id = constructBrainletId(req);
    LogicModule database = manager.getBrainletPrivateDatabase(id);
    if(database != null){
      sendObject(database, resp);
    }
    else{
      sendObject(new Boolean(false),resp);
    }
  }

  public synchronized void getExecutionStack(HttpServletRequest req, HttpServletResponse resp){
    BrainletId id = constructBrainletId(req);
    Stack result = manager.getBrainletStack(id);
    if(result != null){
      sendObject(result, resp);
    }
    else{
      sendObject(new Boolean(false), resp);
    }
  }

  /**
   * Both parameters are required; a missing or non-numeric brainletnumber makes new Long throw
   * NumberFormatException, which propagates out of the calling handler.
   */
  private synchronized BrainletId constructBrainletId(HttpServletRequest req){
    String host = req.getParameter("brainlethost");
    String brainletnumber = req.getParameter("brainletnumber");
    return new BrainletId(host, new Long(brainletnumber));
  }

  /**
   * Layers object serialization over gzip over the response stream; finish writes the gzip trailer
   * before close, and an IOException is only printed, so the response may be left partial.
   */
  private void sendObject(Object tosend, HttpServletResponse resp){
    try{
      OutputStream out = resp.getOutputStream();
      GZIPOutputStream zip = new GZIPOutputStream(out);
      ObjectOutputStream objectout = new ObjectOutputStream(zip);
      objectout.writeObject(tosend);
      objectout.flush();
      zip.finish();
      objectout.close();
    }
    catch(IOException ioe){ioe.printStackTrace();}
  }

  /**
   * Index passed to mainengine.capability by both capability handlers.
   */
  private static final int CAPABILITY_INDEX = 0;
}
