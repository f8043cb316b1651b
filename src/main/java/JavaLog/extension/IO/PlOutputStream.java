/*
 * Base for every Prolog output stream: it fixes the properties to input false, output true and
 * mode output.
 */
package JavaLog.extension.IO;

public abstract class  PlOutputStream extends PlStream{

	public PlOutputStream(String n) {
		super(n);		
	}

        public boolean StreamPropertiesInput() {
            return false;
        }

        public boolean StreamPropertiesOutput() {
            return true;
        }
        public String StreamPropertiesMode() {
            return "output";
        }
}
