package y3;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dy.capture.R;

/**
 * Tip about the frame rate the user picked, with a do-not-show-again box. Its content may be set
 * before its view exists; it is applied when the view is made.
 */
public class FrameTipDialog extends DialogFragment {
    private String message;
    private String buttonText;
    private View.OnClickListener listener;

    private TextView messageView;
    private Button button;
    private CheckBox doNotShowAgain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_frame_tip, container, false);
        messageView = view.findViewById(R.id.tv_message);
        button = view.findViewById(R.id.btn_confirm);
        doNotShowAgain = view.findViewById(R.id.cb_do_not_show_again);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
        applyContent();
        return view;
    }

    /** The message, the button's text and what the button does before the tip closes. */
    public void setContent(String message, String buttonText, View.OnClickListener listener) {
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;
        if (messageView != null) {
            applyContent();
        }
    }

    public boolean isDoNotShowAgain() {
        return doNotShowAgain != null && doNotShowAgain.isChecked();
    }

    private void applyContent() {
        messageView.setText(message);
        button.setText(buttonText);
    }
}
