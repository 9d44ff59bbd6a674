package com.talvotra.engine.scene;

import com.talvotra.engine.animator.Animation2;
import com.talvotra.engine.animator.AnimationAdapter;

final class LoadSceneAction
    extends AnimationAdapter {

    // 所属场景
    final SceneManager manager;

    LoadSceneAction(SceneManager m) {
        manager = m;
    }

    @Override
    public final void animate(Animation2 a, float start, float end,
        int id) {
        // 加载场景
        manager.currentStage = manager.loadStage(a, start, end, id);
    }
}
