/*
 * Runs the device-search screen. It scans for Bluetooth gimbals, lists the results in a dialog,
 * reconnects to the last known address, and once connected picks a device type from the device
 * name and opens the matching camera screen. The state field holds the screen phase and updateUi
 * renders it; startScan, refreshState, onResume and the EventBus subscribers set it. One
 * main-thread handler carries the scan timeout and every delayed launch, so clearing it cancels
 * all of them together.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ble.BleDevice;
import ble.BleManager;
import ble.BleScanner;

import camera.CameraLauncher;

import com.pelroria.camera.HomeActivity;
import com.dy.capture.R;
import com.dy.capture.activity.CameraControlActivity;

import device.DeviceInitializer;
import device.PiApplication;

import dialog.GimbalDialog;
import dialog.TutorialDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import data.PrefsHelper;

import util.AppUtils;

public class DeviceScanFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read by onClick to choose between rescanning and opening the camera; every change is
     * followed by updateUi.
     */
    public ConnectionState state = ConnectionState.SEARCHING;
    public ImageView bleIcon;
    public TextView messageView;
    public TextView actionView;
    public ImageView water1;
    public ImageView water2;
    public LinearLayout gimbalLayout;
    public TextView tipTitle;
    public TextView tipMessage;
    public AnimatorSet water1Animators;
    public AnimatorSet water2Animators;
    public View noDevicesView;
    public HomeActivity activity;
    public TutorialDialog tutorialDialog;
    /**
     * Holds the last non-empty scan batch. startScan resets it to null, so the timeout handler can
     * tell whether the current scan found anything.
     */
    public ArrayList<BleDevice> devices;
    /**
     * Lets the tutorial open at most once per fragment instance; it is cleared the moment the
     * dialog is shown.
     */
    public boolean tutorialPending = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_new;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (HomeActivity) getActivity();
        initViews(view);
        // 初始化水波动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(water1, "alpha", 0, 1f, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(water1, "scaleX", 0.2f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(water1, "scaleY", 0.2f, 1);
        alpha.setDuration(3000);
        alpha.setRepeatCount(ObjectAnimator.INFINITE);
        alpha.setRepeatMode(ObjectAnimator.RESTART);
        scaleX.setDuration(3000);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.RESTART);
        scaleY.setDuration(3000);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.RESTART);
        water1Animators = new AnimatorSet();
        water1Animators.playTogether(alpha, scaleX, scaleY);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(water2, "alpha", 0, 1f, 0);
        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(water2, "scaleX", 0.2f, 1);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(water2, "scaleY", 0.2f, 1);
        alpha1.setDuration(3000);
        alpha1.setRepeatCount(ObjectAnimator.INFINITE);
        alpha1.setRepeatMode(ObjectAnimator.RESTART);
        scaleX1.setDuration(3000);
        scaleX1.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX1.setRepeatMode(ObjectAnimator.RESTART);
        scaleY1.setDuration(3000);
        scaleY1.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY1.setRepeatMode(ObjectAnimator.RESTART);
        water2Animators = new AnimatorSet();
        water2Animators.playTogether(alpha1, scaleX1, scaleY1);
        // Both objects are created here, before onResume and the scan listener use them.
        scanManager = new ScanManager();
        tutorialDialog = new TutorialDialog(getContext());
    }

    public final void initViews(View view) {
        bleIcon = view.findViewById(R.id.iv_ble);
        messageView = view.findViewById(R.id.tv_message);
        actionView = view.findViewById(R.id.tv_action);
        noDevicesView = view.findViewById(R.id.tv_scan_no_devices);
        water1 = view.findViewById(R.id.iv_water_1);
        water2 = view.findViewById(R.id.iv_water_2);
        gimbalLayout = view.findViewById(R.id.ll_live_gimbal);
        tipTitle = view.findViewById(R.id.tv_tip_title);
        tipMessage = view.findViewById(R.id.tv_tip_message);
        actionView.setOnClickListener(this);
        noDevicesView.setOnClickListener(this);
        gimbalLayout.setOnClickListener(this);
    }

    /**
     * Runs on the main thread, so the timeout can touch views directly. what == 1 is the scan
     * timeout posted by startScan; the ripple, camera-launch and retry runnables go through the
     * same handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 扫描超时
                    if (devices == null || devices.size() <= 0) {
                        startScan();
                        noDevicesView.setVisibility(View.VISIBLE);
                    } else {
                        refreshState();
                    }
                    break;
            }
        }
    };

    // 更新UI
    public final void updateUi() {
        // Each case sets only the views it names, and the rest keep what an earlier state left.
        // For example, SEARCH_COMPLETE leaves bleIcon and noDevicesView untouched.
        switch (state) {
            case BLE_OFF:
                // 蓝牙未开启
                water1Animators.cancel();
                water2Animators.cancel();
                water1.setVisibility(View.GONE);
                water2.setVisibility(View.GONE);
                bleIcon.setVisibility(View.VISIBLE);
                messageView.setText(getString(R.string.ble_open));
                noDevicesView.setVisibility(View.VISIBLE);
                tipTitle.setText(getString(R.string.ble_off));
                tipMessage.setText(getString(R.string.ble_open_tip));
                break;
            case SEARCHING:
                // 搜索中
                water1Animators.start();
                water1.setVisibility(View.VISIBLE);
                // The second ripple starts 1000 ms later, a third of the 3000 ms cycle, so the two
                // rings stay staggered.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        water2Animators.start();
                        water2.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(getString(R.string.ble_searching));
                actionView.setVisibility(View.GONE);
                gimbalLayout.setVisibility(View.VISIBLE);
                noDevicesView.setVisibility(View.GONE);
                bleIcon.setVisibility(View.GONE);
                messageView.setText(getString(R.string.ble_searching));
                tipTitle.setText(getString(R.string.device_not_find));
                tipMessage.setText(getString(R.string.Capture_gimbal_tip));
                break;
            case SEARCH_COMPLETE:
                // 搜索完成
                water1Animators.cancel();
                water2Animators.cancel();
                water1.setVisibility(View.GONE);
                water2.setVisibility(View.GONE);
                messageView.setText(getString(R.string.ble_searched));
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(getString(R.string.ble_research));
                gimbalLayout.setVisibility(View.VISIBLE);
                break;
            case CONNECTED:
                // 连接成功
                water1Animators.cancel();
                water2Animators.cancel();
                water1.setVisibility(View.GONE);
                water2.setVisibility(View.GONE);
                // Shows the name of the device BleManager currently holds, which needs a connected
                // device.
                messageView.setText(BleManager.getInstance().getDevice().getName());
                actionView.setVisibility(View.VISIBLE);
                actionView.setText(getString(R.string.into_camera));
                gimbalLayout.setVisibility(View.GONE);
                noDevicesView.setVisibility(View.GONE);
                break;
        }
    }

    public ScanManager scanManager;
    /**
     * Receives each batch of scan results. An empty batch returns at once, so devices keeps the
     * last real list and the dialog is not opened.
     */
    public BleScanner.ScanListener scanListener = new BleScanner.ScanListener() {
        @Override
        public synchronized void onDevicesFound(ArrayList<BleDevice> devices) {
            if (devices.size() == 0) {
                return;
            }
            DeviceScanFragment.this.devices = devices;
            // The list dialog is shown on the first non-empty batch after flushing pending
            // fragment transactions; later batches only update its list.
            if (!scanManager.isAdded()) {
                getFragmentManager().executePendingTransactions();
                scanManager.show(getFragmentManager(), "");
            }
            scanManager.updateDevices(devices);
            String address = BleScanner.getInstance().getLastAddress();
            for (BleDevice bleDevice : devices) {
                // Auto-reconnect applies only to a saved address of 17 characters, the colon form
                // of a six-byte address. Both addresses lose the text at positions 12 to 14 before
                // comparing, so "AA:BB:CC:DD:EE:FF" becomes "AA:BB:CC:DD:FF". Every device in the
                // batch that matches gets a connect call and is marked connecting.
                if (address.length() == 17) {
                    // 如果是上次连接过的蓝牙
                    String savedAddress = address.replace(address.substring(12, 15), "");
                    String scannedAddress = bleDevice.address.replace(bleDevice.address.substring(12, 15), "");
                    if (savedAddress.equals(scannedAddress)) {
                        // 忽略地址中间几位后一致
                        BleManager.getInstance().connect(bleDevice.address);
                        bleDevice.state = BleScanner.BleEvent.BLE_DEVICE_CONNECTING;
                    }
                }
            }
        }
    };

    // 打开相机
    public final void openCamera() {
        // Dismisses the list and drops every pending handler task, including the scan timeout,
        // before picking a device type.
        if (scanManager.isAdded()) {
            scanManager.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        HomeActivity activity = (HomeActivity) getActivity();
        // The lowercased name picks the device type. Branches are tested in order and the first
        // match wins, so "Capture5X" becomes "capture5x" and lands in the second branch. Each
        // branch launches after 800 ms, and CameraControlActivity always uses request code 55.
        String ble = BleManager.getInstance().getDevice().getName().toLowerCase();
        if (ble.startsWith("capture3")
                || ble.contains("2nk0")
                || ble.startsWith("cm8")) {
            PiApplication.device = PiApplication.Device.CM8;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(new Intent(getActivity(), CameraControlActivity.class), 55);
                }
            }, 800);
        } else if (ble.startsWith("capture5")
                || ble.startsWith("capture 5")
                || ble.contains("2lf3")) {
            PiApplication.device = PiApplication.Device.CAPTURE_5;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(new Intent(getActivity(), CameraControlActivity.class), 55);
                }
            }, 800);
        } else if (ble.startsWith("capture pi")
                || "capture pi se".equals(ble)
                || ble.equals("baseus bc02")
                || ble.equals("mx-gb01")
                || ble.equals("gim00005")
                || ble.equals("gim00008")
                || ble.contains("27xq")
                || ble.startsWith("linocell btc10")
                || ble.equals("zx-g2")) {
            PiApplication.device = PiApplication.Device.CAPTURE_PI;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(new Intent(getActivity(), CameraControlActivity.class), 55);
                }
            }, 800);
        } else if ("capture2".equals(ble)
                || "capture 2".equals(ble)
                || "capture2s".equals(ble)
                || "capture 2s".equals(ble)
                || ble.equals("baseus bc01")
                || ble.equals("mx-gb02")
                || ble.equals("gim00002")
                || ble.startsWith("nimbal")
                || ble.contains("2k4z")
                || ble.startsWith("mty")
                || ble.equals("zx-g1")
                || ble.startsWith("vx")) {
            PiApplication.device = PiApplication.Device.CAPTURE_2;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Within this type only the listed names open CameraControlActivity; the other
                    // names open the preview through the activity.
                    if (ble.equals("zx-g1")
                            || ble.startsWith("vx")
                            || ble.contains("2k4z")
                            || ble.equals("mx-gb02")
                            || ble.startsWith("mty")
                            || "capture2s".equals(ble)
                            || "capture 2s".equals(ble)) {
                        startActivityForResult(new Intent(getActivity(), CameraControlActivity.class), 55);
                    } else {
                        // 打开lp预览界面
                        activity.openLpPreview();
                    }
                }
            }, 800);
        } else if ("capture1".equals(ble)) {
            PiApplication.device = PiApplication.Device.CAPURE_1;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 打开lp预览界面
                    activity.openLpPreview();
                }
            }, 800);
        }
        // Set even when no branch matched; the device type is then left unchanged and nothing is
        // launched.
        CameraLauncher.launched = true;
    }

    // 开始搜索蓝牙
    public final void startScan() {
        // While lacksLocationPermission returns true, no scan starts and the action button shows the
        // permission prompt.
        if (activity != null && activity.lacksLocationPermission()) {
            messageView.setVisibility(View.GONE);
            actionView.setVisibility(View.VISIBLE);
            actionView.setText(getString(R.string.get_location_permission));
            return;
        }
        // Bluetooth is switched on if off, and the listener is registered before the scan starts.
        // The device type is then reset to NONE and the previous results are discarded.
        if (!BleManager.getInstance().isEnabled()) {
            BleManager.getInstance().enable();
        }
        DeviceInitializer.init(getActivity());
        BleManager.getInstance().getDevice().registerListener(scanListener);
        BleManager.getInstance().startScan();
        PiApplication.device = PiApplication.Device.NONE;
        devices = null;
        state = ConnectionState.SEARCHING;
        updateUi();
        // Timeout of 15000 ms handled as what == 1; refreshState and onPause remove it.
        handler.sendEmptyMessageDelayed(1, 15000);
    }

    /**
     * Ends the searching phase. It drops the timeout, resets the device BleManager holds, and
     * shows CONNECTED or SEARCH_COMPLETE from the live connection state.
     */
    public final void refreshState() {
        handler.removeMessages(1);
        BleManager.getInstance().getDevice().reset();
        if (BleManager.getInstance().isConnected()) {
            state = ConnectionState.CONNECTED;
        } else {
            state = ConnectionState.SEARCH_COMPLETE;
        }
        updateUi();
    }

    @Override
    public void onClick(View v) {
        // The permission check comes first. Otherwise the button rescans only from SEARCH_COMPLETE
        // and opens the camera only from CONNECTED; in BLE_OFF and SEARCHING it only enables
        // Bluetooth.
        if (v.getId() == R.id.tv_action) {
            if (activity.lacksLocationPermission()) {
                activity.showLocationRationale();
                return;
            }
            if (!BleManager.getInstance().isEnabled()) {
                BleManager.getInstance().enable();
            }
            switch (state) {
                case SEARCH_COMPLETE:
                    // 重新搜索
                    startScan();
                    break;
                case CONNECTED:
                    // 进入相机
                    openCamera();
                    break;
            }
        } else if (v.getId() == R.id.ll_live_gimbal) {
            if (activity.lacksLocationPermission()) {
                activity.showLocationRationale();
                return;
            }
            if (!BleManager.getInstance().isEnabled()) {
                BleManager.getInstance().enable();
            }
            new GimbalDialog(getContext()).show();
        }
    }

    private void retryScan() {
        startScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Three cases are handled. Bluetooth off shows BLE_OFF and a live connection shows
        // CONNECTED; otherwise scanning resumes after the tutorial closes or after a 500 ms delay.
        if (!BleManager.getInstance().isEnabled()) {
            state = DeviceScanFragment.ConnectionState.BLE_OFF;
            updateUi();
        } else if (!BleManager.getInstance().isConnected()) {
            // The tutorial is offered only outside the domestic build, once per instance, and
            // never after the user hid it. Its dismissal starts the scan, so this path posts no
            // retry.
            if (tutorialPending
                    && !AppUtils.isDomestic(getContext())
                    && !tutorialDialog.isShowing()
                    && !PrefsHelper.getBoolean(getContext(), "key_hide_tutorial")) {
                tutorialPending = false;
                tutorialDialog.show();
                tutorialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        DeviceScanFragment.this.startScan();
                        // When the dialog reports never-show-again, the stored preference keeps it
                        // hidden on later resumes.
                        if (DeviceScanFragment.this.tutorialDialog.isNeverShowAgain()) {
                            PrefsHelper.putBoolean(getContext(), "key_hide_tutorial", true);
                        }
                    }
                });
            } else if (!tutorialDialog.isShowing() && !BleScanner.getInstance().isBusy(true)) {
                // Nothing is posted while the tutorial is open or the scanner reports busy. The
                // retry goes through the handler, so onPause can cancel it.
                handler.postDelayed(() -> DeviceScanFragment.this.retryScan(), 500);
            }
        } else {
            state = DeviceScanFragment.ConnectionState.CONNECTED;
            updateUi();
        }
        // Registered on every resume; onPause unregisters, so BLE events reach the fragment only
        // while it is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the scan timeout and the pending retry so neither runs while the fragment is
        // paused (or after it left its activity).
        refreshState();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. A connection opens the camera right away and stores the
     * lowercased device name; a disconnection restarts the scan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleEvent(BleScanner.BleEvent event) {
        switch (event) {
            case BLE_DEVICE_CONNECTED:
                // 蓝牙已连接
                openCamera();
                PrefsHelper.putString(getContext(), "key_gimbal_type", BleManager.getInstance().getDevice().getName().toLowerCase());
                break;
            case BLE_DEVICE_DISCONNECTED:
                // 重新搜索蓝牙
                startScan();
                break;
        }
    }

    /**
     * Bluetooth turning off shows the BLE_OFF screen and turning on starts a fresh scan; any other
     * state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBleStateChanged(BleManager.BleState state) {
        if (BleManager.BleState.OFF.equals(state)) {
            this.state = ConnectionState.BLE_OFF;
            updateUi();
        } else if (BleManager.BleState.ON.equals(state)) {
            // 搜索蓝牙
            startScan();
        }
    }

    /**
     * The phases updateUi renders; the scan timeout, BLE events, clicks and onResume move the
     * screen between them.
     */
    public enum ConnectionState {
        BLE_OFF, SEARCHING, SEARCH_COMPLETE, CONNECTED;
    }
}
