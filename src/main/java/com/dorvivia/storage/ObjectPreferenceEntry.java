/*
 * Entry subclass whose constructor only creates a UtilMarker and keeps no owner.
 */
package com.dorvivia.storage;

import com.dorvivia.a.util.UtilMarker;

public class ObjectPreferenceEntry extends PreferenceEntry {
    
    public ObjectPreferenceEntry(MappedPreferenceStore owner) {
    	new UtilMarker();
    }
}
