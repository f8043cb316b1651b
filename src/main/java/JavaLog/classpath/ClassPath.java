package JavaLog.classpath;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A class path: the directories and archives, in order, where classes are looked for.
 */
public class ClassPath {

    private Vector entries = new Vector();

    /**
     * Builds the class path from a list of directories and archives separated by the
     * platform's path separator. Entries that do not exist are left out.
     */
    public ClassPath(String pathList) {
        StringTokenizer st = new StringTokenizer(pathList, File.pathSeparator);
        while (st.hasMoreTokens()) {
            File f = new File(st.nextToken());
            ClassPathEntry entry = new ClassPathEntry();
            entry.dir = f;
            if (f.isFile()) {
                try {
                    entry.zip = new ZipFile(f);
                } catch (IOException e) {
                    continue;
                }
            }
            else if (!f.isDirectory())
                continue;
            entries.addElement(entry);
        }
    }

    /**
     * Answers the ClassFiles of every entry that lie directly in subdir (a package path such
     * as "JavaLog/extension") and whose name ends in "." + ext.
     */
    public Enumeration getFiles(String subdir, String ext) {
        Vector files = new Vector();
        String suffix = "." + ext;
        for (int i = 0; i < entries.size(); i++) {
            ClassPathEntry entry = (ClassPathEntry) entries.elementAt(i);
            if (entry.zip == null) {
                String[] names = entry.getFiles(subdir);
                for (int j = 0; j < names.length; j++)
                    if (names[j].endsWith(suffix))
                        files.addElement(new ClassFile(new File(new File(entry.dir, subdir), names[j])));
            }
            else {
                Enumeration e = entry.zip.entries();
                while (e.hasMoreElements()) {
                    ZipEntry ze = (ZipEntry) e.nextElement();
                    String name = ze.getName();
                    if (name.startsWith(subdir + "/") && name.endsWith(suffix)
                        && name.indexOf('/', subdir.length() + 1) == -1)
                        files.addElement(new ClassFile(entry.zip, ze));
                }
            }
        }
        return files.elements();
    }

    /** Makes path the class path that the running program reports, and so the one Loader reads. */
    public static void SetSystemClassPath(String path) {
        System.setProperty("java.class.path", path);
    }
}
