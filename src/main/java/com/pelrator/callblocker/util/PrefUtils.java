/*
 * Typed getters and setters over the default SharedPreferences, keyed either by a string or by a
 * string resource id. Resource-id overloads resolve the key through the context first, so they
 * need a non-null context. String-keyed methods return the default, or write nothing, when the
 * context is null. Writes use commit and finish before returning.
 */
package com.pelrator.callblocker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {

	/**
	 * Reads an int stored as text. The default is passed in its string form, so a missing key
	 * parses back to it. Unparseable text, a non-string entry or a null context all leave
	 * defValue.
	 */
	public static int getIntPref(Context context, int key, int defValue) {
		try {
			String value = getStringPref(context, key, String.valueOf(defValue));
			defValue = Integer.parseInt(value);
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
		return defValue;
	}
	
	/**
	 * Unlike the resource-id overload, this reads a true int entry, so the two overloads do not
	 * read the same stored form.
	 */
	public static int getIntPref(Context context, String key, int defValue){
	    if(context != null){
            return getPrefs(context).getInt(key, defValue);
        }
	    return defValue;
	}
		
	public static long getLongPref(Context context, int key, long defValue) {
		return getLongPref(context, context.getResources().getString(key), defValue);
	}
	
	public static long getLongPref(Context context, String key, long defValue) {
		if(context != null){
			return getPrefs(context).getLong(key, defValue);
		}
		return defValue;
	}	

	private static SharedPreferences getPrefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getStringPref(Context context, int key, String defValue) {
		return getStringPref(context, context.getResources().getString(key), defValue);
	}

	public static String getStringPref(Context context, String key, String defValue) {
		if(context != null){
			return getPrefs(context).getString(key, defValue);
		}
		return defValue;
	}
	
	public static boolean getBooleanPref(Context context, int key, boolean defValue) {
	    return getBooleanPref(context, context.getResources().getString(key), defValue);
	}
	
	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		if(context != null){
			return getPrefs(context).getBoolean(key, defValue);
		}
		return defValue;
	}
	
	public static void putLongPref(Context context, int key, long value){
		putLongPref(context, context.getString(key), value);
	}

	public static void putIntPref(Context context, String key, int value){
		if(context != null){			
			SharedPreferences.Editor edit = getPrefs(context).edit();
			edit.putInt(key, value);
			// commit writes synchronously on the calling thread, so the new value is saved when
			// this method returns.
			edit.commit();
		}		
	}
	
	public static void putLongPref(Context context, String key, long value){
		if(context != null){			
			SharedPreferences.Editor edit = getPrefs(context).edit();
			edit.putLong(key, value);
			edit.commit();
		}		
	}

    public static void putBooleanPref(Context context, String key, boolean value){
        if(context != null){
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

}
