package sdk.capture.device;

/**
 * The capture device the user picked for the preview.
 */
public final class DeviceConfig {
    public static DeviceType deviceType;

    private DeviceConfig() {
    }

    public enum DeviceType {
        CAPURE_1, CAPTURE_2, CAPTURE_Q
    }
}
