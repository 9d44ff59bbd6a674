/*
 * Builds condition and terminal nodes from integer ids, and is itself releasable.
 */
package com.talvotra.engine.ai.tree;

import com.talvotra.platform.lifecycle.Releasable;

public interface AiNodeFactory extends Releasable {
	AiCondition createCondition(int id);	
	AiTerminal createTerminal(int id);
}
