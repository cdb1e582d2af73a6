package state;

/**
 * Whether the permissions screen is open.
 */
public final class ActivityState {
    public static boolean running;

    private ActivityState() {
    }
}
