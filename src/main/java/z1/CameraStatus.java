package z1;

/**
 * Live status of the camera: the measured write speed of its storage.
 */
public final class CameraStatus {
    private static final CameraStatus INSTANCE = new CameraStatus();

    /** Storage write speed class; below 5 is slow, 0 until measured. */
    public int storageSpeed;

    private CameraStatus() {
    }

    public static CameraStatus getInstance() {
        return INSTANCE;
    }
}
