/*
 * Error stream whose print methods pass text to StandardOut, so errors reach the same engine
 * output as ordinary text; it reports neither input nor output.
 */
package JavaLog.extension.IO;

public class StandardErr extends Stream
{
	public StandardErr(String s)
	{
		super(s);
	}

	public static void println(String s)
	{
		StandardOut.println(s);
	}

	public static void print(String s)
	{
		StandardOut.print(s);
	}

	public String StreamPropertiesMode()
	{
		return "error";
	}

	public boolean StreamPropertiesOutput()
	{
		return false;
	}

	public boolean StreamPropertiesInput()
	{
		return false;
	}
}
