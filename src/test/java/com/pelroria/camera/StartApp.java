/*
 * Launches the manifest's launcher activity and lets its splash video finish. It follows the
 * intent the splash starts into the next activity and prints each screen's visible text, plus that
 * of a dialog if one is showing, by walking the view tree depth first.
 */
package com.pelroria.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.dy.capture.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app the way Android does, from its manifest, and prints what each screen shows. It is
 * the README's start command, not part of the test run. Robolectric is the host: it creates
 * CaptureApplication, and here it also stands for the media player finishing the splash video.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application: " + app.getClass().getName());
        // The activity class is resolved from the intent's component name, so whichever class the
        // manifest declares is built.
        Activity splash = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        show(splash);
        VideoView video = splash.findViewById(R.id.video_view);
        System.out.println("  (splash video ends)");
        // A null media player is passed in, as the completion listener is called directly.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // This is the intent the splash started. If it started none, launcherClass fails on the
        // null intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(launcherClass(next), next).setup().get();
        // Idling lets home's posted work, such as its first fragment or a dialog, appear before it
        // is printed.
        shadowOf(Looper.getMainLooper()).idle();
        show(home);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent intent) {
        try {
            // The cast is unchecked. A missing class becomes an IllegalStateException that fails
            // the run.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity) {
        System.out.println("Screen: " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), "  ");
        // This is the latest dialog from any activity, and it is printed only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  Dialog:");
            texts(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private static void texts(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed. The indent does not grow with depth, so each screen's text
        // comes out as a flat list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
