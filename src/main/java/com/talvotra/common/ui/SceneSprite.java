package com.talvotra.common.ui;

import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.platform.render.RenderTarget;

/**
 * Something placed in a scene that can also be drawn elsewhere through a SequencePlayer.
 */
public interface SceneSprite {

    short getX();

    short getY();

    void drawAt(RenderTarget graphics, SequencePlayer player, int x, int y);

    AnimationBundle getAnimation();
}
