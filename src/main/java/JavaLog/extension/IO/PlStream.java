/*
 * Adds the Prolog stream properties to a named stream. Type, reposition and end-of-file action are
 * plain strings set by subclasses or callers, while position, end-of-stream state, closing and
 * seeking are left to each concrete stream.
 */
package JavaLog.extension.IO;

import java.io.IOException;

public abstract class PlStream extends Stream
{
	/**
	 * reposition stays null until SetReposition runs, and type until a subclass sets it.
	 */
	public String reposition, type;
	public String eof_action = "";

	public PlStream(String s)
	{
		super(s);
	}

	public void SetEofAction(String e)
	{
		eof_action = e;
	}

	public void SetType(String t)
	{
		type = t;
	}

	public void SetReposition(String r)
	{
		reposition = r;
	}

	public String GetReposition()
	{
		return reposition;
	}

	public String StreamPropertiesEofAction()
	{
		return eof_action;
	}

	abstract public int StreamPropertiesPosition() throws IOException ;

	abstract public String StreamPropertiesType();

	abstract public String StreamPropertiesEndOfStream() throws IOException ;

	abstract public void Close() throws IOException ;

	abstract public boolean SetPosition(int p) throws IOException ;
}
