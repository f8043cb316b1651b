/*
 * Reads text terms from a URL by taking unsigned bytes from a DataInputStream opened in the
 * constructor. ReadTerm collects chars up to a full stop, and peeking and repositioning are not
 * supported.
 */
package JavaLog.extension.IO;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads text from a URL one byte per char, with no lookahead.
 */
public class PlRemoteTInputStream extends PlTextInputStream {
    
    URL remote = null;
    DataInputStream input;
    char flag=((char)-1);

    public PlRemoteTInputStream(String n) throws MalformedURLException, IOException {
        super(n);
        SetReposition("false");
        URL remote = new URL(n);
        URLConnection connection = remote.openConnection();
        connection.setDoInput(true);
        input = new DataInputStream(connection.getInputStream());
    }
    
    public char GetChar() throws IOException {
        // The byte is read unsigned, so byte 0xE9 becomes char 233.
        return (char) input.readUnsignedByte();
    }
    
    public int GetCode() throws IOException {
        return this.GetChar();
    }
    
    /**
     * Any '.' ends the term: "f(a). g" returns "f(a)." and ".(a, [])" returns just ".". The loop
     * starts from flag, which is not '.', so at least one char is read. EOF before a dot throws
     * EOFException.
     */
    public String ReadTerm() throws IOException {
        char aux;
        String termout = new String();
        aux = flag;
        while(aux != '.') {
            aux = this.GetChar();
            if(aux != '.')
                termout = termout.concat((new Character(aux)).toString());
        }
        termout = termout.concat((new Character(aux)).toString());
        return termout;
    }    
    
    public char PeekChar() {
        return flag;
    }
    
    /**
     * Widening the char flag gives 65535, not -1.
     */
    public int PeekCode() {
        return flag;
    }

    public void Close() throws IOException {
        input.close();
    }

    public int StreamPropertiesPosition() {
        return -1;
    }

    public String StreamPropertiesEndOfStream() {
        return "Error_No_Reposition";
    }

    public boolean SetPosition(int i) {
        return false;
    }
}
