/*
 * Robolectric tests of app start-up and of the home screen. Each test builds the activity it
 * checks and drives it through taps, dialog buttons and activity results. It then drains
 * background work and the main looper before it asserts on the shown fragment, started intents,
 * preferences and files under the app's files directory. The SDK level and
 * HomeActivity.storagePermissions are static, so tearDown puts them back after every test.
 * Otherwise a change made by one test would carry into the next.
 */
package com.pelroria.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.VideoView;


import app.ui.AboutFragment;
import app.ui.DeviceScanFragment;
import app.ui.TutorialFragment;
import cap.phone.preview.CAPLPPreviewActivity;
import cap.playback.CAPPlaybackFragment;
import com.dy.capture.R;
import com.dy.capture.activity.CameraControlActivity;
import com.lerp.pano.ImagesStitch;
import common.FileCopier;
import common.ThreadPool;
import core.Installer;
import data.PrefsHelper;
import data.ScanManager;
import sdk.AppSdk;
import service.ServiceHolder;
import tracking.Tracker;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before a test overrides SDK_INT, so tearDown can
     * restore the real value.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void tearDown() {
        // galleryAsksForMissingStoragePermission forces SDK_INT to 32, and static fields outlive
        // the activity that used them. The level and the permission list are reset here so later
        // tests don't inherit them.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        HomeActivity.storagePermissions = new String[]{};
    }

    private static void drain() throws Exception {
        // Blocks until the no-op task has run on ThreadPool.executor, so tasks queued before it
        // have at least started. The main looper is then idled to run anything posted back to it.
        ThreadPool.executor.submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String read(File file) throws Exception {
        // Reads the whole file as UTF-8 so it can be compared with an expected string, including
        // the trailing newline.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private File firmware(String name) {
        return new File(app.getFilesDir(), "firmware/" + name);
    }

    /**
     * Writes the CHANNEL meta-data into the package info that Robolectric reports, so the next
     * home() reads the chosen store channel. This relies on metaData being non-null.
     */
    private void setChannel(String channel) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", channel);
    }

    private HomeActivity home() {
        // setup() runs create, start and resume. Idling afterwards runs posted work, such as the
        // first fragment transaction and any dialog.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static void tap(HomeActivity home, int id) {
        RadioButton button = home.findViewById(id);
        // The button is held pressed during the click, as a real touch would leave it, and then
        // released.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object shown(HomeActivity home) {
        // Returns the fragment currently in fl_container, looked up through the framework
        // FragmentManager.
        return home.getFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles after the click so the dialog's button handler and anything it posts have run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRunsEveryInitAndCopiesTheAudio() throws Exception {
        // The application object must already have run each init. Every context recorded by the
        // SDKs is the application itself.
        assertSame(app, CaptureApplication.instance);
        assertTrue(AppSdk.getInstance().started);
        assertSame(app, AppSdk.getInstance().context);
        assertSame(app, Installer.context);
        assertSame(app, ServiceHolder.get().listener);
        assertSame(app, Tracker.context);
        assertSame(app, ImagesStitch.context);
        assertTrue(ScanManager.scanner != null && config.Settings.get() != null);
        assertTrue(new File(FileCopier.defaultDir).isDirectory());
        // The audio copies are checked only after drain, because the copying runs off the main
        // thread.
        drain();
        String[] audio = {"jiezou", "shishang", "qiche", "donggan", "donggan2", "langman", "anjing",
                "jueshi", "daomeng", "gongyuan", "shuwu"};
        // Each of the eleven names must exist as name.aac in the files directory, holding exactly
        // "placeholder name.aac" and a newline.
        for (String name : audio) {
            assertEquals("placeholder " + name + ".aac\n", read(new File(app.getFilesDir(), name + ".aac")));
        }
    }

    @Test
    public void splashPlaysAndOpensHomeOnce() throws Exception {
        FlashActivity flash = Robolectric.buildActivity(FlashActivity.class).setup().get();
        VideoView video = flash.findViewById(R.id.video_view);
        // The video is played from the raw splash resource through an android.resource URI built
        // from the package name and resource id.
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.splash,
                shadowOf(video).getVideoURIString());
        try (InputStream splash = app.getResources().openRawResource(R.raw.splash)) {
            byte[] head = new byte[8];
            assertEquals(8, splash.read(head));
            // Bytes 4 to 7 of an ISO base media file hold the box type "ftyp". This confirms the
            // raw resource is such a container.
            assertEquals("ftyp", new String(head, 4, 4, StandardCharsets.US_ASCII));
        }
        // Completion is fired twice, yet only one HomeActivity start is recorded (the second
        // getNextStartedActivity is null). This shows the splash opens home at most once.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        ShadowActivity shadow = shadowOf(flash);
        assertEquals(HomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(flash.isFinishing());
    }

    @Test
    public void homeSwapsTabs() throws Exception {
        HomeActivity home = home();
        assertTrue(shown(home) instanceof DeviceScanFragment);
        assertNull(ShadowDialog.getLatestDialog());
        // A file is put in the default directory before the gallery opens, so its list has exactly
        // this entry at position 0.
        new File(FileCopier.defaultDir, "clip.mp4").createNewFile();
        tap(home, R.id.rb_gallery);
        assertTrue(shown(home) instanceof CAPPlaybackFragment);
        ListView media = home.findViewById(R.id.lv_media);
        assertEquals("clip.mp4", media.getAdapter().getItem(0));
        tap(home, R.id.rb_tutorial);
        assertTrue(shown(home) instanceof TutorialFragment);
        tap(home, R.id.rb_more);
        assertTrue(shown(home) instanceof AboutFragment);
        tap(home, R.id.rb_devices);
        assertTrue(shown(home) instanceof DeviceScanFragment);
    }

    @Test
    public void galleryAsksForMissingStoragePermission() {
        // At SDK 32 the activity asks for the READ and WRITE external storage pair asserted below.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        HomeActivity home = home();
        RadioGroup group = home.findViewById(R.id.radio_group);
        tap(home, R.id.rb_tutorial);
        tap(home, R.id.rb_gallery);
        // Without the permission, the tab selection stays on the previous tab and no gallery
        // fragment is shown.
        assertEquals(R.id.rb_tutorial, group.getCheckedRadioButtonId());
        assertTrue(shown(home) instanceof TutorialFragment);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permission_storage), shadowOf(dialog).getMessage().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The permission screen is started for result with request code 0, carrying the message
        // and the permission array as extras.
        assertEquals(0, asked.requestCode);
        assertEquals(app.getString(R.string.permission_storage), asked.intent.getStringExtra("message"));
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(storage, asked.intent.getStringArrayExtra("com.example.permission.extra_permission"));
        // Tapping gallery again brings the dialog back. Its negative button starts nothing and
        // leaves the selection on tutorial.
        tap(home, R.id.rb_gallery);
        assertEquals(R.id.rb_tutorial, group.getCheckedRadioButtonId());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        // Once both permissions are granted, the same tap opens the gallery without asking.
        shadowOf(app).grantPermissions(storage);
        tap(home, R.id.rb_gallery);
        assertTrue(shown(home) instanceof CAPPlaybackFragment);
    }

    @Test
    public void privacyDialogOnlyForSignedInUserWhoHasNotAccepted() {
        // A signed-in user with access_privacy unset gets the privacy dialog. Declining finishes
        // the activity and stores nothing.
        PrefsHelper.putString(app, "sign_in_user", "tester");
        HomeActivity declined = home();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(declined.isFinishing());
        assertFalse(PrefsHelper.getBoolean(app, "access_privacy"));

        // Because nothing was stored, the next start shows the dialog again. It can't be
        // cancelled, and accepting stores access_privacy as true.
        HomeActivity accepted = home();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(accepted.isFinishing());
        assertTrue(PrefsHelper.getBoolean(app, "access_privacy"));

        // After acceptance a further start shows no new dialog, so the latest dialog is still the
        // one accepted above.
        home();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storeChannelsCopyOutdatedFirmwareOnce() throws Exception {
        setChannel("huawei");
        // The huawei channel copies a firmware only when its stored version is older. Stored 10
        // for key_gimbal_version_1 is replaced by 11 after the copy. Stored 18 for c05_4_4g causes
        // no copy. The unset c04_4 key is copied and becomes 2. ble_control.bin is copied as well.
        PrefsHelper.putInt(app, "key_gimbal_version_1", 10);
        PrefsHelper.putInt(app, "key_gimbal_version_c05_4_4g", 18);
        home();
        drain();
        assertEquals("placeholder firmware/C2_F01_st.bin\n", read(firmware("C2_F01_st.bin")));
        assertEquals("placeholder firmware/C4_F04.bin\n", read(firmware("C4_F04.bin")));
        assertFalse(firmware("C5_F04_4g.bin").exists());
        assertEquals("placeholder ble_control.bin\n", read(firmware("ble_control.bin")));
        assertEquals(11, PrefsHelper.getInt(app, "key_gimbal_version_1", 0));
        assertEquals(2, PrefsHelper.getInt(app, "key_gimbal_version_c04_4", 0));

        // With the files deleted and the channel set to google, a new start writes neither of them
        // again.
        firmware("C2_F01_st.bin").delete();
        firmware("C4_F04.bin").delete();
        setChannel("google");
        home();
        drain();
        assertFalse(firmware("C2_F01_st.bin").exists() || firmware("C4_F04.bin").exists());
    }

    @Test
    public void firmwareTestCopiesAllAndOtherChannelsNothing() throws Exception {
        // With no CHANNEL set, nothing is copied, and not even the firmware directory is created.
        home();
        drain();
        assertFalse(new File(app.getFilesDir(), "firmware").exists());

        // The firmwareTest channel copies its full set, including C2_F01.bin even though
        // key_gimbal_version_1 is already 11. It stores 130 for c05_4_4g.
        setChannel("firmwareTest");
        PrefsHelper.putInt(app, "key_gimbal_version_1", 11);
        home();
        drain();
        assertEquals("placeholder C2_F01.bin\n", read(firmware("C2_F01.bin")));
        assertEquals("placeholder C5_F04_4g.bin\n", read(firmware("C5_F04_4g.bin")));
        assertTrue(firmware("BR8051A01B_PI_HOGP.bin").exists());
        assertEquals(130, PrefsHelper.getInt(app, "key_gimbal_version_c05_4_4g", 0));
    }

    @Test
    public void resultsOpenCameraOrPreviewHalfASecondLater() {
        HomeActivity home = home();
        ShadowActivity shadow = shadowOf(home);
        // Result code 6677 opens CameraControlActivity and 7788 opens CAPLPPreviewActivity. Each
        // opens with request code 55, only after a 500 ms delay: nothing is started at 499 ms, and
        // the start appears at 500 ms.
        home.onActivityResult(1, 6677, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertNull(shadow.getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(CameraControlActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(55, camera.requestCode);

        home.onActivityResult(1, 7788, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowActivity.IntentForResult preview = shadow.getNextStartedActivityForResult();
        assertEquals(CAPLPPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(55, preview.requestCode);
        // Each result started exactly one activity.
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
