/*
 * Holds one emitter's configuration, read from a binary stream, and maps the particle states 0, 1
 * and 2 to animation sequences. load must run first to fill the fields in a fixed order.
 * resolveFrames then turns the stored indices into sequences from an animation list. After that,
 * Particle reads the getters each tick and drives drawing and frame advancing through a Player it
 * owns. Each trigger is created only when its presence flag is true, so either may be null.
 */
package com.talvotra.engine.particle;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.animation.Animation;
import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.animation.Player;
import com.talvotra.engine.animation.Sequence;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RenderTarget;

import java.io.DataInputStream;
import java.io.IOException;

// 粒子发射器类，定义粒子的发射行为和视觉表现
public final class Emitter implements BinaryReadable, Releasable {

    /**
     * Handed to each trigger that load creates; nothing else here uses it.
     */
    private ParticleManager particleManager;
    
    // 动画资源索引、状态0的序列索引、状态1的序列索引（0表示无）
    private short frameA;
    private short frameB;
    private short frameC;
    
    private byte type;                       // 运动类型（0:直线 1:追踪 2:X跟随锚点 3:Y跟随锚点 4:定时到达目标）
    private int id;                          // 命中时的攻击数值
    private short offsetX;                 // 粒子生成的X偏移量
    private short offsetY;                 // 粒子生成的Y偏移量
    private short speed;                   // 初始速度
    private short angle;                   // 无目标时的发射角度（度）
    private float accelX;              // X方向加速度
    private float accelY;              // Y方向加速度
    private short startDelay;              // 粒子生效前的等待帧数
    private short flags;                   // 标志位低16位
    private short flags2;                  // 标志位高16位
    private short frameD;                // 状态2的序列索引（0表示无）
    private byte shape;                    // 命中时修改的角色属性索引
    private int colorA;               // 命中时属性增量
    private int durationTicks;             // 持续帧数（含等待帧数），负数表示不限
    private byte layer;                      // 渲染层级
    private ParticleTrigger onSpawnTrigger;       // 命中或受阻时触发器
    private ParticleTrigger onDeathTrigger;       // 超时或播放结束时触发器
    /**
     * Filled by resolveFrames. Slots 1 and 2 stay null when their index is 0, and Particle then
     * ends that state at once.
     */
    private Sequence[] frames = new Sequence[3];       // 各状态的动画序列

    /** 构造函数 */
    public Emitter(ParticleManager manager) {
        this.particleManager = manager;
    }

    /** 获取运动类型 */
    public final byte getType() {
        return this.type;
    }

    /** 获取指定状态的动画序列 */
    public final Sequence getFrame(int status) {
        return this.frames[status];
    }

    /** 获取当前播放的帧 */
    public final Frame getFrameParticle(Player player, int status) {
        Sequence seq = this.frames[status];
        // Null when no sequence was resolved for this status, so callers skip hit tests and frame
        // dispatch.
        return seq != null ? player.currentFrame(seq) : null;
    }

    /** 绘制粒子 */
    public final void draw(RenderTarget renderTarget, Player player, int status, int x, int y) {
        player.draw(renderTarget, this.frames[status], x, y, false);
    }

