/*
 * Base for every Prolog input stream: it fixes the properties to input true, output false and mode
 * input.
 */
package JavaLog.extension.IO;

public abstract class  PlInputStream extends PlStream{

	public PlInputStream(String n) {
		super(n);		
	}
        
        public boolean StreamPropertiesInput() {
            return true;
        }
        public boolean StreamPropertiesOutput() {
            return false;
        }
        public String StreamPropertiesMode() {
            return "input";
        }
}
