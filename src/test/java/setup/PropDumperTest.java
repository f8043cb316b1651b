/*
 * Checks the installer pieces. PropDumper fills a ".tmpl" template that sits beside each output
 * path and writes the result. DirectoryChooser keeps its text in step with the file chooser. Setup
 * asks for confirmation before the window closes. SetupProperties picks values by the "os.name"
 * system property. Swing dialogs block the test, so the when helper waits on its own thread for a
 * condition and then runs the answer on the event thread.
 */
package setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropDumperTest {
  @Rule public TemporaryFolder tmp= new TemporaryFolder();

  @Test public void writesTheTemplateWithTheChosenDirectory() throws IOException {
    File out= new File(tmp.getRoot(), "javalog.properties");
    // dumpConfig reads the template at the output path plus ".tmpl", so the template is copied
    // there first.
    Files.copy(Paths.get("install/javalog.properties.tmpl"), Paths.get(out+".tmpl"));
    Properties values= new Properties();
    // The key is whatever SetupProperties holds under "Directories.home.value", and the value is
    // the directory that should appear as javalog.home.
    values.put(new SetupProperties().getProperty("Directories.home.value"), "/opt/javalog");

    new PropDumper(values).dumpConfig(new Vector(Arrays.asList(out.getPath())).elements());

    List lines= Files.readAllLines(out.toPath());
    assertEquals("javalog.home=/opt/javalog", lines.get(lines.size()-1));
  }

  @Test public void aMissingTemplateOrAnUnwritableFileIsReported() throws IOException {
    PropDumper pd= new PropDumper(new Properties());
    File missing= new File(tmp.getRoot(), "missing.properties");
    // The template path "missing.properties.tmpl" does not exist, so the dump fails.
    assertThrows(IOException.class, () -> pd.dumpConfig(new Vector(Arrays.asList(missing.getPath())).elements()));
    File folder= tmp.newFolder("folder");
    Files.write(Paths.get(folder+".tmpl"), Arrays.asList("home=%home%"));
    // The template exists here, but the output path is a directory that cannot be written as a
    // file.
    assertThrows(IOException.class, () -> pd.dumpConfig(folder.getPath()));
  }

  @Test public void theChooserTakesTheApprovedFolderAndCancelKeepsIt() throws IOException {
    File sub= tmp.newFolder("sub");
    DirectoryChooser dc= new DirectoryChooser(null, new File(tmp.getRoot(), "no/such").getPath());
    // The given path "no/such" does not exist, and the text starts as the temporary root.
    assertEquals(tmp.getRoot().getPath(), dc.getText());
    // actionPerformed blocks while the chooser is shown, so the selection must be approved from
    // the helper thread.
    when(dc.chooser::isShowing, () -> { dc.chooser.setSelectedFile(sub); dc.chooser.approveSelection(); });
    dc.actionPerformed(new ActionEvent(dc, 0, "fileCommand"));
    assertEquals(sub.getPath(), dc.getText());
    // After a cancel the earlier approved folder stays as the text.
    when(dc.chooser::isShowing, () -> { dc.chooser.setCurrentDirectory(tmp.getRoot()); dc.chooser.cancelSelection(); });
    dc.actionPerformed(new ActionEvent(dc, 0, "fileCommand"));
    assertEquals(sub.getPath(), dc.getText());
  }

  @Test public void answeringNoToCancelKeepsTheInstallerShown() throws Exception {
    Setup setup= new Setup();
    JDialog[] ask= new JDialog[1];
    // The confirmation dialog's first component is its JOptionPane, and setting NO_OPTION on it
    // closes the dialog with a "no" answer.
    when(() -> (ask[0]= shown("Cancel install?"))!=null,
         () -> ((JOptionPane)ask[0].getContentPane().getComponent(0)).setValue(JOptionPane.NO_OPTION));
    SwingUtilities.invokeAndWait(() -> setup.getFrame().dispatchEvent(new WindowEvent(setup.getFrame(), WindowEvent.WINDOW_CLOSING)));
    try {
      assertFalse(ask[0].isVisible());
      assertTrue(setup.getFrame().isVisible() && setup.dialog.isVisible());
    } finally {
      // All windows are disposed so that none of them stays open for later tests.
      for (Window w : Window.getWindows()) w.dispose();
    }
  }

  /** Runs action on the event thread once ready holds, while the test waits in a modal dialog. */
  private static void when(BooleanSupplier ready, Runnable action) {
    // The thread starts before the blocking call, because that call does not return until the
    // action has run.
    new Thread(() -> {
      while (!ready.getAsBoolean()) Thread.onSpinWait();
      SwingUtilities.invokeLater(action);
    }).start();
  }

  /**
   * Answers the first shown JDialog with exactly this title, or null while none is showing.
   */
  private static JDialog shown(String title) {
    for (Window w : Window.getWindows()) {
      if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog)w).getTitle())) return (JDialog)w;
    }
    return null;
  }

  @Test public void osDependentValuesFollowTheOsName() {
    assertEquals("/usr/local/javalog", propertiesOn("Linux").getOSProperty("Directories.home.value"));
    assertEquals("C:\\JavaLog", propertiesOn("Windows 10").getOSProperty("Directories.home.value"));
  }

  private static SetupProperties propertiesOn(String osName) {
    String os= System.getProperty("os.name");
    // getOSProperty runs after the name is restored, so the instance must read os.name while it is
    // built. The finally block puts the real name back even if construction throws.
    System.setProperty("os.name", osName);
    try {
      return new SetupProperties();
    } finally {
      System.setProperty("os.name", os);
    }
  }
}
