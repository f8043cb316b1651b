package JavaLog.mobility.viewer;

import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Simple resource repository for all icons used by the viewer.<br>
 * Uses the singleton pattern.
 * 
 */

public class ViewerResources {

    /**
     * Maps each icon key to its ImageIcon. It is filled once in init and only read afterwards
     * through getIcon.
     */
    private Properties resources = new Properties();
    private static ViewerResources instance = null;

    /**
     * Returns the shared repository and builds it on the first call. The second null check inside
     * the lock keeps two threads that both saw null from each creating an instance.
     */
    public static ViewerResources getInstance() {
        if (instance == null) {
            synchronized (ViewerResources.class) {
                if (instance == null) {
                    instance = new ViewerResources();
                }
            }
        }
        return instance;
    }

    private ViewerResources() {
        init();
    }

    /**
     * Loads every icon eagerly when the singleton is built, so later lookups are plain map reads.
     * Each path is "resources/" plus the file name, resolved relative to this class's package by
     * Class.getResource, whose names use '/' on every platform and which returns null for a file
     * it cannot find.
     */
    private void init() {
        resources.put("BRAINLET_SUSPENDED", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("brainletSuspended.gif").toString())));
        resources.put("BRAINLET_RUNNING", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("brainletRunning.gif").toString())));
        resources.put("BRAINLET_FINALIZED", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("brainletFinalized.gif").toString())));
        resources.put("CAP_ACTIVATED", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("capActivated.gif").toString())));
        resources.put("CAP_DEACTIVATED", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("capDeactivated.gif").toString())));
        resources.put("EMPTY_HOST", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("emptyHost.gif").toString())));
        resources.put("HOST", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("host.gif").toString())));
        resources.put("LOGICAL_NETWORK", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("logicalNetwork.gif").toString())));
        resources.put("RESUME_BRAINLET", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("resumeBrainlet.gif").toString())));
        resources.put("DELETE_BRAINLET", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("deleteBrainlet.gif").toString())));
        resources.put("EMPTY_LOGICAL_NETWORK", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("emptyLogicalNetwork.gif").toString())));
        resources.put("ORDINARY_TREE_NODE", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("ordinaryTreeNode.gif").toString())));
        resources.put("CUT_ELEMENT", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("cut.gif").toString())));
        resources.put("SENT_FAILED", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("brainletSendingFailed.gif").toString())));
        resources.put("NO_REDO", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("noRedo.gif").toString())));
        resources.put("REDO", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("redo.gif").toString())));
        resources.put("LOGO", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("moviLogo.gif").toString())));
        resources.put("SELECTED", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("selected.gif").toString())));
        resources.put("NOT_SELECTED", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("notSelected.gif").toString())));
        resources.put("OVER", new ImageIcon(ViewerResources.class.getResource(new StringBuffer("resources").append('/').append("over.gif").toString())));
    }

    /**
     * Returns null for any key not registered in init. A null name throws NullPointerException,
     * because the underlying Hashtable rejects null keys.
     */
    public ImageIcon getIcon(String name) {
        if (resources.containsKey(name)) {
            return (ImageIcon) resources.get(name);
        } else return null;
    }

}
