/*
 * Exercises window behaviour of DebuggerGUI and some of its dialogs: saving the consulted
 * database, cancelled file choosers, enabling the add-group action, the thread-tracing tab, the
 * alternatives and about windows, and the help frame. Each test builds a fresh DebuggerGUI.
 * tearDown ends its debugger through DebuggerTest.stop, interrupts the runner thread held in
 * jPanel3 and disposes the window. cancelWithFileHighlighted finds the modal chooser that an
 * action opens by polling the open windows from the test thread while the dialog sits on the event
 * thread.
 */
package JavaLog.debugger.gui;

import JavaLog.debugger.DebuggerTest;
import JavaLog.debugger.dinterface.AlternativesView;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.gui.actions.EnableThreadTracingAction;
import JavaLog.debugger.hotpoints.HotpointsManager;

import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/** The window's own parts of Save, Add a group and Help topics (needs a display). */
public class DebuggerGUITest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DebuggerGUI gui;

    @Before
    public void setUp() {
        gui = new DebuggerGUI();
    }

    @After
    public void tearDown() throws Exception {
        // DebuggerTest.stop ends the engine and dispatcher threads, but the DebugRunner in jPanel3
        // has its own thread, which is interrupted here.
        DebuggerTest.stop(gui.getDebugger());
        ((DebugRunner) gui.jPanel3.getComponent(0)).thread.interrupt();
        gui.dispose();
    }

    @Test
    public void saveWritesTheDatabaseToTheKnownFile() throws Exception {
        File f = tmp.newFile("fam.pl");
        FileWriter w = new FileWriter(f);
        w.write("parent(tom, bob).\n");
        w.close();
        gui.getDebugger().mainEngine().consult(f.getPath());
        // The file is deleted after the consult, so any content it has afterwards can only come
        // from saveFile.
        f.delete();
        BlockingQueue<Object> done = new LinkedBlockingQueue<Object>();
        // Saving ends with a QUERY_FINISHED event, so polling this queue waits until the file has
        // been written.
        gui.getDebugger().getDispatcher().addListener(done::add, Events.QUERY_FINISHED);
        gui.setCurrentFile(f.getPath());
        gui.saveFile();
        assertNotNull(done.poll(5, TimeUnit.SECONDS));
        assertEquals("parent(tom, bob).", new String(Files.readAllBytes(f.toPath())).trim());
    }

    /** Runs action on the event thread, highlights f in the chooser it opens, then presses Cancel. */
    private void cancelWithFileHighlighted(Runnable action, File f) throws Exception {
        // invokeLater returns at once, so the modal chooser that the action opens does not block
        // this thread.
        SwingUtilities.invokeLater(action);
        JFileChooser jfc = null;
        // Up to 500 rounds of 10 ms, about 5 seconds, waiting for a showing dialog; the first
        // component of its content pane is taken as the chooser.
        for (int i = 0; jfc == null && i < 500; i++) {
            Thread.sleep(10);
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    jfc = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
        }
        final JFileChooser chooser = jfc;
        // f is selected before Cancel, so a handler that acted on the selection instead of on the
        // cancel would read or write f.
        SwingUtilities.invokeAndWait(() -> { chooser.setSelectedFile(f); chooser.cancelSelection(); });
        // The empty task runs after everything the cancel queued, so the assertions see its
        // effects.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void cancelledFileDialogsNeitherReadNorWrite() throws Exception {
        File f = tmp.newFile("keep.pl");
        Files.write(f.toPath(), "keep(me).\n".getBytes());
        BlockingQueue<Object> done = new LinkedBlockingQueue<Object>();
        gui.getDebugger().getDispatcher().addListener(done::add, Events.QUERY_FINISHED);
        cancelWithFileHighlighted(() -> gui.consult.actionPerformed(null), f);
        cancelWithFileHighlighted(() -> gui.reconsult.actionPerformed(null), f);
        // Neither cancelled consult nor reconsult loads anything, so the results window stays
        // empty.
        assertEquals("", gui.getResultsWindow().getText());
        cancelWithFileHighlighted(gui::putFile, f);
        // No save runs within a second and the file keeps its exact bytes.
        assertNull(done.poll(1, TimeUnit.SECONDS));
        assertEquals("keep(me).\n", new String(Files.readAllBytes(f.toPath())));
    }

    @Test
    public void groupsCanBeAddedAtTheRootAfterALeafWasSelected() {
        HotpointsManager hm = gui.getDebugger().getHotpointsManager();
        hm.addFunctorPoint(hm.getRoot(), "parent", true, true);
        TreePath root = new TreePath(hm.getRoot());
        gui.getHotpointsTree().setSelectionPath(root.pathByAddingChild(hm.getRoot().getChildAt(0)));
        // With the leaf selected, add group is disabled; it is enabled again once the root is
        // selected.
        assertFalse(gui.addgroup.isEnabled());
        gui.getHotpointsTree().setSelectionPath(root);
        assertTrue(gui.addgroup.isEnabled());
    }

    @Test
    public void threadsTracingTurnsTheTracingTabOnAndOff() {
        EnableThreadTracingAction tracing = new EnableThreadTracingAction(gui);
        // The tracing tab is at index 1; it starts disabled and each run of the action toggles it.
        assertFalse(gui.getThreadsView().states.isEnabledAt(1));
        tracing.actionPerformed(null);
        assertTrue(gui.getThreadsView().states.isEnabledAt(1));
        tracing.actionPerformed(null);
        assertFalse(gui.getThreadsView().states.isEnabledAt(1));
    }

    @Test
    public void alternativesWindowClosesWithItsCloseButton() {
        AlternativesView v = new AlternativesView("app(X, Y, [1])");
        v.pack();
        v.setVisible(true);
        assertEquals("Alternatives for app(X, Y, [1])", v.getTitle());
        ((JButton) ((JPanel) v.getContentPane().getComponent(1)).getComponent(0)).doClick();
        // Not displayable means the window was disposed, not just hidden.
        assertFalse(v.isDisplayable());
    }

    @Test
    public void aboutWindowWithoutParentIsCenteredOnTheScreen() {
        AboutWindow about = new AboutWindow();
        Point c = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
        // A window centred on the screen with its top left at the centre minus 320 and 240 is 640
        // by 480.
        assertEquals(new Point(c.x - 320, c.y - 240), about.getLocation());
        about.dispose();
    }

    @Test
    public void helpTopicsOpensTheHelpPage() {
        gui.helptopics.doClick();
        // The help frame is expected as the first component in the palette layer.
        JInternalFrame help = (JInternalFrame) gui.getLayeredPane().getComponentsInLayer(
            javax.swing.JLayeredPane.PALETTE_LAYER)[0];
        assertTrue(help.isVisible());
        assertEquals("JavaLog Help", help.getTitle());
    }
}
