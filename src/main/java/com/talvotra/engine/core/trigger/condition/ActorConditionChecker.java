/*
 * Evaluates a numeric trigger condition for an actor, mostly by asking the actor's sprite manager
 * whether the actor is near the focus; codes 0, 1, 4 and 5 are recognised and any other code
 * yields false.
 */
package com.talvotra.engine.core.trigger.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConditionChecker;
import com.talvotra.engine.trigger.script.ScriptContext;
import com.talvotra.engine.input.InputManager;
import com.talvotra.engine.scene.SpriteManager;

public final class ActorConditionChecker implements ConditionChecker
{
    @Override
    public final boolean matches(int condition,ScriptContext brain)
    {
        boolean result = true;
        // The script context must be an Actor, otherwise this cast throws ClassCastException
        // before any condition is checked.
        Actor actor = (Actor)brain;
        SpriteManager smgr = actor.getMap();
        switch(condition)
        {
            case 0:
                result = smgr.isNearFocus(actor);
                break;
            case 1:
                //需按下键位65536且在焦点附近
                    if(InputManager.isAnyJustPressed(65536) && smgr.isNearFocus(actor))
                {
                    result = true;
                }
                else
                {
                    result = false;
                }
                break;
            case 4:
                result = true;
                break;
            case 5:
                result = (!smgr.isNearFocus(actor));
                break;
            default:
                result = false;
        }
        return result;
    }
}
