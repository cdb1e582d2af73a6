package x;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Short names for starting a screen for its result and for asking for permissions.
 */
public final class a_2 {
    private a_2() {
    }

    /** Starts the intent for a result with requestCode. */
    public static void k(Activity activity, Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResult(intent, requestCode, options);
    }

    /** Requests the permissions; the answer comes to onRequestPermissionsResult. */
    public static void j(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
