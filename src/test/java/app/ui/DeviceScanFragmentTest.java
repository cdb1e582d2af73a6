/*
 * Robolectric tests for DeviceScanFragment, HomeActivity's devices tab, driven through the shadow
 * Bluetooth stack. setUp grants the Bluetooth permissions and takes the adapter. open() builds a
 * HomeActivity, finds the fragment in its container and records the controller so tearDown can
 * destroy every screen a test left. turnOn fakes the radio switching on; find injects a scan
 * result into the fragment's running LE scan; gatt returns a device's newest GATT client so a test
 * can report it connected or disconnected. Asserts read the fragment's state enum, its views,
 * BleScanner's busy flag and stored preferences.
 */
package app.ui;

import static android.Manifest.permission.BLUETOOTH_ADVERTISE;
import static android.Manifest.permission.BLUETOOTH_CONNECT;
import static android.Manifest.permission.BLUETOOTH_SCAN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import ble.BleManager;
import ble.BleScanner;
import cap.phone.preview.CAPLPPreviewActivity;
import com.dy.capture.R;
import com.dy.capture.activity.CameraControlActivity;
import com.pelroria.camera.HomeActivity;
import data.PrefsHelper;
import device.PiApplication;
import dialog.GimbalDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

/** The devices tab: Bluetooth state, scan, gimbal list, connection and routing. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScanFragmentTest {
    private static final String[] BLE = {BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE, BLUETOOTH_CONNECT};
    /**
     * Opened screens in order; close() destroys the oldest, which lets a test open the tab afresh
     * after closing it.
     */
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<>();
    private Application app;
    private BluetoothAdapter adapter;
    private HomeActivity activity;
    private DeviceScanFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(BLE);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
    }

    @After
    public void tearDown() {
        for (ActivityController<HomeActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private void open() {
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        opened.add(c);
        activity = c.get();
        fragment = (DeviceScanFragment) activity.getFragmentManager().findFragmentById(R.id.fl_container);
        idle(0);
    }

    private void close() {
        opened.remove(0).pause().stop().destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void turnOn() {
        shadowOf(adapter).setEnabled(true);
        // Sets the adapter on, then sends the state-change broadcast with STATE_ON as the system
        // does when the radio turns on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(0);
    }

    /** The radio reports a gimbal with this address and name. */
    private BluetoothDevice find(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // Uses the first LE scan callback registered with the adapter's scanner, so a scan must
        // already be running; with none, next() throws NoSuchElementException. The result carries
        // signal -40 and no scan record.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -40, 0));
        idle(0);
        return device;
    }

    private static ShadowBluetoothGatt gatt(BluetoothDevice device) {
        // The last client in the list is the newest connection attempt for the device.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return shadowOf(gatts.get(gatts.size() - 1));
    }

    private String text(int id) {
        return activity.getString(id);
    }

    @Test
    public void offThenOnScansListsAndConnectsThePickedGimbal() {
        open();
        // With the adapter off at start, the tab shows the off title, the Bluetooth icon and a
        // turn-on action.
        assertEquals(DeviceScanFragment.ConnectionState.BLE_OFF, fragment.state);
        assertEquals(text(R.string.ble_open), fragment.messageView.getText().toString());
        assertEquals(text(R.string.ble_off), fragment.tipTitle.getText().toString());
        assertEquals(View.VISIBLE, fragment.bleIcon.getVisibility());
        assertEquals(text(R.string.ble_turn_on), fragment.actionView.getText().toString());

        turnOn();
        assertEquals(DeviceScanFragment.ConnectionState.SEARCHING, fragment.state);
        assertEquals(text(R.string.ble_searching), fragment.messageView.getText().toString());
        BluetoothDevice gimbal = find("AA:BB:CC:DD:EE:01", "Capture 5");
        ListView list = (ListView) fragment.scanManager.getView();
        assertEquals("Capture 5", list.getAdapter().getItem(0));

        // Clicking row 0 connects to that gimbal. Once its client reports connected, the fragment
        // starts CameraControlActivity 800 ms later with request code 55. It stores the name
        // lower-cased under key_gimbal_type and removes the scan list.
        list.performItemClick(null, 0, 0);
        gatt(gimbal).notifyConnection(gimbal.getAddress());
        idle(800);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraControlActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(55, started.requestCode);
        assertEquals("capture 5", PrefsHelper.getString(activity, "key_gimbal_type", null));
        assertFalse(fragment.scanManager.isAdded());

        // Pausing and resuming makes the fragment show the connected state with the device's name.
        opened.get(0).pause().resume();
        assertEquals(DeviceScanFragment.ConnectionState.CONNECTED, fragment.state);
        assertEquals("Capture 5", fragment.messageView.getText().toString());
        assertEquals(text(R.string.into_camera), fragment.actionView.getText().toString());
    }

    @Test
    public void connectedGimbalRoutesByItsName() {
        open();
        turnOn();
        String cca = CameraControlActivity.class.getName();
        String lp = CAPLPPreviewActivity.class.getName();
        // Each row: gimbal name, the activity that must start (null for none) and the value
        // PiApplication.device must hold after. Near names route apart: "Capture 2S" opens camera
        // control, "Capture 2" the preview, with the same device value.
        Object[][] cases = {
                {"CM8 Pro", cca, PiApplication.Device.CM8},
                {"Capture5", cca, PiApplication.Device.CAPTURE_5},
                {"Capture Pi SE", cca, PiApplication.Device.CAPTURE_PI},
                {"Capture 2S", cca, PiApplication.Device.CAPTURE_2},
                {"Capture 2", lp, PiApplication.Device.CAPTURE_2},
                {"Capture1", lp, PiApplication.Device.CAPURE_1},
                {"Speaker", null, PiApplication.Device.CAPURE_1}};
        for (int i = 0; i < cases.length; i++) {
            // A distinct address per case, ending 10 to 16, gives every case its own device and
            // client.
            BluetoothDevice gimbal = adapter.getRemoteDevice("AA:BB:CC:DD:EE:1" + i);
            shadowOf(gimbal).setName((String) cases[i][0]);
            BleManager.getInstance().connect(gimbal.getAddress());
            gatt(gimbal).notifyConnection(gimbal.getAddress());
            // Nothing starts at 799 ms and the start comes at 800 ms, pinning the delay from
            // connection to routing. The name is the assert message so a failure names its row;
            // "Speaker" starts nothing and leaves CAPURE_1, as the row before.
            idle(799);
            assertNull(shadowOf(activity).getNextStartedActivity());
            idle(1);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals((String) cases[i][0], cases[i][1], next == null ? null : next.getComponent().getClassName());
            assertEquals((String) cases[i][0], cases[i][2], PiApplication.device);
        }
    }

    @Test
    public void lastAddressReconnectsAndDisconnectRescans() {
        open();
        turnOn();
        // The first gimbal connects and then disconnects; the fragment goes back to searching and
        // the scanner is busy again.
        BluetoothDevice first = find("AA:BB:CC:DD:11:FF", "Capture2");
        BleManager.getInstance().connect(first.getAddress());
        gatt(first).notifyConnection(first.getAddress());
        idle(0);
        gatt(first).notifyDisconnection(first.getAddress());
        idle(0);
        assertEquals(DeviceScanFragment.ConnectionState.SEARCHING, fragment.state);
        assertTrue(BleScanner.getInstance().isBusy(false));

        // Both new finds share the name and the last octet with the first gimbal. Only the one
        // differing from its address in the fifth octet alone gets a client; the one that also
        // differs in the fourth octet gets none.
        BluetoothDevice elsewhere = find("AA:BB:CC:DE:22:FF", "Capture2");
        BluetoothDevice same = find("AA:BB:CC:DD:22:FF", "Capture2");
        assertTrue(shadowOf(elsewhere).getBluetoothGatts().isEmpty());
        assertEquals(1, shadowOf(same).getBluetoothGatts().size());
        // Each later new gimbal reconnects; the client opened before is closed first.
        find("AA:BB:CC:DE:33:FF", "Capture2");
        // The reconnect leaves the matching device with two clients: the first closed, the newest
        // open.
        assertTrue(shadowOf(shadowOf(same).getBluetoothGatts().get(0)).isClosed());
        assertFalse(gatt(same).isClosed());
    }

    @Test
    public void timeoutRescansWhenNothingFoundAndSettlesWhenSomethingWas() {
        open();
        turnOn();
        // After 15 s with nothing found, the no-devices view shows, the state stays SEARCHING and
        // a message with what 1 is queued on the fragment's handler.
        idle(15000);
        assertEquals(View.VISIBLE, fragment.noDevicesView.getVisibility());
        assertEquals(DeviceScanFragment.ConnectionState.SEARCHING, fragment.state);
        assertTrue(fragment.handler.hasMessages(1));

        find("AA:BB:CC:DD:EE:01", "Capture Pi");
        // With a gimbal found, the next 15 s timeout ends the search instead: SEARCH_COMPLETE, the
        // searched text, a re-search action, and the scanner not busy.
        idle(15000);
        assertEquals(DeviceScanFragment.ConnectionState.SEARCH_COMPLETE, fragment.state);
        assertEquals(text(R.string.ble_searched), fragment.messageView.getText().toString());
        assertEquals(text(R.string.ble_research), fragment.actionView.getText().toString());
        assertFalse(BleScanner.getInstance().isBusy(true));

        // The re-search action starts scanning again.
        fragment.actionView.performClick();
        assertEquals(DeviceScanFragment.ConnectionState.SEARCHING, fragment.state);
        assertTrue(BleScanner.getInstance().isBusy(false));
    }

    @Test
    public void withoutPermissionTheButtonAsksAndTheGimbalRowOpensItsDialog() {
        // Permissions denied but the adapter on, so only the missing permission keeps the scan
        // from starting.
        shadowOf(app).denyPermissions(BLE);
        shadowOf(adapter).setEnabled(true);
        open();
        // After 500 ms the action asks for permission and no scan runs; clicking it shows an alert
        // with the permission explanation.
        idle(500);
        assertEquals(text(R.string.get_location_permission), fragment.actionView.getText().toString());
        assertEquals(View.VISIBLE, fragment.actionView.getVisibility());
        assertFalse(BleScanner.getInstance().isBusy(false));
        fragment.actionView.performClick();
        assertEquals(text(R.string.permission_location),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // With permissions granted, the gimbal row opens GimbalDialog.
        shadowOf(app).grantPermissions(BLE);
        fragment.gimbalLayout.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GimbalDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tutorialShowsOnceOverseasAndNeverAgainWhenTicked() {
        // The channel is written before the first open and stays for all three opens in this test.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "google");
        shadowOf(adapter).setEnabled(true);
        open();
        // The tutorial holds back the first scan; its OK button starts it.
        assertTrue(fragment.tutorialDialog.isShowing());
        assertFalse(BleScanner.getInstance().isBusy(false));
        fragment.tutorialDialog.findViewById(R.id.btn_tutorial_ok).performClick();
        idle(0);
        assertTrue(BleScanner.getInstance().isBusy(false));
        // A pause and resume does not bring the tutorial back.
        opened.get(0).pause().resume();
        assertFalse(fragment.tutorialDialog.isShowing());
        close();

        // Closed without ticking the box, the next open shows it again; ticking it before OK
        // stores key_hide_tutorial as true.
        open();
        assertTrue(fragment.tutorialDialog.isShowing());
        fragment.tutorialDialog.findViewById(R.id.cb_never_show_again).performClick();
        fragment.tutorialDialog.findViewById(R.id.btn_tutorial_ok).performClick();
        idle(0);
        assertTrue(PrefsHelper.getBoolean(app, "key_hide_tutorial"));
        close();

        // With the flag stored the tutorial stays hidden and the scan starts on its own within 500
        // ms.
        open();
        assertFalse(fragment.tutorialDialog.isShowing());
        idle(500);
        assertTrue(BleScanner.getInstance().isBusy(false));
    }
}
