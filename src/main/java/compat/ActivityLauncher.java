package compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen of this app for a result, naming its class first.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /** Throws ClassNotFoundException when the intent's screen class is not in the app. */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options)
            throws ClassNotFoundException {
        Class.forName(intent.getComponent().getClassName(), false, activity.getClassLoader());
        activity.startActivityForResult(intent, requestCode, options);
    }
}
