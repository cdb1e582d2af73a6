package app.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * Base of the app's dialogs: a content view of a fixed size, bound with ButterKnife.
 */
public abstract class BaseDialog extends Dialog {
    public Context context;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    /** Width and height of the dialog in pixels. */
    public abstract Size getDialogSize();

    public abstract View createContentView();

    /** Whether Back closes the dialog. */
    public boolean shouldCancelOnBack() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = createContentView();
        setContentView(view);
        ButterKnife.bind(this, view);
        Size size = getDialogSize();
        getWindow().setLayout(size.getWidth(), size.getHeight());
    }

    @Override
    public void onBackPressed() {
        if (shouldCancelOnBack()) {
            super.onBackPressed();
        }
    }
}
