/*
 * Base for character-based input streams: it fixes the type property to "text" and leaves reading
 * chars, codes and terms, with or without consuming them, to subclasses.
 */
package JavaLog.extension.IO;

import java.io.IOException;

public abstract class PlTextInputStream extends PlInputStream
{
	public PlTextInputStream(String n)
	{
		super(n);
		SetType("text");
	}

	public String StreamPropertiesType()
	{
		return type;
	}

	abstract public char GetChar() throws IOException ;

	abstract public int GetCode() throws IOException ;

	abstract public char PeekChar() throws IOException ;

	abstract public int PeekCode() throws IOException ;

	abstract public String ReadTerm() throws IOException ;
}
