/*
 * Runs a background loop that follows a target across camera frames and reports where it is in
 * preview-view coordinates. Callers choose a target with initTarget and hand in frames with
 * setFrameData, and the loop moves through WAIT_INIT, WAIT_DATA and TRACKING in the static status
 * field, which setStatus posts on the EventBus and mirrors into the WORK_FINE_TRACK flag. In
 * TRACKING it either runs a BoofCV TLD tracker on a gray copy of the frame or, when useTenginekit
 * is set, sends the frame to the com.tenginekit library and picks one face from its detections.
 * Results go out as TrackResult or RectPair events, and camera focus is moved toward the found
 * rectangle. dataLock guards the ready and data hand-off, and frameLock limits the loop to one
 * pass per frame when ImageConfig.useFrameSync is set.
 */
package app.tracking;

import geometry.RectGeometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.widget.Toast;

import boofcv.abst.tracker.ConfigTld;
import boofcv.abst.tracker.TrackerObjectQuad;
import boofcv.android.ImplConvertBitmap;
import boofcv.factory.tracker.FactoryTrackerObjectQuad;
import boofcv.struct.image.GrayU8;

import cap.phone.orientation.CAPOrientationManager;
import cap.phone.preview.CAPLPPreviewActivity;
import cap.phone.preview.PreviewConfig;
import cap.tracking.view.TkDialog;

import com.tenginekit.AndroidConfig;

import georegression.struct.shapes.Quadrilateral_F64;

import resources.Strings;

import java.util.List;

import overlay.RectPair;

import face.FaceDetection;

import event.EventBus;

import scan.ScanManager;

import ble.BleManager;

import camera.CameraFocusHelper;

import sensor.LightSensor;

import trackinfo.ImageConfig;
import trackinfo.TrackResult;

import workstate.StatusManager;
import workstate.WorkType;

public class TrackingThread extends Thread {
    /**
     * Lifecycle states kept in the static status field. NONE is set only after run() leaves its
     * loop, and TRACKING is the only state that turns the WORK_FINE_TRACK flag on.
     */
    public enum TrackingStatus {
        WAIT_INIT,
        WAIT_DATA,
        TRACKING,
        NONE
    }
    /**
     * Half the side of defaultRect, in view pixels, so the fallback rectangle is a 400 by 400
     * square.
     */
    private static final int OFFSET = 200;

    /**
     * Read at the top of every loop pass, so clearing it stops the thread only after any wait in
     * progress has been woken.
     */
    public boolean running;
    /**
     * True once a target or data wait has been requested. The loop branches on it each pass, and
     * setFrameData notifies dataLock only while it is set.
     */
    public boolean ready;
    /**
     * Target origin and size are in view coordinates, as passed to initTarget; run() divides them
     * by scaleX and scaleY before seeding the TLD tracker.
     */
    public float targetX;
    public float targetY;
    public int targetWidth;
    public int targetHeight;

    public final Object dataLock = new Object();
    public final Object frameLock = new Object();
    public boolean waitingFrame = true; // false while the tracking loop waits for a new frame
    public TrackerObjectQuad tracker;

    public byte[] frameData;
    public final boolean useTenginekit;
    /**
     * Static, so every instance shares and overwrites the same state, and the isWaitingData and
     * isTracking checks read this shared value.
     */
    public static TrackingStatus status = TrackingStatus.NONE;
    /**
     * View-per-image ratios. With a 1080-wide view and a 640-wide image, scaleX is 1.6875, so an
     * image x of 100 maps to view x 168.
     */
    public float scaleY;
    public float scaleX;
    public int imageWidth;
    public int imageHeight;
    public Rect defaultRect;
    /**
     * Face chosen on the previous detection pass. It starts empty, so on the first multi-face
     * frame every overlap is measured against an empty rectangle.
     */
    public Rect lastRect = new Rect();
    public RectPair resultRects = new RectPair();
    /**
     * Time in milliseconds of the last RectPair post. It starts at 0, so the first qualifying
     * frame always passes the 8000 ms gap check.
     */
    public long lastTrackTime;
    /**
     * Counts consecutive TLD misses and is reset to zero on any hit or after a loss is reported.
     */
    public int lostCount;
    public final Context context;
    public int viewWidth;
    public int viewHeight;

