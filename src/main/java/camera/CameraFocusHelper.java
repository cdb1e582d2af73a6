package camera;

import ble.BleManager;

/**
 * Commands to the connected gimbal.
 */
public final class CameraFocusHelper {
    /** The mode command: this byte, then the mode. */
    private static final byte MODE = 0x01;

    private CameraFocusHelper() {
    }

    public static void setMode(byte mode) {
        BleManager.getInstance().write(new byte[]{MODE, mode});
    }
}
