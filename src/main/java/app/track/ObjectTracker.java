/*
 * Runs a worker thread that finds a target in downsampled camera frames and reports its box in
 * preview pixels, together with a focus point. copyFrame is called by the frame producer: it fills
 * rgbaBuffer under the shared lock and signals frameReady. run waits on that condition, then
 * processes the buffer with one of three back ends fixed at construction: the TengineKit face
 * path, a TFLite detector fed a 300x300 copy, or a BoofCV TLD tracker seeded by setTarget. Each
 * processed frame posts a result on MessageBus and, when a box was found, sends its centre to
 * CameraFocusHelper. startTracking launches the loop, and stopTracking ends it, after which a
 * final state-2 result is posted.
 */
package app.track;

import detector.DetectorLoader;
import detector.ObjectDetector;
import detector.RectGeometry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import boofcv.abst.tracker.ConfigTld;
import boofcv.abst.tracker.TrackerObjectQuad;
import boofcv.android.ImplConvertBitmap;
import boofcv.factory.tracker.FactoryTrackerObjectQuad;
import boofcv.struct.image.GrayU8;

import bus.MessageBus;

import camera.CameraFocusHelper;

import cap.publics.widget.TrackResult;

import com.dy.capture.activity.CameraControlActivity;
import com.tenginekit.AndroidConfig;

import face.FaceDetection;

import frame.FrameInfo;

import georegression.struct.shapes.Quadrilateral_F64;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import preview.AspectRatio;

import settings.SettingsUtil;

import target.DualTargetResult;

public class ObjectTracker extends Thread {
    /**
     * The mirror flags pick how detector boxes map to preview coordinates. mirrorY also rotates
     * the TFLite input and changes the arguments passed to the TengineKit calls in run.
     */
    public boolean mirrorX, mirrorY;
    public final boolean useTenginekit;
    public final boolean dualTarget;
    public final boolean useTflite;
    public final int orientation;
    /**
     * Time in milliseconds of the last dual-target post, used to space posts at least 8000 ms plus
     * the configured delay apart.
     */
    public long lastDetectTime;
    public Context context;
    public int width, height;
    /**
     * scaleX and scaleY convert detector-space coordinates to preview pixels. normX and normY
     * convert preview pixels to a 0..2000 range for the focus point.
     */
    public float scaleX, scaleY, normX, normY;
    /**
     * Holds one downsampled frame of width*height RGBA pixels. copyFrame writes it and run reads
     * it, each only while holding lock.
     */
    public byte[] rgbaBuffer;
    public ReentrantLock lock;
    public Condition frameReady;
    /**
     * Set by copyFrame and cleared by run after a frame is processed, so each buffered frame is
     * handled at most once unless processing throws.
     */
    public volatile boolean frameAvailable;
    public int scaledWidth;
    public int scaledHeight;
    /**
     * Previous chosen box in detector coordinates. When several detections appear, it is used to
     * keep the one that overlaps it most.
     */
    public Rect lastRect = new Rect();
    public RectF lastRectF = new RectF();
    /**
     * Pending user box in preview coordinates. The tracker path consumes it while trackState is 1
     * and then sets it to null.
     */
    public Rect targetRect;
    /**
     * 1 means the tracker is waiting to be initialised from targetRect; 2 means it is following
     * the target. isTracking reports 2.
     */
    public int trackState = 1;
    public TrackerObjectQuad<GrayU8> tracker;
    public ObjectDetector detector;
    public boolean tracking;

    /**
     * These bitmaps, rects and the matrix are created only in TFLite mode.
     */
    public Bitmap bitmapSrc;
    public Bitmap bitmapDst;
    public Rect srcRect;
    public Rect dstRect;
    public Matrix rotateMatrix;
    /**
     * previewSize is the preview height in pixels; previewWidth is derived from it and the aspect
     * ratio.
     */
    public int previewSize;
    public int previewWidth;

