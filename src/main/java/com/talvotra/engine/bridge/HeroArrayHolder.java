package com.talvotra.engine.bridge;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.lifecycle.Releasable;

public interface HeroArrayHolder extends Releasable {
    void setHeroes(AiBehavior[] heroes);

    AiBehavior[] getHeroes();
}
