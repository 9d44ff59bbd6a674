/*
 * Creates AnimationBundle objects from paths and keeps each in a list; dispose releases every kept
 * bundle and drops the list, and update passes the pool itself to the inherited dispatch.
 */
package com.talvotra.engine.animation;

import com.talvotra.engine.ai.AiBehavior;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnimationPool extends AiBehavior {

    private List packs = new ArrayList();

    public final AnimationBundle newPack(String path) {
        final AnimationBundle pack = new AnimationBundle(path);
        packs.add(pack);
        return pack;
    }

    @Override
    public final void update() {
        super.dispatch(this);
    }

    @Override
    public final void onEvent(Object target) {
    }

    @Override
    public final void dispose() {
        for (Iterator itor = packs.iterator(); itor.hasNext();) {
            final AnimationBundle pack = (AnimationBundle) itor.next();
            pack.release();
        }

        packs.clear();
        // From here packs is null, so newPack or dispose must not be called again.
        packs = null;
    }
}
