/*
 * Fills configuration templates. For each output name it reads the sibling .tmpl file, replaces
 * %key% placeholders line by line with values from the given Properties, and writes the result
 * under the output name. Errors are printed and then rethrown to the caller.
 */
package setup;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Porperties dumper to configuration files.
 */
public class PropDumper
{
	private Properties props;

	public PropDumper(Properties props) {this.props=props;}

	/**
	 * Each element names an output file; its template is the same name with ".tmpl" appended.
	 * Stops at the first file that cannot be read or written.
	 */
	public void dumpConfig(Enumeration e) throws IOException {
		while (e.hasMoreElements()) {
			dumpConfig( e.nextElement().toString() );
		}
	}

	public void dumpConfig(String outFile) throws IOException {
		System.out.println(outFile);
		BufferedReader in;
		PrintWriter out;
		try {
			in= new BufferedReader(new FileReader(outFile+".tmpl"));
			out= new PrintWriter( new BufferedWriter ( new FileWriter(outFile) ) );
			filterConfig(in, out );
			in.close();
			out.close();
			// PrintWriter does not throw on write failures, so its error flag is checked after
			// close and turned into an IOException.
			if (out.checkError()) throw new IOException("Cannot write "+outFile);
		} catch (IOException e) {
      System.out.println(e);
      throw e;
    }
	}

	public void filterConfig (BufferedReader in, PrintWriter out) throws IOException {
		String line=null;
		for (line=in.readLine(); line!=null ; line=in.readLine()) {
			Enumeration e= props.keys();
			while (e.hasMoreElements()) {
				Object elem= e.nextElement();
        int i= line.indexOf( "%"+elem+"%" );
				if (i!=-1) {
					System.out.println("replacing "+elem+" by "+props.get(elem) );
					// Per line, only the first %key% of each key is replaced. For example, with
					// dir=/opt/x and the line root=%dir%/bin, i is 5 and the kept tail starts at
					// 5+2+3=10, giving root=/opt/x/bin.
					line= line.substring(0, i)+props.get(elem)+
					      line.substring (i+2+elem.toString().length(),line.length());
				}
			}
			out.println(line);
		}
	}
}
