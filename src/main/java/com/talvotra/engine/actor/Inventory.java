/*
 * Holds the single shared inventory: items keyed by id, each with a level that works as a count,
 * and equipment keyed by the value addEquipment gets from each entry. getInstance creates the
 * instance on first use. clear empties and drops both tables and the instance, so callers must
 * fetch a new one through getInstance afterwards.
 */
package com.talvotra.engine.actor;

import com.talvotra.engine.gamedata.EffectEntry;
import com.talvotra.engine.gamedata.EventEntry;

import java.util.Enumeration;
import java.util.Hashtable;

public final class Inventory {
    private static Inventory instance;
    /**
     * Counter passed to each new equipment entry; it grows only when an add succeeds.
     */
    public short nextSlot;
    private Hashtable equipment;
    private Hashtable items;

    private Inventory()
    {
        // Setting instance here as well as in getInstance keeps the constructor itself registering
        // the singleton.
        instance = this;
        nextSlot = 0;
        equipment = new Hashtable();
        items = new Hashtable();
    }

    public static Inventory getInstance()
    {
        if(instance == null)
            instance = new Inventory();
        return instance;
    }

    /**
     * Lowers an item's level by j and drops the item only when the level lands exactly on zero; a
     * null entry does nothing.
     */
    protected final void reduce(EffectEntry entry, int j)
    {
        if(entry != null)
        {
            entry.setLevel(entry.getLevel() - j);
            if(entry.getLevel() == 0)
                items.remove(Integer.valueOf(entry.getId()));
        }
    }

    protected final boolean addEquipment(EventEntry entry1)
    {
        boolean flag;
        // The check fails only once more than 500 entries are held, and then the add returns
        // false.
        if(equipment.size() > 500)
        {
            System.out.println("装备栏已满，不可添加装备！");
            flag = false;
        } else
        {
        	int i = entry1.addDynamicLevel(nextSlot);
            equipment.put(i, entry1);
            nextSlot++;
            flag = true;
        }
        return flag;
    }

    protected final boolean containsItem(EffectEntry entry1)
    {
        // Hashtable.contains compares values, not keys, so this finds the entry by equality.
        return items.contains(entry1);
    }

    protected final void clear()
    {
        if(items != null)
        {
            items.clear();
            items = null;
        }
        if(equipment != null)
        {
            equipment.clear();
            equipment = null;
        }
        instance = null;
    }

    protected final boolean removeEquipment(EventEntry entry)
    {
        // An active entry is never removed, and the result is true only if something was stored
        // under the entry's id.
        return entry != null && !entry.isActive() && equipment.remove(entry.getId()) != null;
    }

    protected final boolean addItem(EffectEntry entry)
    {
        if(items.size() > 500)
        {
            System.out.println("物品栏已满，不可添加物品！");
            return false;
        }
        // an item already held only gets its level raised
        Enumeration enumeration = items.keys();
        do
        {
        	if(!enumeration.hasMoreElements())
        		break;
            int i = ((Integer)enumeration.nextElement()).intValue();
            EffectEntry entry1 = (EffectEntry)items.get(i);
            // Uses identity, so an equal but separate object counts as new.
            if(entry1 == entry)
            {
                entry1.setLevel(entry1.getLevel() + 1);
                return true;
            }
        }
        while(true);
        
        // A new item starts at level 1; adding that same object again raises it to 2.
        entry.setLevel(1);
        items.put(entry.getId(), entry);
        
        
        return true;
    }
}
