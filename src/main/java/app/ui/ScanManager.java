/*
 * Shows scanned device names in a list dialog; updateDevices may arrive before or after the view
 * exists, and the list keeps the same order as the devices list, so a tap maps its position
 * straight back to a device, marks it connecting and asks BleManager to connect by address.
 */
package app.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ble.BleDevice;
import ble.BleManager;
import ble.BleScanner;

import com.dy.capture.R;

import java.util.ArrayList;

/**
 * Dialog listing the gimbals a scan found; picking one connects to it.
 */
public class ScanManager extends DialogFragment {
    private ArrayList<BleDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(R.string.ble_devices);
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Positions match because showDevices adds names in list order.
            BleDevice device = devices.get(position);
            device.state = BleScanner.BleEvent.BLE_DEVICE_CONNECTING;
            BleManager.getInstance().connect(device.address);
        });
        showDevices();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so updateDevices only stores the list while no view exists, instead of filling
        // the adapter of a destroyed view.
        adapter = null;
    }

    /** Shows these devices; before the view exists they are kept until it does. */
    public void updateDevices(ArrayList<BleDevice> devices) {
        this.devices = devices;
        if (adapter != null) {
            showDevices();
        }
    }

    private void showDevices() {
        adapter.clear();
        for (BleDevice device : devices) {
            adapter.add(device.name);
        }
    }
}
