package com.talvotra.engine.scene;

import com.talvotra.engine.animator.Animation2;
import com.talvotra.engine.animator.AnimationAdapter;

/**
 * 卸载场景的动画
 */
final class UnloadSceneAction
    extends AnimationAdapter {

    // 所属场景
    final SceneManager manager;

    UnloadSceneAction(SceneManager m) {
        manager = m;
    }

    /**
     * 卸载当前舞台
     */
    @Override
    public final void animate(Animation2 a, float start, float end,
        int id) {
        if (manager.currentStage != null) {
            manager.currentStage.submitPasses();
            // 释放现场部件
            manager.currentStage.dispose();
            manager.currentStage = null;
        }
    }
}
