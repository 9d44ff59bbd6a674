/*
 * A load step that releases the SceneManager's current stage, if there is one, and leaves
 * currentStage null for the following load step.
 */
package com.talvotra.engine.scene;

import com.talvotra.engine.animator.LoadListener;
import com.talvotra.engine.animator.LoadStep;

/**
 * 卸载场景的步骤
 */
final class UnloadSceneAction
    extends LoadStep {

    // 所属场景
    final SceneManager manager;

    UnloadSceneAction(SceneManager m) {
        manager = m;
    }

    /**
     * 卸载当前舞台
     */
    @Override
    public final void run(LoadListener a, float start, float end,
        int id) {
        if (manager.currentStage != null) {
            // Actor data is saved before dispose, while the stage still holds its actors.
            manager.currentStage.saveActorData();
            // 释放现场部件
            manager.currentStage.dispose();
            manager.currentStage = null;
        }
    }
}
