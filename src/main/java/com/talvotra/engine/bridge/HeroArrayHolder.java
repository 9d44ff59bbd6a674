package com.talvotra.engine.bridge;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.common.Releasable;

public interface HeroArrayHolder extends Releasable {
    void setHeroes(AiBehavior[] heroes);

    AiBehavior[] getHeroes();
}
