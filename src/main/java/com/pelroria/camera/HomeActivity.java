/*
 * Main tabbed screen. onCreate adjusts the static permission lists for the running platform level,
 * starts a background firmware copy chosen by the build channel, builds the tab fragments and, for
 * a signed-in user who has not accepted yet, shows the privacy dialog. Tab switches go through a
 * RadioGroup listener that swaps fragments into one container and routes the gallery tab through a
 * storage permission check that can open PermissionsActivity. A PlaybackController kept in a
 * static field of CAPPlaybackPreviewFragment is created with the tabs and cleared in onDestroy,
 * and result codes from child screens can chain into the camera control or LP preview screens.
 */
package com.pelroria.camera;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.RadioGroup;

import ble.BleScanner;

import callback.PrivacyListener;

import cap.phone.preview.CAPLPPreviewActivity;
import cap.playback.CAPPlaybackFragment;
import cap.playback.PlaybackController;
import cap.playback.preview.CAPPlaybackPreviewFragment;

import com.dy.capture.R;
import com.dy.capture.activity.CameraControlActivity;

import common.FileCopier;
import common.PermissionChecker;
import common.PermissionUtils;
import common.ThreadPool;

import data.PrefsHelper;

import dialog.PrivacyDialog;

import statusbar.StatusBarUtils;

import util.AppUtils;

import app.ui.AboutFragment;
import app.ui.DeviceScanFragment;
import app.ui.TutorialFragment;

import base.BaseActivity;

/**
 * the main screen for this app
 */
public class HomeActivity extends BaseActivity {
    public static int REQ_LOCATION = 1;

    /**
     * Location permissions by default; onCreate replaces this array with the three Bluetooth
     * runtime permissions on Android 12 (S) and later. Because the field is static, the
     * replacement is what every later reader in the process sees, including
     * lacksLocationPermission and the location rationale flow.
     */
    public static String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public static String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    public static String[] audioPermissions = {
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * Stays empty unless onCreate finds that storage permission is needed, in which case it holds
     * read and write external storage. The gallery tab only consults it when that same check is
     * true, so the empty array is never passed to the permission checker from the tab listener.
     */
    public static String[] storagePermissions = {};

    /**
     * Created in onCreate after initTabs has installed the tab listener; it is only read later,
     * from tab clicks and lacksLocationPermission, so it is set by the time those run.
     */
    public PermissionChecker permissionChecker;

    /**
     * Besides holding the tabs, this view is the host used for the delayed launches posted in
     * onActivityResult.
     */
    public RadioGroup radioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (PermissionUtils.needsStoragePermission()) {
            storagePermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            locationPermissions = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT};
        }

        StatusBarUtils.setColor(this, Color.parseColor("#eeeeee"));

        // The channel decides the firmware copy: the test channel copies every bundled firmware
        // file unconditionally and writes fixed version numbers, two named channels copy only
        // groups whose stored version is below a threshold, and any other channel copies nothing
        // here. Both variants run on the ThreadPool, so initTabs does not wait for them.
        String channel = AppUtils.getChannel(this);
        if ("firmwareTest".equals(channel)) {
            copyFirmwareFiles();
        } else if ("huawei".equals(channel) || "google".equals(channel)) {
            copyFirmwareIfOutdated();
        }
        initTabs();

