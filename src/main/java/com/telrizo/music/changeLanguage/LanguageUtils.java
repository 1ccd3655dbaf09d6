/*
 * Maps the stored language index to a Locale and applies it to contexts. getSavedLocale reads the
 * index that the language dialog's rows produce; applyLocale and isJapanese build on it.
 * restartApp relaunches the navigation screen in a new task, then kills its own process.
 */
package com.telrizo.music.changeLanguage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telrizo.music.activity.NavigationActivity;

import java.util.Locale;

public class LanguageUtils {
    /**
     * Indexed by the saved setting in the dialog's name order; entry 0 is captured at class load,
     * but getSavedLocale never returns it.
     */
    public static final Locale[] SUPPORTED_LOCALES = {
            Locale.getDefault(),
            Locale.SIMPLIFIED_CHINESE,
            Locale.TRADITIONAL_CHINESE,
            Locale.US,
            Locale.GERMANY,
            Locale.FRANCE,
            new Locale("ES", "es"),
            new Locale("RU", "ru"),
            Locale.KOREA,
            Locale.JAPAN,
            new Locale("TH", "th"),
            Locale.ITALY,
            new Locale("CS", "cz"),
            new Locale("PL", "pl"),
    };

    public static Locale getSavedLocale(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
        int index = sharedPreferences.getInt("locate_languge_index", 0);
        Log.i("zxy--", "getSetValue: index : " + index);
        // Index 0 means follow the system, so the current configuration locale is returned; any
        // index above 13 throws ArrayIndexOutOfBoundsException.
        if (index == 0) {
            return context.getResources().getConfiguration().locale;
        }
        return SUPPORTED_LOCALES[index];
    }

    public static boolean isJapanese(Context context){
        Locale local = LanguageUtils.getSavedLocale(context);
        // The first two tests compare identity with the constants; the country test also matches
        // other instances such as a system ja_JP locale. A bare ja locale matches only if it is
        // the Locale.JAPANESE object.
        if (local == Locale.JAPAN || local == Locale.JAPANESE || local.getCountry().equals("JP")) {
            return true;
        }
        return false;
    }


    public static Context applyLocale(Context context) {
        Locale local = LanguageUtils.getSavedLocale(context);
        Log.i("zxy", "modifyConfiguration: local : " + local.getCountry());
        Log.i("zxy", "modifyConfiguration: getConfiguration : " + context.getResources().getConfiguration().locale);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = new Configuration(resources.getConfiguration());
        // From API 24 the locale goes into a new configuration context and the passed context's
        // resources are left as they were, so callers must use the returned context; older
        // versions update resources in place.
        if (Build.VERSION.SDK_INT >= 24) {
            Log.i("zxy", "modifyConfiguration: local2 : " + context.getResources().getConfiguration().getLocales().get(0));
            config.setLocale(local);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = local;
            resources.updateConfiguration(config, dm);
        }
        return context;
    }

    public static void restartApp(Context context) {
        Intent intent = new Intent(context, NavigationActivity.class);
        //使用FLAG_ACTIVITY_CLEAR_TASK保证Task会被新建
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        //注意 此语句写在 startActivity之后
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    /**
     * Unlike applyLocale, also changes the JVM default locale and always updates resources in
     * place, returning the same context.
     */
    public static Context updateLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        DisplayMetrics dm = resources.getDisplayMetrics();
        Locale.setDefault(locale);
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        return context;
    }
}
