/*
 * Shows a titleless dialog of the dialog_wecom layout, closed by its OK button.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.dy.capture.R;

/**
 * Shows how to reach support on WeCom.
 */
public class WeComDialog extends Dialog {

    public WeComDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dropping the title has to come before setContentView; a window feature requested after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wecom);
        findViewById(R.id.btn_wecom_ok).setOnClickListener(v -> dismiss());
    }
}
