/*
 * Abstract base for Prolog input streams that read bytes: it tags the stream binary and leaves
 * reading and peeking a byte to subclasses.
 */
package JavaLog.extension.IO;

import java.io.IOException;

public abstract class PlBinaryInputStream extends PlInputStream {
    
    public PlBinaryInputStream(String n) {
        super(n);
        SetType("binary");
    }

    public String StreamPropertiesType() {
        return (this.type);
    }
    
    public abstract byte GetByte() throws IOException;
            
    public abstract byte PeekByte() throws IOException;
}
