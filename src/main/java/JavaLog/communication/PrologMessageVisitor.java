/*
 * Turns messages into Prolog structures held in buffer, which getBuffer returns after a visit. A
 * Movilog message becomes message(Source, Destination, Content, Args, NeedResponse, IsReply). Both
 * brainlet ids are parsed from their text, and each argument pair is parsed as an arg term. A
 * blackboard message supplies its own clause. Each visit replaces the previous buffer.
 */
package JavaLog.communication;

import JavaLog.PlAtom;
import JavaLog.PlException;
import JavaLog.PlList;
import JavaLog.PlObject;
import JavaLog.PlOpTable;
import JavaLog.PlParser;
import JavaLog.PlStruct;
import JavaLog.PlStructArgs;
import JavaLog.PlUVar;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class PrologMessageVisitor
    extends MessageVisitor {

    protected PlStruct buffer = null;
    protected PlParser parser;

    public PrologMessageVisitor() {
      parser = new PlParser(new PlOpTable());
    }

    public void visitMovilogMessage(MovilogMessage message) {
       PlObject[] params = new PlObject[6];
        params[0] = this.transformSourceId((BrainletId)message.getSource());
        params[1] = this.transformSourceId((BrainletId)message.getDestinatary());
        params[2] = new PlAtom(message.getContent());
        params[3] = this.transformArgumentList(message.getArgumentsTable());
        params[4] = new PlAtom(String.valueOf(message.needResponse()));
        params[5] = new PlAtom(String.valueOf(message.isReply()));
        buffer = new PlStructArgs(MovilogMessage.MESSAGE_FUNCTOR,params,null);
    }

    public void visitBlackboardMessage(BlackboardMessage message) {
        buffer = message.getPrologClause();
    }

    /**
     * Parses the id's text, with a closing period added, as a Prolog term. A parse failure yields
     * null, and that null is placed in the message structure as it is.
     */
    public PlStruct transformSourceId(BrainletId id) {
        try {
            return (PlStruct) parser.query(id.toString() + ".");
        } catch(PlException e) {
            return null;
        }
    }

    public PlList transformArgumentList(Hashtable args) {
        Vector temp = new Vector();
        Enumeration e = args.keys();
        String key;
        String value;
        while (e.hasMoreElements()) {
            key = (String)e.nextElement();
            value = (String)args.get(key);
            try {
                // Each pair becomes the text arg(key,value). and is parsed; a pair that fails to
                // parse is dropped without notice. The order follows the Hashtable's key
                // enumeration, not insertion order.
                temp.addElement(parser.query(MovilogMessage.ARGUMENT_FUNCTOR + "(" + key + "," + value + ")."));
            } catch (PlException ex) {
            }
        }
        PlObject[] obj = new PlObject[temp.size()];
        for (int i = 0; i < temp.size(); i++)
            obj[i] = (PlObject)temp.elementAt(i);

        return PlList.arrayToPlList(obj,new PlUVar[0]);
    }

    public PlStruct getBuffer() {
        return buffer;
    }

}
