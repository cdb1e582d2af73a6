package config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's settings, loaded once at start from their stored file.
 */
public final class Settings {
    private static Settings instance;

    private final SharedPreferences prefs;
    public final Map<String, Object> values = new HashMap<>();

    private Settings(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new Settings(context.getApplicationContext());
    }

    /** The instance made by init; null before it. */
    public static Settings get() {
        return instance;
    }

    /** Reads every stored setting into values. */
    public void load() {
        values.clear();
        values.putAll(prefs.getAll());
    }
}
