/*
 * Tests whether the current touch event overlaps a map sprite and matches that result against an
 * expected flag.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;
import com.talvotra.ui.control.MouseState;

import java.io.DataInputStream;
import java.io.IOException;

public class MouseTargetCondition extends ConditionBase {
    private short unitId;
    private boolean expected;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
        this.expected = dis.readBoolean();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        MouseState mouseState;
        boolean result = false;
        mouseState = EngineFacade.getInstance().getTouchEvent();
        // With no touch event, or a mouse type other than 0, the check is false whatever expected
        // holds. So expected false passes only when a type-0 event exists and misses the sprite.
        if (mouseState != null && mouseState.getMouseType() == 0) {
            Actor sprite = ((Actor)ctx).getMap().getSprite(this.unitId);
            boolean hit = sprite.overlapsRect(mouseState);
            if (this.expected == hit) {
                result = true;
            }
        }
        return result;
    }
}