    public TrackingThread(String name, Context ctx, boolean useTenginekit) {
        super(name);
        this.useTenginekit = useTenginekit;
        this.context = ctx;
        viewWidth = PreviewConfig.width;
        viewHeight = PreviewConfig.height;
        imageWidth = ImageConfig.width;
        imageHeight = ImageConfig.height;
        // The scale factors are fixed at construction from the static configs, so later changes to
        // PreviewConfig or ImageConfig do not reach an already built thread.
        scaleX = viewWidth / (float) ImageConfig.width;
        scaleY = viewHeight / (float) ImageConfig.height;
        // A square centered in the view. For a 1080 by 1920 view it is (340, 760, 740, 1160), and
        // it is reported whenever nothing is found.
        defaultRect = new Rect(viewWidth / 2 - OFFSET, viewHeight / 2 - OFFSET, viewWidth / 2 + OFFSET, viewHeight / 2 + OFFSET);
        // Only in this mode is the com.tenginekit library set up, using imageWidth and
        // imageHeight. The tracker field stays null here, so the TLD path must not run when this
        // flag is true.
        if (useTenginekit) {
            com.tenginekit.a_2.e();
            com.tenginekit.a_2.d(
                    ctx,
                    AndroidConfig.a()
                        .f().c().b(AndroidConfig.Func.Detect)
                        .d(AndroidConfig.ImageFormat.RGBA).e(imageWidth, imageHeight).g(imageWidth, imageHeight)
            );
        }
    }

    /**
     * Sets ready under dataLock but sends no notify, so a loop already blocked on dataLock keeps
     * waiting until a frame or initTarget wakes it.
     */
    public void waitForData() {
        synchronized (dataLock) {
            setStatus(TrackingStatus.WAIT_DATA);
            ready = true;
        }
    }

    /**
     * Clearing ready sends the loop into its not-ready branch on the next pass, where it stops BLE
     * and blocks on dataLock.
     */
    public void waitForInit() {
        setStatus(TrackingStatus.WAIT_INIT);
        ready = false;
    }

    public boolean isWaitingData() {
        return status == TrackingStatus.WAIT_DATA;
    }

    public boolean isTracking() {
        return status == TrackingStatus.TRACKING;
    }

    /**
     * Acts only when the loop is in WAIT_INIT and not yet ready, and any other call is ignored.
     * Math.abs makes the stored size positive even for a rectangle whose edges are swapped.
     */
    public void initTarget(boolean reset, Rect rect) {
        if (status == TrackingStatus.WAIT_INIT && !ready) {
            targetX = rect.left;
            targetY = rect.top;
            targetWidth = Math.abs(rect.left - rect.right);
            targetHeight = Math.abs(rect.top - rect.bottom);
            // ready is set before the notify, so the woken loop takes the ready branch instead of
            // waiting again. Both are set under dataLock, where the loop reads ready before it
            // waits.
            synchronized (dataLock) {
                setStatus(TrackingStatus.WAIT_DATA);
                ready = true;
                dataLock.notify();
            }
        }
    }

    /**
     * Wakes a loop blocked on frameLock without storing a frame. This is the way to release it
     * after setRunning(false) so it can see the flag and exit.
     */
    public void notifyFrame() {
        synchronized (frameLock) {
            frameLock.notify();
        }
    }

    /**
     * Converts the rectangle center into an offset from the view center, scaled to the range of
     * -1000 to 1000 before it is passed on. With viewWidth 1080 and a center x of 740, offsetY is
     * 200 and 200*2000/1080 gives 370 by integer division. In landscape the two offsets swap
     * places and the first is negated.
     */
    public final void focusAt(Rect rect, boolean landscape, boolean dark) {
        int offsetY = rect.centerX() - viewWidth / 2;
        int offsetX = rect.centerY() - viewHeight / 2;
        if (landscape) {
            CameraFocusHelper.focus(-(offsetX * 2000 / viewHeight),
                offsetY * 2000 / viewWidth,
                1, dark, false);
        } else {
            CameraFocusHelper.focus(offsetY * 2000 / viewWidth,
                offsetX * 2000 / viewHeight,
                1, dark, false);
        }
    }

