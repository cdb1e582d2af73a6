package cap.playback.preview;

import android.app.Fragment;

import cap.playback.PlaybackController;

/**
 * Shows one item of the gallery; the home screen sets the controller it reads.
 */
public class CAPPlaybackPreviewFragment extends Fragment {
    public static PlaybackController controller;
}
