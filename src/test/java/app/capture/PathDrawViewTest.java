/*
 * Robolectric tests for PathDrawView's curve animation. Each test starts the animation on a
 * rectangle and drives the main looper forward in 50 ms steps. It then either reads the view's
 * progress field or draws the view onto a bitmap. Under native graphics, real pixels are counted
 * to show that a second rectangle fully replaces the first.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PathDrawViewTest {
    private PathDrawView view;

    @Before
    public void setUp() {
        // Frames wait for the clock, so the animation takes its real time.
        ShadowChoreographer.setPaused(true);
        view = new PathDrawView(RuntimeEnvironment.getApplication());
    }

    /**
     * Advances the paused looper in 50 ms steps so each step can run a frame; run(1000) is 20
     * steps, and a length that is not a multiple of 50 is rounded up, as 1010 gives 21 steps.
     */
    private static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The two curves are drawn, growing from nothing to full length over 2 s. */
    @Test
    public void curvesGrowOverTwoSeconds() {
        view.startAnimation(new Rect(200, 100, 300, 180));
        assertEquals(0f, view.progress, 0f);
        run(1000);
        // One second into the 2 s run the progress must lie strictly between 0.3 and 0.7; 1100 ms
        // more passes the end, so it must then be exactly 1.
        assertTrue(view.progress > 0.3f && view.progress < 0.7f);
        run(1100);
        assertEquals(1f, view.progress, 0f);

        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // One path per curve; index 1 is the second path drawn.
        assertEquals(2, drawn.getPathPaintHistoryCount());
        assertEquals(Color.parseColor("#f50375"), drawn.getDrawnPathPaint(1).getColor());
    }

    /** A new rect replaces the curves: none of the first rect's stays drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newRectReplacesTheCurves() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        view.startAnimation(new Rect(200, 100, 300, 180));
        run(2100);
        view.draw(new Canvas(bitmap));
        view.startAnimation(new Rect(0, 0, 100, 80));
        run(2100);
        // Erasing removes what the first draw left, so only the second draw is counted: pixels in
        // x 0..99, none from 150 on, past the first rect's 200..300.
        bitmap.eraseColor(Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        assertTrue(drawnPixels(bitmap, 0, 100) > 0);
        assertEquals(0, drawnPixels(bitmap, 150, 400));
    }

    /**
     * Counts non-transparent pixels in columns fromX up to toX exclusive, over the full height.
     */
    private static int drawnPixels(Bitmap bitmap, int fromX, int toX) {
        int count = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    count++;
                }
            }
        }
        return count;
    }

    /** A null rect starts nothing. */
    @Test
    public void nullRectDoesNothing() {
        // The cast types the null as Rect so the call resolves to the Rect form; progress must
        // stay 0.
        view.startAnimation((Rect) null);
        run(2100);
        assertEquals(0f, view.progress, 0f);
    }
}