    /**
     * Created only in tracker mode and refilled from rgbaBuffer before each tracker call.
     */
    public GrayU8 grayImage;
    /**
     * Holds the initial box passed to the tracker and is then overwritten in place with each
     * tracked position.
     */
    public Quadrilateral_F64 quad = new Quadrilateral_F64();
    /**
     * A single instance is mutated and posted again on every frame and once more when the loop
     * ends.
     */
    public TrackResult result = new TrackResult();
    public DualTargetResult trackResult = new DualTargetResult();

    public ObjectTracker(Context context, String threadName, boolean isTenginekit,
                         boolean dualTarget, boolean isTflite, boolean mirrX, boolean mirrY,
                         int width, int height, AspectRatio aspectRatio) {
        super(threadName);
        this.lock = new ReentrantLock();
        this.frameReady = lock.newCondition();
        this.frameAvailable = false;
        this.context = context;
        this.mirrorX = mirrX;
        this.mirrorY = mirrY;
        this.useTenginekit = isTenginekit;
        this.dualTarget = dualTarget;
        this.useTflite = isTflite;
        this.width = width;
        this.height = height;
        this.previewSize = CameraControlActivity.previewSize;
        // Example: with previewSize 1080, 4:3 gives previewWidth 1440 and 16:9 gives 1920.
        if (aspectRatio == AspectRatio.RATIO_4_3) {
            previewWidth = previewSize * 4 / 3;
        } else if (aspectRatio == AspectRatio.RATIO_16_9) {
            previewWidth = previewSize * 16 / 9;
        }
        // Example: preview 1920x1080 and a 480x270 buffer give scaleX = 4.0 and scaleY = 4.0.
        scaleX = previewWidth * 1.0f / width;
        scaleY = previewSize * 1.0f / height;
        // Example: previewWidth 1920 gives normX ≈ 1.0417, so the right edge x = 1920 maps to
        // 2000.
        normX = 2000f / previewWidth;
        normY = 2000f / previewSize;
        rgbaBuffer = new byte[width * height * 4];
        orientation = SettingsUtil.getOrientation(context);
        if (useTenginekit) {
            com.tenginekit.a_2.e();
            com.tenginekit.a_2.d(this.context, AndroidConfig.a()
                    .f().c().b(AndroidConfig.Func.Detect)
                    .d(AndroidConfig.ImageFormat.RGBA)
                    .e(width, height).g(width, height));
        } else if (useTflite) {
            /* Load the TFLite object detection model */
            try {
                // The detector is created with 300, and bitmapDst is built at 300x300 to match it.
                detector = DetectorLoader.create(context,
                        "detect.tflite",
                        "labelmap.txt",
                        300, true);
                bitmapSrc = Bitmap.createBitmap(this.width,
                        this.height, Bitmap.Config.ARGB_8888);
                bitmapDst = Bitmap.createBitmap(300,
                        300, Bitmap.Config.ARGB_8888);
                srcRect = new Rect(0, 0,
                        bitmapSrc.getWidth(), bitmapSrc.getHeight());
                dstRect = new Rect(0, 0,
                        bitmapDst.getWidth(), bitmapDst.getHeight());
                // TFLite boxes come back in 300x300 space, so both scales are replaced. Example:
                // 1920 / 300 = 6.4 and 1080 / 300 = 3.6.
                scaleX = previewWidth * 1.0f / 300;
                scaleY = previewSize * 1.0f / 300;
                rotateMatrix = new Matrix();
                // This 90-degree matrix is applied to bitmapDst in run only when mirrorY is set.
                rotateMatrix.setRotate(90);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            this.grayImage = new GrayU8(width, height);
        }
    }

    /**
     * Does nothing unless tracking is on and the lock is free at once. Frames that arrive while
     * run holds the lock are dropped, so the producer is never blocked.
     */
    public void copyFrame(byte[] frameRGBA) {
        if (tracking) {
            if (lock.tryLock()) {
                // Released in finally, so a frame that fails here leaves the worker free to
                // take the lock.
                try {
                    // Size of the full-frame region that is sampled. Example: sampleStep 4 and
                    // width 480 cover 1920 source columns, reading every fourth pixel.
                    scaledWidth = width * FrameInfo.sampleStep;
                    scaledHeight = height * FrameInfo.sampleStep;
                    // Downsample the frame, reading rows from the bottom up
                    for (int i = 0, y = scaledHeight - 1; y >= 0;
                         y -= FrameInfo.sampleStep) {
                        for (int x = 0; x < scaledWidth; x += FrameInfo.sampleStep) {
                            rgbaBuffer[i * 4] =
                                    frameRGBA[y * FrameInfo.frameWidth * 4 + x * 4];
                            rgbaBuffer[i * 4 + 1] =
                                    frameRGBA[y * FrameInfo.frameWidth * 4 + x * 4 + 1];
                            rgbaBuffer[i * 4 + 2] =
                                    frameRGBA[y * FrameInfo.frameWidth * 4 + x * 4 + 2];
                            rgbaBuffer[i * 4 + 3] =
                                    frameRGBA[y * FrameInfo.frameWidth * 4 + x * 4 + 3];
                            i += 1;
                        }
                    }

                    // Scales the whole buffer into the 300x300 bitmap the detector reads.
                    if (useTflite) {
                        bitmapSrc.copyPixelsFromBuffer(ByteBuffer.wrap(rgbaBuffer));
                        Canvas canvas = new Canvas(bitmapDst);
                        canvas.drawBitmap(bitmapSrc, srcRect, dstRect, null);
                    }

                    // Set under the lock before signalling, so the woken run loop sees the new
                    // frame.
                    frameAvailable = true;
                    frameReady.signal();
                } finally {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Puts the tracker path back into its waiting state. With no target, each frame reports state
     * 3 until setTarget is called.
     */
    public void resetTarget() {
        trackState = 1;
        targetRect = null;
    }

    /**
     * Copies the rect, so later changes by the caller do not affect it. The box is converted to
     * detector space on the next tracker frame.
     */
    public void setTarget(Rect rect) {
        trackState = 1;
        targetRect = new Rect(rect);
    }

    /**
     * tracking must be true before start; otherwise the run loop would see false and exit at once.
     */
    public void startTracking() {
        tracking = true;
        start();
    }

    /**
     * The loop notices the flag after the current pass or after a timed wait of up to one second.
     * With context null, the dual-target delay falls back to 0.
     */
    public void stopTracking() {
        tracking = false;
        context = null;
    }

    @Override
    public void run() {
        super.run();
        while (tracking) {
            // Every pass holds the lock for all processing, so copyFrame skips frames until
            // processing is done.
            lock.lock();
            try {
                if (!frameAvailable) {
                    // Waits at most one second and then loops to re-check tracking, so
                    // stopTracking takes effect even when no frames arrive. The continue still
                    // releases the lock through finally.
                    frameReady.awaitNanos(1000000000);
                    continue;
                }
                if (useTenginekit) {
                    if (mirrorY) {
                        com.tenginekit.a_2.b_2.a(90, true, height, width);
                    } else {
                        com.tenginekit.a_2.b_2.a(0, false, width, height);
                    }
                    com.tenginekit.a_2.c_2 faceInfo = com.tenginekit.a_2.b(rgbaBuffer);
                    // In dual mode, a post happens only when faceInfo.b() equals 2 and the
                    // throttle window has passed. Example: a delay setting of 2 needs more than
                    // 10000 ms since lastDetectTime.
                    if (dualTarget) {
                        long createTime = System.currentTimeMillis();
                        int delayTime = context == null ? 0 :
                                SettingsUtil.getDetectDelay(context) * 1000;
                        if (faceInfo.b() == 2) {
                            long excludeTime = createTime - lastDetectTime;
                            if (excludeTime > 8000 + delayTime) {
                                List<FaceDetection> faces = faceInfo.a();
                                Rect rectA = faces.get(0).getRect();
                                Rect rectB = faces.get(1).getRect();
                                // Under mirrorY, preview x comes from the box's top and bottom,
                                // and preview y is previewSize minus its right and left edges.
                                // Example: top 10 and right 100 with scale 4 give x 40 and y 1080
                                // - 400 = 680.
                                if (mirrorY) {
                                    if (mirrorX) {
                                        trackResult.first.set((int) (rectA.top * scaleX),
                                                (int) (previewSize - rectA.right * scaleY),
                                                (int) (rectA.bottom * scaleX),
                                                (int) (previewSize - rectA.left * scaleY));
                                        trackResult.second.set((int) (rectB.top * scaleX),
                                                (int) (previewSize - rectB.right * scaleY),
                                                (int) (rectB.bottom * scaleX),
                                                (int) (previewSize - rectB.left * scaleY));
                                    } else {
                                        trackResult.first.set((int) (rectA.top * scaleX),
                                                (int) (previewSize - rectA.right * scaleY),
                                                (int) (rectA.bottom * scaleX),
                                                (int) (previewSize - rectA.left * scaleY));
                                        trackResult.second.set((int) (rectB.top * scaleX),
                                                (int) (previewSize - rectB.right * scaleY),
                                                (int) (rectB.bottom * scaleX),
                                                (int) (previewSize - rectB.left * scaleY));
                                    }
                                } else {
                                    if (mirrorX) {
                                        trackResult.first.set((int) (rectA.left * scaleX),
                                                (int) (rectA.top * scaleY),
                                                (int) (rectA.right * scaleX),
                                                (int) (rectA.bottom * scaleY));
                                        trackResult.second.set((int) (rectB.left * scaleX),
                                                (int) (rectB.top * scaleY),
                                                (int) (rectB.right * scaleX),
                                                (int) (rectB.bottom * scaleY));
                                    } else {
                                        trackResult.first.set((int) (rectA.left * scaleX),
                                                (int) (rectA.top * scaleY),
                                                (int) (rectA.right * scaleX),
                                                (int) (rectA.bottom * scaleY));
                                        trackResult.second.set((int) (rectB.left * scaleX),
                                                (int) (rectB.top * scaleY),
                                                (int) (rectB.right * scaleX),
                                                (int) (rectB.bottom * scaleY));
                                    }
                                }
                                MessageBus.getDefault().post(trackResult);
                                // Updated only after a post, so a skipped frame does not reset the
                                // throttle.
                                lastDetectTime = createTime;
                            }
                        }
                    } else {
                        if (faceInfo.b() > 0) {
                            List<FaceDetection> faces = faceInfo.a();
                            Rect rectMax;
                            if (faces.size() == 1) {
                                rectMax = faces.get(0).getRect();
                            } else {
                                // Picks the face overlapping lastRect most. If none overlap, every
                                // area is 0 and index stays 0, so the first face is used.
                                int maxArea = 0;
                                int index = 0;
                                for (int i = 0; i < faces.size(); i++) {
                                    Rect rect = faces.get(i).getRect();
                                    int area = RectGeometry.overlapArea(lastRect, rect);
                                    if (area > maxArea) {
                                        maxArea = area;
                                        index = i;
                                    }
                                }
                                rectMax = faces.get(index).getRect();
                            }
                            // Kept in detector coordinates, before scaling, so the next frame
                            // compares like with like.
                            lastRect = rectMax;
                            result.state = 1;
                            if (mirrorY) {
                                if (mirrorX) {
                                    result.rect.set((int) (rectMax.top * scaleX),
                                            (int) (previewSize - rectMax.right * scaleY),
                                            (int) (rectMax.bottom * scaleX),
                                            (int) (previewSize - rectMax.left * scaleY));
                                } else {
                                    result.rect.set((int) (rectMax.top * scaleX),
                                            (int) (previewSize - rectMax.right * scaleY),
                                            (int) (rectMax.bottom * scaleX),
                                            (int) (previewSize - rectMax.left * scaleY));
                                }
                            } else {
                                if (mirrorX) {
                                    result.rect.set((int) (rectMax.left * scaleX),
                                            (int) (rectMax.top * scaleY),
                                            (int) (rectMax.right * scaleX),
                                            (int) (rectMax.bottom * scaleY));
                                } else {
                                    result.rect.set((int) (rectMax.left * scaleX),
                                            (int) (rectMax.top * scaleY),
                                            (int) (rectMax.right * scaleX),
                                            (int) (rectMax.bottom * scaleY));
                                }
                            }
                        } else {
                            // State 0 reports that nothing was found on this frame.
                            result.state = 0;
                        }
                        result.fromTracker = false;
                    }
                } else if (useTflite) {
                    // Rotating by 90° replaces bitmapDst with a new 300x300 bitmap; the next
                    // copyFrame draws into that new one, so it is copied to a mutable one.
                    if (mirrorY) {
                        bitmapDst = Bitmap.createBitmap(bitmapDst, 0, 0,
                                bitmapDst.getWidth(), bitmapDst.getHeight(),
                                rotateMatrix, true).copy(Bitmap.Config.ARGB_8888, true);
                    }
                    List<ObjectDetector.DetectedObject> dets = detector.detect(bitmapDst);
                    if (dets.size() > 0) {
                        RectF rect;
                        if (dets.size() == 1) {
                            rect = dets.get(0).getLocation();
                        } else {
                            // Same overlap rule as the face path: with no overlap, the first
                            // detection wins.
                            float maxArea = 0f;
                            int index = 0;
                            for (int i = 0; i < dets.size(); i++) {
                                RectF rectF = dets.get(i).getLocation();
                                float area = RectGeometry.overlapAreaF(lastRectF, rectF);
                                if (area > maxArea) {
                                    maxArea = area;
                                    index = i;
                                }
                            }
                            rect = dets.get(index).getLocation();
                        }
                        result.state = 1;
                        if (mirrorY) {
                            if (mirrorX) {
                                result.rect.set((int) (rect.top * scaleX),
                                        (int) (previewSize - rect.right * scaleY),
                                        (int) (rect.bottom * scaleX),
                                        (int) (previewSize - rect.left * scaleY));
                            } else {
                                result.rect.set((int) (rect.top * scaleX),
                                        (int) (previewSize - rect.right * scaleY),
                                        (int) (rect.bottom * scaleX),
                                        (int) (previewSize - rect.left * scaleY));
                            }
                        } else {
                            if (mirrorX) {
                                result.rect.set((int) (rect.left * scaleX),
                                        (int) (rect.top * scaleY),
                                        (int) (rect.right * scaleX),
                                        (int) (rect.bottom * scaleY));
                            } else {
                                result.rect.set((int) (rect.left * scaleX),
                                        (int) (rect.top * scaleY),
                                        (int) (rect.right * scaleX),
                                        (int) (rect.bottom * scaleY));
                            }
                        }
                        // Stored in the detector's 300x300 space for the next frame's comparison.
                        lastRectF = rect;
                    } else {
                        result.state = 0;
                    }
                } else {
                    // Tracker path: state 1 initialises from targetRect, and state 2 runs the
                    // tracker on each frame.
                    if (trackState == 1) {
                        if (targetRect != null) {
                            ImplConvertBitmap.arrayToGray(rgbaBuffer,
                                    Bitmap.Config.ARGB_8888, grayImage);
                            tracker = FactoryTrackerObjectQuad.tld(
                                    new ConfigTld(false), GrayU8.class);
                            // Divides by the scales to bring the preview-space target into buffer
                            // space. Example: left 400 with scaleX 4 becomes 100.
                            RectF trackRect = new RectF(targetRect.left / scaleX, targetRect.top / scaleY,
                                    targetRect.right / scaleX, targetRect.bottom / scaleY);
                            quad.a.set(trackRect.left, trackRect.top);
                            quad.b.set(trackRect.right, trackRect.top);
                            quad.c.set(trackRect.right, trackRect.bottom);
                            quad.d.set(trackRect.left, trackRect.bottom);
                            // A fresh TLD tracker is set up on this frame. targetRect is then
                            // cleared, so it is set up again only after a new setTarget.
                            tracker.initialize(grayImage, quad);
                            trackState = 2;
                            targetRect = null;
                        } else {
                            // State 3 reports that the tracker is idle and waiting for a target.
                            result.state = 3;
                        }
                    } else if (trackState == 2) {
                        if (tracker != null) {
                            ImplConvertBitmap.arrayToGray(rgbaBuffer,
                                    Bitmap.Config.ARGB_8888, grayImage);
                            // process rewrites quad in place. Corners a and c are scaled back to
                            // preview pixels as the box's top-left and bottom-right.
                            if (tracker.process(grayImage, quad)) {
                                int x = (int) (quad.a.x * scaleX);
                                int y = (int) (quad.a.y * scaleY);
                                int right = (int) (quad.c.x * scaleX);
                                int bottom = (int) (quad.c.y * scaleY);
                                result.state = 1;
                                result.rect.set(x, y, right, bottom);
                            } else {
                                // Tracker lost the target on this frame; quad is kept for the next
                                // process call.
                                result.state = 0;
                            }
                        }
                    }
                    result.fromTracker = true;
                }
                // The box centre is mapped to 0..2000 and offset. Example: centerX 960 at normX
                // 2000/1920 gives 1000 - 1000 = 0, or 200 with orientation 1 and -200 with
                // orientation 2. mirrorY decides whether the orientation offset goes on the
                // horizontal or the vertical value.
                if (result.state == 1) {
                    int horValue, verValue;
                    if (mirrorY) {
                        horValue = orientation == 1 ?
                                (int) (result.rect.centerX() * normX - 800f) :
                                orientation == 2 ? (int) (result.rect.centerX() * normX - 1200f) :
                                        (int) (result.rect.centerX() * normX - 1000f);
                        verValue = (int) (result.rect.centerY() * normY - 1000f);
                    } else {
                        verValue = orientation == 1 ?
                                (int) (result.rect.centerY() * normY - 800f) :
                                orientation == 2 ? (int) (result.rect.centerY() * normY - 1200f) :
                                        (int) (result.rect.centerY() * normY - 1000f);
                        horValue = (int) (result.rect.centerX() * normX - 1000f);
                    }
                    // Under mirrorY the two values are swapped and the vertical one is negated,
                    // matching the rotated box mapping above.
                    if (mirrorY)
                        CameraFocusHelper.sendTrackPoint(-verValue, horValue, 1, mirrorX, false);
                    else
                        CameraFocusHelper.sendTrackPoint(horValue, verValue, 1, mirrorX, false);
                }
                // Cleared only after processing succeeds. If an exception is thrown earlier, the
                // flag stays set and the same buffer is processed again on the next pass.
                frameAvailable = false;
                MessageBus.getDefault().post(result);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
        // After the loop ends, a final focus call with mode 4 is sent and state 2 is posted to
        // report that tracking has stopped.
        CameraFocusHelper.sendTrackPoint(0, 0, 4, false, false);
        result.state = 2;
        MessageBus.getDefault().post(result);
    }

    /**
     * Mirror setters do not take the lock, so a change applies from whichever frame next reads the
     * flag.
     */
    public void setMirrorX(boolean mirrorX) {
        this.mirrorX = mirrorX;
    }

    public void setMirrorY(boolean mirrorY) {
        this.mirrorY = mirrorY;
    }

    public boolean getUseTenginekit() {
        return useTenginekit;
    }

    public boolean getUseTflite() {
        return useTflite;
    }

    /**
     * Reports whether the tracker has been initialised on a target, not whether the worker thread
     * is running.
     */
    public boolean isTracking() {
        return (trackState == 2);
    }

}
