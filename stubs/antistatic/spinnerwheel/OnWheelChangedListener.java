package antistatic.spinnerwheel;

/**
 * Stand-in for the spinnerwheel library's listener of current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
