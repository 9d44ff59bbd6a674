/*
 * A load step that loads the stage with the given id through the owning SceneManager, passing its
 * progress range on, and stores the result, which is null on failure, as currentStage.
 */
package com.talvotra.engine.scene;

import com.talvotra.engine.animator.LoadListener;
import com.talvotra.engine.animator.LoadStep;

final class LoadSceneAction
    extends LoadStep {

    // 所属场景
    final SceneManager manager;

    LoadSceneAction(SceneManager m) {
        manager = m;
    }

    @Override
    public final void run(LoadListener a, float start, float end,
        int id) {
        // 加载场景
        manager.currentStage = manager.loadStage(a, start, end, id);
    }
}
