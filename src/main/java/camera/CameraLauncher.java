package camera;

/**
 * Whether the scan screen has sent the user on to a camera screen.
 */
public final class CameraLauncher {
    public static boolean launched;

    private CameraLauncher() {
    }
}
