/*
 * Moves brainlet agents between hosts. sendAgent posts a BrainState to the remote host's servlet
 * and checks its answer. receiveAgent announces an arriving state to the event viewer and hands it
 * to the local MobileBrainEngine. setBrainEngine must be called before receiveAgent, which uses
 * that engine.
 */
package JavaLog.mobility;

import JavaLog.communication.BrainletId;
import JavaLog.mobility.viewer.dispatcher.EventDispatcher;
import JavaLog.mobility.viewer.events.BrainletMoved;
import JavaLog.mobility.viewer.events.Event;
import JavaLog.mobility.viewer.events.EventIdentifiers;
import JavaLog.mobility.viewer.events.SentFailedState;
import JavaLog.mobility.viewer.model.HostInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AgentManager
{
	public final int MAX_RETRY_NUMBER = 10;
	private MobileBrainEngine  mainBrain;
	private LogicalNetworkInfo netInfo;

	public AgentManager(LogicalNetworkInfo info)
	{
		netInfo = info;
	}

	public void setBrainEngine(MobileBrainEngine marletBrain)
	{
		mainBrain = marletBrain;
	}

	public void receiveAgent(BrainState agent)
	{
		EventDispatcher disp = EventDispatcher.getInstance();
		// Events are built only when a viewer dispatcher is active; the agent is launched either
		// way.
		if ( disp.isActive() )
		  {
			BrainletId id = new BrainletId(agent.getHome(), agent.
					  getBrainNumber());
			HostInfo info = new HostInfo(ProtocolNameServer.getLocalInetAddress(),
					  netInfo.getComunicationPort(), netInfo
					  .getPathString());
			BrainletMoved to = new BrainletMoved(id, info);
			Event e = new Event(EventIdentifiers.BRAINLET_MOVED, to);
			disp.sendEvent(e);
		  }
		mainBrain.launchAgent(agent);
	}

	public boolean sendAgent(String host, BrainState agent)
	{
		try
		  {
			System.out.println("Connecting: " + host);
			URL remoteServlet = new URL("http://" + host + ":" +
					  String.valueOf(
							  netInfo.getComunicationPort()) + netInfo.
					  getPathString()
					  );
			HttpMessage message = new HttpMessage(remoteServlet);
			InputStream input = null;
			System.out.println("Posting message to: " +
					  remoteServlet.toString());
			int retry;
			boolean isRetrying = true;
			// Up to MAX_RETRY_NUMBER (10) posts are made back to back, without delay, and the
			// first one that does not throw stops the loop.
			for (retry = 0; retry < MAX_RETRY_NUMBER && isRetrying; retry++)
			  try
				{
				input = message.sendObjectPostMessage(agent);
				isRetrying = false;
			  }
				catch (IOException e)
				  {
					// Each failed attempt is reported separately, to the viewer when it is active
					// and otherwise as a stack trace.
					if ( EventDispatcher.getInstance().isActive() )
					  {
						BrainletId id = new BrainletId(agent.getHome(), agent.
								  getBrainNumber());
						SentFailedState state = new SentFailedState(id, host);
						Event failevent =
								  new Event(EventIdentifiers.BRAINLET_SENT_FAILED, state);
						EventDispatcher.getInstance().sendEvent(failevent);
					  }
					else
					  e.printStackTrace();
				  }
			if ( isRetrying )
			  return false;
			String response = new String();
			int in = 0;
			// Each byte is appended as one char, so only single-byte text can compare equal to
			// BRAIN_OK.
			while ( (in = input.read()) != -1 )
			  {
				response += (char) in;
			  }
			System.out.println("Send agent:" + response);
			if ( response.equals(MARlet.BRAIN_OK) )
			  return true;
			else
			  return false;
		  }
		catch (Exception e)
		  {
			e.printStackTrace();
		  }
		return false;
	}
}
