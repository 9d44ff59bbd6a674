package com.talvotra.engine.scene;

import com.talvotra.engine.animator.Animation2;
import com.talvotra.engine.animator.AnimationAdapter;

/**
 * 应用持久化的过程量
 */
final class ApplyVarsAction
    extends AnimationAdapter {

    // 所属场景
    final SceneManager manager;

    ApplyVarsAction(SceneManager m) {
        manager = m;
    }

    /**
     * 应用持久化数据
     */
    @Override
    public final void animate(Animation2 a, float start, float end,
            int i) {
        // 应用保存的过程量
        manager.applyVars();
    }
}
