/*
 * Robolectric tests for the teleprompter: the singleton TeleprompterController that saves and
 * selects scripts, TeleprompterActivity with its manager and editor pages, the TeleprompterView
 * overlay and its TeleprompterScrollTextView. setUp clears the controller's listener and calls
 * init, so each test starts from what storage holds. tearDown closes the camera screen and
 * unregisters any view still on the default EventBus, which is process-wide and would otherwise
 * keep delivering to a view from an earlier test. Some tests drive real screens; others use a
 * scroll view laid out by hand, with the Choreographer paused and time advanced by run.
 */
package com.dy.capture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;


import com.dy.capture.R;
import com.dy.capture.view.TeleprompterScrollTextView;
import com.dy.capture.view.TeleprompterView;
import com.pelroria.camera.HomeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import base.BaseActivity;
import control.Settings;
import control.TeleprompterController;
import f6.CameraPresenter;
import fragment.EditScriptFragment;
import fragment.ScriptManagerFragment;
import model.Script;

@RunWith(RobolectricTestRunner.class)
public class TeleprompterTest {
    /**
     * 60 lines, long enough that the maximum scroll of a 300 × 500 view exceeds 500 px.
     */
    private static final String LONG_TEXT = "Line of the script to read aloud\n".repeat(60);

    private final Context context = RuntimeEnvironment.getApplication();
    private final TeleprompterController controller = TeleprompterController.getInstance();
    private TeleprompterView view;
    private ActivityController<CameraControlActivity> camera;

    @Before
    public void setUp() {
        controller.setListener(null);
        controller.init(context);
    }

