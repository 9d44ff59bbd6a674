/*
 * Entry subclass whose constructor keeps no owner and adds no accessors.
 */
package com.dorvivia.storage;

public class StringPreferenceEntry  extends PreferenceEntry {
    public StringPreferenceEntry(MappedPreferenceStore owner) { }
}
