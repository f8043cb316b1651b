package JavaLog.mobility.viewer.dispatcher.viewer;

import JavaLog.mobility.viewer.events.Event;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * This class implements Runnable and handles receiving events on
 *Sockets. It listens on ObjectStream for incoming objects and
 *process them..
 */

public class SocketReceiver implements Runnable
{

	/**The ditribution manager*/private ViewerDistributionManager manager;
	/**Socket used to receive connections*/private ServerSocket socket;
	/**Flag used to stop the receiver: it will be set when the viewer terminates*/private boolean stopped;
	/**Flag which indicates if this is receiving data; volatile, as stop waits for it unlocked*/private volatile boolean receivingdata;
	

	/**
	 * The methods assigns the manager and gets a new ServerScoket with
	 *an automatically allocated port.
	 */
	public SocketReceiver(ViewerDistributionManager manager)
	{
		//Track back the manager
		this.manager = manager;
		this.stopped=false;
		this.receivingdata=false;
		
		//Getting a new allocated port
		try{
			socket = new ServerSocket(0);
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		
		//Launch this Thread
		new Thread(this).start();
	}
	

	/**It waits for a streaming connection and process it*/
	public void run()
	{
		//While not stopped, wait for connections and process
		while(!stopped)
		{
			//Blocking waiting for connections
			Socket receiving = null;
			try{
				
					//If I'm here I'm not terminated
					if(!stopped)
						receiving = socket.accept();
				
				synchronized(this)
					{receivingdata=true;;}

				if(!stopped){
					//Read the object from the stream
					BufferedInputStream in = new BufferedInputStream(receiving.getInputStream());
					ObjectInputStream is = new ObjectInputStream(in)
					{
						protected Class resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException
						{
							if(!isAcceptedClass(desc.getName()))
								throw new InvalidClassException(desc.getName(),"Unexpected class in event stream");
							return super.resolveClass(desc);
						}
					};
					
					//Readobject
					Object obj = is.readObject();
					
					//Close streams
					is.close();
					in.close();
					receiving.close();
					
					synchronized(this)
						{receivingdata=false;;}
					
					//Process the object
					processReceivedObject(obj);}

			}catch(IOException ioe){
					if(stopped && ioe.getMessage().equals("socket closed"))
						System.out.println("Socket on "+socket.getLocalPort()+" closed");
					else 
					  ioe.printStackTrace();
			}catch (ClassNotFoundException cnfe){
				cnfe.printStackTrace();
			}finally{
				//Also after a failed read: the connection is closed and the flag cleared
				try{
					if(receiving!=null)
						receiving.close();
				}catch(IOException ioe){
					ioe.printStackTrace();
				}
				synchronized(this)
					{receivingdata=false;}
			}
		}
		System.out.println("Receiver finalized");
	}
	
	/**
	 * Sends a received Event to the local dispatcher; any other
	 *object is reported as wrong.
	 */
	
	protected void processReceivedObject(Object obj)
	{
		if(obj instanceof Event)
		{
			//Send into the local queue
			manager.getDispatcher().sendEvent(((Event)obj));
		}
		else
			System.err.println("Event needed, wrong object received");
	}
	

	/**
	 * Tells whether a class named in the event stream belongs to
	 *the platform, to this program or to the JGL collections its logic
	 *modules hold (arrays of them included).
	 */
	
	private static boolean isAcceptedClass(String name)
	{
		int i = 0;
		while(i<name.length() && name.charAt(i)=='[')
			i++;
		if(i>0)
		{
			//Array of a primitive type
			if(name.length()==i+1)
				return true;
			//Array of objects: [Lclass.Name;
			name = name.substring(i+1);
		}
		return name.startsWith("java.") || name.startsWith("JavaLog.") || name.startsWith("com.objectspace.jgl.");
	}

	/**
	 * Returns the local port 
	 * used by this Receiver
	 */
	
	public int getPort()
	{
		return socket.getLocalPort();
	}

	/**
	 * This methods stops this run by closing the ServerSocket
	 */
	
	public void stop()
	{
		try{
			synchronized(this)
			{stopped=true;;}
			
			while (receivingdata)
			  {
			    Thread.yield();
			  } 
			
		    socket.close();
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
	}
}
