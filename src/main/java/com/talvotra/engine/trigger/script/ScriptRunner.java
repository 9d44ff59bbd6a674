/*
 * Loads trigger groups and runs them. loadGroups reads a count and then that many TriggerGroups
 * from an asset. run walks a group's nodes from the context's saved index, and start with step
 * then executes the firing node's conducts across calls. The factory must be set before
 * loadGroups, since nodes fetch it while loading, and the checker and listener before run. index
 * and count hold progress through the current context's conducts between step calls.
 */
package com.talvotra.engine.trigger.script;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.render.Assets;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ScriptRunner extends AiBehavior {
	
	private int index;
	
	private int count;
	
	private ScriptContext context;
	
	private ConditionChecker checker;
	
	private ScriptFactory factory;
	
	private CompletionListener listener;

	@Override
	public final void update() {
		super.dispatch(this);
	}

	public final void setChecker(ConditionChecker checker) {
		this.checker = checker;
	}

	public final void setFactory(ScriptFactory factory) {
		this.factory = factory;
	}

	public final void setListener(CompletionListener listener) {
		this.listener = listener;
	}

	public final void run(ScriptContext context) {
		int index = context.getIndex();
		
		TriggerGroup group = context.getGroup() ;
		ScriptNode[] nodes = group.getNodes();
		
		ScriptNode script;
		byte type;
		// Type 0 is evaluated on its own. Type 1 is evaluated only if the previous node neither
		// fired nor was skipped, so it acts as an else branch. Types 2 and 3 behave like 0 and 1,
		// but firing ends the group. For example, with nodes [0, 1] where node 0 fires, the next
		// run marks node 1 with status 2.
		for (; index < nodes.length; index++) {
			script = nodes[index];
			type = script.type;
			if (type == 0) {
				if (script.evaluate(this, checker, context , index)) {
					return;
				}
			} else if (type == 1) {
				ScriptNode previous = nodes[index - 1];
				if (previous.status == 1 || previous.status == 2) {
					script.status = 2;
				} else {
					if (script.evaluate(this, checker, context, index)) {
						return;
					}
				}
			} else if (type == 2) {
				if (script.evaluate(this, checker, context, index)) {
					// This overrides evaluate's index+1, so the next run skips the rest of the
					// group and resets to 0.
					context.setIndex(nodes.length);
					return;
				}
			} else if (type == 3) {
				ScriptNode previous = nodes[index - 1];
				if (previous.status == 1 || previous.status == 2) {
					script.status = 2;
				} else {
					if (script.evaluate(this, checker, context, index)) {
						context.setIndex(nodes.length);
						return;
					}
				}
			}
		}
		// Reaching the end without firing restarts at the first node on the next run.
		context.setIndex(0);
	}
	
	public final TriggerGroup[] loadGroups(String file) throws IOException {
		InputStream is = Assets.open(file);
		DataInputStream stream = new DataInputStream(is);
		
		TriggerGroup[] groups;
		try {
			short size = stream.readShort();
			groups = new TriggerGroup[size];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = new TriggerGroup(this);
				groups[i].load(stream);
			}
		} finally {
			stream.close();
		}
		return groups;
	}
	
	protected final ScriptFactory getFactory() {
		return factory;
	}
	
	/**
	 * 执行一次性动作
	 * 
	 * @param context
	 */
	public final void start(ScriptContext context) {
		this.context = context;
		index = 0;
		count = context.getConducts().length;
		listener.onFinish();
	}

	@Override
	public final void onEvent(Object arg0) {}

	public final boolean step() {
		// A conduct returning 0 continues in the same call, 1 pauses until the next call, and 2
		// stops. The method returns true when execution is done and then releases the context.
		for (; index < count; ) {
			ConductBase conduct = context.getConducts()[index];
			// Advancing before run means a conduct that returns 1 is not run again on the next
			// step.
			index++;
			byte ret = conduct.run(context);
			if (ret == 0) {
				continue;
			} else if (ret == 1) {
				return false;
			} else if (ret == 2) {
				break;
			}
		}
		if (context != null) {
			context.setFinished(false);
			context = null;
		}
		return true;
	}
	
	@Override
	public final void dispose() {
		checker = null;
		factory.dispose();
		factory = null;
	}

}
