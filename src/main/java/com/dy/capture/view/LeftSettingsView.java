/*
 * A side panel of camera controls that shows one of its direct child layouts at a time and lets
 * the user pick pano, photo and video options, a face filter level, a settings category and auto
 * or manual exposure. Views are bound in onFinishInflate, while radio listeners and the EventBus
 * registration are added in onAttachedToWindow and the registration is dropped on detach.
 * setCameraPresenter must be called before any click, listener or event runs, because they all
 * dereference the presenter. User choices go into CameraSettings or the presenter, and other
 * panels are asked to appear by posting CameraEvent values. Incoming CameraEvent and Mode events
 * resync icons, radio checks and enabled states from the stored values.
 */
package com.dy.capture.view;

import a4.ToastEvent;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import b6.LensControl;

import cap.publics.widget.VerticalSeekBar;

import com.dy.capture.activity.CameraControlActivity;
import com.dy.capture.camera.CameraFlags;

import f6.CameraPresenter;
import f6.CameraSettings;

import k2.DeviceProfile;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.dy.capture.R;

import y3.FrameTipDialog;
import data.PrefsHelper;
import e6.CameraEvent;
import z1.CameraStatus;

public class LeftSettingsView extends FrameLayout implements View.OnClickListener {

    /**
     * Set from the inflating context by a plain cast, so inflating this view anywhere other than a
     * CameraControlActivity throws ClassCastException in the constructor.
     */
    private CameraControlActivity activity;

    private ImageView backButton;
    private ImageView panoIcon;
    private ImageView photoIcon;
    private ImageView videoIcon;
    private ImageView toggleIcon;
    private ImageView cameraSettingsIcon;
    private ImageView autoManualIcon;

    private RadioGroup panoModeGroup;
    private RadioGroup photoModeGroup;
    private RadioGroup videoResGroup;
    private RadioGroup settingsTypeGroup;
    private RadioGroup autoManualGroup;

    private RadioButton resolution4kButton;
    private RadioButton resolutionFifthButton;
    private RadioButton resolutionFirstButton;
    private RadioButton resolutionSecondButton;
    private RadioButton resolutionThirdButton;

    private View firstOptionDivider;
    private View secondOptionDivider;
    private View thirdOptionDivider;
    private View fourthOptionDivider;
    private View fifthOptionDivider;

    private VerticalSeekBar valueSeekBar;
    private TextView valueText;
    private CheckBox toggleCheckBox;
    private TextView labelText;
    private LinearLayout sliderLayout;

    private CameraPresenter cameraPresenter;

    /**
     * Cached by refreshResolutionOptions and read again by the STOP_RECORD handler, so it is only
     * as current as the last refresh that got past the early returns.
     */
    private boolean isVideoMode;
    /**
     * Decides what the back button does: exit the template through the presenter when true, finish
     * the activity when false.
     */
    private boolean templateMode;

    /**
     * Last chosen settings category, 0, 1 or 2 as set by the settings radio group, so reopening
     * the settings panel re-posts the matching SHOW_*_SETTINGS_VIEW event.
     */
    private int settingsIndex;
    /**
     * Last chosen exposure panel, 0 for auto and 1 for manual, re-posted when the auto or manual
     * icon is clicked again.
     */
    private int autoManualIndex;

