/*
 * Lets the user pick one of three capture device models and then open the phone preview screen. A
 * tap on one of the three frames marks only that frame as selected, records its index 0, 1 or 2 in
 * deviceType and saves it under "key_devices_type". onViewCreated reads that value back so the
 * last choice is highlighted again. The connect button calls startPreview, which maps the index
 * onto the shared DeviceConfig.deviceType before launching the preview activity.
 */
package com.pelroria.camera.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cap.phone.preview.CAPLPPreviewActivity;

import com.dy.capture.R;

import app.ui.BaseFragment;
import data.PrefsHelper;

public class DeviceFragment extends BaseFragment {

    @BindView(R.id.fl_capture1)
    public FrameLayout capture1;
    @BindView(R.id.fl_capture2)
    public FrameLayout capture2;
    @BindView(R.id.fl_capture_q)
    public FrameLayout captureQ;
    /**
     * -1 means no device has been chosen yet; it is also the default read from preferences.
     */
    public int deviceType = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device;
    }

    /**
     * Clicks reach this method through DeviceFragment_ViewBinding, which attaches it to the three
     * frames and the connect button.
     */
    @OnClick()
    public void onClick(View view) {
        // For example, tapping fl_capture2 unselects frames 1 and Q, selects frame 2, and stores 1
        // both in deviceType and in preferences.
        switch (view.getId()) {
            case R.id.v2_main_start_connect_btn:
                startPreview();
                break;
            case R.id.fl_capture1:
                capture1.setSelected(true);
                capture2.setSelected(false);
                captureQ.setSelected(false);
                deviceType = 0;
                PrefsHelper.putInt(getActivity(), "key_devices_type", 0);
                break;
            case R.id.fl_capture2:
                capture1.setSelected(false);
                capture2.setSelected(true);
                captureQ.setSelected(false);
                deviceType = 1;
                PrefsHelper.putInt(getActivity(), "key_devices_type", 1);
                break;
            case R.id.fl_capture_q:
                capture1.setSelected(false);
                capture2.setSelected(false);
                captureQ.setSelected(true);
                deviceType = 2;
                PrefsHelper.putInt(getActivity(), "key_devices_type", 2);
                break;
        }
    }

    /* Sets the capture device generation for the selection, then opens the preview. */
    public final void startPreview() {
        if(deviceType == -1){
            showMessage(getString(R.string.select_devices));
            return;
        }
        // DeviceConfig.deviceType is static, so it must be set before the preview activity starts.
        // A stored value outside 0 to 2 matches no case and leaves it unchanged, yet the preview
        // still opens.
        switch (deviceType){
            case 0:
                sdk.capture.device.DeviceConfig.deviceType = sdk.capture.device.DeviceConfig.DeviceType.CAPURE_1;
                break;
            case 1:
                sdk.capture.device.DeviceConfig.deviceType = sdk.capture.device.DeviceConfig.DeviceType.CAPTURE_2;
                break;
            case 2:
                sdk.capture.device.DeviceConfig.deviceType = sdk.capture.device.DeviceConfig.DeviceType.CAPTURE_Q;
                break;
        }

        Intent intent = new Intent(getActivity(), CAPLPPreviewActivity.class);
        startActivity(intent);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The capture fields are used here, so they must already be bound. With the default of -1,
        // no frame is selected.
        deviceType = PrefsHelper.getInt(getActivity(), "key_devices_type", -1);
        if (deviceType ==0)
            capture1.setSelected(true);
        if (deviceType ==1)
            capture2.setSelected(true);
        if (deviceType ==2)
            captureQ.setSelected(true);
    }
}
