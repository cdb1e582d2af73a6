package tracking;

import android.content.Context;

/**
 * Stand-in for the outside usage-tracking SDK: it only records the context it was started with and
 * sends nothing.
 */
public final class Tracker {
    public static Context context;

    private Tracker() {
    }

    public static void start(Context context) {
        Tracker.context = context.getApplicationContext();
    }
}
