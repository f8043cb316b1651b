/*
 * Builds the viewer's main Swing frame: a session tree in the upper left, a host detail tree below
 * it, and brainlet and capability tab panes on the right. Double-clicking a host in the session
 * tree loads that host's tree into the lower pane. Double-clicking a brainlet opens it as a tab,
 * and double-clicking any other node disconnects and hides the loaded host tree. Right-clicks open
 * a brainlet popup or a host properties window. Closing the window or choosing Exit disposes the
 * frame and has the ViewLoader shut down, which ends the process.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.viewer.model.BrainletInfo;
import JavaLog.mobility.viewer.model.Host;
import JavaLog.mobility.viewer.model.Session;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class UI extends JFrame 
{

    JPanel menuAndTools = new JPanel();
    JPanel viewsContainer = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JSplitPane interfaceSeparator = new JSplitPane();
    JSplitPane treeContainer = new JSplitPane();
    JSplitPane tabContainer = new JSplitPane();
    JScrollPane upperTree = new JScrollPane();
    JScrollPane underTree = new JScrollPane();
    CapabilityJTabbedPane capsPane = new CapabilityJTabbedPane();
    BrainletJTabbedPane brainsPane;
    MovilogJTree upTree=new MovilogJTree();
    HostJTree downTree=new HostJTree(this);
    Session ses;
    ViewLoader loader;
    
    Dimension underTreeMinimumSize;
    JMenuBar mainmenu = new JMenuBar();
    JMenu jMenu1 = new JMenu();
    JMenuItem jMenuItem1 = new JMenuItem();

    Border border;
    //Construct the frame
    public UI(Session ses,ViewLoader viewLoader) 
    {
    	super("Movilog's networks viewer");
        // Closing is left to the window listener added in jbInit, so the frame is disposed and the
        // loader finalized rather than Swing closing it on its own.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.ses=ses;
        loader=viewLoader;
    	// If layout setup throws, the trace is printed and the constructor still returns a partly
    	// built frame.
    	try 
        {
            jbInit();
        }
        catch(Exception e) 
        {
            e.printStackTrace();
        }
    }
    
	private void jbInit() throws Exception 
	{
	    brainsPane=new BrainletJTabbedPane(this);
	    brainsPane.setBorder(BorderFactory.createTitledBorder("Brainlets"));
        capsPane.setBorder(BorderFactory.createTitledBorder("Capabilities"));
        // Captured before the zero size set further down replaces the scroll pane's minimum size.
        underTreeMinimumSize = underTree.getMinimumSize();

        addWindowListener(
        	new WindowAdapter() 
        	{
                public void windowClosing(WindowEvent e) {
                    UI.this.window_Closing(e);
                }
            }  
		);
        menuAndTools.setLayout(borderLayout1);
        viewsContainer.setLayout(borderLayout2);
        interfaceSeparator.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        treeContainer.setOrientation(JSplitPane.VERTICAL_SPLIT);
        treeContainer.setMinimumSize(new Dimension(108, 55));
        treeContainer.setPreferredSize(new Dimension(180, 335));
        treeContainer.setOneTouchExpandable(true);
        tabContainer.setOrientation(JSplitPane.VERTICAL_SPLIT);
        tabContainer.setMinimumSize(new Dimension(300, 17));
        tabContainer.setPreferredSize(new Dimension(400, 17));
        tabContainer.setLastDividerLocation(200);
        tabContainer.setOneTouchExpandable(true);
        // Zero size keeps the lower pane collapsed at start; it only gets room when a host is
        // opened and the divider moves to half.
        underTree.setMinimumSize(new Dimension(0, 0));
        underTree.setPreferredSize(new Dimension(0, 0));
        upperTree.setMinimumSize(new Dimension(180, 240));
        upperTree.setPreferredSize(new Dimension(180, 480));
        upTree.setMinimumSize(new Dimension(180, 240));
        upTree.setPreferredSize(new Dimension(300, 480));
        jMenu1.setText("Viewer");
        jMenuItem1.setText("Exit");
        jMenuItem1.setMnemonic('E');
        jMenuItem1.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    UI.this.jMenuItem1_actionPerformed(e);
                }
            });
        this.setJMenuBar(mainmenu);
        getContentPane().add(menuAndTools, BorderLayout.NORTH);
        getContentPane().add(viewsContainer, BorderLayout.CENTER);
        viewsContainer.add(interfaceSeparator, BorderLayout.CENTER);
        interfaceSeparator.add(treeContainer, JSplitPane.LEFT);
        interfaceSeparator.add(tabContainer, JSplitPane.RIGHT);
        // Replaces the tree made in the field initializer; the model root, renderer and click
        // listener are all set on this new instance.
        upTree=new MovilogJTree();
        DefaultTreeModel dm=(DefaultTreeModel)upTree.getModel();
                dm.setRoot(new SessionNode(upTree,ses,true));
        upperTree.getViewport().add(upTree, null);
        upTree.setRenderer();
        
        upTree.addMouseListener
        (
            new MouseAdapter() 
            {
                public void mouseClicked(MouseEvent e) 
                {
                    UI.this.upTree_mouseClicked(e);
                }
            }
        );
        downTree.addMouseListener(
            new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    UI.this.downTree_mouseClicked(e);
                }
            });
        treeContainer.add(upperTree, JSplitPane.TOP);
        treeContainer.add(underTree, JSplitPane.BOTTOM);
        tabContainer.add(brainsPane, JSplitPane.TOP);
        tabContainer.add(capsPane, JSplitPane.BOTTOM);
        mainmenu.add(jMenu1);
        jMenu1.add(jMenuItem1);
        tabContainer.setDividerLocation(200);
        // 480 matches the upper scroll pane's preferred height, so the upper tree fills the left
        // column at first.
        treeContainer.setDividerLocation(480);
	}
        
    void upTree_mouseClicked(MouseEvent e)
    {
        JTree source=(JTree)e.getComponent();
        // Selecting the node under the pointer makes right-clicks act on that node; clicking empty
        // space gives a null path, which clears the selection and leaves node null.
        TreePath path=source.getPathForLocation(e.getX(),e.getY());
        source.setSelectionPath(path);
        Object node=upTree.getLastSelectedPathComponent();
        if (e.getClickCount()==2)
        {
            if (node!=null)
                if (node instanceof HostTreeNode)
                {
                    HostTreeNode htn = (HostTreeNode)node;
                    DefaultTreeModel m = (DefaultTreeModel)downTree.getModel();
                    // Each double-click on a host builds a new root for the shared lower tree,
                    // replacing whatever host was shown before.
                    m.setRoot(new HostTreeNodeChild(downTree, (Host)htn.getUserObject(),true));
                    downTree.setRenderer();
                    // Re-added every time because removeDownTree takes the tree out of the
                    // viewport.
                    underTree.getViewport().add(downTree, null);
                    m.reload();
                    treeContainer.setDividerLocation(0.5);
                }
                else if (node instanceof BrainletTreeNode)
                {
                    BrainletTreeNode bltn=(BrainletTreeNode)node;
                    // Assumes each brainlet node sits directly under a host node; any other parent
                    // makes this cast fail.
                    brainsPane.addTabComponent(bltn.getUserObject(),((HostTreeNode)bltn.getParent()).getUserObject());
                }
                else
                {
                    // Any other double-clicked node, such as the session root, disconnects the
                    // loaded host tree, but only if its root is a host child node.
                    DefaultTreeModel modDT=(DefaultTreeModel)downTree.getModel();
                    Object obj=modDT.getRoot();
                    if (obj!=null && obj instanceof HostTreeNodeChild)
                    {
                        HostTreeNodeChild htn=(HostTreeNodeChild)obj;
                        htn.disconnect();
                        removeDownTree();
                    }
                }
        } 
        else if (node!=null)
                if (node instanceof BrainletTreeNode)
                {
                    final BrainletTreeNode bltn=(BrainletTreeNode)node;
                    // In AWT mouse events the right button sets META_MASK, so this branch is a
                    // single right-click.
                    if ((e.getModifiers() & Event.META_MASK) == Event.META_MASK)
                    {
                        BrainletPopupMenu menu=new BrainletPopupMenu((BrainletInfo)bltn.getUserObject());
                        menu.show(e.getComponent(),e.getX(), e.getY());
                    }
                }
                else if (node instanceof HostTreeNode)
                {
                    final HostTreeNode htn=(HostTreeNode)node;
                    if ((e.getModifiers() & Event.META_MASK) == Event.META_MASK)
                    {
                        HostPropertiesView hostp=new HostPropertiesView(this,(Host)htn.getUserObject());
                        // The dialog's location is set in screen coordinates to half the frame's
                        // size, e.g. an 800x600 frame puts it at (400, 300) on screen, whatever
                        // the frame's own position.
                        int w=this.getSize().width/2;
                        int h=this.getSize().height/2;
                        hostp.setLocation(w,h);
                        hostp.setVisible(true);
                    }
                }
    }
    
    /**
     * Called from the window listener; runFinalization ends with System.exit, so nothing after
     * this runs.
     */
    void window_Closing(WindowEvent e)
    {
        dispose();
        loader.runFinalization();
    }
    
    void downTree_mouseClicked(MouseEvent e)
    {
        if (e.getClickCount()==2)
        {
            // Uses the tree's current selection rather than the click point, relying on the first
            // click of the double-click having selected the node.
            Object node=downTree.getLastSelectedPathComponent();
            if(node instanceof CapabilityTreeNode)
            {
                CapabilityTreeNode cn=(CapabilityTreeNode)node;
                capsPane.addTabComponent(cn.getUserObject());
            }
        }
    }
    
    /**
     * Only takes the tree out of the viewport; its model keeps the old host root until the next
     * host double-click replaces it.
     */
    public void removeDownTree()
    {
        underTree.getViewport().remove(downTree);
        underTree.repaint();
    }

    //Viewer | Exit action performed
    void jMenuItem1_actionPerformed(ActionEvent e) 
    {
        dispose();
        loader.runFinalization();
    }
}
