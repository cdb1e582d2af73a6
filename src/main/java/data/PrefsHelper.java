/*
 * Wraps one private SharedPreferences file, capture_prefs, behind typed static getters and
 * setters; every call looks the file up by name, so callers need only some Context and a key.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: one SharedPreferences file.
 */
public final class PrefsHelper {
    private static final String NAME = "capture_prefs";

    private PrefsHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        // A key that was never stored reads as false.
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background, so a put followed straight away by a get returns the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
