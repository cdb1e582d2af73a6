package app.capture;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pelroria.camera.PermissionsActivity;

import base.BaseActivity;
import compat.ActivityLauncher;
import com.dy.capture.R;
import common.PermissionChecker;

/**
 * Base activity that keeps the window full screen, optionally tracks device orientation, reuses
 * one Toast and asks for missing permissions.
 */
public abstract class BaseOrientationActivity extends BaseActivity {
    /**
     * Static, so the value is shared by every activity. It stays -1 until the first notified
     * reading, and ScreenCapture checks for that -1 before trusting isPortrait().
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

        @Override // android.view.OrientationEventListener
        public void onOrientationChanged(int orientation) {
            long now = System.currentTimeMillis();
            // Readings within 300 ms of the last recorded change are dropped entirely, including
            // the rawOrientation update.
            if (now - this.lastChangeTime < 300) {
                return;
            }
            // Only portrait (0) and landscape (90) notify subclasses; the other positions just record the raw value.
            if ((orientation < 0 || orientation >= 45) && orientation <= 315) {
                // Mapping: 0 to 44 and above 315 fall through to portrait 0; 226 to 314 give 90;
                // 46 to 134 give -90. Everything else records 180, including 45, 135 to 225, 315,
                // and the -1 reported when the device lies flat.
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

    @Override // android.app.Activity
    public void finish() {
        super.finish();
    }

    /**
     * False while currentOrientation is still -1, so callers that care check for -1 first.
     */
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
     * at once. Confirming launches PermissionsActivity with requestPermissionRes as the request
     * code.
     */
    public boolean checkPermissions(final int requestPermissionRes, final String[] permissions, final String message) {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        if (permissionChecker.lacksPermissions(permissions)) {
            new AlertDialog.Builder(this).setMessage(message).setNegativeButton(getString(R.string.cancel), BaseOrientationActivity::onNegativeClick).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public final void onClick(DialogInterface dialogInterface, int i) {
                    BaseOrientationActivity.this.startPermissionActivity(permissions, message, requestPermissionRes, dialogInterface, i);
                }
            }).show();
            return false;
        }
        return true;
    }

    private void startPermissionActivity(String[] permissions, String auth, int requestPermissionRes, DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.putExtra("com.example.permission.extra_permission", permissions);
            intent.putExtra("message", auth);
            ActivityLauncher.startActivityForResult(this, intent, requestPermissionRes, null);
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        }
    }

    public void hideSystemUi() {
        getWindow().addFlags(1024);
        getWindow().getDecorView().setSystemUiVisibility(4102);
        // Reapplies a hiding flag set whenever system bar visibility changes, so bars revealed by
        // a swipe are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override // android.view.View.OnSystemUiVisibilityChangeListener
            public void onSystemUiVisibilityChange(int visibility) {
                BaseOrientationActivity.this.getWindow().getDecorView().setSystemUiVisibility(7942);
            }
        });
    }

    public void showToast(String msg) {
        if (this.toast == null) {
            // One Toast is reused so a new message replaces the visible one instead of queuing
            // behind it.
            this.toast = Toast.makeText(this, msg, 0);
        } else {
            this.toast.setText(msg);
            this.toast.setDuration(0);
        }
        this.toast.show();
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        // onDestroy asks shouldListenOrientation() again and then uses the listener. An override
        // must therefore return the same answer for the activity's whole life.
        if (shouldListenOrientation()) {
            DeviceOrientationListener deviceOrientationListener = new DeviceOrientationListener(this);
            this.orientationListener = deviceOrientationListener;
            deviceOrientationListener.enable();
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        if (shouldListenOrientation()) {
            this.orientationListener.disable();
        }
    }

    /**
     * Subclasses return true to receive onOrientationChange callbacks.
     */
    public boolean shouldListenOrientation() {
        return false;
    }

    @Override // android.app.Activity
    public void onStop() {
        // Cancelled before stopping so the message does not linger over the next screen.
        cancelToast();
        super.onStop();
    }

    /**
     * Only ever called with 0 or 90, and both arguments are always equal.
     */
    public void onOrientationChange(int orientation, int rawValue) {
    }

    @Override // android.app.Activity
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override // android.app.Activity
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override // android.app.Activity
    public void setContentView(View view) {
        super.setContentView(view);
    }

    public static void onNegativeClick(DialogInterface dialog, int which) {
    }
}
