/*
 * Abstract store that writes and reads strings, ints, longs and booleans through one of three
 * backends chosen at construction: Android SharedPreferences, a PropertiesStore file, or an
 * in-memory HashtableStore. Subclasses supply encodeKey and encodeValue. Every key and every
 * stored string passes through encodeKey, and string reads pass through encodeValue. Subclasses
 * call saveValue and loadValue, which add two modes on top of plain storage: keeping the lower of
 * two values, and entries that hold only for the current calendar day because the stored text is
 * prefixed with a date.
 */
package com.dorvivia.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvivia.a.util.Clock;
import com.dorvivia.a.util.XorDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class PreferenceStore {
	/**
	 * Backend selectors for the constructor; each instance gets only the one backend field
	 * matching its selector.
	 */
	public static final int STORE_TYPE_SHARED		= 1;
	public static final int STORE_TYPE_FILE			= 2;
	public static final int STORE_TYPE_MEMORY		= 3;
	
    /**
     * Type codes that choose the cast and the backend call in writeTyped and readTyped; the value
     * and default objects must match, e.g. an Integer for PRIMITIVE_TYPE_INTEGER, or the cast
     * throws ClassCastException.
     */
    public static final int PRIMITIVE_TYPE_STRING   = 1;
    public static final int PRIMITIVE_TYPE_INTEGER  = 2;
    public static final int PRIMITIVE_TYPE_LONG     = 3;
    public static final int PRIMITIVE_TYPE_BOOLEAN  = 4;
    
    public static final int TYPE_STANDARD              = 1;
    public static final int TYPE_MINIMUM               = 2;
    public static final int TYPE_EXPIRABLE             = 3;
    
    private SharedPreferences prefs;
    private PropertiesStore fileStore;
    private HashtableStore memoryStore;
    
    /**
     * Only the backend matching type is created; for any other type all three stay null, so every
     * write returns false. For STORE_TYPE_FILE, name is the file path and load's result is
     * ignored, so a missing file simply starts empty.
     */
    public PreferenceStore(Context context, String name, int type) {
    	if (type == STORE_TYPE_SHARED)
    		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    	else if (type == STORE_TYPE_FILE) {
    		fileStore = new PropertiesStore(name);
    		fileStore.load();
    	} else if (type == STORE_TYPE_MEMORY)
    		memoryStore = new HashtableStore();
    }
    
    protected abstract String encodeKey(String key);    
    protected abstract String encodeValue(String value);
    
    /**
     * Returns the backend's commit or save result, while the in-memory backend reports true. The
     * backends are checked in the order prefs, fileStore, memoryStore.
     */
    private boolean writeTyped(String key, Object value, int primitiveType) {
        String pKey = encodeKey(key);

        switch(primitiveType) {
            case PreferenceStore.PRIMITIVE_TYPE_STRING: {
                value = encodeKey((String)value);
                
                if (prefs != null)
                	return prefs.edit().putString(pKey, (String) value).commit();
                else if (fileStore != null) {
                	fileStore.putString(pKey, (String) value);
                	// Each file-backed write rewrites the whole properties file through save.
                	return fileStore.save();
                } else if (memoryStore != null) {
                	memoryStore.putString(pKey, (String) value);
                	return true;
                }
                break;
            }
            case PreferenceStore.PRIMITIVE_TYPE_INTEGER: {
                if (prefs != null)
                	return prefs.edit().putInt(pKey, (Integer) value).commit();
                else if (fileStore != null) {
                	fileStore.putInt(pKey, (Integer) value);
                	return fileStore.save();
                } else if (memoryStore != null) {
                	memoryStore.putInt(pKey, (Integer) value);
                	return true;
                }
                break;
            }
            case PreferenceStore.PRIMITIVE_TYPE_LONG: {
                if (prefs != null)
                	return prefs.edit().putLong(pKey, (Long) value).commit();
                else if (fileStore != null) {
                	fileStore.putLong(pKey, (Long) value);
                	return fileStore.save();
                } else if (memoryStore != null) {
                	memoryStore.putLong(pKey, (Long) value);
                	return true;
                }
                break;
            }
            case PreferenceStore.PRIMITIVE_TYPE_BOOLEAN: {
                if (prefs != null)
                	return prefs.edit().putBoolean(pKey, (Boolean) value).commit();
                else if (fileStore != null) {
                	fileStore.putBoolean(pKey, (Boolean) value);
                	return fileStore.save();
                } else if (memoryStore != null) {
                	memoryStore.putBoolean(pKey, (Boolean) value);
                	return true;
                }
                break;
            }
            default:
                break;
        }
        
        return false;
    }
    
    /**
     * Numeric and boolean defaults are unboxed, so a null _default for those types throws
     * NullPointerException. With no backend, the result stays null for these types.
     */
    private Object readTyped(String key, Object _default, int primitiveType) {
        Object result   = null;
        String pKey     = encodeKey(key);

        switch(primitiveType) {

            case PreferenceStore.PRIMITIVE_TYPE_STRING: {
            	// The default is encoded the same way as stored strings, and the text returned,
            	// stored or default, then goes through encodeValue.
            	String df = encodeKey((String) _default);
            	
                if (prefs != null)
                	result = prefs.getString(pKey, df);
                else if (fileStore != null)
                	result = fileStore.getString(pKey, df);
                else if (memoryStore != null)
                	result = memoryStore.getString(pKey, df);
                
                result = encodeValue((String) result);
                break;
            }
            case PreferenceStore.PRIMITIVE_TYPE_INTEGER: {
                if (prefs != null)
                	result = prefs.getInt(pKey, ((Integer)_default).intValue());
                else if (fileStore != null)
                	result = fileStore.getInt(pKey, ((Integer) _default).intValue());
                else if (memoryStore != null)
                	result = memoryStore.getInt(pKey, ((Integer) _default).intValue());
                break;
            }
            case PreferenceStore.PRIMITIVE_TYPE_LONG: {
                if (prefs != null)
                	result = prefs.getLong(pKey, ((Long)_default).longValue());
                else if (fileStore != null)
                	result = fileStore.getLong(pKey, ((Long) _default).longValue());
                else if (memoryStore != null)
                	result = memoryStore.getLong(pKey, ((Long) _default).longValue());
                break;
            }
            case PreferenceStore.PRIMITIVE_TYPE_BOOLEAN: {
                if (prefs != null)
                	result = prefs.getBoolean(pKey, ((Boolean)_default).booleanValue());
                else if (fileStore != null)
                	result = fileStore.getBoolean(pKey, ((Boolean) _default).booleanValue());
                else if (memoryStore != null)
                	result = memoryStore.getBoolean(pKey, ((Boolean) _default).booleanValue());
                break;
            }
            default:
                break;
        }

        return result;
    }
    
    /**
     * type picks the storage mode and primitiveType the kind of value; altValue is used only by
     * TYPE_MINIMUM. An unknown mode writes nothing and returns false.
     */
    protected final boolean saveValue(String key, Object value, int type, int primitiveType, Object altValue) {
        switch(type) {
            case PreferenceStore.TYPE_STANDARD: {
                return writeTyped(key, value, primitiveType);
            }
            
            case PreferenceStore.TYPE_MINIMUM: {
            	// keeps the smaller of the new value and altValue
                if (((Comparable)value).compareTo(altValue) > 0) {
                    value = altValue;
                } 
            		
            	return writeTyped(key, value, primitiveType);
            }
            case PreferenceStore.TYPE_EXPIRABLE: {
            	// stored as "<today><separator><value>", valid only for the current day
            	String expDate = dateToString();
            	String dValue;
            	
            	switch(primitiveType) {
            		case PreferenceStore.PRIMITIVE_TYPE_STRING: {
            			dValue = (String) value;
                		break;
            		}
            		case PreferenceStore.PRIMITIVE_TYPE_INTEGER: {
            			// Non-string values become text, e.g. Integer 42 becomes "42", so they fit
            			// in the single string entry.
            			dValue = String.valueOf(value);
                		break;
            		}
            		case PreferenceStore.PRIMITIVE_TYPE_LONG: {
            			dValue = String.valueOf(value);
                		break;
            		}
            		case PreferenceStore.PRIMITIVE_TYPE_BOOLEAN: {
            			dValue = String.valueOf(value);
                		break;
            		}
            		default: {
            			dValue = null;
            			break;
            		}
            	}
            	
            	// Written as PRIMITIVE_TYPE_STRING whatever the original type, so the combined
            	// text also passes through encodeKey like any other string value.
            	return writeTyped(key, expDate + XorDecoder.decode("WQ==", "cb61c3db-45a7-4088-9103-a209581417d7") + dValue, PreferenceStore.PRIMITIVE_TYPE_STRING);
            }
        }
        
        return false;
    }
    
    /**
     * Returns the stored value, or altValue when nothing usable is found. For TYPE_STANDARD and
     * TYPE_MINIMUM altValue is the read default, so it must be non-null for numeric and boolean
     * types.
     */
    protected final Object loadValue(String key, int type, int primitiveType, Object altValue) {
        Object value;
        
        switch(type) {
            case PreferenceStore.TYPE_STANDARD:
            case PreferenceStore.TYPE_MINIMUM: {
                value = readTyped(key, altValue, primitiveType);
                break;
            }
            
            case PreferenceStore.TYPE_EXPIRABLE: {
            	// The dated text is read with a null default, so a missing key has no fallback
            	// date.
            	String d = (String) readTyped(key, null, PreferenceStore.PRIMITIVE_TYPE_STRING);

            	if (d == null)
            		value = null;
            	else {
            		// The limit of 2 splits only at the first separator match, keeping the rest of
            		// the text as one piece.
            		String[] ex = d.split(XorDecoder.decode("WQ==", "cb61c3db-45a7-4088-9103-a209581417d7"), 2);
            		String stored_date = ex[0];
            		String e_now = dateToString();
            		
            		// Entries match only when the date text is identical; e.g. a value saved just
            		// before midnight and read after it is removed, and altValue is returned.
            		if (e_now.equals(stored_date)) { 
            			value = ex[1];
            		} else {        
            			String pKey = encodeKey(key);
            			
            			// stale entry from another day is dropped
            			if (prefs != null)
            				prefs.edit().remove(pKey).commit();
            			else if (fileStore != null)
            				fileStore.removeKey(pKey);
            			else if (memoryStore != null)
            				memoryStore.removeKey(pKey);
            			
            			value = null;
            		}
            	}
            	
            	// The stored text is converted back to the requested type. Boolean.valueOf gives
            	// false for any text other than "true" (case ignored), and Integer or Long parsing
            	// throws NumberFormatException on non-numeric text.
            	if (value == null)
            		value = altValue;
            	else {
            		switch(primitiveType) { 
                		case PreferenceStore.PRIMITIVE_TYPE_STRING: {
                			break;
                		}
                		case PreferenceStore.PRIMITIVE_TYPE_INTEGER: {
                			value = Integer.valueOf((String) value);
                    		break;
                		}
                		case PreferenceStore.PRIMITIVE_TYPE_LONG: {
                			value = Long.valueOf((String) value);
                    		break;
                		}
                		case PreferenceStore.PRIMITIVE_TYPE_BOOLEAN: {
                			value = Boolean.valueOf((String) value);
                    		break;
                		}
                		default: {
                			value = null;
                			break;
                		}
            		}
            	}
            	
            	break;
            }
            default: {
            	value = altValue;
            	break;
            }
        }
        
        return value;
    }
    
    /**
     * Builds a new SimpleDateFormat on each call; it uses the default time zone, so the day
     * boundary follows local time.
     */
    private static String dateToString() {
		SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd");
		return df.format(new Date(Clock.now()));
	}
}
