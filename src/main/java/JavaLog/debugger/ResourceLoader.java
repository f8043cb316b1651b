/*
 * Loads an icon from a class-path resource resolved relative to this class, printing the name and
 * resolved URL to standard output.
 */
package JavaLog.debugger;

import java.net.URL;

import javax.swing.ImageIcon;

public class ResourceLoader
{

	public ResourceLoader()
	{

	}

	public static final ImageIcon getResource(String name)
	{
		System.out.println(name+"      "+ResourceLoader.class.getResource(name));
		URL icon=ResourceLoader.class.getResource(name);
		System.out.println(icon);
		if(icon!=null)
			return new ImageIcon(icon);
		else
			return new ImageIcon("");
	}
}
