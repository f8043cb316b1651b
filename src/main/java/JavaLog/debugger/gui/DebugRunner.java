/*
 * Plays a short icon animation on a label each time the debugger reports a port, spy point or
 * thread event. The constructor registers for those events, loads the frames and starts a
 * background thread. That thread waits on the label's monitor, and handleEvent wakes it through
 * the shared stopped flag. Each wake-up plays one cycle, after which the thread clears the flag
 * and waits again.
 */
package JavaLog.debugger.gui;

import JavaLog.debugger.DebugDispatcher;
import JavaLog.debugger.EventListener;
import JavaLog.debugger.ResourceLoader;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.Events;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Animated label, marks the debugger running.
 */
public class DebugRunner extends JLabel implements  EventListener,Runnable {

     /**
      * Background thread that runs the animation loop, started at the end of the constructor.
      */
     Thread thread;
     /**
      * Index of the frame last shown, cycling through 0 to 7.
      */
     int count =1;
     Icon images[];
     boolean stopped;

     /**
     * @param dispatcher a DebugDispatcher event dispatcher.
     */
     public DebugRunner(DebugDispatcher dispatcher) {
          thread = new Thread(this);
          dispatcher.addListener(this,Events.CALL_PORT);
          dispatcher.addListener(this,Events.EXIT_PORT);
          dispatcher.addListener(this,Events.FAIL_PORT);
          dispatcher.addListener(this,Events.QUERY_FINISHED);
          dispatcher.addListener(this,Events.REDO_PORT);
          dispatcher.addListener(this,Events.SPY_REACHED);
          dispatcher.addListener(this,Events.THREAD_CREATED);
          dispatcher.addListener(this,Events.THREAD_DESTROYED);
          dispatcher.addListener(this,Events.THREAD_RESUMING);
          dispatcher.addListener(this,Events.THREAD_WAITING);
          // The eight frames run forward from j1 to j5 and back down to j2, so a full cycle rises
          // and falls.
          images = new Icon[8];
          images[0] = ResourceLoader.getResource("resources/j1.gif");
          images[1] = ResourceLoader.getResource("resources/j2.gif");
          images[2] = ResourceLoader.getResource("resources/j3.gif");
          images[3] = ResourceLoader.getResource("resources/j4.gif");
          images[4] = ResourceLoader.getResource("resources/j5.gif");
          images[5] = ResourceLoader.getResource("resources/j4.gif");
          images[6] = ResourceLoader.getResource("resources/j3.gif");
          images[7] = ResourceLoader.getResource("resources/j2.gif");
          setIcon(images[0]);

          thread.setPriority(Thread.NORM_PRIORITY + 2);
		  thread.start();
	    }

     /**
     * Event Handler, sets the stop flag.
     * @param dbg_evt debug event.
     */     
    public void handleEvent(DebugEvent dbg_evt) {
          // A cleared flag means the animation is waiting, so this wakes it. While it plays, the
          // event only sets the flag.
          synchronized(this) {
               if (stopped == false) notify();
			   stopped = true;
		  }
        }

	/**
	 * Run method, responsible for managing the animation according to the flag.
	 */
     public void run() {
          try {
		       synchronized(this) {
			        stopped = false;
				    wait();
			        }
			    while(true) {
				         // Starting from 0, frames 1 to 7 each show for 80 ms, about 560 ms per
				         // cycle. Reaching 0 again ends the cycle.
				         count = (count + 1) % 8;
				         if (count % 8 != 0) {
					          Thread.sleep(80);
				              setIcon(images[count]);
					          repaint();
					          continue;
				             }
				          // Clearing the flag lets the next event notify this wait. Events
				          // arriving during the cycle found the flag already set and were
				          // absorbed.
				          synchronized(this) {
					           stopped = false;
				               wait();
					           }
			            }
              }
		  catch(InterruptedException ie) {
                // An interrupt ends the animation thread for good.
                ie.printStackTrace();
               }
		 }		 
}
