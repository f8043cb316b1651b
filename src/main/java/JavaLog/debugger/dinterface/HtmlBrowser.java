/*
 * Builds an internal help frame with an HtmlPanel in its center and a bottom strip holding an Exit
 * button that disposes the frame. All layout happens once in the constructor and ends with pack.
 */
package JavaLog.debugger.dinterface;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class HtmlBrowser
  extends JInternalFrame
{
  /**
   * Create internal frame to display help
   */
  public HtmlBrowser()
  {
    // The four flags make the frame resizable, closable, maximizable and iconifiable, in that
    // order.
    super
    (
      "JavaLog Help",
      true,
      true,
      true,
      true
    );
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    getContentPane().add(panel1);
    getContentPane().add(hp, BorderLayout.CENTER);
    getContentPane().add(commands, BorderLayout.SOUTH);
    commands.add(exit, BorderLayout.CENTER);
    exit.addActionListener
    (
      new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          exit_actionPerformed(e);
        }
      }
    );
    // Sizes the frame to its children's preferred sizes; without it the internal frame would keep
    // its initial zero size.
    pack();
  }

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel panel1 = new JPanel(borderLayout1);
  JPanel commands = new JPanel(borderLayout1);
  JButton exit = new JButton("Exit");
  HtmlPanel hp = new HtmlPanel();

  void exit_actionPerformed(ActionEvent e)
  {
    dispose();
  }
}
