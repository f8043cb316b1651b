package JavaLog.extension;

import JavaLog.PlAtom;
import JavaLog.PlBuiltIn;
import JavaLog.PlEngine;
import JavaLog.PlObject;
import JavaLog.mobility.BrainLet;
import JavaLog.mobility.BrainThread;
import JavaLog.mobility.MobileBrainEngine;

/**
 * Built-ins that move the running brainlet to another host: moveTo/1 and returnHome/0. The
 * brainlet goes on there after the goal, and its run here stops. They fail when the move fails
 * and outside a brainlet thread of a MobileBrainEngine.
 */
public class Mobility extends BuiltInExtensions {

	public Mobility(PlEngine ple, PlBuiltIn plbi) {
		super(ple, plbi);
	}

	/** Moves the brainlet to the host named by the atom host. */
	public boolean moveTo(PlObject host) {
		PlObject h = host.dereference();
		BrainLet brain = runningBrain();
		return brain != null && move(brain, h instanceof PlAtom ? ((PlAtom) h).name() : h.toString());
	}

	/** Moves the brainlet back to the host it was launched on. */
	public boolean returnHome() {
		BrainLet brain = runningBrain();
		return brain != null && move(brain, brain.getHomeVariable());
	}

	/** The brainlet run by this thread, or null. */
	private BrainLet runningBrain() {
		Thread thr = Thread.currentThread();
		if (!(plEngine instanceof MobileBrainEngine) || !(thr instanceof BrainThread))
			return null;
		return ((BrainThread) thr).getBrain();
	}

	private boolean move(BrainLet brain, String host) {
		if (!((MobileBrainEngine) plEngine).moveAgent(host, brain.getBrainState()))
			return false;
		brain.finishExecution();
		return true;
	}
}
