package JavaLog.classpath;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ClassFile {

    private File file;
    private ZipFile zipFile;
    private ZipEntry zipEntry;


    /**
     * Each method treats a non-null file as the plain-file case and otherwise uses the zip archive
     * and entry.
     */
    public ClassFile(File file) {
        this.file = file;
    } // ClassFile

    public ClassFile(ZipFile zipFile, ZipEntry zipEntry) {
        this.zipFile  = zipFile;
        this.zipEntry = zipEntry;
    } // ClassFile

    public boolean isZipped() {
        return zipFile != null;
    } // isZipped

    public InputStream getInputStream() throws IOException {
        if (file != null) return new FileInputStream(file);
        try {
            return zipFile.getInputStream(zipEntry);
        }
        catch (ZipException zipException) {
            // The error is rethrown as a plain IOException keeping only the message.
            throw new IOException(zipException.getMessage());
        }
    } // getInputStream

    public boolean isDirectory() {
        if (file != null) return file.isDirectory();
        // Inside a zip, a directory entry is one whose name ends in "/".
        return zipEntry.getName().endsWith("/");
    } // isDirectory

    /**
     * Gets the path of the concrete filename, including
     * the path.
     */

    public String getPath() {
        if (file != null) return file.getPath();
        // The format is archive(entry), for example lib.zip(a/B.class).
        return zipFile.getName()+"("+zipEntry.getName()+")";
    } // getPath

    /**
     * Gets the name of the file, without path.
     */

    public String getName() {
        if (file != null) return file.getName();
        return zipEntry.getName().substring(zipEntry.getName().lastIndexOf('/') + 1);
    } // getName

    /**
     * Gets the full path and name of the file, up to
     * the canonical location.
     */

    public String getAbsoluteName() {
        String s;
        if (file != null) {
            try {
                s = file.getCanonicalPath();
            }
            catch (IOException ex) {
                // Falls back to the absolute path when canonical resolution fails.
                s = file.getAbsolutePath();
            }
        }
        else {
            s = zipFile.getName()+"("+zipEntry.getName()+")";
        }
        return s;
    } // getAbsoluteName

    /**
     * If exists the object represented by the absolute path.
     */

    public boolean exists() {
        if (file != null) return file.exists();
        // A zip entry is taken to exist.
        return true;
    } // exists

    /**
     * Last time when the object was modified.
     */

    public long lastModified() {
        if (file != null) return file.lastModified();
        return zipEntry.getTime();
    } // lastModified

    /**
     * Size of the object.
     */

    public long length() {
        if (file != null) return file.length();
        // For zip entries, size and time are -1 when the archive does not record them.
        return zipEntry.getSize();
    } // length

    /**
     * The object represented as a string with his name.
     */

    public String toString() {
        if (file != null) return file.toString();
        return zipEntry.toString();
    } // toString
} // class ClassFile
