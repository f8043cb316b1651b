/*
 * Writes text to a local file one byte per char through a RandomAccessFile. PutChar, PutCode and
 * Nl append at the end of the file, while WriteTerm writes at the current pointer.
 */
package JavaLog.extension.IO;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class PlFileTOutputStream extends PlTextOutputStream {

    RandomAccessFile raf;
    int flag=-1;

    public PlFileTOutputStream(String n) throws IOException {
        super(n);
        File name = new File(n);
        if(!name.exists())
            throw new IOException();
        SetReposition("true");
        raf = new RandomAccessFile(n,"rw");
    }

    /**
     * Throws when the path already names a regular file, so this opens a new file in rw mode; b
     * only sets the reposition property.
     */
    public PlFileTOutputStream(String n, boolean b) throws IOException {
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
     * writeByte keeps only the low eight bits, so char 233 writes byte 0xE9 and char 0x263A writes
     * 0x3A.
     */
    public void PutChar(char outputchar) throws IOException {
        raf.seek(raf.length());
        raf.writeByte(outputchar);
    }
    
    /**
     * The int is narrowed to a char and then to its low byte, so code 321 (0x141) writes byte
     * 0x41.
     */
    public void PutCode(int outputcode) throws IOException {
        this.PutChar((char) outputcode);
    }
    
    public void Nl() throws IOException {
        raf.seek(raf.length());
        raf.writeBytes("\n");
    }
    
    /**
     * writeBytes drops the high byte of each char and adds nothing after the term. Because there
     * is no seek here, a term written after SetPosition overwrites bytes at that position.
     */
    public void WriteTerm(String term) throws IOException {
        raf.writeBytes(term);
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
