/*
 * Preference entry subclass adding no accessors; its constructor stores nothing.
 */
package com.dorvivia.storage;

public class FloatPreferenceEntry extends PreferenceEntry {
    
    public FloatPreferenceEntry(MappedPreferenceStore owner) {
    }
}
