/*
 * Serializable snapshot of a BrainLet's evaluation: the goal stack with its current and base
 * elements, the variable table, the private module, the redo flag, home, brainlet number, host
 * stack, fetched-protocol registry and control flags. BrainLet builds it in getBrainState and
 * restores from it in setBrainState.
 */
package JavaLog.mobility;

import JavaLog.LogicModule;
import JavaLog.PlStackElement;
import JavaLog.PlVarTable;

import java.io.Serializable;
import java.util.Stack;

public class BrainState implements Serializable
{
	private Stack state;
	private PlVarTable current;
	private PlStackElement stackpointer;
	private PlStackElement stackbase;
	private LogicModule database;
	private boolean redo;
	private long brNumber;
	private String home;
	private HostStack hostStack;
	private boolean explicitMove;
	private boolean resultFound, result, baseEval;
	private ProtocolRegistry fetchedProtocols;

	/**
	 * Serialization succeeds only if every object reached from these fields, such as the stack
	 * elements and tables, is serializable too.
	 */
	public BrainState(Stack stack, PlVarTable current, LogicModule db,
			  PlStackElement sp, PlStackElement bp, boolean redo, String home,
			  long brNumber, HostStack hostStack, boolean explicitMove, boolean
			  resultFound, boolean result, boolean baseEval, ProtocolRegistry fetched)
	{
		this(stack, current, db, sp, bp, redo);
		this.home = home;
		this.brNumber = brNumber;
		this.hostStack = hostStack;
		this.explicitMove = explicitMove;
		this.resultFound = resultFound;
		this.result = result;
		this.baseEval = baseEval;
		this.fetchedProtocols = fetched;
	}

	/**
	 * Leaves home, hostStack and fetchedProtocols null, brNumber 0 and the later flags false.
	 */
	public BrainState(Stack stack, PlVarTable current, LogicModule db,
			  PlStackElement sp, PlStackElement bp, boolean redo)
	{
		state = stack;
		database = db;
		stackpointer = sp;
		stackbase = bp;
		this.current = current;
		this.redo = redo;
	}

	/**
	 * Getters return the stored references, so a BrainLet restored from this object works on the
	 * same stack and tables.
	 */
	public boolean getRedo()
	{
		return redo;
	}

	public Stack getStack()
	{
		return state;
	}

	public PlVarTable getVarTable()
	{
		return current;
	}

	public LogicModule getDatabase()
	{
		return database;
	}

	public PlStackElement getStackPointer()
	{
		return stackpointer;
	}

	public PlStackElement getStackBase()
	{
		return stackbase;
	}

	public String getHome()
	{
		return home;
	}

	public long getBrainNumber()
	{
		return brNumber;
	}

	public HostStack getHostStack()
	{
		return hostStack;
	}

	public boolean getExplicitMoveFlag()
	{
		return explicitMove;
	}

	public boolean getResultFlag()
	{
		return result;
	}

	public boolean getResultFoundFlag()
	{
		return resultFound;
	}

	public boolean getBaseEvalFlag()
	{
		return baseEval;
	}

	public ProtocolRegistry getFetchedProtocols()
	{
		return fetchedProtocols;
	}
}
