/*
 * Builds an undecorated window with three tabs (system details with a memory summary, then two
 * HTML pages) above a Continue button that disposes it. The constructor runs jbInit, fixes the
 * size at 640 by 480, then centers the window on the screen or over the parent frame. jbInit wires
 * every component and fills the memory label once from Runtime figures. It then loads both pages
 * from the working directory and finally copies JVM system properties into the value labels. Force
 * GC asks the JVM to collect and then calls showMemory.
 */
package JavaLog.debugger.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JWindow;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Description of the debugger and system information in a floating window.
 */
public class AboutWindow
  extends JWindow
{
  /** Construct the window */
  public AboutWindow()
  {
    // With a null parent the window is centered on the screen.
    this(null);
  }

  /**
   * Constructs a window and moves it to match the center of the
   * frame it has been created from
   * @param parent parent frame form which this dialog depends
   */
  public AboutWindow(Frame parent)
  {
    // JWindow accepts a null owner and then uses a shared hidden frame, which is why the
    // no-argument constructor can pass null.
    super(parent);
    try
    {
      // If jbInit throws, the catch below prints the trace and the sizing and placement steps are
      // skipped.
      jbInit();
      // The size is set after jbInit so the centering arithmetic below uses the final width and
      // height.
      this.setSize(640, 480);
      if (parent == null)
      {
        // Centers on the screen; returning here keeps the parent-based arithmetic from
        // dereferencing null.
        setLocationRelativeTo(null);
        return;
      }
      // Throws IllegalComponentStateException if the parent is not showing. That lands in the
      // catch below after the size has been set, so the window keeps its default location.
      Point location = parent.getLocationOnScreen();
      // The offsets center the window over the parent. A 1024x768 parent gives posx (1024-640)/2 =
      // 192 and posy (768-480)/2 = 144. A parent smaller than the window yields negative offsets,
      // so the window overhangs it on every side.
      int posx = (parent.getWidth() - this.getWidth()) / 2;
      int posy = (parent.getHeight() - this.getHeight()) / 2;
      setLocation((int)location.getX() + posx, (int)location.getY() + posy);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Assigned in jbInit rather than here, like border1, so both stay null until jbInit runs.
   */
  TitledBorder titledBorder1;
  JPanel jPanel2 = new JPanel();
  JTabbedPane info = new JTabbedPane();
  JButton rungc = new JButton();
  JPanel about = new JPanel();
  JPanel memory = new JPanel();
  JPanel aboutdeb = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JPanel systeminfo = new JPanel();
  JLabel memoryl = new JLabel();
  JPanel jPanel1 = new JPanel();
  JButton ok = new JButton();
  BorderLayout borderLayout3 = new BorderLayout();
  Border border1;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel3 = new JPanel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabel1 = new JLabel();
  JLabel jversion = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jvendor = new JLabel();
  JLabel jLabel5 = new JLabel();
  JLabel vendorurl = new JLabel();
  JLabel jLabel7 = new JLabel();
  JLabel vmname = new JLabel();
  JLabel jLabel9 = new JLabel();
  JLabel vmversion = new JLabel();
  JLabel jLabel11 = new JLabel();
  JLabel vmvendor = new JLabel();
  JLabel jLabel13 = new JLabel();
  JLabel osname = new JLabel();
  JLabel jLabel15 = new JLabel();
  JLabel osversion = new JLabel();
  JLabel jLabel17 = new JLabel();
  JLabel osarch = new JLabel();
  JLabel jLabel19 = new JLabel();
  JLabel userac = new JLabel();
  JLabel jLabel21 = new JLabel();
  JLabel userhome = new JLabel();
  JLabel jLabel22 = new JLabel();
  JLabel cwd = new JLabel();
  BorderLayout borderLayout4 = new BorderLayout();
  BorderLayout borderLayout5 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * HTML panes shown inside scroll panes on the JavaLog and Debugger tabs.
   */
  JTextPane javalogdeb = new JTextPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextPane javalog = new JTextPane();

  /**
   * Assembles the window in a fixed order: borders and listeners, label texts, the component tree,
   * then page loading and property values. Any exception propagates to the constructor, so the
   * steps after the failing one, including filling the property labels, never run.
   */
  private void jbInit() throws Exception
  {
    // A raised etched edge with explicit highlight and shadow colors, titled for the memory panel.
    titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,
        new Color(248, 254, 255), new Color(121, 124, 136)),
                                     "Memory summary");
    // A solid 4-pixel frame around the whole content, which gives the window a visible edge since
    // a JWindow has no decorations of its own.
    border1 = BorderFactory.createMatteBorder(4, 4, 4, 4, new Color(80, 0, 119));
    rungc.setText("Force GC");
    rungc.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        rungc_actionPerformed(e);
      }
    });
    about.setBorder(BorderFactory.createEtchedBorder());
    about.setLayout(borderLayout4);
    memory.setLayout(borderLayout2);
    memory.setBorder(titledBorder1);
    aboutdeb.setBorder(BorderFactory.createEtchedBorder());
    aboutdeb.setLayout(borderLayout5);
    systeminfo.setLayout(borderLayout1);
    systeminfo.setBorder(BorderFactory.createEtchedBorder());
    systeminfo.setMinimumSize(new Dimension(320, 300));

    // Computed once here. With a total of 64,000,000 bytes and 20,500,000 free this reads '43 MB
    // used of 64 MB', since both figures are integer-divided by 1,000,000.
    memoryl.setText("" + getMemory() + " MB used of " + getTotalMemory() +
                    " MB");
    ok.setText("Continue");
    ok.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        ok_actionPerformed(e);
      }
    });
    jPanel2.setLayout(borderLayout3);
    jPanel2.setBorder(border1);
    jPanel3.setLayout(gridBagLayout1);
    jLabel1.setText("Java version");
    // Placeholder texts, replaced by system property values at the end of this method.
    jversion.setText("jLabel2");
    jLabel3.setText("Java vendor");
    jvendor.setText("jLabel4");
    jLabel5.setText("Vendor URL");
    vendorurl.setText("jLabel6");
    jLabel7.setText("VM name");
    vmname.setText("jLabel8");
    jLabel9.setText("VM version");
    vmversion.setText("jLabel10");
    jLabel11.setText("VM vendor");
    vmvendor.setText("jLabel12");
    jLabel13.setToolTipText("");
    jLabel13.setText("OS name");
    osname.setText("jLabel14");
    jLabel15.setText("OS version");
    osversion.setText("jLabel16");
    jLabel17.setText("OS architecture");
    osarch.setText("jLabel18");
    jLabel19.setText("User's account");
    userac.setText("jLabel20");
    jLabel21.setText("User's home");
    userhome.setText("jLabel22");
    // Both panes start empty with an HTML editor kit until setPage loads their files below.
    javalogdeb.setContentType("text/html");
    javalogdeb.setText("");
    javalog.setContentType("text/html");
    javalog.setText("");
    // jPanel2 fills the window, with the button row at SOUTH and the tabbed pane at CENTER.
    this.getContentPane().add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(ok, null);
    jPanel2.add(info, BorderLayout.CENTER);
    // Tabs appear in the order they are added: System information, JavaLog, Debugger.
    info.add(systeminfo, "System information");
    // The memory summary sits below the property grid, with the GC button to the right of the
    // label.
    systeminfo.add(memory, BorderLayout.SOUTH);
    memory.add(memoryl, BorderLayout.CENTER);
    memory.add(rungc, BorderLayout.EAST);
    systeminfo.add(jPanel3, BorderLayout.CENTER);
    // Two-column grid: column 0 holds captions and column 1 holds values, one property per row
    // from 0 to 11, all anchored WEST without stretching. A column is as wide as its widest cell
    // plus insets, so the right insets of 10 here and 20 on the OS architecture caption set the
    // gap between the columns.
    jPanel3.add(jLabel1,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        2, 10), 0, 0));
    jPanel3.add(jversion,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel3,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(jvendor,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel5,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(vendorurl,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel7,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(vmname,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel9,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(vmversion,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel11,
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(vmvendor,
                new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel13,
                new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(osname,
                new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel15,
                new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(osversion,
                new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel17,
                new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 20), 0, 0));
    jPanel3.add(osarch,
                new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel19,
                new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(userac,
                new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel21,
                new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(userhome,
                new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    jPanel3.add(jLabel22,
                new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        4, 0), 0, 0));
    jPanel3.add(cwd,
                new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0
                                       , GridBagConstraints.WEST,
                                       GridBagConstraints.NONE, new Insets(0, 0,
        0, 0), 0, 0));
    // The second and third tabs each wrap an HTML pane in a scroll pane through its viewport.
    info.add(about, "JavaLog");
    about.add(jScrollPane2, BorderLayout.CENTER);
    jScrollPane2.getViewport().add(javalog, null);
    info.add(aboutdeb, "Debugger");
    aboutdeb.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(javalogdeb, null);

    this.showMemory();
    // The pages are resolved against the working directory and, being HTML, load in the
    // background: a missing file leaves its tab empty and throws nothing here.
    javalog.setPage("file:./resources/javalog.html");
    javalogdeb.setPage("file:./resources/javalogdeb.html");
    // Each value label shows its property as returned; an unset property yields null, which JLabel
    // renders as empty text.
    jversion.setText(System.getProperty("java.version"));
    jvendor.setText(System.getProperty("java.vendor"));
    vendorurl.setText(System.getProperty("java.vendor.url"));
    vmversion.setText(System.getProperty("java.vm.version"));
    vmname.setText(System.getProperty("java.vm.name"));
    vmvendor.setText(System.getProperty("java.vm.vendor"));
    osname.setText(System.getProperty("os.name"));
    osversion.setText(System.getProperty("os.version"));
    osarch.setText(System.getProperty("os.arch"));
    userac.setText(System.getProperty("user.name"));
    userhome.setText(System.getProperty("user.home"));
    cwd.setText(System.getProperty("user.currentdir"));
  }

  private void showMemory()
  {
  }

  /**
   * Used heap in decimal megabytes: totalMemory minus freeMemory, integer-divided by 1,000,000.
   * Fractions are dropped, so anything under 1,000,000 bytes reads as 0.
   */
  private Long getMemory()
  {
    long free = Runtime.getRuntime().freeMemory();
    long used = Runtime.getRuntime().totalMemory() - free;
    return (new Long(used / 1000000L));
  }

  /**
   * The heap currently reserved by the JVM, not the maximum it may grow to, in the same truncated
   * decimal megabytes.
   */
  private Long getTotalMemory()
  {
    return (new Long(Runtime.getRuntime().totalMemory() / 1000000L));
  }

  /**
   * Runtime.gc only suggests a collection and may return before any memory is freed.
   */
  void rungc_actionPerformed(ActionEvent e)
  {
    Runtime.getRuntime().gc();
    showMemory();
  }

  /**
   * Disposing hides the window and releases its native resources.
   */
  void ok_actionPerformed(ActionEvent e)
  {
    this.dispose();
  }
}
