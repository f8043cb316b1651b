/*
 * Starts the viewer: creates the socket distribution manager, an empty session and the UI frame,
 * centers and shows the frame, then starts the manager. runFinalization stops the manager and
 * exits the JVM, and UI calls it on close or Exit.
 */
package JavaLog.mobility.viewer.ui;

import JavaLog.mobility.LogicalNetworkInfo;
import JavaLog.mobility.viewer.RegistrationListener;
import JavaLog.mobility.viewer.ViewerResources;
import JavaLog.mobility.viewer.dispatcher.viewer.SocketViewerDistributionManager;
import JavaLog.mobility.viewer.model.Session;

import java.awt.Dimension;

import javax.swing.ImageIcon;

public class ViewLoader {
    SocketViewerDistributionManager distributionManager;
    Session session;
    UI gui;
    RegistrationListener registrationListener;
    
    public ViewLoader() 
    {
        ViewerResources.getInstance();
        distributionManager = new SocketViewerDistributionManager(new LogicalNetworkInfo());
        session = new Session();
        gui = new UI(session, this);
        ImageIcon icon=ViewerResources.getInstance().getIcon("LOGO");
        gui.setIconImage(icon.getImage());
        registrationListener=new RegistrationListener(distributionManager);
        
        Dimension screensize = gui.getToolkit().getScreenSize();
        gui.setSize(800,600);
        // Centering uses the 800x600 size, e.g. a 1920x1080 screen gives (560, 240); pack then
        // resizes to the preferred size, so the final frame may be off center.
        gui.setLocation((screensize.width-gui.getWidth())/2,(screensize.height-gui.getHeight())/2);
        gui.pack();
        gui.setVisible(true);
        // Started only after the frame is visible.
        distributionManager.init();
    }
    
    public static void main(String[] args)
        {
        new ViewLoader();
        }
    
    public void runFinalization() 
    {
        distributionManager.runFinalization();
        // Exits with status 0 once the manager has finished its own finalization.
        System.exit(0);
    }
}
