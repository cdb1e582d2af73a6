/*
 * Shows a tip dialog with a message and cancel and confirm buttons. Callers use showMessage(),
 * which shows the dialog, sets the text and stores the listener. A press on either button calls
 * the matching listener method, if a listener was given, and then dismisses the dialog. Touches
 * outside the dialog do not cancel it.
 */
package com.pelroria.camera.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dy.capture.R;

import app.common.ui.dialog.BaseDialog;
import app.common.ui.dialog.DialogListener;

public class NormalTipDialog extends BaseDialog {


    @BindView(R.id.tv_message)
    public TextView mTvMessage;

    public DialogListener listener;

    public NormalTipDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public Size getDialogSize() {
        // Width and height come from two dimension resources, so the size follows the resource set
        // chosen for the screen rather than numbers in code.
        return new Size(
                context.getResources().getDimensionPixelSize(R.dimen.dp_250_in_sw320dp),
                context.getResources().getDimensionPixelSize(R.dimen.dp_180_in_sw320dp)
        );
    }

    @Override
    public View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.dialog_normal_tip, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    @Override
    public boolean shouldCancelOnBack() {
        return false;
    }

    /**
     * No ids are listed here; clicks arrive through NormalTipDialog_ViewBinding, which routes
     * btn_dialog_cancel and btn_dialog_confirm to this method. Any other id falls through and does
     * nothing.
     */
    @OnClick
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_dialog_cancel) {
            if (listener != null)
                listener.onCancel();
            dismiss();
        } else if (id == R.id.btn_dialog_confirm) {
            if (listener != null)
                listener.onConfirm();
            dismiss();
        }
    }


    /**
     * A null listener is allowed: onViewClick checks for it and still dismisses.
     */
    public void showMessage(String message, DialogListener listener) {
        show();
        mTvMessage.setText(message);
        this.listener = listener;
    }

}
