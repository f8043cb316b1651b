/*
 * Displays a frame with a text area filling the center and a Close button along the bottom. The
 * labelled constructor first runs the no-argument one, which builds the layout, then replaces the
 * generic title with one naming the clause and keeps the label in clause. Pressing Close disposes
 * the frame.
 */
package JavaLog.debugger.dinterface;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Simple frame used to show alternative solutions to a clause.
 *
 */
public class AlternativesView
  extends JFrame
{
    /**
     * Creates a new frame titled after the given clause.
     *
     * @param label the clause to use in the title of the frame.
     */
    public AlternativesView(String label)
    {
        // Must run first so the components exist; the placeholder title it sets is overwritten on
        // the next line.
        this();
        setTitle("Alternatives for "+label);
        clause = label;
    }

    public AlternativesView()
    {
        try
        {
            // A failure here is only printed, so the caller still gets a partly assembled frame.
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit()
        throws Exception
    {
        ok.setText("Close");
        ok.setMnemonic('C');
        ok.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    ok_actionPerformed(evt);
                }
            }
        );

        this.setTitle("Alternatives for");
        getContentPane().add(view, BorderLayout.CENTER);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(ok, null);
    }

    /**
     * Drops the component references before releasing the window, so any later use of view, ok or
     * jPanel1 on this instance throws NullPointerException.
     */
    public void dispose()
    {
        ok = null;
        jPanel1 = null;
        view = null;
        super.dispose();
    }

    JTextArea view = new JTextArea();

    String clause;

    JPanel jPanel1 = new JPanel();

    JButton ok = new JButton();

    void ok_actionPerformed(ActionEvent e)
    {
        dispose();
    }

}
