/*
 * Reads bytes from a local file through one RandomAccessFile. Its file pointer is the stream
 * position shared by reading, peeking, the end-of-stream check and repositioning.
 */
package JavaLog.extension.IO;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PlFileBInputStream extends PlBinaryInputStream {
    
    RandomAccessFile raf;
    int flag=-1;

    /**
     * The file must already exist. It is opened read-only. Repositioning is on.
     */
    public PlFileBInputStream(String n) throws IOException {
        super(n);
        File name = new File(n);
        if(!name.exists())
            throw new IOException();
        SetReposition("true");
        raf = new RandomAccessFile(n,"r");
    }

    /**
     * Throws when the path already names a regular file, so this opens a new file in rw mode,
     * which creates it; b only sets the reposition property.
     */
    public PlFileBInputStream(String n, boolean b) throws IOException {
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
    
    public byte GetByte() throws IOException {
        return raf.readByte();
    }

    /**
     * Saves the pointer, reads one byte and seeks back. At end of file readByte throws
     * EOFException before the seek, so the pointer is left unchanged in both cases.
     */
    public byte PeekByte() throws IOException {
        long laux = raf.getFilePointer();
        byte caux = this.GetByte();
        raf.seek(laux);
        return caux;
    }

    public void Close() throws IOException {
        raf.close();
    }

    public int StreamPropertiesPosition() throws IOException {
        return (int) raf.getFilePointer();
    }

    /**
     * Compares the file pointer with the file length: with length 10, pointer 10 gives at and
     * pointer 4 gives not.
     */
    public String StreamPropertiesEndOfStream() throws IOException {
        int iaux = this.StreamPropertiesPosition();
        int iaux2 = (int)raf.length();
        if(iaux == iaux2)
            return "at";
        if(iaux > iaux2)
            return "past";
        return "not";
    }

    /**
     * Positions up to and including the length are accepted, so 10 in a 10-byte file moves to the
     * end. A larger value returns false without moving, and a negative one makes seek throw
     * IOException.
     */
    public boolean SetPosition(int position) throws IOException {
        long length = raf.length();
        long pos = position;
        if(pos > length)
            return false;
        raf.seek(pos);
        return true;
    }
}
