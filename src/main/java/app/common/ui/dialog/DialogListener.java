package app.common.ui.dialog;

/** The two buttons of a tip dialog. */
public interface DialogListener {
    void onCancel();

    void onConfirm();
}
