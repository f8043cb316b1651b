/*
 * Sends the engine's standard output through the PlEngine kept in a static field. Every static
 * method needs a StandardOut to have been constructed first, and the most recently constructed one
 * decides the engine.
 */
package JavaLog.extension.IO;

import JavaLog.PlEngine;

public class StandardOut extends Stream
{
	static PlEngine ple;

	public StandardOut(String name, PlEngine engine)
	{
		super(name);
		ple = engine;
	}

	public static void print(String s)
	{
		ple.print(s);
	}

	public static void println(String s)
	{
		ple.println(s);
	}

	public static void nl()
	{
		ple.println("");
	}

	public static void putChar(char s)
	{
		Character caux = new Character(s);
		ple.print(caux);
	}

	public static void putCode(int i)
	{
		char s = (char) i;
		Character caux = new Character(s);
		ple.print(caux);
	}

	public static void putByte(byte i)
	{
		// Prints the number in decimal: byte 65 prints "65", not "A".
		Byte bit = new Byte(i);
		String caux = bit.toString();
		ple.print(caux);
	}

	public static void writeTerm(String s)
	{
		println(s);
	}

	public String StreamPropertiesMode()
	{
		return "output";
	}

	public boolean StreamPropertiesOutput()
	{
		return true;
	}

	public boolean StreamPropertiesInput()
	{
		return false;
	}
}
