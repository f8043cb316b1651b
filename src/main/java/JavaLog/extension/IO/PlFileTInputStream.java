package JavaLog.extension.IO;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads text from a local file one byte per char, with no charset decoding.
 */
public class PlFileTInputStream extends PlTextInputStream {
    
    RandomAccessFile raf;
    int flag=-1;

    public PlFileTInputStream(String n) throws IOException {
        super(n);
        File name = new File(n);
        if(!name.exists())
            throw new IOException();
        SetReposition("true");
        raf = new RandomAccessFile(n,"r");
    }

    public PlFileTInputStream(String n, boolean b) throws IOException {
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

    public char GetChar() throws IOException {
        // The byte is read unsigned, so byte 0xE9 becomes char 233.
        return (char) raf.readUnsignedByte();
    }
    
    public int GetCode() throws IOException {
        return this.GetChar();
    }
    
    public char PeekChar() throws IOException {
        // The pointer is restored after the read, so the next GetChar returns the same char.
        long laux = raf.getFilePointer();
        char caux = this.GetChar();
        raf.seek(laux);
        return caux;
    }
    
    public int PeekCode() throws IOException {
        return this.PeekChar();
    }
    
    /**
     * Reads through the first '.' not followed by '(' and includes it. "f(a). g" returns "f(a)."
     * and leaves the pointer after the dot, while the dot of ".(a, [])" stays in the term. Quoting
     * is not examined, so the dot in 1.5 also ends the term. EOF before a dot throws EOFException.
     */
    public String ReadTerm() throws IOException {
        char aux;
        String termout = new String();

        // Starting from flag, which is never '.', the loop reads at least one char, so a '.' that
        // comes next is consumed and "." is returned.
        aux = (char) flag;
        while(aux != '.' || termout.endsWith(".")) {
            aux = this.GetChar();
            if (aux != '.' || (raf.getFilePointer() < raf.length() && this.PeekChar() == '('))
                termout = termout.concat((new Character(aux)).toString());
        }
        termout = termout.concat((new Character(aux)).toString());
        return termout;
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

    /**
     * Seeking to exactly length is allowed and beyond it fails.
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
