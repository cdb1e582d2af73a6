/*
 * Robolectric tests for the home screen's more tab, the device pick page and the tip dialog.
 * openHome can write a CHANNEL value into the app's manifest meta-data before building
 * HomeActivity, so the screens see it when they are built. openMoreTab then clicks the more tab
 * and keeps that fragment's view in root, which click() searches. Every test calls openHome,
 * directly or through openMoreTab, so tearDown always has a controller to close. Each click idles
 * the main looper so posted work and fragment transactions finish before the asserts.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import app.common.ui.dialog.DialogListener;
import cap.phone.preview.CAPLPPreviewActivity;
import com.dy.capture.R;
import com.pelroria.camera.HomeActivity;
import com.pelroria.camera.WebViewActivity;
import com.pelroria.camera.fragment.DeviceFragment;
import com.pelroria.camera.utils.NormalTipDialog;
import data.PrefsHelper;
import dialog.WeComDialog;
import sdk.capture.device.DeviceConfig;
import util.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The more tab (AboutFragment), the device pick screen and the tip dialog. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndDeviceTest {
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private View root;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * A null channel writes nothing, so getChannel finds none and isDomestic is true: the domestic
     * layout.
     */
    private void openHome(String channel) {
        if (channel != null) {
            // The value goes into the shadow package manager's package info, where
            // AppUtils.getChannel reads it through getApplicationInfo with GET_META_DATA.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo("com.dy.capture").applicationInfo.metaData
                    .putString("CHANNEL", channel);
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    private void openMoreTab(String channel) {
        openHome(channel);
        RadioButton more = activity.findViewById(R.id.rb_more);
        more.setPressed(true);
        more.performClick();
        // Idling commits the tab switch, so the container holds the more tab's fragment before its
        // view is read.
        idle();
        root = activity.getFragmentManager().findFragmentById(R.id.fl_container).getView();
    }

    private void show(Fragment fragment) {
        activity.getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Text of the first item of the primary clip, which the copy rows replace.
     */
    private String clip() {
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aboutShowsVersionOpensPagesAndContacts() {
        openMoreTab(null);
        assertEquals("V1.0.0", ((android.widget.TextView) root.findViewById(R.id.tv_version)).getText().toString());
        // The fl_support_facebook row is hidden in the domestic layout.
        assertEquals(View.GONE, root.findViewById(R.id.fl_support_facebook).getVisibility());

        click(R.id.fl_protocol_privacy);
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(AppUtils.getPrivacyUrl(activity), page.getStringExtra("url"));
        assertEquals(activity.getString(R.string.settings_privacy), page.getStringExtra("title"));
        // Builds the web screen from the very intent the row started, to check the page it loads
        // is the privacy URL.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals(AppUtils.getPrivacyUrl(activity), shadowOf(webView).getLastLoadedUrl());
        click(R.id.fl_protocol_user);
        assertEquals(AppUtils.getUserAgreementUrl(activity), nextStarted().getStringExtra("url"));

        click(R.id.fl_support_phone);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click(R.id.fl_support_wecom);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeComDialog);

        click(R.id.fl_support_email);
        assertEquals("support@vendor.example", clip());
        assertEquals(activity.getString(R.string.settings_copy_success), ShadowToast.getTextOfLatestToast());

        click(R.id.fl_support_wechat);
        assertEquals("EXAMPLEBRAND", clip());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        // From here a start whose intent no activity resolves throws instead of being recorded, so
        // the second click finds no app for that package. The toast is reset so the assert sees a
        // new one, and no start is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowToast.reset();
        click(R.id.fl_support_wechat);
        assertEquals(activity.getString(R.string.settings_copy_success), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void overseasAboutHidesDomesticContactsAndUsesEnglishPages() {
        openMoreTab("google");
        // In the overseas layout the phone, wecom and wechat rows and both divider lines are gone.
        for (int id : new int[]{R.id.fl_support_phone, R.id.fl_support_wecom, R.id.fl_support_wechat,
                R.id.view_line1, R.id.view_line2}) {
            assertEquals(View.GONE, root.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, root.findViewById(R.id.fl_support_facebook).getVisibility());
        click(R.id.fl_protocol_privacy);
        assertEquals("https://docs.example/app/privacy-policy-en.html", nextStarted().getStringExtra("url"));
        click(R.id.fl_protocol_user);
        Intent user = nextStarted();
        assertEquals("https://docs.example/app/user-agreement-en.html", user.getStringExtra("url"));
        assertEquals(activity.getString(R.string.settings_user), user.getStringExtra("title"));
        // The overseas contact row copies the same brand text as the domestic chat row and shows
        // the copy toast.
        click(R.id.fl_support_facebook);
        assertEquals("EXAMPLEBRAND", clip());
        assertEquals(activity.getString(R.string.settings_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceFrameSelectsAloneIsStoredAndConnectOpensPreview() {
        openHome(null);
        DeviceFragment fragment = new DeviceFragment();
        show(fragment);
        root = fragment.getView();
        // Drops any start recorded while Home opened, so nextStarted sees only what this fragment
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        // Connect with no frame picked shows the select-devices toast and starts nothing.
        click(R.id.v2_main_start_connect_btn);
        assertEquals(activity.getString(R.string.select_devices), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        click(R.id.fl_capture2);
        assertTrue(fragment.capture2.isSelected());
        // Picking a frame deselects the others, and the pick is stored at once under
        // key_devices_type, Q as 2.
        click(R.id.fl_capture_q);
        assertTrue(fragment.captureQ.isSelected());
        assertFalse(fragment.capture1.isSelected() || fragment.capture2.isSelected());
        assertEquals(2, PrefsHelper.getInt(activity, "key_devices_type", -1));
        click(R.id.v2_main_start_connect_btn);
        assertEquals(DeviceConfig.DeviceType.CAPTURE_Q, DeviceConfig.deviceType);
        assertEquals(CAPLPPreviewActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A fresh fragment reads the stored pick back, so Q is preselected without a click.
        DeviceFragment again = new DeviceFragment();
        show(again);
        assertTrue(again.captureQ.isSelected());
        assertFalse(again.capture1.isSelected() || again.capture2.isSelected());
        root = again.getView();
        // Changing the pick and connecting sets DeviceConfig.deviceType to CAPURE_1.
        click(R.id.fl_capture1);
        click(R.id.v2_main_start_connect_btn);
        assertEquals(DeviceConfig.DeviceType.CAPURE_1, DeviceConfig.deviceType);
    }

    @Test
    public void tipDialogShowsMessageAndOnlyItsButtonsCloseIt() {
        openHome(null);
        NormalTipDialog dialog = new NormalTipDialog(activity);
        // A two-slot array lets the anonymous listener count calls, since captured locals must be
        // effectively final; slot 0 counts onCancel, slot 1 onConfirm.
        int[] calls = new int[2];
        dialog.showMessage("Battery low", new DialogListener() {
            @Override
            public void onCancel() {
                calls[0]++;
            }

            @Override
            public void onConfirm() {
                calls[1]++;
            }
        });
        assertEquals("Battery low", dialog.mTvMessage.getText().toString());
        // Neither a touch outside nor Back closes the dialog.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        idle();
        assertEquals(1, calls[1]);
        assertFalse(dialog.isShowing());
        // Reshown with a null listener, the cancel button still closes it; no call reaches the
        // first listener, so calls[0] stays 0.
        dialog.showMessage("Again", null);
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, calls[0]);
    }
}
