package JavaLog.classpath;

import java.io.File;
import java.util.Hashtable;
import java.util.zip.ZipFile;

/**
 * A Class Path entry is a component like a directory
 * that is a place where the class loader has to look
 * for classes.
 * The contents that have been loaded for a directory
 * are stored in a Hashtable, with a subdir (package)
 * as key and the list of its file names as items.
 */


class ClassPathEntry {

    /**
     * The directory of this entry.
     */
    public File dir;

    /**
     * The zip file enclosed in the classentry.
     */

    public ZipFile zip;

    /**
     * The set of subdirs.
     */

    public Hashtable subdirs = new Hashtable(29);

    /**
     * Gets the list of files in the subdir given as a parameter.
     */

    String[] getFiles(String subdir) {

        // Results are cached per subdir, misses included, so each directory is read at most once.
        String[] files = (String[])subdirs.get(subdir);

        if (files == null) {
            File file = new File(dir.getPath(), subdir);
            if (file.isDirectory()) {
                files = file.list();
                // File.list returns null on an I/O error, which is treated as an empty listing.
                if (files == null) files = new String[0];
                // An empty directory is stored as {""}, which keeps it apart from a non-directory,
                // which gets a zero-length array.
                if (files.length == 0) {
                    String[] emptyName = {""};
                    files = emptyName;
                }
            }
            else {
                files = new String[0];
            }
            subdirs.put(subdir, files);
        }
        return files;
    } // getFiles
} // ClassPathEntry
