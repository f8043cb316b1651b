/*
 * Holds the viewer's icons as ImageIcon objects keyed by fixed upper-case names, built once in one
 * shared instance. getInstance creates that instance on first call, the constructor fills the
 * table through init, and getIcon reads it afterwards; no code shown here adds or removes entries
 * after that.
 */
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
     * Maps each key string to its ImageIcon; Properties is used as a plain Hashtable, so values
     * come back as Object and getIcon must cast them.
     */
    private Properties resources = new Properties();
    private static ViewerResources instance = null;

    /**
     * The outer null test skips the lock once the instance exists; the inner test, made while
     * holding the class lock, keeps two threads that both saw null from each constructing one.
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
        resources.put("BRAINLET_SUSPENDED", new ImageIcon(ViewerResources.class.getResource("resources/brainletSuspended.gif")));
        resources.put("BRAINLET_RUNNING", new ImageIcon(ViewerResources.class.getResource("resources/brainletRunning.gif")));
        resources.put("BRAINLET_FINALIZED", new ImageIcon(ViewerResources.class.getResource("resources/brainletFinalized.gif")));
        resources.put("CAP_ACTIVATED", new ImageIcon(ViewerResources.class.getResource("resources/capActivated.gif")));
        resources.put("CAP_DEACTIVATED", new ImageIcon(ViewerResources.class.getResource("resources/capDeactivated.gif")));
        resources.put("EMPTY_HOST", new ImageIcon(ViewerResources.class.getResource("resources/emptyHost.gif")));
        resources.put("HOST", new ImageIcon(ViewerResources.class.getResource("resources/host.gif")));
        resources.put("LOGICAL_NETWORK", new ImageIcon(ViewerResources.class.getResource("resources/logicalNetwork.gif")));
        resources.put("RESUME_BRAINLET", new ImageIcon(ViewerResources.class.getResource("resources/resumeBrainlet.gif")));
        resources.put("DELETE_BRAINLET", new ImageIcon(ViewerResources.class.getResource("resources/deleteBrainlet.gif")));
        resources.put("EMPTY_LOGICAL_NETWORK", new ImageIcon(ViewerResources.class.getResource("resources/emptyLogicalNetwork.gif")));
        resources.put("ORDINARY_TREE_NODE", new ImageIcon(ViewerResources.class.getResource("resources/ordinaryTreeNode.gif")));
        resources.put("CUT_ELEMENT", new ImageIcon(ViewerResources.class.getResource("resources/cut.gif")));
        // Keys need not match file names: this one, CUT_ELEMENT and LOGO point at files spelled
        // differently, so callers must pass the key, not the file name.
        resources.put("SENT_FAILED", new ImageIcon(ViewerResources.class.getResource("resources/brainletSendingFailed.gif")));
        resources.put("NO_REDO", new ImageIcon(ViewerResources.class.getResource("resources/noRedo.gif")));
        resources.put("REDO", new ImageIcon(ViewerResources.class.getResource("resources/redo.gif")));
        resources.put("LOGO", new ImageIcon(ViewerResources.class.getResource("resources/moviLogo.gif")));
        resources.put("SELECTED", new ImageIcon(ViewerResources.class.getResource("resources/selected.gif")));
        resources.put("NOT_SELECTED", new ImageIcon(ViewerResources.class.getResource("resources/notSelected.gif")));
        resources.put("OVER", new ImageIcon(ViewerResources.class.getResource("resources/over.gif")));
    }

    /**
     * Returns null for any name not among the keys loaded by init, with keys compared
     * case-sensitively; a null name makes Hashtable's containsKey throw NullPointerException.
     */
    public ImageIcon getIcon(String name) {
        if (resources.containsKey(name)) {
            return (ImageIcon) resources.get(name);
        } else return null;
    }

}
