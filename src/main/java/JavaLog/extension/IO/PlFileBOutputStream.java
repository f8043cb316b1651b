/*
 * Writes bytes to a local file through a RandomAccessFile whose pointer is the stream position.
 * Every byte is appended at the end of the file, wherever the pointer was.
 */
package JavaLog.extension.IO;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PlFileBOutputStream extends PlBinaryOutputStream {

    RandomAccessFile raf;
    int flag=-1;

    /**
     * The file must already exist, and rw mode keeps its contents, so new bytes go after them.
     */
    public PlFileBOutputStream(String n) throws IOException {
        super(n);
        File name = new File(n);
        if(!name.exists())
            throw new IOException();
        SetReposition("true");
        raf = new RandomAccessFile(n,"rw");
    }

    /**
     * Throws when the path already names a regular file, so this opens a new file; b only sets the
     * reposition property.
     */
    public PlFileBOutputStream(String n, boolean b) throws IOException {
        super(n);
        File name = new File(n);
        if(name.isFile())
            throw new IOException();
        if(b)
            SetReposition("true");
        else
            SetReposition("false");

        raf = new RandomAccessFile(n,"rw");
    }

    /**
     * Seeking to the length first turns every write into an append. Afterwards the pointer equals
     * the new length, so the end-of-stream check reports at.
     */
    public void PutByte(byte b) throws IOException {
        raf.seek(raf.length());
        raf.write(b);
    }
    
    public void Close() throws IOException {
        raf.close();
    }
    
    public int StreamPropertiesPosition() throws IOException {
        return (int) raf.getFilePointer();
    }

    public String StreamPropertiesEndOfStream() throws IOException {
        int iaux = this.StreamPropertiesPosition();
        int iaux2 = (int)raf.length();
        if(iaux == iaux2)
            return "at";
        if(iaux > iaux2)
            return "past";
        return "not";
    }

    public boolean SetPosition(int position) throws IOException {
        long length = raf.length();
        long pos = position;
        if(pos > length)
            return false;
        raf.seek(pos);
        return true;
    }

}
