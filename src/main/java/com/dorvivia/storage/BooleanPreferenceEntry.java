/*
 * Boolean view of one preference: both methods pass this entry's key and type to the owning store,
 * along with the value pickValue picks for it.
 */
package com.dorvivia.storage;

public class BooleanPreferenceEntry extends PreferenceEntry {
    private MappedPreferenceStore owner;
    
    public BooleanPreferenceEntry(MappedPreferenceStore owner) {
        this.owner = owner;
        
    }
    
    /**
     * Unboxing means a null result from loadValue throws NullPointerException.
     */
    public final boolean getBoolean() {
        return ((Boolean)owner.loadValue(key, type, PreferenceStore.PRIMITIVE_TYPE_BOOLEAN, owner.pickValue(this))).booleanValue();
    }
    
    public final boolean setBoolean(boolean value) {
        return owner.saveValue(key, value, type, PreferenceStore.PRIMITIVE_TYPE_BOOLEAN, owner.pickValue(this));
    }
    
}
