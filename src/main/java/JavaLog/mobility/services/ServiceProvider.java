package JavaLog.mobility.services;

/**
*  A <code>ServiceProvider</code> is the base interface for objects that provide
*  special functionality to the servlets of a MARlet.
*/
public interface ServiceProvider {

}
