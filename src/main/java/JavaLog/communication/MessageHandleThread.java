package JavaLog.communication;

import JavaLog.PlEngine;
import JavaLog.PlStruct;
import JavaLog.PlStructArgs;
import JavaLog.mobility.BrainThread;

/**
 * This class handles the incomming messages to a Brainlet. This thread is created 
 * when the message is ready to be processed and will be terminated after the processing
 * of the message has concluded.
 */
public class MessageHandleThread extends BrainThread {
	
	private MovilogMessage message;
	private boolean status;
	private PlEngine messageHandler;
	private BrainletId id;

	public MessageHandleThread(PlEngine messageHandler, BrainletId id, MovilogMessage message) {
		// No brainlet is passed to BrainThread, because the given engine already has the target
		// database set.
		super(null);
		setMessageHandler(messageHandler);
		this.message = message;
		this.id = id;
	}
	
	public void setMessageHandler(PlEngine messageHandler) {
		this.messageHandler = messageHandler;
	}
		
	public void run() {
		PlStruct arg[] = { message.toStruct() };
		// Builds the goal handleMessage(M), where M is the message as a Prolog structure.
		PlStructArgs st = new PlStructArgs("handleMessage", arg, null);
		// status stays false until call returns, so reading it before the thread ends reports
		// false.
		status = messageHandler.call(st);
	}
	
	public boolean isMainThread() {
		return false;
	}

	public boolean getHandlingStatus() {
		return status;
	}
	
	public BrainletId getBrainletId() {
		return id;
	}
}
