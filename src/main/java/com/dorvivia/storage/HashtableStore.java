/*
 * Synchronized Hashtable with typed getters and setters: values are autoboxed on put and cast back
 * on get, so each key must be read with the type it was written with.
 */
package com.dorvivia.storage;

import java.util.Hashtable;

public class HashtableStore extends Hashtable {
	
	public HashtableStore() {
		super();
	}

	/**
	 * Hashtable cannot hold null values, so defaultValue is returned only when the key is absent;
	 * a non-String value throws ClassCastException.
	 */
	public final String getString(String key, String defaultValue) {
		String ret = (String) get(key);
		
		return ret != null ? ret : defaultValue;
	}
	

	public final boolean getBoolean(String key, boolean defaultValue) {
		Boolean ret = (Boolean) get(key);
		
		return ret != null ? ret : defaultValue;
	}
	
	public final int getInt(String key, int defaultValue) {
		Integer ret = (Integer) get(key);
		
		return ret != null ? ret : defaultValue;
	}
	
	public final long getLong(String key, long defaultValue) { 
		Long ret= (Long) get(key);
		
		return ret != null ? ret : defaultValue;
	}
	
	/**
	 * Hashtable rejects a null key or value with NullPointerException.
	 */
	public final void putString(String key, String value) {
		put(key, value);
	}
	
	public final void putBoolean(String key, boolean value) {
		put(key, value);
	}
	
	public final void putInt(String key, int value) {
		put(key, value);
	}
	
	public final void putLong(String key, long value) {
		put(key, value);
	}
	
	public final void removeKey(String key) {
		remove(key);
	}

}
