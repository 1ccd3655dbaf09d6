/*
 * Wraps one private SharedPreferences file and reads or writes values by checking the runtime type
 * of the supplied object. getValue picks the typed getter from the default value's type, and
 * putValue picks the typed setter from the value's type and commits at once. A single editor made
 * in the constructor is reused for every write.
 */
package app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrizo.music.util.LogUtil;

public class SharedPreferencesHelper {
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;

    static {
        LogUtil.addLogKey("SharedPreferencesHelper",true);
    }

    public SharedPreferencesHelper(Context context, String filename) {
        preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public Object getValue(String key, Object defaultValue){
        Object o = null;
        // The default's type decides how the key is read; a null default or an unsupported type
        // falls to the last branch and reads a string with default null. getValue("n", 3) returns
        // Integer 3 when the key is absent, and SharedPreferences throws ClassCastException when
        // the stored type differs.
        if (defaultValue instanceof  String) {
            o = preferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            o = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            o = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            o = preferences.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            o = preferences.getLong(key, (Long) defaultValue);
        } else {
            o = preferences.getString(key, null);
        }
        return o;
    }

    public void putValue(String key, Object value){
        // Any other type is stored as its toString text, so a null value reaches that branch and
        // value.toString() throws NullPointerException.
        if (value instanceof String){
            editor.putString(key,(String)value);
        }else if (value instanceof Integer){
            editor.putInt(key,(Integer)value);
        }else if (value instanceof Boolean){
            editor.putBoolean(key,(Boolean)value);
        }else if (value instanceof Float){
            editor.putFloat(key,(Float)value);
        }else if (value instanceof Long){
            editor.putLong(key,(Long)value);
        }else {
            editor.putString(key,value.toString());
        }
        // commit writes synchronously before returning, so each putValue call is stored before it
        // returns.
        editor.commit();
    }
}
