/*
 * Reads and writes typed values in one private SharedPreferences file and applies the stored
 * language choice to an Activity's resources. Every method reopens the same file by name. Writes
 * use apply, which queues the change and returns before it reaches disk.
 */
package com.minerel.emicalculator.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public abstract class PreferenceUtils {
    /**
     * Every getter and setter goes through this file name, so changing it would hide all values
     * saved under the old name.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("VoiceRecorder", Context.MODE_PRIVATE);
    }

    /**
     * Reads "selected_language", defaulting to "en", and changes the resources configuration in
     * place. It then calls onConfigurationChanged on the context cast to Activity, so a
     * non-Activity context throws ClassCastException.
     */
    public static void updateLocale(Context context) {
        String languageToLoad = getString(context, "selected_language", "en");

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        // Lowercasing means a stored "HI" still builds the "hi" locale.
        Locale locale = new Locale(languageToLoad.toLowerCase());
        conf.setLocale(locale);
        resources.updateConfiguration(conf, dm);
        ((Activity) context).onConfigurationChanged(conf);
    }


    /**
     * The default is returned when the key has never been written.
     */
    public static String getString(Context context, String name, String defaultValue) {
        return getPreferences(context).getString(name, defaultValue);
    }
    public static int getInt(Context context, String name, int defaultValue) {
        return getPreferences(context).getInt(name, defaultValue);
    }

    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        return getPreferences(context).getBoolean(name, defaultValue);
    }

    /**
     * Each put opens its own editor and applies a single key, so several puts produce several
     * queued writes.
     */
    public static void putInt(Context context, String name, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static void putString(Context context, String name, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(name, value);
        editor.apply();
    }
    public static void putBoolean(Context context, String name, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(name, value);
        editor.apply();
    }
}
