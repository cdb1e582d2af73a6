package core;

import android.content.Context;

/**
 * Stand-in for the outside SDK installer that the application runs at start: it only records the
 * context it was installed with.
 */
public final class Installer {
    public static Context context;

    private Installer() {
    }

    public static void install(Context context) {
        Installer.context = context.getApplicationContext();
    }
}
