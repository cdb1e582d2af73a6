/*
 * Sets an activity's status bar to a given colour.
 */
package statusbar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static void setColor(Activity activity, int color) {
        // setStatusBarColor takes effect only while the window draws system bar backgrounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