        permissionChecker = new PermissionChecker(this);
        // The dialog appears only for a signed-in user without the stored acceptance flag;
        // declining finishes this screen, accepting stores the flag so later launches skip the
        // dialog. A user who is not signed in never sees it from here.
        boolean privacyAccepted = PrefsHelper.getBoolean(this, "access_privacy");
        boolean signedIn = SignInActivity.isSignedIn();
        if (signedIn && !privacyAccepted) {
            PrivacyDialog dialog = new PrivacyDialog(this);
            dialog.show(new PrivacyListener() {
                @Override
                public void onDeclined() {
                    finish();
                }

                @Override
                public void onAccepted() {
                    PrefsHelper.putBoolean(HomeActivity.this, "access_privacy", true);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static controller built in initTabs, since it holds the playback fragment of
        // this screen and would otherwise outlive it.
        CAPPlaybackPreviewFragment.controller = null;
    }

    /**
     * Builds the four tab fragments once and reuses the same instances on every switch; the
     * devices tab is placed in the container first, before any click.
     */
    public final void initTabs() {
        radioGroup = findViewById(R.id.radio_group);
        final DeviceScanFragment devicesFragment = new DeviceScanFragment();
        final AboutFragment moreFragment = new AboutFragment();
        final CAPPlaybackFragment playbackFragment = new CAPPlaybackFragment();
        playbackFragment.setEmbedded(true);
        // The controller goes into a static field so CAPPlaybackPreviewFragment can reach the same
        // instance the embedded gallery uses; it works on FileCopier.defaultDir.
        CAPPlaybackPreviewFragment.controller = new PlaybackController(playbackFragment, FileCopier.defaultDir);
        playbackFragment.setController(CAPPlaybackPreviewFragment.controller);
        final TutorialFragment tutorialFragment = new TutorialFragment();


        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, devicesFragment).commit();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Id of the last tab a click switched to; it stays 0 until the first successful
            // switch, and the gallery rollback treats 0 as a fallback to the devices tab.
            public int lastChecked;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reacts only when the newly checked button is being pressed, so programmatic
                // group.check calls, such as the gallery rollback below, do not re-enter the
                // switch logic or record lastChecked.
                if (group.findViewById(checkedId).isPressed()) {
                    switch (checkedId) {
                        case R.id.rb_devices:
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, devicesFragment).commit();
                            break;
                        case R.id.rb_gallery:
                            // The gallery opens directly when storage permission is not needed or
                            // is already held, and the break then records lastChecked. Otherwise
                            // control falls through to the rollback below, which re-checks the
                            // previous tab and offers the permission screen.
                            if ((PermissionUtils.needsStoragePermission())) {
                                if (!permissionChecker.lacksPermissions(storagePermissions)) {
                                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, playbackFragment).commit();
                                    break;
                                }
                            } else {
                                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, playbackFragment).commit();
                                break;
                            }
                            // Example: at start the user taps the gallery with permission missing,
                            // lastChecked is 0, so devices is re-checked; after tutorial then
                            // gallery, lastChecked is the tutorial id and that tab is restored.
                            if (lastChecked == 0)
                                group.check(R.id.rb_devices);
                            else
                                group.check(lastChecked);
                            new AlertDialog.Builder(HomeActivity.this)
                                    .setMessage(getString(R.string.permission_storage))
                                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onStorageCancelled(dialog, which))
                                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> onStorageConfirmed(dialog, which))
                                    .show();
                            // Returning skips the lastChecked update, so the refused gallery tab
                            // is never remembered as the previous tab.
                            return;
                        case R.id.rb_tutorial:
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, tutorialFragment).commit();
                            break;
                        case R.id.rb_more:
                            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, moreFragment).commit();
                            break;
                    }
                    lastChecked = checkedId;
                }
            }

            // Launched with request code 0, and onActivityResult here only reacts to result codes
            // 6677 and 7788, so after the permission screen returns the user has to tap the
            // gallery tab again to open it.
            private void onStorageConfirmed(DialogInterface dialog, int which) {
                PermissionsActivity.launch(HomeActivity.this, 0, getString(R.string.permission_storage),
                        storagePermissions);
            }

            private void onStorageCancelled(DialogInterface dialog, int which) {}
        });

    }

    /**
     * Positive answer opens PermissionsActivity with locationPermissions, which on Android 12 and
     * later holds the Bluetooth permissions set in onCreate rather than location ones.
     */
    public void showLocationRationale() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.permission_location))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onLocationCancelled(dialog, which))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> onLocationConfirmed(dialog, which))
                .show();
    }

    private void onLocationConfirmed(DialogInterface dialog, int which) {
        PermissionsActivity.launch(HomeActivity.this, 0, getString(R.string.permission_location),
                locationPermissions);
    }

    public static void onLocationCancelled(DialogInterface dialog, int which) {}

    /**
     * Uses the same possibly replaced array, so on Android 12 and later this checks the Bluetooth
     * permissions.
     */
    public boolean lacksLocationPermission() {
        return permissionChecker.lacksPermissions(locationPermissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes, not request codes, pick the follow-up: 6677 opens CameraControlActivity
        // and 7788 opens CAPLPPreviewActivity, each posted on radioGroup with a 500 ms delay and
        // started with request code 55. Any other result code leads to nothing here.
        if (resultCode == 6677) {
            radioGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(new Intent(HomeActivity.this, CameraControlActivity.class), 55);
                }
            }, 500L);
        }
        if (resultCode == 7788) {
            radioGroup.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(new Intent(HomeActivity.this, CAPLPPreviewActivity.class), 55);
                }
            }, 500L);
        }
    }

    /**
     * Same launch as the 7788 result path, with request code 55, but started immediately.
     */
    public void openLpPreview() {
        startActivityForResult(new Intent(HomeActivity.this, CAPLPPreviewActivity.class), 55);
    }

    /**
     * Test-channel copy: every listed firmware file is copied from the asset root (empty prefix)
     * whatever is stored, and each stored gimbal version is set to 130. That is above every
     * threshold in copyFirmwareIfOutdated (the largest is 18), so a later run of that method would
     * skip all of its gated copies.
     */
    public final void copyFirmwareFiles() {
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                FileCopier.copyFirmware(HomeActivity.this, "", "C2_F01.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C2_F01_st.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C2_F04.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C2_F04_cs.bin");

                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_1", 130);
                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_4", 130);

                FileCopier.copyFirmware(HomeActivity.this, "", "C3_F01.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C3_F01_st.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C3_F01_st_302.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C3_F04.bin");

                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_pi_1", 130);
                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_pi_4", 130);

                FileCopier.copyFirmware(HomeActivity.this, "", "C5_F01.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C5_F01_puran.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C5_F04.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C5_F04_4g.bin");

                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c05_1", 130);
                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c05_1_puran", 130);
                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c05_4", 130);
                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c05_4_4g", 130);

                FileCopier.copyFirmware(HomeActivity.this, "", "C4_F01.bin");
                FileCopier.copyFirmware(HomeActivity.this, "", "C4_F04.bin");

                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c04_4", 130);
                PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c04_1", 130);

                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_HARMONY.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_HARMONY_2s.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_HARMONY_5.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_5_HOGP.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_PI.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_PI_HOGP.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_5.bin");

                // The seven static BleScanner firmware version fields get fixed values before the
                // last file is copied; copyFirmwareIfOutdated assigns the same seven values in the
                // same order.
                BleScanner.firmwareVersion1 = 230414;
                BleScanner.firmwareVersion2 = 230414;
                BleScanner.firmwareVersion3 = 231130;
                BleScanner.firmwareVersion4 = 250510;
                BleScanner.firmwareVersion5 = 210929;
                BleScanner.firmwareVersion6 = 240925;
                BleScanner.firmwareVersion7 = 231204;
                FileCopier.copyFirmware(getApplicationContext(), "", "ble_control.bin");
            }
        });
    }

    /**
     * Each gimbal group is copied from the firmware/ asset folder only when its stored version is
     * below that group's number, and then the number is stored, so a group is copied once until
     * its number is raised. Example: on a fresh install key_gimbal_version_1 reads 0, 0 < 11
     * copies the two C2_F01 files and stores 11; next launch reads 11, which is not below 11, so
     * the copy is skipped.
     */
    public final void copyFirmwareIfOutdated() {
        ThreadPool.executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_1", 0) < 11) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C2_F01.bin");
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C2_F01_st.bin");
                    // The key advances right after the copy calls are issued; the outcome of
                    // copyFirmware is not inspected before the new number is stored.
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_1", 11);
                }

                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_4", 0) < 8) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C2_F04.bin");
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C2_F04_cs.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_4", 8);
                }

                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_pi_1", 0) < 13) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C3_F01.bin");
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C3_F01_st.bin");
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C3_F01_st_302.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_pi_1", 13);
                }

                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_pi_4", 0) < 10) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C3_F04.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_pi_4", 10);
                }

                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_c05_1", 0) < 15) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C5_F01.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c05_1", 15);
                }

                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_c05_1_puran", 0) < 16) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C5_F01_puran.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c05_1_puran", 16);
                }

                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_c05_4", 0) < 13) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C5_F04.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c05_4", 13);
                }

                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_c05_4_4g", 0) < 18) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C5_F04_4g.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c05_4_4g", 18);
                }

                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_c04_1", 0) < 6) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C4_F01.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c04_1", 6);
                }
                if (PrefsHelper.getInt(HomeActivity.this, "key_gimbal_version_c04_4", 0) < 2) {
                    FileCopier.copyFirmware(HomeActivity.this, "firmware/", "C4_F04.bin");
                    PrefsHelper.putInt(HomeActivity.this, "key_gimbal_version_c04_4", 2);
                }
                // These seven files and ble_control.bin are not gated by any stored version; they
                // come from the asset root and are copied again on every run of this method.
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_HARMONY.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_HARMONY_2s.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_HARMONY_5.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_5_HOGP.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_PI.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_PI_HOGP.bin");
                FileCopier.copyFirmware(getApplicationContext(), "", "BR8051A01B_5.bin");

                BleScanner.firmwareVersion1 = 230414;
                BleScanner.firmwareVersion2 = 230414;
                BleScanner.firmwareVersion3 = 231130;
                BleScanner.firmwareVersion4 = 250510;
                BleScanner.firmwareVersion5 = 210929;
                BleScanner.firmwareVersion6 = 240925;
                BleScanner.firmwareVersion7 = 231204;
                FileCopier.copyFirmware(getApplicationContext(), "", "ble_control.bin");

            }
        });
    }

}
