/*
 * Runnable that, on its own thread, puts the owner's game, UUID, channel and platform with one tag
 * and value into a map and passes it with the owner's URL to HttpSender.
 */
package com.talvotra.engine.statistics;

import com.talvotra.util.net.HttpSender;

import java.util.HashMap;

final class TagSendTask implements Runnable
{
    final StatisticsManager owner;
    private final String tag;
    private final String value;

    TagSendTask(StatisticsManager owner, String tag, String value)
    {
        this.owner = owner;
        this.tag = tag;
        this.value = value;
    }

    @Override
    public final void run()
    {
        // The owner's fields are read when run executes, not when the task is built, so changes
        // made in between are what get sent.
        HashMap prop = new HashMap();
        prop.put("Game", this.owner.game);
        prop.put("UUID", this.owner.uuid);
        prop.put("channel", this.owner.channel);
        prop.put("platform", this.owner.platform);
        prop.put("tag", this.tag);
        prop.put("value", this.value);
        HttpSender.send(this.owner.url, prop);
    }
}
