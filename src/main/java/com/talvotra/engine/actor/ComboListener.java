/*
 * Counts combo hits for a PlayerActor. Each positive hit resets its timeout tick and adds to the
 * count, and from two hits on the count is shown as an effect at the game data start point.
 */
package com.talvotra.engine.actor;

final class ComboListener
  implements HitListener
{
    final PlayerActor owner;
   ComboListener(PlayerActor playerActor) {
        owner = playerActor;
    }
 @Override
 public final void onHit(int hit) {
             if (hit > 0 ) {
                owner.comboTick = 0;
                 owner.comboCount = (short) (owner.comboCount+hit);
                // a combo is shown from the second hit on
                if (owner.comboCount > 1) {
                   owner. tickEffects();

                  owner.triggerEffectAt(  owner.comboCount,  ((short) 3),  owner.gameData.getStartX(),  owner.gameData.getStartY());

                }
            }
         
        }
}
