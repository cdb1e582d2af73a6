package device;

import android.app.Activity;

import common.DeviceInfo;

import data.ScanManager;

/**
 * Readies gimbal access before a scan: makes the scanner if the app has none yet.
 */
public final class DeviceInitializer {
    private DeviceInitializer() {
    }

    public static void init(Activity activity) {
        if (ScanManager.scanner == null) {
            ScanManager.scanner = DeviceInfo.createScanner(activity);
        }
    }
}
