/*
 * Root of all streams: holds a name and an alias that both start as the constructor's string and
 * then change independently, and leaves mode and direction to subclasses.
 */
package JavaLog.extension.IO;

public abstract class Stream
{
	public String name, alias;

	public Stream(String s)
	{
		name = s;
		alias = s;
	}

	public void SetName(String s)
	{
		name = s;
	}

	public void SetAlias(String a)
	{
		alias = a;
	}

	public String StreamPropertiesName()
	{
		return name;
	}

	public String StreamPropertiesAlias()
	{
		return alias;
	}

	abstract public String StreamPropertiesMode();

	abstract public boolean StreamPropertiesOutput();

	abstract public boolean StreamPropertiesInput();
}
