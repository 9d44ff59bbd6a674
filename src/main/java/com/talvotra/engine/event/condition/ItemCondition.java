/*
 * Checks the level of an EffectEntry from GameData's list6 against the focus sprite returned by
 * SpriteManager.getFocusSprite. check returns false when the focus sprite lacks the effect;
 * otherwise it compares the entry's level with the short value using the comparator code.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.PlayerActor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.EffectEntry;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ItemCondition extends ConditionBase {
    private short itemIndex;
    private byte comparator;
    private short value;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.itemIndex = dis.readShort();
        this.comparator = dis.readByte();
        this.value = dis.readShort();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        PlayerActor focus = SpriteManager.getFocusSprite();
        EffectEntry item = (EffectEntry)((GameData) EngineFacade.getInstance().getModule(4)).getList6()[this.itemIndex];
        if (focus.hasEffect(item)) {
            // This is reached only when hasEffect is true, so a missing effect never passes, even
            // when the level comparison would succeed.
            return MathUtil.compare(item.getLevel(), this.comparator, this.value);
        }
        return false;
    }
}
