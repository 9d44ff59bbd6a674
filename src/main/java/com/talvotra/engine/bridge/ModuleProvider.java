/*
 * Releasable source of AiBehavior modules that can create an array of them and connect a supplied
 * array.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.lifecycle.Releasable;

public interface ModuleProvider extends Releasable {
    void connectModules(AiBehavior[] modules);

    AiBehavior[] createModules();
}
