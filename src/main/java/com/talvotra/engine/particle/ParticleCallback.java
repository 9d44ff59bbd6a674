/*
 * Reacts to an actor pair for one particle, firing its emitter's spawn trigger and shifting a
 * property of the second actor.
 */
package com.talvotra.engine.particle;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.ActorPairHandler;

/** 粒子效果回调类，实现ActorPairHandler接口 */
final class ParticleCallback implements ActorPairHandler {
	
	final Particle owner;

	ParticleCallback(Particle particle) {
		this.owner = particle;
	}

	@Override
	public final void handle(Actor target, Actor actor) {
		// Without emitter flag 8, phase becomes 1 and later calls skip the trigger; with it, the
		// trigger fires on every call while state is not 1.
		if (this.owner.state != 1 && this.owner.phase != 1) {
			if (!this.owner.emitter.hasFlag(8)) {
				this.owner.phase = 1;
			}
			this.owner.spawnTrigger(this.owner.emitter.getOnSpawnTrigger());
		}
		byte property = this.owner.emitter.getFrameKind();
        // This runs on every call, and the sum is clamped by setPropertyClamped.
        int newValue = actor.properties[property] + this.owner.emitter.getFrameOffset();
        actor.setPropertyClamped(property, newValue, true);
	}
}
