/*
 * Store that registers typed entries by key and decides, once, which of each entry's two values
 * goes to loadValue and saveValue. newBooleanEntry and newLongEntry fill an entry's fields, record
 * it in entries and return it, and the entry then calls back through pickValue. encodeKey and
 * encodeValue return their input unchanged.
 */
package com.dorvivia.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MappedPreferenceStore extends PreferenceStore {
	/**
	 * Set only in the constructor: true makes pickValue return altValue for every entry, false
	 * returns value.
	 */
	private boolean useSecondary = false;
    private Map entries;
    
    public MappedPreferenceStore(Context context, String name, int type, boolean useSecondary) {
		super(context, name, type);
		entries = new HashMap();
		this.useSecondary = useSecondary;
	}
	
	@Override
    protected final String encodeKey(String key) {
		return key;
	}
	
	@Override
    protected final String encodeValue(String value) {
		return value;
	}
	
	Object pickValue(PreferenceEntry pe) {
        return useSecondary ? pe.altValue : pe.value;
    }
    
    public final BooleanPreferenceEntry newBooleanEntry(String key, int type, boolean altValue, boolean value) {
        BooleanPreferenceEntry pe = new BooleanPreferenceEntry(this);
        
        pe.key      = key;
        pe.type     = type;
        pe.altValue = altValue;
        pe.value    = value;
        
        // A repeated key replaces the earlier map entry; entries already returned keep their own
        // fields.
        entries.put(key, pe);
        
        return pe;
    }
    
    public final LongPreferenceEntry newLongEntry(String key, int type, long altValue, long value) {
    	LongPreferenceEntry pe = new LongPreferenceEntry(this);
        
        pe.key      = key;
        pe.type     = type;
        pe.altValue = altValue;
        pe.value    = value;
        
        entries.put(key, pe);
        
        return pe;
    }
	
}
