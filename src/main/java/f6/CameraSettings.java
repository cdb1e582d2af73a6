package f6;

import android.content.Context;

import data.PrefsHelper;

/**
 * The camera choices the user made, stored: pano, photo and video modes, video resolution and
 * audio mode.
 */
public final class CameraSettings {
    public static final String PANO_MODE = "pano_mode";
    public static final String PHOTO_MODE = "photo_mode";
    public static final String VIDEO_RESOLUTION = "video_resolution";
    public static final String AUDIO_MODE = "audio_mode";

    private CameraSettings() {
    }

    public static int getPanoMode(Context context) {
        return PrefsHelper.getInt(context, PANO_MODE, 0);
    }

    public static void setPanoMode(Context context, int mode) {
        PrefsHelper.putInt(context, PANO_MODE, mode);
    }

    public static int getPhotoMode(Context context) {
        return PrefsHelper.getInt(context, PHOTO_MODE, 0);
    }

    public static void setPhotoMode(Context context, int mode) {
        PrefsHelper.putInt(context, PHOTO_MODE, mode);
    }

    /** Index 0..5; the middle size at 30 fps (2) until the user picks another. */
    public static int getVideoResolution(Context context) {
        return PrefsHelper.getInt(context, VIDEO_RESOLUTION, 2);
    }

    public static void setVideoResolution(Context context, int resolution) {
        PrefsHelper.putInt(context, VIDEO_RESOLUTION, resolution);
    }

    public static int getAudioMode(Context context) {
        return PrefsHelper.getInt(context, AUDIO_MODE, 0);
    }
}