    /** 从数据流加载发射器配置 */
    @Override
    public final void load(DataInputStream dis) throws IOException {
        // These reads must keep this exact order and width, because together they are the record
        // layout of the stream.
        this.frameA = dis.readShort(); this.frameB = dis.readShort(); this.frameC = dis.readShort();
        this.type = dis.readByte(); this.id = dis.readInt();
        this.offsetX = dis.readShort(); this.offsetY = dis.readShort();
        this.speed = dis.readShort(); this.angle = dis.readShort();
        // Stored as thousandths: a raw 250 adds 0.25 to velocity per tick.
        this.accelX = dis.readShort() / 1000f; this.accelY = dis.readShort() / 1000f;
        this.startDelay = dis.readShort();
        this.flags = dis.readShort();
        this.flags2 = dis.readShort();
        this.frameD = dis.readShort();
        this.shape = dis.readByte();
        this.colorA = dis.readInt();
        this.durationTicks = dis.readInt();
        // Makes the duration count from spawn rather than from the end of the delay. A stored 30
        // with delay 10 becomes 40, which is the age Particle compares against. Negative values
        // stay as they are.
        if (this.durationTicks >= 0) { this.durationTicks += this.startDelay; }
        this.layer = dis.readByte();
        // Each trigger is preceded by a presence flag; when it is false, the field stays null on a
        // fresh emitter.
        boolean hasTrigger = dis.readBoolean();
        if (hasTrigger) { this.onSpawnTrigger = new ParticleTrigger(this.particleManager); this.onSpawnTrigger.load(dis); }
        hasTrigger = dis.readBoolean();
        if (hasTrigger) { this.onDeathTrigger = new ParticleTrigger(this.particleManager); this.onDeathTrigger.load(dis); }
    }

    /** 根据动画资源解析各状态的动画序列 */
    public final void resolveFrames(Animation[] mediaPack) {
        // frameB is a direct index, while frameC and frameD are one-based with 0 meaning none, so
        // frameC 3 picks anims[2]. Particle.init calls this on every spawn, before any drawing.
        Sequence[] anims = mediaPack[this.frameA].getSequences();
        this.frames[0] = anims[this.frameB];
        if (this.frameC != 0) { this.frames[1] = anims[this.frameC - 1]; }
        if (this.frameD != 0) { this.frames[2] = anims[this.frameD - 1]; }
    }

    /** 获取攻击数值 */
    public final int getId() {
        return this.id;
    }

    /** 推进指定状态的动画 */
    public final void releaseFrame(Player player, int status) {
        // Particle calls this right after reading the current frame, so the frame it hit-tests is
        // the one from before this advance.
        player.advance(this.frames[status]);
    }

    /** 检查是否设置指定标志 */
    public final boolean hasFlag(int flag) {
        int f = this.flags;
        // Joins the two 16-bit halves into one mask, with flags in bits 0-15 and flags2 in bits
        // 16-31, so hasFlag(64) tests bit 6 of flags.
        int ft = (f&0xffff|0|flags2<<16&0xffff0000);
        return (ft & flag) != 0;
    }

    /** 获取开始延迟 */
    public final short getStartDelay() {
        return this.startDelay;
    }

    /** 获取X方向生成偏移 */
    public final short getOffsetX() {
        return this.offsetX;
    }

    /** 获取Y方向生成偏移 */
    public final short getOffsetY() {
        return this.offsetY;
    }

    /** 获取初始速度 */
    public final short getSpeed() {
        return this.speed;
    }

    /** 获取发射角度（度） */
    public final short getAngle() {
        return this.angle;
    }

    /** 获取X加速度 */
    public final float getAccelX() {
        return this.accelX;
    }

    /** 获取Y加速度 */
    public final float getAccelY() {
        return this.accelY;
    }

    /** 获取命中时修改的属性索引 */
    public final byte getFrameKind() {
        return this.shape;
    }

    /** 获取命中时属性增量 */
    public final int getFrameOffset() {
        return this.colorA;
    }

    /** 获取命中或受阻时触发器 */
    public final ParticleTrigger getOnSpawnTrigger() {
        return this.onSpawnTrigger;
    }

    /** 获取超时或播放结束时触发器 */
    public final ParticleTrigger getOnDeathTrigger() {
        return this.onDeathTrigger;
    }

    /** 获取持续 ticks */
    public final int getDurationTicks() {
        return this.durationTicks;
    }

    /** 获取层级 */
    public final byte getLayer() {
        return this.layer;
    }

    @Override
    public final void dispose() {
        // After this the emitter can no longer be resolved or drawn, since resolveFrames writes
        // into frames.
        this.frames = null;
        this.onSpawnTrigger = null; 
        this.onDeathTrigger = null;
    }
}
