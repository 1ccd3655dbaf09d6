/*
 * Builds the track-level lookups used by the openers: a new CueLoader or SacdLoader for each call,
 * with an IllegalArgumentException for a null context.
 */
package app.loader;

import android.content.Context;

import app.opener.CueLoader;
import app.opener.SacdLoader;

public class LoaderFactory {
    public static CueLoader getCueLoader(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("LoaderFactory getCueLoader context should not be null !");
        }
        return new CueLoader(context);
    }

    public static SacdLoader getSacdLoader(Context context) {
        if(context == null) {
            throw new IllegalArgumentException("LoaderFactory getSacdLoader context should not be null !");
        }
        return new SacdLoader(context);
    }
}
