package JavaLog;

import java.io.Serializable;
import java.util.Stack;

/**
 * Union-Find data structure with path compression
 * whose changes can be undone.
 */
public class NUnionFind extends UnionFindJLog implements Serializable, UnionFind{

    private Stack compactPath;

    protected final void finalize() throws Throwable {
	compactPath = null;
	super.finalize();
    }
    

    public final void clear(){
	super.clear();
	compactPath = new Stack();
    }

    public final UnionFind copy(){
	return new NUnionFind(this);
    }
    
    public Stack getCompactPath(){
	return compactPath;
    }
    
    public NUnionFind(){
	super();
	compactPath = new Stack();
    }

    public NUnionFind(NUnionFind nUFind){
	super(nUFind);
	// The parents, the undo stack and the compaction stack are all shared with the source, as
	// UnionFindJLog's copy shares its data, so both undo the same changes in the same order.
	this.compactPath = nUFind.getCompactPath();
    }
    
    /*
     * It makes an undo,amountChanges time, of the saved CompressionObj in
     * compactPath.
     * @param amountChanges amount of dad values that will be restored in dad.
     */
    private void undo(int amountChanges){
	// Restores at most amountChanges parents, newest first, and stops early when the stack
	// empties.
	while((amountChanges > 0) && (!compactPath.isEmpty())){
	    amountChanges--;
	    CompressionObject cObj = (CompressionObject)compactPath.pop();
	    dad.setElementAt(new java.lang.Integer(cObj.getDad()), cObj.getSon());
	}
    }
    
    /*
     * It makes an undo of the saved UFObject in
     * previousState.
     * @param ufObj UFObject that will be used to restore a previous state.
     */
    private void undo(UFObject ufObj){
	if(ufObj instanceof FindObject){
	    FindObject fObj = (FindObject)ufObj;
	    dad.setElementAt(fObj.getDadContent(), fObj.getDad());
	    undo(fObj.getChanges());
	}else{
	    UnionObject uObj = (UnionObject)ufObj;
	    // Undoing a link resets the linked root to NOPARENT.
	    dad.setElementAt(NOPARENT, uObj.getDad());
	    undo(uObj.getChanges());
	}
    }

    /*
     * Calculates the root of a tree. After that, compresses the path
     * from root to the given "i" son.
     * @param i is a key which represents a son.
     * @return an UFObject with the root calculated.
     */
    protected final UnionObject compactRoot(int i, int changes) {	    
      // -1 marks a root. Each parent is pushed to compactPath before it is overwritten, so
      // undo(int) can put it back; the count returned includes the pushes of the recursion.
      while (getDad(i)!=NOPARENT) {
	  compactPath.push(new CompressionObject(getDad(i), i));
	  UnionObject up = compactRoot(getDad(i), changes + 1);
	  dad.setElementAt(new java.lang.Integer(up.getDad()), i);
	  changes = up.getChanges();
	  i=getDad(i);
      }
      return (new UnionObject(i, changes));
    }

    
    public final void union(int x, int y){
	UnionObject uoX = compactRoot(x, 0);
	UnionObject uoY = compactRoot(y, 0);
	x = uoX.getDad();
	y = uoY.getDad();
      // Nodes already sharing a root, or two roots that both hold a value, are not linked and
      // nothing is pushed, so the compression just made is undone at once.
      if(x!=y){
	if(getRoot(x)==null){
	  setDad(x, y);
	  // Each union pushes two entries and unUnion pops two per step, so the entries must stay
	  // paired.
	  previousState.push(uoX);
	  previousState.push(new FindObject(y, dad.elementAt(y), uoY.getChanges()));
	}else if(getRoot(y)==null){
	  setDad(y, x);
	  previousState.push(uoY);
	  previousState.push(new FindObject(x, dad.elementAt(x), uoX.getChanges()));
	}
	else undo(uoX.getChanges() + uoY.getChanges());
      }
      else undo(uoX.getChanges() + uoY.getChanges());
    }
    
    /**
     * Restores a previous state. The relation between nodes
     * is restored to a previous state int amountChanges times.
     * @param amountChanges amount of changes to be undo'ed.
     */
    public final void unUnion(int amountChanges){
	while((amountChanges > 0) && (!previousState.isEmpty())){
	    amountChanges--;
	    // Entries that are not UFObject are single node keys, taking one pop per step.
	    if(previousState.peek() instanceof UFObject){
		undo((UFObject)previousState.pop());
		undo((UFObject)previousState.pop());
	    }
	    else
		dad.setElementAt(NOPARENT, (java.lang.Integer)previousState.pop());
	}
    }
}