    /**
     * Each change is posted, logged and copied into the WORK_FINE_TRACK flag, so setting the same
     * status again still posts a new event.
     */
    public void setStatus(TrackingStatus status) {
        TrackingThread.status = status;
        EventBus.getInstance().post(TrackingThread.status);
        ScanManager.getInstance().log("", "post tk status" + status);
        if (status == TrackingStatus.TRACKING) {
            StatusManager.getInstance().setFlag(WorkType.WORK_FINE_TRACK, true);
        } else {
            StatusManager.getInstance().setFlag(WorkType.WORK_FINE_TRACK, false);
        }
    }

    public void setFrameData(byte[] frameData) {
        if (frameData != null) {
            this.frameData = frameData;
            // The frame is stored before the wake-up, so the woken loop always reads the newest
            // array. Setting waitingFrame back to true under the lock keeps a burst of frames from
            // sending more than one notify. A null frame is ignored and the previous frame stays
            // in use. Once ready, a frame also wakes the loop that waits on dataLock for data.
            if (ready) {
                synchronized (dataLock) {
                    dataLock.notify();
                }
            }
            if (ImageConfig.useFrameSync && !waitingFrame) { // wake the tracking loop if it waits for a frame
                synchronized (frameLock) {
                    waitingFrame = true;
                    frameLock.notify();
                }
            }
        }
    }

