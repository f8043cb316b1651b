/*
 * Builds a scrolling, read-only HTML view of a help page at a relative path. The page is found
 * only when the program runs from a directory that holds it.
 */
package JavaLog.debugger.dinterface;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel showing the debugger's help page, read from the working directory.
 */
public class HtmlPanel
  extends JPanel
{
  public HtmlPanel()
  {
    super(new BorderLayout());
    try
    {
      // If the page is missing, only a stack trace is printed, and the panel still appears empty.
      page.setPage("file:./resources/javalogdeb.html");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    page.setEditable(false);
    JScrollPane scroll = new JScrollPane(page);
    scroll.setPreferredSize(new Dimension(480, 360));
    add(scroll, BorderLayout.CENTER);
  }

  /**
   * Field initializers run before the constructor body, so page already exists when setPage is
   * called.
   */
  JEditorPane page = new JEditorPane();
}
