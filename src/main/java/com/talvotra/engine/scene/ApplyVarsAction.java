/*
 * A load step that, when run, makes the owning SceneManager apply its saved per-stage data to the
 * current stage, ignoring the listener, progress and id it receives.
 */
package com.talvotra.engine.scene;

import com.talvotra.engine.animator.LoadListener;
import com.talvotra.engine.animator.LoadStep;

/**
 * 应用持久化的过程量
 */
final class ApplyVarsAction
    extends LoadStep {

    // 所属场景
    final SceneManager manager;

    ApplyVarsAction(SceneManager m) {
        manager = m;
    }

    /**
     * 应用持久化数据
     */
    @Override
    public final void run(LoadListener a, float start, float end,
            int i) {
        // 应用保存的过程量
        manager.applyVars();
    }
}
