/*
 * Implements cd, pwd and ls over the engine's working directory, held in plEngine.cwd. cd changes
 * that field and the other two read it, and results and errors are printed through the engine.
 */
package JavaLog.extension;

import JavaLog.PlAtom;
import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlObject;

import java.io.File;

public class UnixCommand extends BuiltInExtensions {

    public UnixCommand(PlEngine ple, PlBuiltIn plbi) {
        super(ple, plbi);
    }

    public synchronized boolean cd(PlObject path) {

        try {
            // An argument that is not an atom fails this cast and is reported by the catch below.
            String s = ((PlAtom) path.dereference()).name();
            File f = new File(s);
            // Relative paths resolve against the current cwd: with cwd /home/u, cd(docs) checks
            // /home/u/docs.
            if (!f.isAbsolute()) {
                f = new File(plEngine.cwd, s);
            }

            if (f.exists() && f.isDirectory()) {
                plEngine.cwd = f.getAbsolutePath();
                plEngine.println("Changed working directory to " + plEngine.cwd);
                return true;
            } else {
                plEngine.println("Not a directory: " + f.getPath());
                return false;
            }
        } catch (Exception e) {
            plEngine.println(e.toString() + ": Could not change to " + path);
            return false;
        }

    }

    public boolean pwd() {

        System.err.flush();

        if (null == plEngine.cwd) {
            return false;
        }

        plEngine.println(plEngine.cwd);

        return true;

    }

    public boolean ls() {

        try {
            // A null cwd makes this constructor throw NullPointerException, which the catch below
            // reports.
            File f = new File(plEngine.cwd);

            if (null != f) {
                // list returns null when cwd is not a readable directory. The loop then throws
                // NullPointerException, which is caught and reported.
                String[] fs = f.list();

                for (int i = 0; i < fs.length; i++) {
                    plEngine.println(fs[i]);
                }
                return true;
            } else {
                plEngine.println("Bogus filename as cwd: " + plEngine.cwd);
                return false;
            }
        } catch (Exception e) {
            plEngine.println("Could not list directory: " + e.toString());
            e.printStackTrace();
            return false;
        }
    }
}
