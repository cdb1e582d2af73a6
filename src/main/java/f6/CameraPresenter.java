package f6;

/**
 * The app's state of the camera.
 */
public class CameraPresenter {

    /** Shooting modes; the new mode is posted on the default EventBus when it changes. */
    public enum Mode {
        MODE_PHOTO, MODE_VIDEO, MODE_PANO, MODE_SLOW, MODE_TIMELAPSE, MODE_HITCHCOCK
    }

    public Mode mode = Mode.MODE_PHOTO;
}
