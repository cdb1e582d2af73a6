/*
 * Tracks whether a long-exposure shooting mode is selected and whether an exposure is in progress,
 * posting start and stop events on the dispatcher. Once register has been called, mode selections
 * arrive from the bus on a background thread. start and reset push the chosen mode into
 * ExposureModeController.
 */
package app.exposure;

import org.greenrobot.eventbus.ThreadMode;

import bus.BusRegistry;
import events.EventDispatcher;
import events.Subscriber;
import messages.AppEvent;
import modes.ShootingModes;

public enum LongExposureController {
    Instance;
    
    public boolean enabled;
    public boolean exposing;
    public ExposureModeController modeController = ExposureModeController.Instance;

    LongExposureController() {
    }

    public synchronized void reset() {
        this.enabled = false;
        this.exposing = false;
        this.modeController.setMode(ExposureMode.None);
    }

    public synchronized void start(ExposureMode mode) {
        this.modeController.setMode(mode);
        this.enabled = true;
    }

    public synchronized void startExposure() {
        // Does nothing until a lighten or overlay mode has been selected. While enabled, every
        // call posts LONG_EXPOSURE_START again.
        if (this.enabled) {
            this.exposing = true;
            EventDispatcher.getDefault().post(AppEvent.LONG_EXPOSURE_START);
        }
    }

    public synchronized void stopExposure() {
        // Posts LONG_EXPOSURE_STOP at most once per exposure, because exposing is cleared first.
        if (this.exposing) {
            this.exposing = false;
            EventDispatcher.getDefault().post(AppEvent.LONG_EXPOSURE_STOP);
        }
    }

    public ExposureMode getMode() {
        return this.modeController.getMode();
    }

    public void register() {
        BusRegistry.register(this);
    }

    public boolean isExposing() {
        return this.exposing;
    }

    public boolean isModeEnabled() {
        return this.modeController.isEnabled();
    }

    public void unregister() {
        BusRegistry.unregister(this);
    }

    @Subscriber(threadMode = ThreadMode.BACKGROUND)
    public void onEvent3BackgroundThread(ShootingModes.Mode event) {
        if (event == ShootingModes.Mode.LongExposure_lighten) {
            start(ExposureMode.Lighten);
        } else if (event == ShootingModes.Mode.LongExposure_overlay) {
            start(ExposureMode.Overlay);
        } else {
            // Any other mode resets, which clears exposing without posting LONG_EXPOSURE_STOP.
            reset();
        }
    }
}
