/*
 * An address and name pair whose state starts disconnected and turns connecting when tapped in the
 * scan dialog.
 */
package ble;

/**
 * A gimbal found by a scan.
 */
public class BleDevice {
    public final String address;
    public final String name;
    public BleScanner.BleEvent state = BleScanner.BleEvent.BLE_DEVICE_DISCONNECTED;

    public BleDevice(String address, String name) {
        this.address = address;
        this.name = name;
    }
}
