/*
 * Long view of one preference: reads and writes go through the owning store with this entry's key,
 * its type and the value pickValue picks.
 */
package com.dorvivia.storage;

public class LongPreferenceEntry  extends PreferenceEntry {
    private MappedPreferenceStore owner;
    
    public LongPreferenceEntry(MappedPreferenceStore owner) {
        this.owner   = owner;
    }
    
    /**
     * A null result from loadValue fails on unboxing.
     */
    public final long getLong() {
        return ((Long)owner.loadValue(key, type, PreferenceStore.PRIMITIVE_TYPE_LONG, owner.pickValue(this))).longValue();
    }
    
    public final boolean setLong(long value) {
        return owner.saveValue(key, value, type, PreferenceStore.PRIMITIVE_TYPE_LONG, owner.pickValue(this));
    }
}
