/*
 * Runs a runtime permission request on behalf of a calling activity. launch packs the permission
 * list and a message into the intent, onCreate throws when started without that list, and onResume
 * requests whichever permissions are missing or finishes at once when none are. The checkOnResume
 * flag coordinates onResume with onRequestPermissionsResult so that the resume after a denial
 * shows the help dialog instead of prompting again. A static ActivityState flag is raised while
 * the activity exists.
 */
package com.pelroria.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import ble.BleManager;

import camera.CameraFocusHelper;

import com.dy.capture.R;

import common.PermissionChecker;

import state.ActivityState;

public class PermissionsActivity extends Activity {

    private static final String PERMISSIONS_EXTRA = "com.example.permission.extra_permission";
    private static final String MESSAGE_EXTRA = "message";

    private static final int REQUEST_ALL_PERMISSION = 0;

    /**
     * True means the next onResume checks and requests. After a denial it is set false, so the
     * resume that follows the system prompt closing only re-arms it; a later resume, for example
     * after returning from app settings, checks again.
     */
    public boolean checkOnResume;
    public PermissionChecker permissionChecker;

    public TextView messageView;

    /**
     * requestCode reaches the caller's onActivityResult unchanged; the result is RESULT_CANCELED
     * when everything is granted or already held, and 1 when the user quits from the denied
     * dialog.
     */
    public static void launch(Activity activity, int requestCode, String message, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(PERMISSIONS_EXTRA, permissions);
        intent.putExtra(MESSAGE_EXTRA, message);
        activity.startActivityForResult(intent, requestCode, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any start that bypasses launch throws here, since onResume reads the permission extra
        // without a null check.
        if (getIntent() == null || !getIntent().hasExtra(PERMISSIONS_EXTRA)) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        // Immersive mode is skipped only when the message equals the location rationale text, so
        // that request keeps the normal system bars.
        if (!getString(R.string.permission_location).equals(getIntent().getStringExtra(MESSAGE_EXTRA)))
            enterImmersiveMode();

        setContentView(R.layout.activity_permissions);

        messageView = findViewById(R.id.tv_message);
        permissionChecker = new PermissionChecker(this);
        checkOnResume = true;
        // Raised here and lowered in onDestroy; if BLE is connected on entry, the camera focus
        // mode is also set to 0.
        ActivityState.running = true;
        if (BleManager.getInstance().isConnected())
            CameraFocusHelper.setMode((byte) 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityState.running = false;
    }

    public void enterImmersiveMode() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        // Re-applies the hide flags on every system UI visibility change, so bars revealed by a
        // swipe are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        );
                    }
                });
    }

    public final void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A result for any other request code is handled like a denial. An empty grantResults
        // array passes allGranted, so an interrupted request finishes as if granted.
        if (requestCode == REQUEST_ALL_PERMISSION && allGranted(grantResults)) {

            checkOnResume = true;

            finishCancelled();

        } else {
            checkOnResume = false;
            showPermissionDeniedDialog();
        }
    }

    public final void showPermissionDeniedDialog() {
        // Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.string_help_text);
        // Set the Buttons
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // Quit button clicked
                setResult(1);

                finish();

            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                openAppSettings();

            }

        });
        builder.setCancelable(false);
        builder.show();
    }

    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (checkOnResume) {
            String[] permissions = getRequestedPermissions();
            // Each armed resume re-checks, so when the user grants everything in app settings and
            // comes back, this branch finishes the activity.
            if (permissionChecker.lacksPermissions(permissions)) {
                requestMissingPermissions(permissions);
            } else {
                finishCancelled();
            }

            String message = getIntent().getStringExtra(MESSAGE_EXTRA);
            if (message != null) {
                messageView.setText(message);
            }
        } else {

            checkOnResume = true;

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Only PERMISSION_DENIED fails the check; an empty array returns true.
     */
    public final boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }


    public final String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(PERMISSIONS_EXTRA);
    }

    public final void requestMissingPermissions(String... permissions) {
        requestPermissions(permissions, REQUEST_ALL_PERMISSION);
    }
}
