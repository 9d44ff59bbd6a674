/*
 * Key-value store over java.util.Properties that keeps all values as text and converts them on
 * typed reads and writes. When built with a path, load reads that file into memory and save writes
 * the whole map back, replacing the file; puts and removes change only memory until save is
 * called. Without a path, load and save return false and the store lives only in memory.
 */
package com.dorvivia.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesStore {	
	private Properties  properties 	= null;
	private File 		file 		= null;
		
	public PropertiesStore() {
		this.properties = new Properties();
	}
	
	public PropertiesStore(String path) {
		this.properties = new Properties();
		this.file = new File(path);
	}
	
	public final String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
	
	/**
	 * Boolean.parseBoolean returns true only for "true" ignoring case, so any other stored text
	 * reads as false, not as the default.
	 */
	public final boolean getBoolean(String key, boolean defaultValue) { 
		String ret = properties.getProperty(key);
		
		return ret != null ? Boolean.parseBoolean(ret) : defaultValue;
	}
	
	/**
	 * Missing and non-numeric text both yield defaultValue; e.g. "12" gives 12, and "12a" gives
	 * the default.
	 */
	public final int getInt(String key, int defaultValue) {
		String ret = properties.getProperty(key);
		int t = defaultValue;
		
		if (ret != null) {
			try {
				t = Integer.parseInt(ret);
			} catch (NumberFormatException e) {
				t = defaultValue;
			}
		}
		
		return t;
	}
	
	public final long getLong(String key, long defaultValue) {
		String ret = properties.getProperty(key);
		long t = defaultValue;
		
		if (ret != null) {
			try {
				t = Long.parseLong(ret);
			} catch (NumberFormatException e) {
				t = defaultValue;
			}
		}
		
		return t;
	}
	
	public final void putString(String key, String value) {
		properties.setProperty(key, value);
	}
	
	public final void putBoolean(String key, boolean value) { 
		properties.setProperty(key, String.valueOf(value));
	}
	
	public final void putInt(String key, int value) {
		properties.setProperty(key, String.valueOf(value));
	}
	
	public final void putLong(String key, long value) {
		properties.setProperty(key, String.valueOf(value));
	}
	
	public final void removeKey(String key) {
		properties.remove(key);
	}
	
	/**
	 * Returns false when there is no path, when the file is missing or when reading fails.
	 * Properties.load adds to the entries already in memory rather than clearing them.
	 */
	public final boolean load() {
		if (file == null)
			return false;
		
		FileInputStream _in = null;
		
		try {
			if (!file.exists())
				return false;
			
			_in = new FileInputStream(file);
			
			properties.load(_in);
		} catch (IOException e) {
			return false;
		} finally {
			if (_in != null) {
				try {
					_in.close();
				} catch (Exception ei) {
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Creates missing parent directories and the file, then overwrites the file with every current
	 * entry. On an IOException it prints the stack trace and returns false.
	 */
	public final boolean save() {
		if (file == null)
			return false;
		
		File parent = file.getParentFile();
		
		FileOutputStream _out = null;
		
		try {
			if (parent != null && !parent.exists())
				parent.mkdirs();
			
			if (!file.exists())
				file.createNewFile();
			
			_out = new FileOutputStream(file, false);
			
			properties.store(_out, null);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (_out != null) {
				try {
					_out.close();
				} catch (Exception ei) {
				}
			}
		}
		
		return true;
	}
}
