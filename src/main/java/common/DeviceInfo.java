package common;

import android.content.Context;

import ble.BleScanner;

/**
 * The app's link to gimbals.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    /** Makes the gimbal scanner; it becomes BleScanner.getInstance(). */
    public static BleScanner createScanner(Context context) {
        return new BleScanner(context);
    }
}
