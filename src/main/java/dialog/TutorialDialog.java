/*
 * Shows the titleless dialog_tutorial layout with an OK button that closes it and a checkbox whose
 * state callers read through isNeverShowAgain.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;

import com.dy.capture.R;

/**
 * First-run tutorial on connecting a gimbal, with a never-show-again box.
 */
public class TutorialDialog extends Dialog {
    private CheckBox neverShowAgain;

    public TutorialDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tutorial);
        neverShowAgain = findViewById(R.id.cb_never_show_again);
        findViewById(R.id.btn_tutorial_ok).setOnClickListener(v -> dismiss());
    }

    public boolean isNeverShowAgain() {
        // The checkbox exists only after onCreate runs on the first show; before that, and while
        // unchecked, this returns false.
        return neverShowAgain != null && neverShowAgain.isChecked();
    }
}