    @After
    public void tearDown() {
        if (camera != null) {
            camera.pause().stop().destroy();
        }
        if (view != null && EventBus.getDefault().isRegistered(view)) {
            EventBus.getDefault().unregister(view);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for ms, one frame per 50 ms. */
    private static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A negative page leaves out extra_page so the activity picks its default page; the script id
     * is always put, even null. Idling runs the fragment commits before a page is checked.
     */
    private static ActivityController<TeleprompterActivity> open(int page, String scriptId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeleprompterActivity.class);
        if (page >= 0) {
            intent.putExtra("extra_page", page);
        }
        intent.putExtra("extra_script_id", scriptId);
        ActivityController<TeleprompterActivity> c = Robolectric.buildActivity(TeleprompterActivity.class, intent).setup();
        idle();
        return c;
    }

    private static Object page(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Scripts added in the manager reach the open overlay; choosing one makes it current. */
    @Test
    public void managerAddsAndChoosesScript() {
        // The overlay is opened first and shows no text, since no script is current yet.
        TeleprompterScrollTextView shown = showView().findViewById(R.id.scroll_text);
        assertEquals("", shown.text);
        TeleprompterActivity activity = open(-1, null).get();
        assertTrue(page(activity) instanceof ScriptManagerFragment);
        // Each pass opens the editor from the add button, fills title and text and saves, which
        // returns to the manager.
        for (String name : new String[] {"Intro", "Outro"}) {
            activity.findViewById(R.id.add_script_button).performClick();
            idle();
            ((EditText) activity.findViewById(R.id.script_title)).setText(name);
            ((EditText) activity.findViewById(R.id.script_text)).setText(name + " text");
            activity.findViewById(R.id.save_button).performClick();
            idle();
        }
        // The first script became current because none was; the second did not replace it.
        assertEquals("Intro text", shown.text);

        assertTrue(page(activity) instanceof ScriptManagerFragment);
        ListView list = activity.findViewById(R.id.script_list);
        assertEquals("Outro", list.getAdapter().getItem(1));
        // Choosing row 1 makes Outro current, pushes its text to the open overlay and finishes the
        // manager.
        shadowOf(list).performItemClick(1);
        assertEquals("Outro text", shown.text);
        assertEquals("Outro text", controller.getCurrentScript().getText());
        assertTrue(activity.isFinishing());
    }

    /** Pages and Back: page 0 or none is the manager, 1 the editor; recreation stacks no page. */
    @Test
    public void pagesBackStackAndRecreation() {
        // A null id creates a script; its generated id then opens the editor on it.
        controller.saveScript(null, "Old", "old text");
        String id = controller.getScripts().get(0).getId();

        assertTrue(page(open(0, null).get()) instanceof ScriptManagerFragment);
        // An unknown page number such as 7 also shows the manager.
        assertTrue(page(open(7, null).get()) instanceof ScriptManagerFragment);

        ActivityController<TeleprompterActivity> c = open(1, id);
        assertTrue(page(c.get()) instanceof EditScriptFragment);
        assertEquals("Old", ((EditText) c.get().findViewById(R.id.script_title)).getText().toString());
        // After recreation the back stack still holds one entry, so the restored editor was not
        // added a second time.
        c.recreate();
        idle();
        assertEquals(1, c.get().getFragmentManager().getBackStackEntryCount());
        ((EditText) c.get().findViewById(R.id.script_text)).setText("new text");
        c.get().findViewById(R.id.save_button).performClick();
        idle();
        assertEquals("new text", controller.getScript(id).getText());
        assertTrue(c.get().isFinishing());

        TeleprompterActivity manager = open(0, null).get();
        manager.findViewById(R.id.add_script_button).performClick();
        idle();
        // From the manager, add gives a two-entry stack; the first Back returns to the manager
        // with the screen open, the second finishes it.
        assertEquals(2, manager.getFragmentManager().getBackStackEntryCount());
        manager.onBackPressed();
        idle();
        assertTrue(page(manager) instanceof ScriptManagerFragment);
        assertFalse(manager.isFinishing());
        manager.onBackPressed();
        assertTrue(manager.isFinishing());
    }

    /** Scripts and the current choice are read back from storage after a restart. */
    @Test
    public void scriptsSurviveRestart() {
        Script first = controller.saveScript(null, "One", "first");
        Script second = controller.saveScript(null, "Two", "second");
        assertEquals(first.getId(), controller.getCurrentScript().getId());
        controller.selectScript(second);
        // Saving with an existing id edits that script instead of adding one.
        controller.saveScript(first.getId(), "One!", "first edited");

        // Calling init again reloads from storage: still two scripts, the edit kept, the second
        // one current.
        controller.init(context);
        assertEquals(2, controller.getScripts().size());
        assertEquals("One!", controller.getScript(first.getId()).getTitle());
        assertEquals("first edited", controller.getScript(first.getId()).getText());
        assertEquals("second", controller.getCurrentScript().getText());
    }

    private TeleprompterView showView() {
        // A bare BaseActivity hosting only the overlay layout, for tests that need the view
        // without the camera screen.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.setContentView(R.layout.view_teleprompter);
        idle();
        view = activity.findViewById(R.id.teleprompter_view);
        return view;
    }

    /**
     * The camera screen that Home opens shows the overlay with the current script; it
     * scrolls while the shutter records and opens the manager and the editor. Once closed, a
     * return to video mode does not show it again.
     */
    @Test
    public void cameraScreenOverlayFollowsRecordingAndOpensPages() {
        Script script = controller.saveScript(null, "Talk", LONG_TEXT);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // After this result Home starts an activity for result within 500 ms; that intent is
        // reused to build the camera screen.
        home.get().onActivityResult(1, 6677, null);
        run(500);
        Intent intent = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        // Home is done: its devices tab leaves the event bus and drops its pending scans.
        home.pause().stop().destroy();
        camera = Robolectric.buildActivity(CameraControlActivity.class, intent).setup();
        idle();
        view = camera.get().findViewById(R.id.teleprompter_view);
        assertEquals(View.VISIBLE, view.getVisibility());
        // From here on frames wait for the clock, so animations take their real time.
        ShadowChoreographer.setPaused(true);
        TeleprompterScrollTextView text = view.findViewById(R.id.scroll_text);
        // The current script is shown from the top.
        assertEquals(LONG_TEXT, text.text);
        assertEquals(0, text.scrollY);

        View shutter = camera.get().findViewById(R.id.siv_camera_button);
        // The first shutter click starts recording: within 2 s the text scrolls and the scripts,
        // edit and settings buttons are disabled. The second click stops the scroll and enables
        // them again.
        shutter.performClick();
        run(2000);
        assertTrue(text.isAnimating());
        assertTrue(text.scrollY > 0);
        assertFalse(view.scriptsButton.isEnabled() || view.editButton.isEnabled() || view.settingsButton.isEnabled());
        shutter.performClick();
        assertFalse(text.isAnimating());
        assertTrue(view.scriptsButton.isEnabled() && view.editButton.isEnabled() && view.settingsButton.isEnabled());

        // The scripts button opens TeleprompterActivity on the manager; the edit button asks for
        // page 1 with the current script's id.
        view.scriptsButton.performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TeleprompterActivity manager = Robolectric.buildActivity(TeleprompterActivity.class, intent).setup().get();
        idle();
        assertTrue(page(manager) instanceof ScriptManagerFragment);
        view.editButton.performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("extra_page", -1));
        assertEquals(script.getId(), intent.getStringExtra("extra_script_id"));

        // Closing hides the overlay, and switching to photo and back to video leaves it hidden.
        view.findViewById(R.id.close_button).performClick();
        assertEquals(View.GONE, view.getVisibility());
        camera.get().cameraPresenter.setMode(CameraPresenter.Mode.MODE_PHOTO);
        camera.get().cameraPresenter.setMode(CameraPresenter.Mode.MODE_VIDEO);
        idle();
        assertEquals(View.GONE, view.getVisibility());
    }

    /** The settings dialog stores each value and the open view applies it at once. */
    @Test
    public void settingsDialogAppliesLive() {
        controller.saveScript(null, "Talk", LONG_TEXT);
        TeleprompterView view = showView();
        TeleprompterScrollTextView text = view.findViewById(R.id.scroll_text);
        view.settingsButton.performClick();
        idle();
        // The settings dialog is found by its "settings" tag in the host activity's fragment
        // manager.
        DialogFragment dialog = (DialogFragment) ((Activity) view.getContext()).getFragmentManager().findFragmentByTag("settings");
        View content = dialog.getView();

        ((SeekBar) content.findViewById(R.id.opacity_seek_bar)).setProgress(0);
        assertEquals(76, view.getBackground().getAlpha());
        ((SeekBar) content.findViewById(R.id.opacity_seek_bar)).setProgress(100);
        assertEquals(255, view.getBackground().getAlpha());
        ((SeekBar) content.findViewById(R.id.text_size_seek_bar)).setProgress(100);
        assertEquals(60f, text.textSize, 0.01f);
        ((SeekBar) content.findViewById(R.id.speed_seek_bar)).setProgress(90);
        assertEquals(90, text.speed);
        assertEquals(100, Settings.getOpacity(context));
        assertEquals(100, Settings.getTextSize(context));
        assertEquals(90, Settings.getSpeed(context));
    }

    /**
     * A 300 × 500 view laid out inside a parent, holding LONG_TEXT; the Choreographer is paused
     * after setup, so animations move only as run advances time.
     */
    private static TeleprompterScrollTextView scrollText() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        TeleprompterScrollTextView text = new TeleprompterScrollTextView(context, null);
        parent.addView(text);
        text.layout(0, 0, 300, 500);
        text.setText(LONG_TEXT);
        ShadowChoreographer.setPaused(true);
        return text;
    }

