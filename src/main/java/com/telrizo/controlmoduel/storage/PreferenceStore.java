package com.telrizo.controlmoduel.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrizo.controlmoduel.AppContext;

/**
 * Thin wrapper over one SharedPreferences file. Reads return the given default when a key is
 * absent.
 */
public class PreferenceStore
{
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;
    private static Context appContext;
    private static PreferenceStore instance;

    /**
     * Each call builds a new store for the named file and replaces the static instance.
     */
    public static PreferenceStore getInstance(String paramString)
    {
        instance = new PreferenceStore(paramString);
        return instance;
    }

    private PreferenceStore(String paramString)
    {
        appContext = AppContext.getContext();
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = appContext.getSharedPreferences(paramString, 0);
        editor = prefs.edit();
    }

    public void putString(String paramString1, String paramString2)
    {
        // commit() writes synchronously, so the value is on disk when this returns.
        prefs.edit().putString(paramString1, paramString2).commit();
    }

    public String getString(String paramString1, String paramString2)
    {
        return prefs.getString(paramString1, paramString2);
    }

    public void putBoolean(String paramString, boolean paramBoolean)
    {
        prefs.edit().putBoolean(paramString, paramBoolean).commit();
    }

    public boolean getBoolean(String paramString, boolean paramBoolean)
    {
        return prefs.getBoolean(paramString, paramBoolean);
    }

    /**
     * An absent key reads as false.
     */
    public boolean getBoolean(String paramString)
    {
        return prefs.getBoolean(paramString, false);
    }

    public void putInt(String paramString, int paramInt)
    {
        prefs.edit().putInt(paramString, paramInt).commit();
    }

    public int getInt(String paramString, int paramInt)
    {
        return prefs.getInt(paramString, paramInt);
    }

    /**
     * An absent key reads as 0.
     */
    public int getInt(String paramString)
    {
        return prefs.getInt(paramString, 0);
    }

    /**
     * Removes every key of this file.
     */
    public void clear()
    {
        prefs.edit().clear().commit();
    }
}
