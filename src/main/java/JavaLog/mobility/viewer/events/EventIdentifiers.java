/*
 * Integer codes that listeners register under and compare with Event.getId(): brainlet lifecycle
 * codes from 0, capability codes from 100, host codes from 200, and one code at 1000. Handlers
 * test them with plain equality, so every code must stay distinct.
 */
package JavaLog.mobility.viewer.events;

public class EventIdentifiers
{


    public static final int BRAINLET_SUSPENDED = 0;
    public static final int BRAINLET_RESUMED = 1;
    public static final int BRAINLET_FINALIZED = 2;
    public static final int BRAINLET_CREATED = 3;
    public static final int BRAINLET_MOVED = 4;
    public static final int BRAINLET_SENT_FAILED = 5;


    public static final int CAPABILITY_ADDED = 100;
    public static final int CAPABILITY_ACTIVATED = 101;
    public static final int CAPABILITY_REMOVED = 102;
    public static final int CAPABILITY_DEACTIVATED = 103;
    public static final int CAPABILITY_CONTENT_CHANGED = 104;


    public static final int NEW_HOST = 200;
    public static final int HOST_DOWN = 201;


    public static final int BRAINLET_LOCALLY_SUSPENDED = 1000;


}
