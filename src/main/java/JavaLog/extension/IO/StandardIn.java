/*
 * Reads the engine's standard input through Swing input dialogs, one modal dialog per call. Every
 * read method is static, and the constructor only stores the engine in a static field shared by
 * all instances.
 */
package JavaLog.extension.IO;

import JavaLog.PlEngine;
import JavaLog.PlParser;

import javax.swing.JOptionPane;

public class StandardIn extends Stream
{
	static PlEngine ple;
	static char           flag = (char) -1;
	static PlParser parser;

	public StandardIn(String name, PlEngine engine)
	{
		super(name);
		ple = engine;
	}

	public static char getChar()
	{
		char             flag = (char) -1;
		Object  out = JOptionPane.showInputDialog(null, "Input term or char");
		// A cancelled or closed dialog gives null, and the read fails.
		if (out == null) return flag;
		String aux = out.toString();
		// An entry of any other length, such as "ab" or an empty one, is reported on the error
		// stream and returns the same (char) -1 as a cancel.
		if (aux.length() != 1)
		  {
			StandardErr
					  .println("Lo ingresado no es un caracter");
			return flag;
		  }
		char charArray[] = new char[1];
		aux.getChars(0, 1, charArray, 0);
		return charArray[0];
	}

	public static int getCode()
	{
		// The char widens without sign, so a failed read arrives here as 65535, not -1.
		return getChar();
	}

	public static byte getByte() throws Exception
	{
		Object out = JOptionPane.showInputDialog(null, "Input term or char");
		String aux = out.toString();
		// The text must parse as a decimal byte from -128 to 127, or the Byte constructor throws.
		Byte value = new Byte(aux);
		return value.byteValue();
	}

	public static String readTerm()
	{
		Object out = JOptionPane.showInputDialog(null, "Input term or char");
		// A cancelled or closed dialog reads as an empty entry.
		return out == null ? "" : out.toString();
	}

	public static String read()
	{
		Object out = JOptionPane.showInputDialog(null, "Input String");
		return out == null ? "" : out.toString();

	}

	public String StreamPropertiesMode()
	{
		return "input";
	}

	public boolean StreamPropertiesOutput()
	{
		return false;
	}

	public boolean StreamPropertiesInput()
	{
		return true;
	}
}
