/*
 * Tests the permission flow. PermissionsActivity.launch starts the permissions screen for result
 * from a host activity. The screen requests the missing permissions and finishes once they are
 * granted. On denial it shows a dialog that leads to the app's settings page or quits.
 * BaseOrientationActivity.checkPermissions shows its own dialog before launching the same screen.
 * Its orientation listener turns sensor readings into a raw orientation and forwards only some of
 * them to onOrientationChange. Helpers take the intent the host started for result and build the
 * screen from it.
 */
package com.pelroria.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;


import app.capture.BaseOrientationActivity;
import com.dy.capture.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    /**
     * Used both to grant permissions through its shadow and to read the expected strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A screen on BaseOrientationActivity that records what reaches onOrientationChange. */
    public static class Probe extends BaseOrientationActivity {
        /**
         * Filled in call order, two entries per call: orientation, then raw value.
         */
        final List<Integer> changes = new ArrayList<>();

        @Override
        public void onOrientationChange(int orientation, int rawValue) {
            changes.add(orientation);
            changes.add(rawValue);
        }
    }

    /**
     * Pops the next intent the host started for result and checks its target and request code. It
     * returns the intent so the screen can be built from its extras.
     */
    private static Intent launched(Activity host, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static PermissionsActivity open(Intent intent) {
        return Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Draining the looper lets the button's click handler run before the caller checks its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchRequestsMissingAndFinishesWhenGranted() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsActivity.launch(host, 7, "Camera, please", CAMERA);
        PermissionsActivity screen = open(launched(host, 7));
        assertEquals("Camera, please", ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(CAMERA, request.requestedPermissions);
        // The screen makes its own request with code 0, not the host's code 7.
        assertEquals(0, request.requestCode);
        assertFalse(screen.isFinishing());

        shadowOf(app).grantPermissions(CAMERA);
        screen.onRequestPermissionsResult(0, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(screen.isFinishing());
        // The result stays RESULT_CANCELED even when the permission has been granted.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // With the permission already held, the screen finishes at once and requests nothing.
        PermissionsActivity.launch(host, 7, "Camera, please", CAMERA);
        PermissionsActivity again = open(launched(host, 7));
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getLastRequestedPermission());

        // Building the screen without a launch intent throws during create.
        assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(PermissionsActivity.class).create());
    }

    @Test
    public void denialOffersSettingsOrQuit() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null message is accepted.
        PermissionsActivity.launch(host, 3, null, CAMERA);
        PermissionsActivity screen = open(launched(host, 3));
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Cleared so the settings intent is the next started activity read below.
        shadowOf(screen).clearNextStartedActivities();

        screen.onRequestPermissionsResult(0, CAMERA, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(app.getString(R.string.string_help_text), shadowOf(dialog).getMessage().toString());
        // The positive button opens this package's app details settings and leaves the screen
        // open.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + app.getPackageName()), settings.getData());
        assertFalse(screen.isFinishing());

        // After a second denial, the negative button finishes the screen with result code 1.
        screen.onRequestPermissionsResult(0, CAMERA, denied);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
    }

    @Test
    public void checkPermissionsAsksThenPassesThePermissionsOn() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        // With the permission missing, the call returns false and first shows its own dialog with
        // the message. Confirming it launches the screen with code 9 and the same message.
        assertFalse(probe.checkPermissions(9, CAMERA, "Need the camera"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need the camera", shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        PermissionsActivity screen = open(launched(probe, 9));
        assertArrayEquals(CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        assertEquals("Need the camera", ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());

        shadowOf(app).grantPermissions(CAMERA);
        // Once the permission is granted, the call returns true without showing a new dialog.
        assertTrue(probe.checkPermissions(9, CAMERA, "Need the camera"));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void onlyPortraitAnd90ReachOnOrientationChange() {
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        // Starting from -1 makes the first reading count as a change.
        BaseOrientationActivity.currentOrientation = -1;
        // Built directly so the test can reset lastChangeTime before each reading.
        BaseOrientationActivity.DeviceOrientationListener listener = probe.new DeviceOrientationListener(probe);
        // Reading to expected raw value: 270 gives 90, 90 gives -90, and 180, 45, 315 and -1 all
        // give 180.
        int[][] readingToRaw = {{10, 0}, {270, 90}, {90, -90}, {180, 180}, {45, 180}, {-1, 180},
                {315, 180}, {230, 90}, {350, 0}};
        for (int[] pair : readingToRaw) {
            // A last change time of 0 makes every reading far enough from the previous change to
            // be taken.
            listener.lastChangeTime = 0;
            listener.onOrientationChanged(pair[0]);
            assertEquals("reading " + pair[0], pair[1], BaseOrientationActivity.rawOrientation);
        }
        // A change time of now makes the 270 reading too soon to count, so the raw value stays 0
        // from the 350 reading.
        listener.lastChangeTime = System.currentTimeMillis();
        listener.onOrientationChanged(270);
        assertEquals(0, BaseOrientationActivity.rawOrientation);
        // Only readings 10, 270 and 350 produced calls, each with orientation equal to its raw
        // value.
        assertEquals(Arrays.asList(0, 0, 90, 90, 0, 0), probe.changes);
        assertTrue(BaseOrientationActivity.isPortrait());
    }
}