    /**
     * Only the XML inflation constructor exists; child views are not bound yet here and are looked
     * up later in onFinishInflate.
     */
    public LeftSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActivity(context);
    }

    /**
     * Must be set before the view is used, since refresh methods, radio listeners, clicks and
     * event handlers all call the presenter without a null check.
     */
    public void setCameraPresenter(CameraPresenter cameraPresenter) {
        this.cameraPresenter = cameraPresenter;
    }

    private void initActivity(Context context) {
        activity = (CameraControlActivity) context;
    }

    /**
     * Hides all three mode icons and then shows the one for the presenter's mode, so exactly one
     * or none stays visible. A stored pano or photo value that matches no branch leaves the radio
     * group and icon image as they were. Checking a radio button fires that group's listener once
     * the view is attached, which writes the same value back, returns to layout_main and, for
     * pano, calls applyPanoMode again.
     */
    public void refreshModeIcons() {
        int panoMode = CameraSettings.getPanoMode(activity);
        int photoMode = CameraSettings.getPhotoMode(activity);

        panoIcon.setVisibility(GONE);
        photoIcon.setVisibility(GONE);
        videoIcon.setVisibility(GONE);

        switch (cameraPresenter.mode) {
            case MODE_PANO:
                panoIcon.setVisibility(VISIBLE);
                if (panoMode == 4) {
                    panoModeGroup.check(R.id.rb_pano_mode_4);
                    panoIcon.setImageResource(R.drawable.ic_pano_mode_4);
                } else if (panoMode == 2) {
                    panoModeGroup.check(R.id.rb_pano_mode_2);
                    panoIcon.setImageResource(R.drawable.ic_pano_mode_2);
                } else if (panoMode == 0) {
                    panoModeGroup.check(R.id.rb_pano_mode_0);
                    panoIcon.setImageResource(R.drawable.ic_pano_mode_0);
                }
                break;
            case MODE_PHOTO:
                photoIcon.setVisibility(VISIBLE);
                if (photoMode == 0) {
                    photoModeGroup.check(R.id.rb_photo_mode_0);
                    photoIcon.setImageResource(R.drawable.ic_photo_mode_0);
                } else if (photoMode == 3) {
                    photoModeGroup.check(R.id.rb_photo_mode_3);
                    photoIcon.setImageResource(R.drawable.ic_photo_mode_3);
                } else if (photoMode == 5) {
                    photoModeGroup.check(R.id.rb_photo_mode_5);
                    photoIcon.setImageResource(R.drawable.ic_photo_mode_5);
                } else if (photoMode == 10) {
                    photoModeGroup.check(R.id.rb_photo_mode_10);
                    photoIcon.setImageResource(R.drawable.ic_photo_mode_10);
                }
                break;
            case MODE_VIDEO:
            // All three video-like modes share the resolution logic, and that method alone decides
            // whether the video icon is visible.
            case MODE_HITCHCOCK:
            case MODE_TIMELAPSE:
                refreshResolutionOptions();
                break;
        }
        if (cameraPresenter.mode == CameraPresenter.Mode.MODE_SLOW || cameraPresenter.mode == CameraPresenter.Mode.MODE_TIMELAPSE) {
            toggleIcon.setVisibility(GONE);
        } else {
            toggleIcon.setVisibility(VISIBLE);
        }
        if (cameraPresenter.mode == CameraPresenter.Mode.MODE_HITCHCOCK) {
            toggleIcon.setEnabled(false);
            toggleIcon.setAlpha(0.3f);
        } else {
            toggleIcon.setEnabled(true);
            toggleIcon.setAlpha(1f);
        }
        // refreshFaceFilterState ends by calling refreshResolutionOptions, so in video-like modes
        // the resolution refresh runs twice per call.
        refreshFaceFilterState();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        toggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The isPressed check limits changes to real taps; refreshFaceFilterState calls
                // setChecked itself, which fires this listener while the box is not pressed, so
                // the guard stops that from feeding back into the presenter.
                if (toggleCheckBox.isPressed()) {
                    if (isChecked) {
                        cameraPresenter.setFaceFilterLevel(100);
                    } else {
                        cameraPresenter.setFaceFilterLevel(0);
                    }
                    refreshFaceFilterState();
                }
            }
        });
        valueSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress));
                // Progress is inverted and scaled: progress 0 gives (100 - 0) * 5 / 100f = 5.0,
                // progress 40 gives 60 * 5 = 300, then 3.0, and progress 100 gives 0.0. The
                // multiply is in int and only the divide is in float. fromUser is ignored, so
                // changes made in code also push a strength.
                float value = (100 - progress) * 5 / 100f;
                LensControl.setFilterStrength(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        panoModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_pano_mode_0) {
                    CameraSettings.setPanoMode(activity, 0);
                    panoIcon.setImageResource(R.drawable.ic_pano_mode_0);
                } else if (checkId == R.id.rb_pano_mode_4) {
                    CameraSettings.setPanoMode(activity, 4);
                    panoIcon.setImageResource(R.drawable.ic_pano_mode_4);
                    // The tip toast is posted only when the device profile reports no fast storage
                    // and the measured storage speed is below 5; either condition alone is enough
                    // to skip it.
                    if (!DeviceProfile.hasFastStorage() && CameraStatus.getInstance().storageSpeed < 5) {
                        EventBus.getDefault().post(new ToastEvent(getContext().getString(R.string.pano_mode_4_tip)));
                    }
                } else if (checkId == R.id.rb_pano_mode_2) {
                    CameraSettings.setPanoMode(activity, 2);
                    panoIcon.setImageResource(R.drawable.ic_pano_mode_2);
                }
                showSettingsPanel(R.id.layout_main);
                cameraPresenter.applyPanoMode();
            }
        });
        photoModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_photo_mode_0) {
                    CameraSettings.setPhotoMode(activity, 0);
                    photoIcon.setImageResource(R.drawable.ic_photo_mode_0);
                } else if (checkId == R.id.rb_photo_mode_3) {
                    CameraSettings.setPhotoMode(activity, 3);
                    photoIcon.setImageResource(R.drawable.ic_photo_mode_3);
                } else if (checkId == R.id.rb_photo_mode_5) {
                    CameraSettings.setPhotoMode(activity, 5);
                    photoIcon.setImageResource(R.drawable.ic_photo_mode_5);
                } else if (checkId == R.id.rb_photo_mode_10) {
                    CameraSettings.setPhotoMode(activity, 10);
                    photoIcon.setImageResource(R.drawable.ic_photo_mode_10);
                }
                showSettingsPanel(R.id.layout_main);
            }
        });
        videoResGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_video_res_0) {
                    CameraSettings.setVideoResolution(activity, 0);
                    videoIcon.setImageResource(R.drawable.ic_video_res_0);
                } else if (checkId == R.id.rb_video_res_1) {
                    CameraSettings.setVideoResolution(activity, 1);
                    videoIcon.setImageResource(R.drawable.ic_video_res_1);
                } else if (checkId == R.id.rb_video_res_2) {
                    CameraSettings.setVideoResolution(activity, 2);
                    videoIcon.setImageResource(R.drawable.ic_video_res_2);
                } else if (checkId == R.id.rb_video_res_3) {
                    CameraSettings.setVideoResolution(activity, 3);
                    videoIcon.setImageResource(R.drawable.ic_video_res_3);
                } else if (checkId == R.id.rb_video_res_4) {
                    CameraSettings.setVideoResolution(activity, 4);
                    videoIcon.setImageResource(R.drawable.ic_video_res_4);
                } else if (checkId == R.id.rb_video_res_5) {
                    CameraSettings.setVideoResolution(activity, 5);
                    videoIcon.setImageResource(R.drawable.ic_video_res_5);
                }

                // This reads back the resolution index just stored. If no button matched, it is the
                // previously stored index. Indices 1, 3 and 5 with audio mode 0 bring up the tip
                // dialog.
                int storedResolution = CameraSettings.getVideoResolution(getContext());
                if (storedResolution == 1
                        || storedResolution == 3
                        || storedResolution == 5) {
                    int audioMode = CameraSettings.getAudioMode(getContext());
                    if (audioMode == 0) {
                        showFrameTipDialog();
                    }
                }
                showSettingsPanel(R.id.layout_main);
            }
        });
        settingsTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_camera_settings) {
                    settingsIndex = 0;
                    EventBus.getDefault().post(CameraEvent.SHOW_CAMERA_SETTINGS_VIEW);
                } else if (checkId == R.id.rb_gimbal_settings) {
                    settingsIndex = 1;
                    EventBus.getDefault().post(CameraEvent.SHOW_GIMBAL_SETTINGS_VIEW);
                } else if (checkId == R.id.rb_other_settings) {
                    settingsIndex = 2;
                    EventBus.getDefault().post(CameraEvent.SHOW_OTHER_SETTINGS_VIEW);
                }
            }
        });
        autoManualGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                if (checkId == R.id.rb_auto) {
                    autoManualIndex = 0;
                    cameraPresenter.autoMode = true;
                    autoManualIcon.setImageResource(R.drawable.ic_auto);
                    EventBus.getDefault().post(CameraEvent.SHOW_AUTO_SETTINGS_VIEW);
                } else if (checkId == R.id.rb_manual) {
                    autoManualIndex = 1;
                    cameraPresenter.autoMode = false;
                    autoManualIcon.setImageResource(R.drawable.ic_manual);
                    EventBus.getDefault().post(CameraEvent.SHOW_MANUAL_SETTINGS_VIEW);
                }
                cameraPresenter.applyExposureMode();
            }
        });
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // Runs from onFinishInflate, so all findViewById lookups see the inflated children. Only
        // click listeners are set here; the radio group and seek bar listeners wait for
        // onAttachedToWindow.
        cameraSettingsIcon = findViewById(R.id.iv_settings);
        autoManualIcon = findViewById(R.id.iv_auto_manual);
        backButton = findViewById(R.id.iv_back);
        panoIcon = findViewById(R.id.iv_pano);
        photoIcon = findViewById(R.id.iv_photo);
        videoIcon = findViewById(R.id.iv_video);

        panoModeGroup = findViewById(R.id.rg_pano_mode);
        photoModeGroup = findViewById(R.id.rg_photo_mode);
        videoResGroup = findViewById(R.id.rg_video_res);
        settingsTypeGroup = findViewById(R.id.rg_settings_type);
        autoManualGroup = findViewById(R.id.rg_auto_manual);
        resolution4kButton = findViewById(R.id.rb_video_res_4);
        resolutionFifthButton = findViewById(R.id.rb_video_res_5);
        resolutionFirstButton = findViewById(R.id.rb_video_res_1);
        firstOptionDivider = findViewById(R.id.divider_video_res_1);
        resolutionSecondButton = findViewById(R.id.rb_video_res_2);
        resolutionThirdButton = findViewById(R.id.rb_video_res_3);
        thirdOptionDivider = findViewById(R.id.divider_video_res_3);
        secondOptionDivider = findViewById(R.id.divider_video_res_2);
        fourthOptionDivider = findViewById(R.id.divider_video_res_4);
        fifthOptionDivider = findViewById(R.id.divider_video_res_5);

        valueSeekBar = findViewById(R.id.sb_face_filter);
        valueText = findViewById(R.id.tv_face_filter_value);
        sliderLayout = findViewById(R.id.ll_face_filter_slider);
        toggleCheckBox = findViewById(R.id.cb_face_filter);
        labelText = findViewById(R.id.tv_face_filter_label);

        // The face filter icon is looked up here with the other listener setup, so all seven
        // clickable icons route to onClick in this class.
        toggleIcon = findViewById(R.id.iv_face_filter);
        toggleIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cameraSettingsIcon.setOnClickListener(this);
        autoManualIcon.setOnClickListener(this);
        panoIcon.setOnClickListener(this);
        photoIcon.setOnClickListener(this);
        videoIcon.setOnClickListener(this);

    }

    /**
     * Starts one animator per icon from its current rotation to the target angle; for example an
     * icon at 0 asked for 90 turns 0 to 90, and a new call halfway through starts from the
     * in-between rotation instead of jumping back.
     */
    public void rotateIcons(int angle) {
        ObjectAnimator.ofFloat(backButton, "rotation",
                backButton.getRotation(), angle).start();
        ObjectAnimator.ofFloat(panoIcon, "rotation",
                panoIcon.getRotation(), angle).start();
        ObjectAnimator.ofFloat(photoIcon, "rotation",
                photoIcon.getRotation(), angle).start();
        ObjectAnimator.ofFloat(toggleIcon, "rotation",
                toggleIcon.getRotation(), angle).start();
        ObjectAnimator.ofFloat(videoIcon, "rotation",
                videoIcon.getRotation(), angle).start();
        ObjectAnimator.ofFloat(cameraSettingsIcon, "rotation",
                cameraSettingsIcon.getRotation(), angle).start();
        ObjectAnimator.ofFloat(autoManualIcon, "rotation",
                autoManualIcon.getRotation(), angle).start();
    }

    /**
     * Only a level of exactly 100 counts as on; any other value, including levels set elsewhere,
     * shows the off state, disables the slider and dims it. The spinner refresh event is posted
     * only in the on case.
     */
    public void refreshFaceFilterState() {
        if (LensControl.faceFilterLevel == 100) {
            toggleCheckBox.setChecked(true);
            toggleIcon.setImageResource(R.drawable.ic_face_filter_on);
            labelText.setTextColor(getContext().getResources().getColor(R.color.text_enabled));
            valueSeekBar.setEnabled(true);
            sliderLayout.setAlpha(1f);
            EventBus.getDefault().post(CameraEvent.REFRESH_FACE_FILTER_SPINNER);
        } else {
            toggleCheckBox.setChecked(false);
            toggleIcon.setImageResource(R.drawable.ic_face_filter_off);
            labelText.setTextColor(getContext().getResources().getColor(R.color.text_disabled));
            valueSeekBar.setEnabled(false);
            sliderLayout.setAlpha(0.5f);
        }
        refreshResolutionOptions();
    }

    private void refreshResolutionOptions() {
        // Returns before touching any view while the presenter is not ready, leaving icon
        // visibility and checks as they were.
        if (!cameraPresenter.isReady()) {
            return;
        }
        if (cameraPresenter.resolutionHidden || cameraPresenter.mode == CameraPresenter.Mode.MODE_SLOW) {
            videoIcon.setVisibility(GONE);
            return;
        }
        videoIcon.setVisibility(VISIBLE);
        isVideoMode = cameraPresenter.isVideoMode();
        // When the resolution is locked, or in a non-video mode with a restriction, the icon is
        // disabled and shows the res_2 image whatever value is stored, and the radio group is not
        // re-checked.
        if (cameraPresenter.isResolutionLocked() || (!isVideoMode && cameraPresenter.isResolutionRestricted())) {
            videoIcon.setEnabled(false);
            videoIcon.setAlpha(0.5f);
            videoIcon.setImageResource(R.drawable.ic_video_res_2);
            return;
        }
        videoIcon.setEnabled(true);
        videoIcon.setAlpha(1f);
        // Fallbacks run in order 1..5 on this running value: a hidden 1 or 2 becomes 0, and a
        // hidden 3, 4 or 5 becomes 2, or 0 when 2 is hidden too. Each fallback is written back to
        // settings.
        int resolution = CameraSettings.getVideoResolution(activity);
        // The fallback has to be settled by the option-2 test before options 3 to 5 use it. For
        // example, a non-video mode storing 3 on a presenter without res 3 keeps fallback 2 and
        // stores 2, while video mode with res 2 and res 4 unsupported turns a stored 4 into 0.
        int fallbackResolution = 2;
        // Options that are unavailable are hidden and a selection of them falls back to a supported one
        if (!isVideoMode && cameraPresenter.supportsVideoRes1()) {
            firstOptionDivider.setVisibility(VISIBLE);
            resolutionFirstButton.setVisibility(VISIBLE);
        } else {
            firstOptionDivider.setVisibility(GONE);
            resolutionFirstButton.setVisibility(GONE);
            if (resolution == 1) {
                CameraSettings.setVideoResolution(activity, 0);
                resolution = 0;
            }
        }
        if (isVideoMode && !CameraFlags.videoRes2Supported) {
            resolutionSecondButton.setVisibility(GONE);
            secondOptionDivider.setVisibility(GONE);
            fallbackResolution = 0;
            if (resolution == 2) {
                CameraSettings.setVideoResolution(activity, 0);
                resolution = 0;
            }
        } else {
            resolutionSecondButton.setVisibility(VISIBLE);
            secondOptionDivider.setVisibility(VISIBLE);
        }
        if (!isVideoMode && cameraPresenter.supportsVideoRes3()) {
            thirdOptionDivider.setVisibility(VISIBLE);
            resolutionThirdButton.setVisibility(VISIBLE);
        } else {
            thirdOptionDivider.setVisibility(GONE);
            resolutionThirdButton.setVisibility(GONE);
            if (resolution == 3) {
                CameraSettings.setVideoResolution(activity, fallbackResolution);
                resolution = fallbackResolution;
            }
        }
        // Option 4 is the only one offered in both kinds of mode, checked against CameraFlags in
        // video mode and against the presenter otherwise.
        if ((isVideoMode && CameraFlags.videoRes4Supported) || (!isVideoMode && cameraPresenter.supportsVideoRes4())) {
            fourthOptionDivider.setVisibility(VISIBLE);
            resolution4kButton.setVisibility(VISIBLE);
        } else {
            fourthOptionDivider.setVisibility(GONE);
            resolution4kButton.setVisibility(GONE);
            if (resolution == 4) {
                CameraSettings.setVideoResolution(activity, fallbackResolution);
                resolution = fallbackResolution;
            }
        }
        if (!isVideoMode && cameraPresenter.supportsVideoRes5()) {
            fifthOptionDivider.setVisibility(VISIBLE);
            resolutionFifthButton.setVisibility(VISIBLE);
        } else {
            fifthOptionDivider.setVisibility(GONE);
            resolutionFifthButton.setVisibility(GONE);
            if (resolution == 5) {
                CameraSettings.setVideoResolution(activity, fallbackResolution);
                resolution = fallbackResolution;
            }
        }
        // Checking a button here fires the video resolution listener when the checked id changes,
        // so a refresh can write the value again, show the tip dialog for 1, 3 or 5 and collapse
        // to the main layout. A stored value outside 0 to 5 leaves the group and icon unchanged.
        switch (resolution) {
            case 0:
                videoResGroup.check(R.id.rb_video_res_0);
                videoIcon.setImageResource(R.drawable.ic_video_res_0);
                break;
            case 1:
                videoResGroup.check(R.id.rb_video_res_1);
                videoIcon.setImageResource(R.drawable.ic_video_res_1);
                break;
            case 2:
                videoResGroup.check(R.id.rb_video_res_2);
                videoIcon.setImageResource(R.drawable.ic_video_res_2);
                break;
            case 3:
                videoResGroup.check(R.id.rb_video_res_3);
                videoIcon.setImageResource(R.drawable.ic_video_res_3);
                break;
            case 4:
                videoResGroup.check(R.id.rb_video_res_4);
                videoIcon.setImageResource(R.drawable.ic_video_res_4);
                break;
            case 5:
                videoResGroup.check(R.id.rb_video_res_5);
                videoIcon.setImageResource(R.drawable.ic_video_res_5);
                break;
        }
    }

    /**
     * Only direct children whose id equals viewId stay visible and every other child is set to
     * GONE, so an id that is not a direct child hides everything. The two selector panels get the
     * settings background and all other panels the panel background.
     */
    public void showSettingsPanel(int viewId) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view.getId() == viewId) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
        if (viewId == R.id.rg_settings_type || viewId == R.id.rg_auto_manual) {
            setBackgroundColor(getResources().getColor(R.color.settings_background));
        } else {
            setBackgroundColor(getResources().getColor(R.color.panel_background));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration here pairs with the unregister in onDetachedFromWindow. Binding listeners
        // here, not in bindViews, means programmatic checks made before the first attach fire no
        // listener.
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Until the presenter is ready every icon except back is ignored, so the user can still
        // leave the screen.
        if (!cameraPresenter.isReady()) {
            if (id != R.id.iv_back) {
                return;
            }
        }
        if (id == R.id.iv_back) {
            if (templateMode) {
                cameraPresenter.exitTemplate();
            } else {
                activity.finish();
            }
        } else if (id == R.id.iv_pano) {
            showSettingsPanel(R.id.rg_pano_mode);
        } else if (id == R.id.iv_photo) {
            showSettingsPanel(R.id.rg_photo_mode);
        } else if (id == R.id.iv_video) {
            // Opening the resolution panel re-runs the refresh so hidden options and fallbacks
            // match current presenter support.
            showSettingsPanel(R.id.rg_video_res);
            refreshResolutionOptions();
        } else if (id == R.id.iv_face_filter) {
            showSettingsPanel(R.id.layout_face_filter);
        } else if (id == R.id.iv_settings) {
            showSettingsPanel(R.id.rg_settings_type);
            // These entries are only ever hidden here, never shown again, so on such devices the
            // settings list keeps just the camera entry.
            if (DeviceProfile.isCameraSettingsOnly()) {
                settingsTypeGroup.findViewById(R.id.divider_gimbal_settings).setVisibility(View.GONE);
                settingsTypeGroup.findViewById(R.id.rb_gimbal_settings).setVisibility(View.GONE);
                settingsTypeGroup.findViewById(R.id.divider_other_settings).setVisibility(View.GONE);
                settingsTypeGroup.findViewById(R.id.rb_other_settings).setVisibility(View.GONE);
            }
            // Re-posts the remembered category so the matching settings view opens with the
            // selector panel.
            switch (settingsIndex) {
                case 0:
                    EventBus.getDefault().post(CameraEvent.SHOW_CAMERA_SETTINGS_VIEW);
                    break;
                case 1:
                    EventBus.getDefault().post(CameraEvent.SHOW_GIMBAL_SETTINGS_VIEW);
                    break;
                case 2:
                    EventBus.getDefault().post(CameraEvent.SHOW_OTHER_SETTINGS_VIEW);
                    break;
            }
        } else if (id == R.id.iv_auto_manual) {
            showSettingsPanel(R.id.rg_auto_manual);
            switch (autoManualIndex) {
                case 0:
                    EventBus.getDefault().post(CameraEvent.SHOW_AUTO_SETTINGS_VIEW);
                    break;
                case 1:
                    EventBus.getDefault().post(CameraEvent.SHOW_MANUAL_SETTINGS_VIEW);
                    break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes this view from EventBus so no event handler runs after detach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // bindViews must come after super.onFinishInflate so the children exist; this runs before
        // attach, so the views are ready when listeners are bound.
        bindViews();
    }

    /**
     * Handlers run on the main thread because they change views. A focus or focus lock event
     * closes any open panel by showing the main layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CameraEvent event) {
        if (event == CameraEvent.FOCUS || event == CameraEvent.FOCUS_LOCK) {
            showSettingsPanel(R.id.layout_main);
        }
        if (event == CameraEvent.REFRESH_RESOLUTION_ICON) {
            // The resolution icon is only refreshed in video-like modes; in other modes the event
            // is ignored.
            if (cameraPresenter.mode == CameraPresenter.Mode.MODE_VIDEO
                    || cameraPresenter.mode == CameraPresenter.Mode.MODE_HITCHCOCK
                    || cameraPresenter.mode == CameraPresenter.Mode.MODE_TIMELAPSE) {
                refreshResolutionOptions();
            }
        }
        // While recording, resolution and face filter changes are blocked by disabling and dimming
        // both icons.
        if (event == CameraEvent.START_RECORD) {
            videoIcon.setEnabled(false);
            videoIcon.setAlpha(0.3f);
            toggleIcon.setEnabled(false);
            toggleIcon.setAlpha(0.3f);
        } else if (event == CameraEvent.STOP_RECORD) {
            // The video icon is re-enabled with the same shape of test that disables it in
            // refreshResolutionOptions, using the cached isVideoMode, so a locked or restricted
            // icon stays dimmed after recording.
            if (!cameraPresenter.resolutionLocked && (isVideoMode || !cameraPresenter.isResolutionRestricted())) {
                videoIcon.setEnabled(true);
                videoIcon.setAlpha(1f);
            }
            toggleIcon.setEnabled(true);
            toggleIcon.setAlpha(1f);
        }
        if (event == CameraEvent.REFRESH_FACE_FILTER_ICON) {
            refreshFaceFilterState();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CameraPresenter.Mode mode) {
        showSettingsPanel(R.id.layout_main);
        refreshModeIcons();
    }
    /**
     * Swaps the back icon only; the back click reads templateMode when tapped to choose between
     * leaving the template and finishing the activity.
     */
    public void setTemplateMode(boolean enabled) {
        templateMode = enabled;
        if (templateMode) {
            backButton.setImageResource(R.drawable.ic_template_exit);
        } else {
            backButton.setImageResource(R.drawable.ic_back);
        }
    }

    private void showFrameTipDialog() {
        // The dialog appears each time until the stored flag is true, and the flag is set only
        // when its button is clicked with do not show again selected; dismissing it any other way
        // leaves the flag unset.
        if (!PrefsHelper.getBoolean(getContext(), "frame_60_tip", false)) {
            final FrameTipDialog dialog = new FrameTipDialog();
            dialog.show(activity.getSupportFragmentManager(), "");
            dialog.setContent(getContext().getString(R.string.frame_tip_message), getContext().getString(R.string.frame_tip_button), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isDoNotShowAgain()) {
                        PrefsHelper.putBoolean(getContext(), "frame_60_tip", true);
                    }
                }
            });
        }
    }
}
