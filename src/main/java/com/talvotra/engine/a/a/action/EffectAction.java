/*
 * Stops the particle effects for a unit resolved through findUnit, using the particle manager that
 * the engine facade holds as module 9.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.particle.ParticleManager;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class EffectAction extends AiTerminal implements BinaryReadable
{
	private short unitIndex;
	/**
	 * Looked up once when the action is constructed, so module 9 must already be registered at
	 * that point.
	 */
	private ParticleManager particles = (ParticleManager) EngineFacade.getInstance().getModule(9);

	@Override
	public final int run(Actor actor)
	{
		Actor unit = findUnit(actor, this.unitIndex);
		// The unit is passed on even when findUnit returns null.
		this.particles.stopParticlesFor(unit);
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.unitIndex = input.readShort();
	}
}
