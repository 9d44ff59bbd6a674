/*
 * Applies the scene entry chosen by SpawnAction when the started action reports an owner and a
 * spawned actor.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.engine.actor.ActorPairHandler;
import com.talvotra.engine.actor.Actor;

final class SpawnCallback implements ActorPairHandler
{
	final SpawnAction spawn;

	SpawnCallback(SpawnAction spawnAction)
	{
		this.spawn = spawnAction;
	}

	@Override
	public final void handle(Actor owner, Actor spawned)
	{
		if (this.spawn.spawnNode != null)
		{
			// -1 marks that no charge was available
			int remaining;
			// Only the first call after a run finds a charge; later calls skip the entry.
			if (this.spawn.spawnCounter > 0)
			{
				this.spawn.spawnCounter -= 1;
				// Owner property 2 of 10 and flags of 4 leave 6, which is stored; if the result is
				// negative, nothing is deducted or added, though the charge is still spent.
				remaining = owner.properties[2] - this.spawn.spawnNode.getFlags();
				if (remaining >= 0)
				{
					owner.setProperty(2, remaining);
				}
			}
			else
			{
				remaining = -1;
			}
			if (remaining >= 0)
			{
				int[] data = this.spawn.spawnNode.getData();
				// Each value in the entry's data is added to the spawned actor's property at the
				// same index.
				for (int i = 0; i < data.length; i++)
					spawned.setProperty(i, spawned.properties[i] + data[i]);
			}
		}
	}
}
