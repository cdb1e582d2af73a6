package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import org.greenrobot.eventbus.EventBus;

/**
 * The phone's Bluetooth: adapter on/off, the LE scan (done by the scanner) and the GATT link to
 * one gimbal. Adapter changes post a BleState and link changes a BleScanner.BleEvent on the
 * default EventBus.
 */
public class BleManager {
    private static BleManager instance;

    private final Context context;
    private final BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private volatile boolean connected;

    private BleManager(Context context) {
        this.context = context;
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public static void init(Context context) {
        instance = new BleManager(context.getApplicationContext());
    }

    public static BleManager getInstance() {
        return instance;
    }

    /** Watches the adapter: turning on posts BleState.ON, turning off BleState.OFF. */
    public void startService() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    EventBus.getDefault().post(BleState.ON);
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    connected = false;
                    EventBus.getDefault().post(BleState.OFF);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Turns the adapter on (from API 33 apps may only ask the user to); BleState.ON follows once
     * it is on.
     */
    public void enable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (adapter != null) {
            adapter.enable();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /** The scanner, which also knows the connected gimbal. */
    public BleScanner getDevice() {
        return BleScanner.getInstance();
    }

    /** Starts an LE scan; found gimbals reach the scanner's listener. No-op while the adapter is off. */
    public void startScan() {
        BluetoothLeScanner leScanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (leScanner != null) {
            getDevice().start(leScanner);
        }
    }

    /** Opens a GATT link to the gimbal at this address, closing the one opened before. */
    public void connect(String address) {
        if (gatt != null) {
            gatt.close();
        }
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, callback);
    }

    /** Writes one command to the gimbal: to the first writable characteristic of its services. */
    public void write(byte[] command) {
        if (gatt == null || !connected) {
            return;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                    c.setValue(command);
                    gatt.writeCharacteristic(c);
                    return;
                }
            }
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                getDevice().onConnected(g.getDevice());
                g.discoverServices();
                EventBus.getDefault().post(BleScanner.BleEvent.BLE_DEVICE_CONNECTED);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                g.close();
                EventBus.getDefault().post(BleScanner.BleEvent.BLE_DEVICE_DISCONNECTED);
            }
        }
    };

    public enum BleState {
        ON, OFF
    }
}
