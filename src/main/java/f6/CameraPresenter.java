package f6;

import b6.LensControl;

import com.dy.capture.activity.CameraControlActivity;

import e6.CameraEvent;

import k2.DeviceProfile;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's state of the camera: shooting mode, auto or manual exposure, readiness, the rules of
 * the video resolution options, the face filter level, and the pano, exposure and template
 * settings it applies.
 */
public class CameraPresenter {

    /** Shooting modes; the new mode is posted on the default EventBus when it changes. */
    public enum Mode {
        MODE_PHOTO, MODE_VIDEO, MODE_PANO, MODE_SLOW, MODE_TIMELAPSE, MODE_HITCHCOCK
    }

    /** The camera opens in video mode, where the teleprompter overlay stays on screen. */
    public Mode mode = Mode.MODE_VIDEO;

    /** Auto exposure when true, manual when false; applyExposureMode hands it to the lens. */
    public boolean autoMode = true;

    /** True while the mode records no video at a chosen resolution (photo and pano). */
    public boolean resolutionHidden;

    /** True while a template fixes the video resolution; exitTemplate clears it. */
    public boolean resolutionLocked;

    /** What the open camera can record besides the plain sizes: 60 fps and 4K. */
    public boolean highFrameRate;
    public boolean uhd;

    /** The pano mode that the pano shots use, taken from the settings by applyPanoMode. */
    public int panoMode;

    private final CameraControlActivity activity;
    private boolean ready;

    public CameraPresenter(CameraControlActivity activity) {
        this.activity = activity;
    }

    /** The camera is open and shows its preview: the screen's controls respond from now on. */
    public void open() {
        ready = true;
        applyPanoMode();
        applyExposureMode();
        EventBus.getDefault().post(mode);
    }

    public void close() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /** Sets the shooting mode and, when it changes, posts the new mode. */
    public void setMode(Mode newMode) {
        if (newMode == mode) {
            return;
        }
        mode = newMode;
        resolutionHidden = newMode == Mode.MODE_PHOTO || newMode == Mode.MODE_PANO;
        EventBus.getDefault().post(newMode);
    }

    public boolean isVideoMode() {
        return mode == Mode.MODE_VIDEO;
    }

    public boolean isResolutionLocked() {
        return resolutionLocked;
    }

    /**
     * The face filter works on frames of the resolution-2 size, so while it is on the recorders
     * of the Hitchcock and timelapse modes keep that size.
     */
    public boolean isResolutionRestricted() {
        return LensControl.faceFilterLevel == 100;
    }

    /** Resolution 1: the small size at 60 fps. */
    public boolean supportsVideoRes1() {
        return highFrameRate;
    }

    /** Resolution 3: the middle size at 60 fps. */
    public boolean supportsVideoRes3() {
        return highFrameRate;
    }

    /** Resolution 4: 4K at 30 fps. */
    public boolean supportsVideoRes4() {
        return uhd;
    }

    /** Resolution 5: 4K at 60 fps, which also needs fast storage. */
    public boolean supportsVideoRes5() {
        return uhd && highFrameRate && DeviceProfile.hasFastStorage();
    }

    /** 100 turns the face filter on, 0 off. */
    public void setFaceFilterLevel(int level) {
        LensControl.faceFilterLevel = level;
    }

    public void applyPanoMode() {
        panoMode = CameraSettings.getPanoMode(activity);
    }

    public void applyExposureMode() {
        LensControl.autoExposure = autoMode;
    }

    /** Leaves the template: its resolution lock ends and back closes the screen again. */
    public void exitTemplate() {
        resolutionLocked = false;
        activity.mLeftSettingsView.setTemplateMode(false);
        EventBus.getDefault().post(CameraEvent.REFRESH_RESOLUTION_ICON);
    }
}