    /**
     * Sends one event straight to onTouchEvent at x 10; the event time sets the velocity a fling
     * sees.
     */
    private static void touch(View v, int action, float y, long time) {
        MotionEvent e = MotionEvent.obtain(0, time, action, 10, y, 0);
        v.onTouchEvent(e);
        e.recycle();
    }

    /**
     * Auto-scroll: duration from distance and speed, restart on a speed change, runs to the end;
     * new text goes back to the top.
     */
    @Test
    public void autoScrollDurationAndEnd() {
        TeleprompterScrollTextView text = scrollText();
        int max = text.getMaxScroll();
        assertTrue(max > 500);
        text.setSpeed(50);
        text.startAutoScroll();
        // At speed 50 the duration is 21.5 s per 500 px: with max 1000 it is 21.5 × 1000 / 500 ×
        // 1000 = 43000 ms.
        assertEquals((long) (21.5f * max / 500 * 1000), text.scrollAnimator.getDuration(), 1);

        run(5000);
        int at = text.scrollY;
        assertTrue(at > 0);
        // A speed change restarts the scroll over the distance left at 4 s per 500 px for speed
        // 100: from 300 with max 1000, 4 × 700 / 500 × 1000 = 5600 ms, within 20 ms.
        text.setSpeed(100);
        assertEquals((long) (4f * (max - at) / 500 * 1000), text.scrollAnimator.getDuration(), 20);
        // 60 s outlasts the rest, so the scroll ends exactly at max and stops.
        run(60000);
        assertEquals(max, text.scrollY);
        assertFalse(text.isAnimating());
        assertTrue(text.isAtBottom());

        // New text starts at the top, and a running scroll does not carry it back down.
        text.resetScroll();
        text.startAutoScroll();
        run(2000);
        text.setText("Another script\n".repeat(60));
        run(2000);
        assertEquals(0, text.scrollY);
    }

