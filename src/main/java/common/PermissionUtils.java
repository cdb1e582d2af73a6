package common;

import android.os.Build;

/**
 * Which permissions this Android version asks for.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Below API 33 the media files need the external storage permissions. */
    public static boolean needsStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }
}
