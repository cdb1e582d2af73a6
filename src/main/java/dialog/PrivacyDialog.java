/*
 * Builds and shows an AlertDialog of the privacy text, with the privacy link formatted into it,
 * and reports the user's choice to the given listener.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.dy.capture.R;

import callback.PrivacyListener;
import util.AppUtils;

/**
 * Asks the user to accept the privacy policy; it closes only through Agree or Decline.
 */
public class PrivacyDialog {
    private final Activity activity;

    public PrivacyDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(PrivacyListener listener) {
        // setCancelable(false) keeps back presses and outside touches from closing it, so it ends
        // only through a button; the dialog dismisses itself after either callback.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(activity.getString(R.string.privacy_message, AppUtils.getPrivacyUrl(activity)))
                .setNegativeButton(R.string.privacy_decline, (dialog, which) -> listener.onDeclined())
                .setPositiveButton(R.string.privacy_agree, (dialog, which) -> listener.onAccepted())
                .setCancelable(false)
                .show();
    }
}
