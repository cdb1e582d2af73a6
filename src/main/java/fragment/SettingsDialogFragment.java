/*
 * Builds the teleprompter settings dialog: each of three seek bars starts at its stored value and
 * sends every change to the controller setter it is bound to, which stores the value and notifies
 * the controller's listener.
 */
package fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dy.capture.R;

import java.util.function.IntConsumer;

import control.Settings;
import control.TeleprompterController;

/**
 * The teleprompter's settings: speed, text size and background opacity (0..100), each stored and
 * applied to the open view as its seek bar moves.
 */
public class SettingsDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_teleprompter_settings, container, false);
        TeleprompterController controller = TeleprompterController.getInstance();
        // init reloads the controller and sets its context, which its setters need for writing
        // preferences.
        controller.init(getActivity());
        bind(view, R.id.speed_seek_bar, Settings.getSpeed(getActivity()), controller::setSpeed);
        bind(view, R.id.text_size_seek_bar, Settings.getTextSize(getActivity()), controller::setTextSize);
        bind(view, R.id.opacity_seek_bar, Settings.getOpacity(getActivity()), controller::setOpacity);
        return view;
    }

    private static void bind(View view, int id, int progress, IntConsumer setter) {
        SeekBar bar = view.findViewById(id);
        // Progress is set before the listener is attached, so opening the dialog writes nothing
        // and notifies no one.
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // fromUser is ignored, so any progress change is stored and applied; each value
                // reported on a drag from 50 to 60, say 53, 57 and 60, is a separate write and
                // listener call.
                setter.accept(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
