/*
 * Reads and writes the teleprompter's three stored settings in the app's shared preferences
 * through PrefsHelper, giving 50, 16 and 50 when nothing is stored yet.
 */
package control;

import android.content.Context;

import data.PrefsHelper;

/**
 * The teleprompter's stored settings, each a progress of 0..100: scroll speed, text size and
 * background opacity.
 */
public final class Settings {
    private static final String KEY_SPEED = "teleprompter_speed";
    private static final String KEY_TEXT_SIZE = "teleprompter_text_size";
    private static final String KEY_OPACITY = "teleprompter_opacity";

    private Settings() {
    }

    public static int getSpeed(Context context) {
        return PrefsHelper.getInt(context, KEY_SPEED, 50);
    }

    /**
     * Stores the value as given, with no clamp to 0..100; a write here changes no open view, since
     * only TeleprompterController's setters also tell its listener.
     */
    public static void setSpeed(Context context, int speed) {
        PrefsHelper.putInt(context, KEY_SPEED, speed);
    }

    /** Progress 16 is 18 sp, the scroll text's own default. */
    public static int getTextSize(Context context) {
        return PrefsHelper.getInt(context, KEY_TEXT_SIZE, 16);
    }

    public static void setTextSize(Context context, int textSize) {
        PrefsHelper.putInt(context, KEY_TEXT_SIZE, textSize);
    }

    /**
     * Half opacity until the user moves the bar.
     */
    public static int getOpacity(Context context) {
        return PrefsHelper.getInt(context, KEY_OPACITY, 50);
    }

    public static void setOpacity(Context context, int opacity) {
        PrefsHelper.putInt(context, KEY_OPACITY, opacity);
    }
}
