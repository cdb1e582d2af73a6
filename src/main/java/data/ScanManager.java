package data;

import ble.BleScanner;

/**
 * Holds the app's gimbal scanner.
 */
public final class ScanManager {
    public static BleScanner scanner;

    private ScanManager() {
    }
}
