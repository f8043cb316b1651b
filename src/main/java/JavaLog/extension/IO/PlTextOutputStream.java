/*
 * Base for character-based output streams: it fixes the type property to "text" and leaves writing
 * chars, codes, newlines and terms to subclasses.
 */
package JavaLog.extension.IO;

import java.io.IOException;

public abstract class PlTextOutputStream extends PlOutputStream
{
	public PlTextOutputStream(String n)
	{
		super(n);
		SetType("text");
	}

	public String StreamPropertiesType()
	{
		return type;
	}

	abstract public void PutChar(char c) throws IOException ;

	abstract public void PutCode(int code) throws IOException ;

	abstract public void Nl() throws IOException ;

	abstract public void WriteTerm(String term) throws IOException ;
}
