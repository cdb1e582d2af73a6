/*
 * Shows a titleless dialog of the dialog_gimbal layout that its OK button closes.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.dy.capture.R;

/**
 * Tells how to use a live-streaming gimbal.
 */
public class GimbalDialog extends Dialog {

    public GimbalDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be dropped before setContentView adds content, since a window feature
        // requested after that throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_gimbal);
        findViewById(R.id.btn_gimbal_ok).setOnClickListener(v -> dismiss());
    }
}
