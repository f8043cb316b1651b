/*
 * Abstract base for Prolog output streams that write bytes: it tags the stream binary and leaves
 * writing each byte to subclasses.
 */
package JavaLog.extension.IO;

import java.io.IOException;

public abstract class PlBinaryOutputStream extends PlOutputStream {
    
    public PlBinaryOutputStream(String n) {
        super(n);
        SetType("binary");
    }

     public String StreamPropertiesType() {
        return (this.type);
    }
     
     public abstract void PutByte(byte b) throws IOException;

}
