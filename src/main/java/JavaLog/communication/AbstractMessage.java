package JavaLog.communication;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This class represents a generic message in the system. Custom messages must
 * be defined as subclass of this class. The <i>content</i> of a message is
 * stored as a string. This string must be an executable goal for a logth and
 * has the following format: <code>messageName(X1,X2,...,Xn)</code>. The
 * distinguished arguments to handle the message are stored in a hashtable where
 * the key is the name of the argument and the values are the bindings.
 */
public abstract class AbstractMessage implements Serializable {

	/**
	 * Holds the initial source of the message.
	 */
	protected Object source;

	/**
	 * Holds the current destinatary of the message. This field is updated each
	 * time a message is routed.
	 */
	protected Object destinatary;

	/**
	 * Holds the content of the message expressed as a prolog goal.
	 */
	protected String content;

	/**
	 * Table of arguments.
	 */
	protected Hashtable args;

	/**
	 * Constructs a new message.
	 * 
	 * @param source the owner of the message
	 * @param destinatary the destinatary of the message
	 */
	public AbstractMessage(Object source, Object destinatary) {
		this.source = source;
		this.destinatary = destinatary;
		// Each message starts with its own empty table, so new messages never share arguments.
		this.args = new Hashtable();
	}

	/**
	 * Sets the content for the message
	 * 
	 * @param content The new content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the content of the message as a prologgoal.
	 * 
	 * @return the content of a message
	 */
	public String getContent() {
		// Callers never receive null. Unset content reads as an empty string, though the field
		// itself stays null.
		if (content == null) {
			return "";
		}
		return content;
	}

	/**
	 * Sets the value of the argument <i>arg</i> to <i>value</i>. Any previous
	 * value for the argument specified by the name <i>arg</i> will be changed
	 * with <i>value</i>.
	 * 
	 * @param arg The name of the argument.
	 * @param value The new value of the argument.
	 */
	public void setArgumentValue(String arg, Object value) {
		// Hashtable rejects null keys and null values, so a null name or value throws
		// NullPointerException instead of being stored.
		args.put(arg, value);
	}

	/**
	 * Removes the argument specified by <i>arg</i>.
	 * 
	 * @param arg The name of the argument.
	 */
	public void removeArgument(String arg) {
		args.remove(arg);
	}

	/**
	 * Returns all the arguments of the message as a hashtable of <argname - argvalue> pairs
	 * 
	 * @return A Hashtable containing the arguments of the message.
	 */
	public Hashtable getArgumentsTable() {
		// This is the message's own table, not a copy, so changes made through it change the
		// message.
		return args;
	}

	/**
	 * Sets the arguments of the message using a hashtable of <argname -
	 * argvalue> pairs.
	 * 
	 * @param args
	 */
	public void setArgumentsTable(Hashtable args) {
		// The given table is kept as it is, so the caller's later changes show up here. A null
		// table makes later argument calls throw.
		this.args = args;
	}

	/**
	 * Returns the desinatary of the message.
	 *
	 * @return The destinatary of the message
	 */
	public Object getDestinatary() {
		return destinatary;
	}

	/**
	 * Returns the owner of the message
	 *
	 * @return The source of the message
	 */
	public Object getSource() {
		return source;
	}

	/**
	 * Returns a String representing all the content of the message.
	 * 
	 * @return A String describing the message.
	 */
	public String toString() {
		// Built from the getters, so subclasses that override getContent or getDestinatary shape
		// this text.
		return "Source:" + getSource() + "\nDestinatary:" + getDestinatary()
			+ "\nContent:" + getContent() + "\nArgs:" + getArgumentsTable();
	}

}
