package device;

/**
 * The family of the connected gimbal, as the scan screen routed it.
 */
public final class PiApplication {
    public static Device device = Device.NONE;

    private PiApplication() {
    }

    public enum Device {
        NONE, CM8, CAPTURE_5, CAPTURE_PI, CAPTURE_2, CAPURE_1
    }
}
