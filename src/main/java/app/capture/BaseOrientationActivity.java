/*
 * Base for full-screen activities that can track how the device is held, ask for missing
 * permissions through a dialog, and show one reusable toast. When a subclass returns true from
 * shouldListenOrientation, onCreate starts a sensor listener. The listener folds raw angles into
 * the static currentOrientation and rawOrientation, which ScreenCapture reads, and calls the
 * onOrientationChange hook when portrait or landscape is entered. onCreate also hides the system
 * bars and keeps them hidden, and onStop cancels any pending toast.
 */
package app.capture;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelroria.camera.PermissionsActivity;

import base.BaseActivity;
import compat.ActivityLauncher;
import com.dy.capture.R;
import common.PermissionChecker;

public abstract class BaseOrientationActivity extends BaseActivity {
    /**
     * Shared across all instances. -1 means no reading has been taken yet, and isPortrait then
     * returns false. The listener only ever sets this to 0 or 90, while rawOrientation can also
     * become -90 or 180.
     */
    public static int currentOrientation = -1;
    public static int rawOrientation = -1;
    public OrientationEventListener orientationListener;
    public Toast toast;
    public final String tag = getClass().getSimpleName();

    public class DeviceOrientationListener extends OrientationEventListener {
        public long lastChangeTime;

        public DeviceOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            long now = System.currentTimeMillis();
            // Readings within 300 ms of the last recorded change are ignored, so the orientation
            // does not flip back and forth while the device is held near a boundary angle.
            if (now - this.lastChangeTime < 300) {
                return;
            }
            // Only portrait (0) and landscape (90) notify subclasses; the other positions just record the raw value.
            if ((orientation < 0 || orientation >= 45) && orientation <= 315) {
                if (orientation > 225 && orientation < 315) {
                    BaseOrientationActivity.rawOrientation = 90;
                    if (BaseOrientationActivity.currentOrientation != 90) {
                        BaseOrientationActivity.currentOrientation = 90;
                        BaseOrientationActivity.this.onOrientationChange(90, 90);
                        this.lastChangeTime = now;
                        return;
                    }
                    return;
                } else if (orientation > 45 && orientation < 135) {
                    BaseOrientationActivity.rawOrientation = -90;
                    if (BaseOrientationActivity.currentOrientation != -90) {
                        // These positions change no orientation, but when currentOrientation
                        // differs they still start the 300 ms quiet window.
                        this.lastChangeTime = now;
                        return;
                    }
                    return;
                } else {
                    BaseOrientationActivity.rawOrientation = 180;
                    if (BaseOrientationActivity.currentOrientation != 180) {
                        this.lastChangeTime = now;
                        return;
                    }
                    return;
                }
            }
            BaseOrientationActivity.rawOrientation = 0;
            if (BaseOrientationActivity.currentOrientation != 0) {
                BaseOrientationActivity.currentOrientation = 0;
                BaseOrientationActivity.this.onOrientationChange(0, 0);
                this.lastChangeTime = now;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public static boolean isPortrait() {
        return 0 == currentOrientation;
    }

    public void cancelToast() {
        Toast toast = this.toast;
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Returns true only when nothing is missing. Otherwise it shows the dialog and returns false
     * at once. Confirming launches PermissionsActivity with requestCode.
     */
    public boolean checkPermissions(final int requestCode, final String[] permissions, final String message) {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        if (permissionChecker.lacksPermissions(permissions)) {
            // Cancel calls onNegativeClick, whose body is empty, so it only closes the dialog; the
            // caller has already received false.
            new AlertDialog.Builder(this).setMessage(message).setNegativeButton(getString(R.string.cancel), BaseOrientationActivity::onNegativeClick).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    BaseOrientationActivity.this.startPermissionActivity(permissions, message, requestCode);
                }
            }).show();
            return false;
        }
        return true;
    }

    private void startPermissionActivity(String[] permissions, String message, int requestCode) {
        try {
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.putExtra("com.example.permission.extra_permission", permissions);
            intent.putExtra("message", message);
            ActivityLauncher.startActivityForResult(this, intent, requestCode, null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void hideSystemUi() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Immersive sticky lets the user swipe the bars in briefly, after which they hide again by
        // themselves.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Each visibility change reapplies a fuller set of flags, adding the layout flags
                // so content stays laid out as if the bars were absent. This keeps the bars hidden
                // after the system shows them.
                BaseOrientationActivity.this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }

    public void showToast(String msg) {
        // One toast is created and then reused, so a new message replaces the current text instead
        // of queueing behind it.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(msg);
            this.toast.setDuration(Toast.LENGTH_SHORT);
        }
        this.toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        // shouldListenOrientation must return the same value here and in onDestroy. onDestroy
        // disables the listener only under that check, and the field is null when the listener was
        // never created.
        if (shouldListenOrientation()) {
            this.orientationListener = new DeviceOrientationListener(this);
            this.orientationListener.enable();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shouldListenOrientation()) {
            this.orientationListener.disable();
        }
    }

    /**
     * Defaults to false, so orientation tracking is off unless a subclass overrides this.
     */
    public boolean shouldListenOrientation() {
        return false;
    }

    @Override
    public void onStop() {
        // Cancelled before super.onStop, so a pending toast is not left showing after the activity
        // stops.
        cancelToast();
        super.onStop();
    }

    /**
     * Hook for subclasses. It is called only with (0, 0) on entering portrait and (90, 90) on
     * entering landscape, never for the -90 or 180 positions.
     */
    public void onOrientationChange(int orientation, int rawValue) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public static void onNegativeClick(DialogInterface dialog, int which) {
    }
}
