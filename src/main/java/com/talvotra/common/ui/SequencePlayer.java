package com.talvotra.common.ui;

import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.Player;

/**
 * A Player that knows which sequence of the animation set it shows.
 */
public abstract class SequencePlayer extends Player {

    public SequencePlayer(AnimationBundle source) {
        super(source);
    }

    public abstract short getSequenceIndex();
}
