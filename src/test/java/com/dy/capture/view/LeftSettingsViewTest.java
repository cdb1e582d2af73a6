/*
 * Checks the left-hand settings column of the camera activity. Each test first resets the static
 * flags the screen reads (lens filter level, device profile, camera flags, storage speed), then
 * builds a fresh activity. Tests set the presenter's mode directly, click icons and radio buttons,
 * and post CameraEvents on the default EventBus. Results are read back from stored settings,
 * presenter fields, static lens state and the drawable resource ids behind icons. Each helper that
 * acts drains the main looper afterwards, so assertions see the screen's posted work, and shown
 * dialogs are read through ShadowDialog.
 */
package com.dy.capture.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import b6.LensControl;

import com.dy.capture.R;
import com.dy.capture.activity.CameraControlActivity;
import com.dy.capture.camera.CameraFlags;

import data.PrefsHelper;

import e6.CameraEvent;

import f6.CameraPresenter;
import f6.CameraPresenter.Mode;
import f6.CameraSettings;

import k2.DeviceProfile;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import z1.CameraStatus;

/**
 * LeftSettingsView's rules, on the camera screen the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftSettingsViewTest {
    private ActivityController<CameraControlActivity> controller;
    private CameraControlActivity activity;
    /**
     * The activity's own presenter, so tests can set its mode and flip its flags and see the views
     * react.
     */
    private CameraPresenter presenter;

    @Before
    public void setUp() {
        // These are statics, and building a new activity does not reset them, so each one is set
        // here before the screen starts and reads them.
        LensControl.faceFilterLevel = 0;
        DeviceProfile.fastStorage = false;
        DeviceProfile.cameraSettingsOnly = false;
        CameraFlags.videoRes2Supported = true;
        CameraFlags.videoRes4Supported = false;
        CameraStatus.getInstance().storageSpeed = 0;
        controller = Robolectric.buildActivity(CameraControlActivity.class).setup();
        activity = controller.get();
        presenter = activity.cameraPresenter;
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    @Test
    public void modeIconsShowOnlyTheModeWithItsStoredChoice() {
        // Stored before the mode switch, so the refresh that follows picks both choices up.
        CameraSettings.setPanoMode(activity, 4);
        CameraSettings.setPhotoMode(activity, 10);
        mode(Mode.MODE_PANO);
        assertEquals(View.VISIBLE, visibility(R.id.iv_pano));
        assertEquals(View.GONE, visibility(R.id.iv_photo));
        assertEquals(View.GONE, visibility(R.id.iv_video));
        // The stored pano choice 4 sets both the checked button and the icon.
        assertEquals(R.id.rb_pano_mode_4, group(R.id.rg_pano_mode).getCheckedRadioButtonId());
        assertEquals(R.drawable.ic_pano_mode_4, icon(R.id.iv_pano));

        mode(Mode.MODE_PHOTO);
        assertEquals(View.VISIBLE, visibility(R.id.iv_photo));
        assertEquals(View.GONE, visibility(R.id.iv_pano));
        assertEquals(View.GONE, visibility(R.id.iv_video));
        assertEquals(R.drawable.ic_photo_mode_10, icon(R.id.iv_photo));

        // Slow mode hides both the resolution icon and the face filter icon.
        mode(Mode.MODE_SLOW);
        assertEquals(View.GONE, visibility(R.id.iv_video));
        assertEquals(View.GONE, visibility(R.id.iv_face_filter));

        // Hitchcock mode shows the resolution icon but leaves the face filter disabled.
        mode(Mode.MODE_HITCHCOCK);
        assertEquals(View.VISIBLE, visibility(R.id.iv_video));
        assertFalse(activity.findViewById(R.id.iv_face_filter).isEnabled());
    }

    @Test
    public void pickersStoreTheChoiceAndPanoFourWarnsOnSlowStorage() {
        mode(Mode.MODE_PANO);
        // Clicking the mode icon opens its picker; picking an option closes it and brings the main
        // layout back.
        click(R.id.iv_pano);
        assertEquals(View.VISIBLE, visibility(R.id.rg_pano_mode));
        click(R.id.rb_pano_mode_4);
        assertEquals(4, CameraSettings.getPanoMode(activity));
        assertEquals(4, presenter.panoMode);
        assertEquals(R.drawable.ic_pano_mode_4, icon(R.id.iv_pano));
        assertEquals(View.VISIBLE, visibility(R.id.layout_main));
        assertEquals(View.GONE, visibility(R.id.rg_pano_mode));
        // The tip toast shows here with fastStorage false and storage speed 0, as set in setUp.
        assertEquals(activity.getString(R.string.pano_mode_4_tip), ShadowToast.getTextOfLatestToast());

        mode(Mode.MODE_PHOTO);
        click(R.id.iv_photo);
        click(R.id.rb_photo_mode_5);
        assertEquals(5, CameraSettings.getPhotoMode(activity));
        assertEquals(R.drawable.ic_photo_mode_5, icon(R.id.iv_photo));
        assertEquals(View.VISIBLE, visibility(R.id.layout_main));
    }

    @Test
    public void resolutionOptionsFollowThePresenterWithFallbacks() {
        // Changed after the activity was built, so these only take effect on the next refresh.
        CameraFlags.videoRes2Supported = false;
        CameraFlags.videoRes4Supported = true;
        // The camera opens in video mode: entering it again refreshes the options.
        mode(Mode.MODE_PHOTO);
        mode(Mode.MODE_VIDEO);
        // Video mode offers 0, 2 if the flag says so, and 4 by its flag: stored 2 falls to 0.
        assertEquals(0, CameraSettings.getVideoResolution(activity));
        assertEquals(R.drawable.ic_video_res_0, icon(R.id.iv_video));
        // Resolution 2 and its divider are hidden together because its flag is off; option 1 is
        // not offered in video mode.
        assertEquals(View.GONE, visibility(R.id.rb_video_res_2));
        assertEquals(View.GONE, visibility(R.id.divider_video_res_2));
        assertEquals(View.GONE, visibility(R.id.rb_video_res_1));
        assertEquals(View.VISIBLE, visibility(R.id.rb_video_res_4));
        // A hidden 3 falls to 0 there, as 2 is hidden too.
        CameraSettings.setVideoResolution(activity, 3);
        // The refresh event re-runs the fallback on whatever resolution is stored.
        post(CameraEvent.REFRESH_RESOLUTION_ICON);
        assertEquals(0, CameraSettings.getVideoResolution(activity));
        assertEquals(R.drawable.ic_video_res_0, icon(R.id.iv_video));

        // Outside video mode the presenter decides: without 60 fps and 4K, 5 falls to 2.
        CameraSettings.setVideoResolution(activity, 5);
        mode(Mode.MODE_TIMELAPSE);
        assertEquals(2, CameraSettings.getVideoResolution(activity));
        assertEquals(View.GONE, visibility(R.id.rb_video_res_3));
        assertEquals(View.VISIBLE, visibility(R.id.rb_video_res_2));

        // With high frame rate, UHD and fast storage all on, Hitchcock mode keeps a stored 4 and
        // offers option 5.
        presenter.highFrameRate = true;
        presenter.uhd = true;
        DeviceProfile.fastStorage = true;
        CameraSettings.setVideoResolution(activity, 4);
        mode(Mode.MODE_HITCHCOCK);
        assertEquals(4, CameraSettings.getVideoResolution(activity));
        assertEquals(View.VISIBLE, visibility(R.id.rb_video_res_5));
        assertEquals(View.VISIBLE, visibility(R.id.divider_video_res_1));

        // Locked, even in video mode: dimmed, res 2 shown, stored value kept, and still dimmed
        // after recording.
        mode(Mode.MODE_VIDEO);
        // The lock is set after the mode change, so it only applies from the refresh event
        // onwards.
        presenter.resolutionLocked = true;
        post(CameraEvent.REFRESH_RESOLUTION_ICON);
        assertFalse(activity.findViewById(R.id.iv_video).isEnabled());
        assertEquals(R.drawable.ic_video_res_2, icon(R.id.iv_video));
        assertEquals(4, CameraSettings.getVideoResolution(activity));
        // Stopping a recording re-enables the face filter but not the locked resolution icon.
        post(CameraEvent.START_RECORD);
        post(CameraEvent.STOP_RECORD);
        assertFalse(activity.findViewById(R.id.iv_video).isEnabled());
        assertTrue(activity.findViewById(R.id.iv_face_filter).isEnabled());
    }

    @Test
    public void frameTipShowsUntilTickedAndConfirmed() {
        // High frame rate makes option 3 available in Hitchcock mode.
        presenter.highFrameRate = true;
        mode(Mode.MODE_HITCHCOCK);
        pickResolution(R.id.rb_video_res_3);
        assertEquals(3, CameraSettings.getVideoResolution(activity));
        assertEquals(View.VISIBLE, visibility(R.id.layout_main));
        // The tip dialog opens after the pick has been stored and the picker has closed.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertFalse(tip.isShowing());
        // Confirming without ticking the box stores nothing, so the tip comes back on the next
        // qualifying pick.
        assertFalse(PrefsHelper.getBoolean(activity, "frame_60_tip", false));

        pickResolution(R.id.rb_video_res_2);
        // Picking 2 shows no tip, so the count of shown dialogs stays at 1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        pickResolution(R.id.rb_video_res_1);
        tip = ShadowDialog.getLatestDialog();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ((CheckBox) tip.findViewById(R.id.cb_do_not_show_again)).setChecked(true);
        tip.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertTrue(PrefsHelper.getBoolean(activity, "frame_60_tip", false));
        pickResolution(R.id.rb_video_res_3);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void audioModeOtherThanZeroShowsNoFrameTip() {
        // A non-zero audio mode is stored before the mode switch; the pick is still saved but no
        // tip appears.
        PrefsHelper.putInt(activity, CameraSettings.AUDIO_MODE, 1);
        presenter.highFrameRate = true;
        mode(Mode.MODE_HITCHCOCK);
        pickResolution(R.id.rb_video_res_1);
        assertEquals(1, CameraSettings.getVideoResolution(activity));
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void faceFilterToggleAndSliderReachTheLens() {
        mode(Mode.MODE_VIDEO);
        click(R.id.iv_face_filter);
        assertEquals(View.VISIBLE, visibility(R.id.layout_face_filter));
        CheckBox toggle = activity.findViewById(R.id.cb_face_filter);
        SeekBar slider = activity.findViewById(R.id.sb_face_filter);
        assertFalse(slider.isEnabled());
        // The toggle is marked pressed before the click, as a user's touch would leave it.
        toggle.setPressed(true);
        toggle.performClick();
        // Checking the toggle sets the lens level to 100, swaps the icon and enables the slider.
        assertEquals(100, LensControl.faceFilterLevel);
        assertEquals(R.drawable.ic_face_filter_on, icon(R.id.iv_face_filter));
        assertTrue(slider.isEnabled());
        slider.setProgress(40);
        // Slider progress 40 reaches the lens as a filter strength of 3.0.
        assertEquals(3.0f, LensControl.filterStrength, 0.001f);
        // A second click unchecks the toggle: the level returns to 0 and the slider is disabled
        // again.
        toggle.performClick();
        assertEquals(0, LensControl.faceFilterLevel);
        assertEquals(R.drawable.ic_face_filter_off, icon(R.id.iv_face_filter));
        assertFalse(slider.isEnabled());
    }

    @Test
    public void settingsTabsAutoManualAndBack() {
        click(R.id.iv_settings);
        assertEquals(View.VISIBLE, visibility(R.id.rg_settings_type));
        assertEquals(View.VISIBLE, visibility(R.id.settings_view));
        View cameraPage = activity.findViewById(R.id.spinner_flash);
        // The camera page is the one shown first when settings open.
        assertTrue(cameraPage.isShown());
        click(R.id.rb_gimbal_settings);
        assertTrue(activity.findViewById(R.id.spinner_scene).isShown());
        assertFalse(cameraPage.isShown());
        // Moving to the other tab and back to gimbal leaves the other tab's pano quality spinner
        // hidden.
        click(R.id.rb_other_settings);
        click(R.id.rb_gimbal_settings);
        assertFalse(activity.findViewById(R.id.spinner_pano_quality).isShown());
        // The flag is read when the panel opens, so reopening it hides the gimbal and other tabs.
        DeviceProfile.cameraSettingsOnly = true;
        click(R.id.iv_settings);
        assertEquals(View.GONE, visibility(R.id.rb_gimbal_settings));
        assertEquals(View.GONE, visibility(R.id.rb_other_settings));

        click(R.id.iv_auto_manual);
        assertEquals(View.VISIBLE, visibility(R.id.rg_auto_manual));
        click(R.id.rb_manual);
        // Manual turns off both the presenter's auto mode and the lens's auto exposure, and swaps
        // the icon.
        assertFalse(presenter.autoMode);
        assertFalse(LensControl.autoExposure);
        assertEquals(R.drawable.ic_manual, icon(R.id.iv_auto_manual));
        click(R.id.rb_auto);
        assertTrue(LensControl.autoExposure);

        // Not ready: only back responds.
        presenter.close();
        click(R.id.iv_pano);
        assertEquals(View.GONE, visibility(R.id.rg_pano_mode));
        // In template mode, the first back press does not finish: it clears the lock and restores
        // the plain back icon. The second press finishes.
        activity.mLeftSettingsView.setTemplateMode(true);
        presenter.resolutionLocked = true;
        click(R.id.iv_back);
        assertFalse(activity.isFinishing());
        assertFalse(presenter.resolutionLocked);
        assertEquals(R.drawable.ic_back, icon(R.id.iv_back));
        click(R.id.iv_back);
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the resolution picker and then picks the given option.
     */
    private void pickResolution(int id) {
        click(R.id.iv_video);
        click(id);
    }

    /**
     * Sets the mode on the presenter directly, bypassing the wheel.
     */
    private void mode(Mode mode) {
        presenter.setMode(mode);
        idle();
    }

    private void post(CameraEvent event) {
        EventBus.getDefault().post(event);
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private RadioGroup group(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the resource id the icon's drawable was created from, so it can be compared with
     * R.drawable ids.
     */
    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
