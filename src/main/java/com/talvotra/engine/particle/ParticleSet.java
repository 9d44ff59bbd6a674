/*
 * Groups particle effects, one level above ParticleEffect, and reads them from one stream. A set's
 * data is a count followed by the effects, and each effect holds its own emitters.
 */
package com.talvotra.engine.particle;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.platform.lifecycle.Releasable;

import java.io.DataInputStream;
import java.io.IOException;

// 粒子集合类，管理多个粒子效果
public final class ParticleSet implements BinaryReadable, Releasable {

    private ParticleManager particleManager;
    /**
     * Despite its name, this array holds ParticleEffect objects.
     */
    private ParticleEffect[] emitters;

    /** 构造函数 */
    public ParticleSet(ParticleManager manager) {
        this.particleManager = manager;
    }

    /** 获取指定效果 */
    public final ParticleEffect getEffect(int index) {
        // The index is not checked, so an out-of-range value throws.
        return this.emitters[index];
    }
    
    /** 从二进制数据流加载粒子集合 */
    @Override
    public final void load(DataInputStream dis) throws IOException {
        // Effects are read one after another from the same stream, each consuming its own emitter
        // data.
        int count = dis.readShort();
        this.emitters = new ParticleEffect[count];
        for (int i = 0; i < count; i++) {
            this.emitters[i] = new ParticleEffect(this.particleManager);
            this.emitters[i].load(dis);
        }
    }

    @Override
    public final void dispose() {
        for (int i = 0; i < this.emitters.length; i++) {
            this.emitters[i].dispose(); 
            this.emitters[i] = null;
        }
        this.emitters = null;
    }
}
