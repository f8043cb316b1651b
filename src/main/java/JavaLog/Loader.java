package JavaLog;

import JavaLog.classpath.ClassFile;
import JavaLog.classpath.ClassPath;

import java.util.Enumeration;

public class Loader {

    /**
     * Registers with PlBuiltIn every class file found under JavaLog/extension on the class path.
     */
    public static void loadExtensions() {
        //cargo archivo de classpath
        ClassPath classPath = new ClassPath(System.getProperty("java.class.path"));

	    //cuenta y mete en el extensiones
	    int valor = 0;
	    String className;
        Enumeration classes = classPath.getFiles("JavaLog/extension","class");
	    while (classes.hasMoreElements()) {
	        try {
                // estoy empezando a ver si hay extensiones coolgadas al prolog.
		        className = ((ClassFile) classes.nextElement()).getName();
		        // Drops the six characters of ".class", so "Foo.class" loads
		        // JavaLog.extension.Foo.
		        PlBuiltIn.RegisterClass(java.lang.Class.forName(
                "JavaLog.extension."+className.substring(0,className.length()-6)));
		        valor++;
	        }catch(ClassNotFoundException e) {
		        // A class that cannot be loaded is printed and skipped, and the count is not
		        // raised.
		        System.out.println(e.toString());
            }
        }
    }
}