    /**
     * The loop owns the tracker and result objects, and the location, frame and faceRect instances
     * are reused on every pass, so a posted TrackResult points at a rectangle that the next pass
     * overwrites.
     */
    @Override
    public void run() {
        super.run();
        Quadrilateral_F64 location = new Quadrilateral_F64();
        GrayU8 frame = new GrayU8(ImageConfig.width, ImageConfig.height);
        Rect faceRect = new Rect();
        TrackResult result = new TrackResult(faceRect);
        // Each pass handles one step: set up the target when in WAIT_DATA, process one frame when
        // in TRACKING, then wait for the next frame. When not ready it blocks until a target is
        // set.
        while (running) {
            if (ready) {
                if (status == TrackingStatus.WAIT_DATA) {
                    synchronized (dataLock) {
                        // The loop blocks here only while no frame has arrived yet; setFrameData
                        // wakes it.
                        if (frameData == null) {
                            try {
                                ScanManager.getInstance().log("TrackingThread", "wait data");
                                dataLock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (useTenginekit) {
                        setStatus(TrackingStatus.TRACKING);
                    } else {
                        // Changes the view-space target back into image pixels. With scaleX
                        // 1.6875, a targetX of 540 becomes image x 320.
                        int x = (int) (targetX / scaleX);
                        int y = (int) (targetY / scaleY);
                        int w = (int) (targetWidth / scaleX);
                        int h = (int) (targetHeight / scaleY);
                        // A new tracker is built for every target, so tracking state from an
                        // earlier target is dropped.
                        tracker = FactoryTrackerObjectQuad.tld(new ConfigTld(false), GrayU8.class);
                        location.a.set(x, y);
                        location.b.set(x + w, y);
                        location.c.set(x + w, y + h);
                        location.d.set(x, y + h);
                        // The frame bytes are read as ARGB_8888 pixels, so frameData must hold
                        // imageWidth*imageHeight pixels in that layout.
                        ImplConvertBitmap.arrayToGray(frameData, Bitmap.Config.ARGB_8888, frame);
                        try {
                            tracker.initialize(frame, location);
                            setStatus(TrackingStatus.TRACKING);
                        } catch (java.lang.NoClassDefFoundError e) {
                            ((CAPLPPreviewActivity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, context.getString(Strings.MODEL_LOAD_ERROR), Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Waits for the next target instead of failing again on every frame.
                            waitForInit();
                        }
                    }
                }
                if (status == TrackingStatus.TRACKING) {
                    boolean landscape = CAPOrientationManager.getInstance().isLandscape();
                    boolean dark = LightSensor.getInstance().isDark();
                    if (useTenginekit) {
                        // In landscape the width and height are passed swapped, together with a 90
                        // rotation.
                        if (landscape) {
                            com.tenginekit.a_2.b_2.a(90, true, imageHeight, imageWidth);
                        } else {
                            com.tenginekit.a_2.b_2.a(0, false, imageWidth, imageHeight);
                        }
                        com.tenginekit.a_2.c_2 result1 = com.tenginekit.a_2.b(frameData);
                        // With TkDialog enabled, only frames with exactly two detections are used,
                        // at most once every 8000 ms, and they are posted as a RectPair instead of
                        // a TrackResult.
                        if (TkDialog.enabled) {
                            long nowTime = System.currentTimeMillis();
                            if (result1.b() == 2 && (nowTime - lastTrackTime > 8000)) {
                                List<FaceDetection> detections = result1.a();
                                Rect r1 = detections.get(0).getRect();
                                Rect r2 = detections.get(1).getRect();
                                // Landscape mapping turns the image rectangle a quarter turn into
                                // view space. A face whose top is 100 and right is 200, with both
                                // scales at 1.5 and viewHeight 1920, gets view left 150 and view
                                // top 1920 - 300 = 1620.
                                if (landscape) {
                                    if (dark) {
                                        resultRects.first.set((int) (r1.top * scaleX),
                                            (int) (viewHeight - r1.right * scaleY),
                                            (int) (r1.bottom * scaleX),
                                            (int) (viewHeight - r1.left * scaleY));
                                        resultRects.second.set((int) (r2.top * scaleX),
                                            (int) (viewHeight - r2.right * scaleY),
                                            (int) (r2.bottom * scaleX),
                                            (int) (viewHeight - r2.left * scaleY));
                                    } else {
                                        resultRects.first.set((int) (r1.top * scaleX),
                                            (int) (viewHeight - r1.right * scaleY),
                                            (int) (r1.bottom * scaleX),
                                            (int) (viewHeight - r1.left * scaleY));
                                        resultRects.second.set((int) (r2.top * scaleX),
                                            (int) (viewHeight - r2.right * scaleY),
                                            (int) (r2.bottom * scaleX),
                                            (int) (viewHeight - r2.left * scaleY));
                                    }
                                } else {
                                    if (dark) {
                                        resultRects.first.set((int) (r1.left * scaleX),
                                            (int) (r1.top * scaleY),
                                            (int) (r1.right * scaleX),
                                            (int) (r1.bottom * scaleY));
                                        resultRects.second.set((int) (r2.left * scaleX),
                                            (int) (r2.top * scaleY),
                                            (int) (r2.right * scaleX),
                                            (int) (r2.bottom * scaleY));
                                    } else {
                                        resultRects.first.set((int) (r1.left * scaleX),
                                            (int) (r1.top * scaleY),
                                            (int) (r1.right * scaleX),
                                            (int) (r1.bottom * scaleY));
                                        resultRects.second.set((int) (r2.left * scaleX),
                                            (int) (r2.top * scaleY),
                                            (int) (r2.right * scaleX),
                                            (int) (r2.bottom * scaleY));
                                    }
                                }
                                EventBus.getInstance().post(resultRects);
                                lastTrackTime = nowTime;
                            }
                        } else {
                            if (result1.b() > 0) {
                                List<FaceDetection> detections = result1.a();
                                // select the face that scores highest against the previous one
                                if (detections.size() == 1) {
                                    // With a single detection no comparison is needed, and that
                                    // face becomes the target.
                                    lastRect = detections.get(0).getRect();
                                } else {
                                    int rectMaxWidth = 0;
                                    int index = 0;
                                    // Keeps the largest overlap found so far, compared with a
                                    // strict greater-than. A tie keeps the earlier face, and when
                                    // no overlap is above zero, index stays 0 and the first
                                    // detection is chosen.
                                    for (int j = 0; j < detections.size(); j++) {
                                        Rect rect = detections.get(j).getRect();
                                        int overlap = RectGeometry.overlap(lastRect, rect);
                                        if (overlap > rectMaxWidth) {
                                            rectMaxWidth = overlap;
                                            index = j;
                                        }
                                    }
                                    lastRect = detections.get(index).getRect();
                                }
                                // Status values used here: 1 means found, 3 means no face was
                                // detected in this mode, and 2 means the TLD target is lost.
                                result.status = 1;
                                if (landscape) {
                                    if (dark) {
                                        faceRect.set((int) (lastRect.top * scaleX),
                                            (int) (viewHeight - lastRect.right * scaleY),
                                            (int) (lastRect.bottom * scaleX),
                                            (int) (viewHeight - lastRect.left * scaleY));
                                    } else {
                                        faceRect.set((int) (lastRect.top * scaleX),
                                            (int) (viewHeight - lastRect.right * scaleY),
                                            (int) (lastRect.bottom * scaleX),
                                            (int) (viewHeight - lastRect.left * scaleY));
                                    }
                                } else {
                                    if (dark) {
                                        faceRect.set((int) (lastRect.left * scaleX),
                                            (int) (lastRect.top * scaleY),
                                            (int) (lastRect.right * scaleX),
                                            (int) (lastRect.bottom * scaleY));
                                    } else {
                                        faceRect.set((int) (lastRect.left * scaleX),
                                            (int) (lastRect.top * scaleY),
                                            (int) (lastRect.right * scaleX),
                                            (int) (lastRect.bottom * scaleY));
                                    }
                                }
                                result.rect = faceRect;
                                focusAt(faceRect, landscape, dark);
                            } else {
                                // When there are no detections the default square is reported and
                                // focus is left as it was.
                                result.status = 3;
                                result.rect = defaultRect;
                            }
                            EventBus.getInstance().post(result);
                        }
                    } else {
                        // location holds the previous pose when it goes in, and process overwrites
                        // it. faceRect is built only from corners a, b and c, which treats the
                        // quad as an axis-aligned box.
                        ImplConvertBitmap.arrayToGray(frameData, Bitmap.Config.ARGB_8888, frame);
                        boolean found = tracker.process(frame, location);
                        faceRect.set((int) (location.a.x * scaleX),
                            (int) (location.a.y * scaleY),
                            (int) (location.b.x * scaleX),
                            (int) (location.c.y * scaleY));
                        if (!found) {
                            // The loss is reported on the 11th miss in a row. After that the count
                            // restarts, so a target that stays lost is reported again after each
                            // further 11 misses, and BLE is stopped each time.
                            if (++lostCount > 10) { // lost for more than 10 frames
                                lostCount = 0;
                                result.status = 2;
                                result.rect = defaultRect;
                                EventBus.getInstance().post(result);
                                BleManager.getInstance().stop();
                            }
                        } else {
                            lostCount = 0;
                            result.status = 1;
                            result.rect = faceRect;
                            focusAt(faceRect, landscape, dark);
                            EventBus.getInstance().post(result);
                        }
                    }
                }
                // Clearing waitingFrame just before the wait is the signal that makes setFrameData
                // send a notify. Checking running again under the lock avoids blocking after a
                // stop request has already cleared it.
                if (ImageConfig.useFrameSync && running) { // wait for the producer to give a new frame
                    synchronized (frameLock) {
                        try {
                            waitingFrame = false;
                            if (running)
                                frameLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // While not ready, BLE is stopped and the loop blocks on dataLock until
                // initTarget() notifies. ready is read again under the lock, so a target set since
                // the check above, whose notify is already gone, is not waited for.
                BleManager.getInstance().stop();
                synchronized (dataLock) {
                    try {
                        if (!ready) {
                            setStatus(TrackingStatus.WAIT_INIT);
                            Log.e("TrackingThread", "run: ");
                            ScanManager.getInstance().log("TrackingThread", "data null, will wait. status:" + status);
                            dataLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached only after running is false, and it posts NONE so listeners and the
        // WORK_FINE_TRACK flag reflect that the loop has exited.
        setStatus(TrackingStatus.NONE);
    }

    /**
     * Does not wake the loop. A thread blocked on dataLock or frameLock stays blocked until it is
     * notified, for example through notifyFrame.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }
}
