/*
 * Groups the emitters of one effect and reads them in order from a binary stream. Each emitter
 * gets the shared particle manager.
 */
package com.talvotra.engine.particle;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.platform.lifecycle.Releasable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 粒子效果类，管理多个发射器实例
 */
public final class ParticleEffect implements BinaryReadable, Releasable {

    private ParticleManager particleManager;
    private Emitter[] emitters;

    public ParticleEffect(ParticleManager manager) {
        this.particleManager = manager;
    }

    /** 从二进制数据流加载粒子效果 */
    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The count is a signed short and is followed directly by each emitter's data, so the
        // emitters must be read in file order.
        int count = dis.readShort();
        this.emitters = new Emitter[count];
        for (int i = 0; i < count; i++) {
            this.emitters[i] = new Emitter(this.particleManager);
            this.emitters[i].load(dis);
        }
    }

    /** 获取所有发射器 */
    public final Emitter[] getEmitters() {
        return this.emitters;
    }

    @Override
    public final void dispose() {
        // load must have run first, and each emitter is disposed before its slot is cleared.
        for (int i = 0; i < this.emitters.length; i++) {
            this.emitters[i].dispose(); 
            this.emitters[i] = null;
        }
        this.emitters = null;
    }
}
