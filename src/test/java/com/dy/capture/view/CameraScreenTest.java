/*
 * Drives the app's camera activity through one long scenario under Robolectric. It builds and
 * resumes the screen, then works its own views: the mode wheel, the shutter, the resolution picker
 * and the preview tap. It also posts a toast event on the default EventBus and feeds the
 * orientation listener, checking visible state after each step. Most actions are followed by
 * draining the main looper, so work the screen posts to the main thread has run before the
 * assertions read it.
 */
package com.dy.capture.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import a4.ToastEvent;

import antistatic.spinnerwheel.WheelVerticalView;

import app.capture.BaseOrientationActivity;

import com.dy.capture.R;
import com.dy.capture.activity.CameraControlActivity;

import f6.CameraPresenter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera screen as the app opens it, in video mode with the teleprompter overlay: the wheel
 * picks the mode (another mode hides the overlay), the shutter records, a tap on the preview
 * focuses, toasts show, icons rotate with the device and back closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreenTest {

    /**
     * Kept as a field so tearDown can walk the activity down after the test.
     */
    private ActivityController<CameraControlActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void cameraScreenRunsFromItsOwnViews() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and its listeners attached.
        controller = Robolectric.buildActivity(CameraControlActivity.class).setup();
        CameraControlActivity activity = controller.get();
        idle();
        View video = activity.findViewById(R.id.iv_video);
        View filter = activity.findViewById(R.id.iv_face_filter);
        View overlay = activity.findViewById(R.id.teleprompter_view);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());

        WheelVerticalView wheel = activity.findViewById(R.id.wheel_vertical_view);
        // Wheel items are indexed by Mode ordinal, so choosing an ordinal switches the presenter's
        // mode.
        wheel.setCurrentItem(CameraPresenter.Mode.MODE_PHOTO.ordinal());
        idle();
        assertEquals(CameraPresenter.Mode.MODE_PHOTO, activity.cameraPresenter.mode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_photo).getVisibility());
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());
        wheel.setCurrentItem(CameraPresenter.Mode.MODE_VIDEO.ordinal());
        idle();
        assertEquals(View.VISIBLE, video.getVisibility());

        View shutter = activity.findViewById(R.id.siv_camera_button);
        // The first click starts recording, which disables the resolution and face filter icons;
        // the second click stops it and re-enables them.
        shutter.performClick();
        idle();
        assertFalse(video.isEnabled());
        assertFalse(filter.isEnabled());
        shutter.performClick();
        idle();
        assertTrue(video.isEnabled());
        assertTrue(filter.isEnabled());

        activity.findViewById(R.id.iv_photo).performClick();
        video.performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rg_video_res).getVisibility());
        // A tap on the preview closes the open resolution picker and brings the main layout back.
        activity.findViewById(R.id.ping_touch_view).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rg_video_res).getVisibility());

        EventBus.getDefault().post(new ToastEvent("hello"));
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // Setting the stored orientation to 0 makes the 270 reading count as a change.
        BaseOrientationActivity.currentOrientation = 0;
        activity.orientationListener.onOrientationChanged(270);
        // Advancing the clock by a second, rather than only draining, lets the timed icon rotation
        // reach its end value of 90.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(90f, activity.findViewById(R.id.iv_back).getRotation(), 0.01f);

        // No idle is needed here: the back click marks the activity as finishing at once.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Runs every main-thread task due at the current clock time, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
