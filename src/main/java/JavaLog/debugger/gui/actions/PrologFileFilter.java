/*
 * Limits the file chooser to Prolog program files while still showing folders.
 */
package JavaLog.debugger.gui.actions;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 *
 * Filtro para arquivos de extensão .pl e .PL.
 */
public class PrologFileFilter extends FileFilter {
  public String getDescription() {
   return new String("Prolog programs (*.pl,*.PL)");
  }

  public boolean accept(File f) {
    if(f.isFile()) {
      // Accepts "a.pl" and "a.PL" but not mixed case such as "a.Pl"; non-files return true so the
      // chooser can navigate folders.
      if(f.getName().endsWith("pl") || f.getName().endsWith("PL"))
        return true;
      else
        return false;
    } else
      return true;
  }
}
