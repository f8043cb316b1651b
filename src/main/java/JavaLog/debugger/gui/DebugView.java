/*
 * Shows a running text trace of the debugger, turning each spy point event into one line that
 * names the thread, the port, the stack size and the clause reached. The constructor registers
 * only for SPY_REACHED. handleEvent pulls the details out of the event's engine state, and
 * showTracePoint appends the line and scrolls to the end.
 */
package JavaLog.debugger.gui;

import JavaLog.PlStruct;
import JavaLog.debugger.Debugger;
import JavaLog.debugger.EventListener;
import JavaLog.debugger.events.DebugEvent;
import JavaLog.debugger.events.EngineState;
import JavaLog.debugger.events.Events;
import JavaLog.debugger.events.SpypointState;

import java.awt.Color;

import javax.swing.JTextArea;

public class DebugView extends JTextArea implements EventListener  {

   Debugger debmodel;

   public DebugView(Debugger model) {
           debmodel = model;
		setToolTipText("Shows execution and debug information");
		setEditable(false);
		model.getDispatcher().addListener(this,Events.SPY_REACHED);
	}
   /**
    * Maps a port constant to its lowercase name. Any other value, null included, gives "unknown
    * port".
    */
   protected String getPort(Integer event) {
           if(Events.CALL_PORT.equals(event)) return new String("call");
           if(Events.EXIT_PORT.equals(event)) return new String("exit");
           if(Events.FAIL_PORT.equals(event)) return new String("fail");
           if(Events.REDO_PORT.equals(event)) return new String("redo");
           return new String("unknown port");
           }

   /**
    * For thread "main", the call port and stack size 3, the appended line starts "main   call: (3)
    * " and ends with the clause text and a newline. Moving the caret to the text length keeps the
    * newest line in view, and the caret colour is restored afterwards.
    */
   protected void showTracePoint(Thread thread,int stacksize,PlStruct clause,Integer port) {
           String clause_txt = clause.dereference().toString();
           Color c = this.getCaretColor();
           this.setCaretColor(Color.blue);
           append(thread.getName()+"   ");
           this.setCaretColor(Color.orange);
           append(this.getPort(port));
           this.setCaretColor(Color.green);
           append(": ("+((new Integer(stacksize)).toString())+") ");
           this.setCaretColor(c);
           append(clause_txt+"\n");
           this.setCaretPosition(this.getText().length());
         }

   
   public void handleEvent(DebugEvent event) {

          // The casts rely on the event carrying a SpypointState whose engine state is an
          // EngineState.
          SpypointState state = (SpypointState) event.getState();
          EngineState eng = (EngineState) state.engineState();
          int stacksize = eng.getStackSize();
          PlStruct clause = eng.getStackElement().clause();
          Thread thread = eng.getGenId();

          this.showTracePoint(thread,stacksize,clause,state.getPort());
         }
}
