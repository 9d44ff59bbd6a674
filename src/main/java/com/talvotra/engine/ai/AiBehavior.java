/*
 * Base for AI behaviors that dispatch and listen for events, must be released, and have an update
 * step.
 */
package com.talvotra.engine.ai;

import com.talvotra.platform.event.EventDispatcher;
import com.talvotra.platform.event.EventListener;
import com.talvotra.platform.lifecycle.Releasable;

public abstract class AiBehavior extends EventDispatcher implements Releasable, EventListener {
    @Override
    public abstract void dispose();

    public abstract void update();
}
