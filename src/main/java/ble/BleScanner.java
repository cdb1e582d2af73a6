package ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import data.PrefsHelper;

import java.util.ArrayList;

/**
 * Collects the gimbals an LE scan finds and tells its listener; remembers the connected gimbal
 * (its name, and its address across launches).
 */
public class BleScanner {
    /** Firmware versions of the bundled images, set when the images are copied. */
    public static int firmwareVersion1;
    public static int firmwareVersion2;
    public static int firmwareVersion3;
    public static int firmwareVersion4;
    public static int firmwareVersion5;
    public static int firmwareVersion6;
    public static int firmwareVersion7;

    private static final String KEY_LAST_ADDRESS = "key_last_address";
    private static BleScanner instance;

    private final Context context;
    private ArrayList<BleDevice> devices = new ArrayList<>();
    private ScanListener listener;
    private BluetoothLeScanner leScanner;
    private String name;

    /** The newest scanner is the one getInstance returns. */
    public BleScanner(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }

    public static BleScanner getInstance() {
        return instance;
    }

    public void registerListener(ScanListener listener) {
        this.listener = listener;
    }

    void start(BluetoothLeScanner scanner) {
        reset();
        leScanner = scanner;
        scanner.startScan(callback);
    }

    /** Stops the scan and forgets what it found. */
    public void reset() {
        if (leScanner != null) {
            leScanner.stopScan(callback);
            leScanner = null;
        }
        devices = new ArrayList<>();
    }

    /** Scanning, or (when connecting counts) a found gimbal is being connected. */
    public boolean isBusy(boolean includeConnecting) {
        if (leScanner != null) {
            return true;
        }
        if (includeConnecting) {
            for (BleDevice device : devices) {
                if (device.state == BleEvent.BLE_DEVICE_CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The name of the connected gimbal. */
    public String getName() {
        return name;
    }

    /** The address of the last connected gimbal, "" when none. */
    public String getLastAddress() {
        return PrefsHelper.getString(context, KEY_LAST_ADDRESS, "");
    }

    void onConnected(BluetoothDevice device) {
        name = device.getName();
        PrefsHelper.putString(context, KEY_LAST_ADDRESS, device.getAddress());
    }

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String deviceName = device.getName();
            if (deviceName == null) {
                return;
            }
            for (BleDevice known : devices) {
                if (known.address.equals(device.getAddress())) {
                    return;
                }
            }
            devices.add(new BleDevice(device.getAddress(), deviceName));
            if (listener != null) {
                listener.onDevicesFound(new ArrayList<>(devices));
            }
        }
    };

    public interface ScanListener {
        void onDevicesFound(ArrayList<BleDevice> devices);
    }

    public enum BleEvent {
        BLE_DEVICE_CONNECTING, BLE_DEVICE_CONNECTED, BLE_DEVICE_DISCONNECTED
    }
}
