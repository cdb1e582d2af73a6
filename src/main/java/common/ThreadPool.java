package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background work (asset and firmware copies) off the main thread, one task after
 * another in the order given.
 */
public final class ThreadPool {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ThreadPool() {
    }
}
