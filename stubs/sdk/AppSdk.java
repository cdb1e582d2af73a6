package sdk;

import android.content.Context;

/**
 * Stand-in for the outside app SDK that the application starts first: it only keeps the
 * application context and records that it was started.
 */
public final class AppSdk {
    private static AppSdk instance;

    public final Context context;
    public boolean started;

    private AppSdk(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new AppSdk(context.getApplicationContext());
    }

    /** The instance made by init; null before it. */
    public static AppSdk getInstance() {
        return instance;
    }

    public void start() {
        started = true;
    }
}
