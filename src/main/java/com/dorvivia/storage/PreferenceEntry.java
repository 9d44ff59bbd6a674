/*
 * Fields shared by all entry types; MappedPreferenceStore's factory methods assign them directly.
 */
package com.dorvivia.storage;

abstract class PreferenceEntry {
    protected String  key;
    protected int     type;
    protected Object  altValue;
    protected Object  value;
}
