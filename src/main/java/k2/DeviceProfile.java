package k2;

/**
 * What the phone and the connected gimbal offer, as the device setup finds it.
 */
public final class DeviceProfile {
    /** The phone's storage keeps up with large pano shots. */
    public static boolean fastStorage;
    /** The gimbal has no gimbal or other settings of its own: only camera settings are shown. */
    public static boolean cameraSettingsOnly;

    private DeviceProfile() {
    }

    public static boolean hasFastStorage() {
        return fastStorage;
    }

    public static boolean isCameraSettingsOnly() {
        return cameraSettingsOnly;
    }
}
