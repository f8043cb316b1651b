/*
 * A read-only text area inside a scroll pane, docked to the top of the panel; setContent replaces
 * all of its text. The panel asks for at least 150 by 100 pixels, and setup errors are only
 * printed.
 */
package JavaLog.mobility.viewer.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class ShowPane extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();

    public ShowPane() {
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.setMinimumSize(new Dimension(150, 100));
        this.add(jScrollPane1,  BorderLayout.NORTH);
        jScrollPane1.getViewport().add(jTextArea1, null);
        jTextArea1.setEditable(false);
    }
    public void setContent(String content) {
        jTextArea1.setText(content);
    }


}
