package setup;

import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class that contains the properties.
 * It obtains the stored properties and allows to query them.
 */
class SetupProperties
extends Properties
{
  /**
   * The OS name.
   */
	private String os;
  
  /**
   * Loads properties and OS name.
   */
	public SetupProperties () {
		os= System.getProperty("os.name");

    System.out.println("JSetup");
    System.out.println("Copyright (C) 1999 Sample Tools Team");
    System.out.println("Contact: Jane Doe <jane.doe@mail.example>\n");
    System.out.println("os.name="+os);
		try {
			// Loaded from setup.properties beside this class on the classpath. A read failure ends
			// the program.
			load(SetupProperties.class.getResourceAsStream("setup.properties"));
		} catch (IOException e){
			System.out.println(e);
			System.exit(0);
		}
		// The raw os.name is mapped through "os.<name>" to a short key; systems without a mapping
		// fall back to "win".
		os= getProperty("os."+os);
		if (os==null) os= "win";
		System.out.println("Starting script for "+os);
	}

  /**
   * Gets a OS specific property.
   * @param name The property name
   * @return The OS dependant value
   */
	public String getOSProperty (String name) {
		// For example, name "a" with os "win" reads the property "a.win".
		return getProperty(name+"."+os);
	}

  /**
   * Gets a multivalue property.
   * @param name The property name
   * @return The vector of values
   */
	public Vector getMVProperty (String name) {
		// Splits the value on whitespace; the property must be present.
		StringTokenizer st= new StringTokenizer(getProperty(name));
		Vector v= new Vector();
		while (st.hasMoreTokens() ) {
			v.addElement(st.nextToken() );
		}
		return v;
	}
}