    /** Drag and fling stay within 0 and the maximum; a touch pauses auto-scroll until lifted. */
    @Test
    public void touchDragFlingAndPause() {
        TeleprompterScrollTextView text = scrollText();
        int max = text.getMaxScroll();
        long t = SystemClock.uptimeMillis();
        // A drag moves the text one pixel per pixel: the finger going up 100 px scrolls to 100;
        // going to 450 would give -50 and is held at 0, and -5000 is held at max.
        touch(text, MotionEvent.ACTION_DOWN, 400, t);
        touch(text, MotionEvent.ACTION_MOVE, 300, t + 500);
        assertEquals(100, text.scrollY);
        touch(text, MotionEvent.ACTION_MOVE, 450, t + 1000);
        assertEquals(0, text.scrollY);
        touch(text, MotionEvent.ACTION_MOVE, -5000, t + 1500);
        assertEquals(max, text.scrollY);
        touch(text, MotionEvent.ACTION_UP, -5000, t + 1500);

        // A new gesture starts at max; the finger moves down 390 px in 20 ms, leaving scrollY at
        // max - 390, above 0 as max exceeds 500. The fling then settles at 0 after 5 s and one
        // computeScroll.
        t += 3000;
        touch(text, MotionEvent.ACTION_DOWN, 100, t);
        touch(text, MotionEvent.ACTION_MOVE, 300, t + 10);
        touch(text, MotionEvent.ACTION_MOVE, 490, t + 20);
        touch(text, MotionEvent.ACTION_UP, 490, t + 20);
        assertTrue(text.scroller.getFinalY() >= 0 && text.scroller.getFinalY() < max);
        assertTrue(text.scroller.getFinalY() < text.scrollY);
        run(5000);
        text.computeScroll();
        assertEquals(0, text.scrollY);

        // A touch during auto-scroll pauses it: scrollY holds for 2 s, and lifting the finger
        // resumes the animation from there.
        text.startAutoScroll();
        run(2000);
        touch(text, MotionEvent.ACTION_DOWN, 100, SystemClock.uptimeMillis());
        assertFalse(text.isAnimating());
        int paused = text.scrollY;
        run(2000);
        assertEquals(paused, text.scrollY);
        touch(text, MotionEvent.ACTION_UP, 100, SystemClock.uptimeMillis());
        assertTrue(text.isAnimating());
        run(2000);
        assertTrue(text.scrollY > paused);
    }
}
