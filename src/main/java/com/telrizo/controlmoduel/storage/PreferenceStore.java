/*
 * Thin wrapper over one named SharedPreferences file, opened through the application context from
 * AppContext. Every getInstance call builds a new wrapper for the given name and overwrites the
 * static instance, so callers work through the object they just received. Each put commits at
 * once.
 */
package com.telrizo.controlmoduel.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrizo.controlmoduel.AppContext;

public class PreferenceStore
{
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private static Context appContext;
    private static PreferenceStore instance;

    public static PreferenceStore getInstance(String name)
    {
        instance = new PreferenceStore(name);
        return instance;
    }

    private PreferenceStore(String name)
    {
        appContext = AppContext.getContext();
        // MODE_PRIVATE keeps the file readable only by this app.
        prefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void putString(String key, String value)
    {
        // commit writes synchronously and returns only after the disk write, so each put briefly
        // blocks the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue)
    {
        return prefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value)
    {
        prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue)
    {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBoolean(String key)
    {
        return prefs.getBoolean(key, false);
    }

    public void putInt(String key, int value)
    {
        prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue)
    {
        return prefs.getInt(key, defValue);
    }

    /**
     * An absent key reads as 0.
     */
    public int getInt(String key)
    {
        return prefs.getInt(key, 0);
    }

    /**
     * Removes every key of this file.
     */
    public void clear()
    {
        prefs.edit().clear().commit();
    }
}
