/*
 * Shows the lines of a stack trace in a read-only styled text pane and replaces the text on each
 * addContent call. Styles are registered on the pane just before the lines are appended, so the
 * three named styles exist on every call.
 */
package JavaLog.mobility.viewer.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Panel used to show the stack trace.
 */
public class StackTracePane extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextPane jTextPane1 = new JTextPane();

    public StackTracePane() {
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
        jTextPane1.setEditable(false);
        jScrollPane1.getViewport().add(jTextPane1, null);
    }
    public void addContent(Vector content) {
        String[] initStyles = {"rest","base","top"};
        jTextPane1.setText("");
        initStylesForTextPane(jTextPane1);
        Document doc = jTextPane1.getDocument();
        // Lines are appended without separators, so each string must carry its own line break.
        for (int i = 0; i <content.size();i++){
            String text = (String) content.get(i);
            try {
                // Style choice by position: with three lines, the first gets top (green bold), the
                // middle gets rest and the last gets base (blue bold). A single line fails the
                // first test, matches the second and gets base.
                if (i == 0 && i+1 != content.size())
                    doc.insertString(doc.getLength(), text, jTextPane1.getStyle(initStyles[2]));
                else if (i+1 == content.size())
                    doc.insertString(doc.getLength(), text, jTextPane1.getStyle(initStyles[1]));
                else
                    doc.insertString(doc.getLength(), text, jTextPane1.getStyle(initStyles[0]));
            } catch (BadLocationException ble) {
            }
        }
    }
    protected void initStylesForTextPane(JTextPane textPane) {
        // def is the shared default style of the global StyleContext, so setting its font family
        // affects every style that inherits from it. Here that includes rest, base and top, even
        // though the font is set after rest is created.
        Style def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);
        Style regular = textPane.addStyle("rest", def);
        Style style;
        StyleConstants.setFontFamily(def, "SansSerif");

        style = textPane.addStyle("base", regular);
        StyleConstants.setForeground(style, Color.blue);
        StyleConstants.setBold(style, true);
        style = textPane.addStyle("top", regular);
        StyleConstants.setForeground(style, Color.green);
        StyleConstants.setBold(style, true);


    }
}
