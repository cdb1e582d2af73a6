/*
 * Copies the screen into a small image reader, runs a face or object detector on each frame and
 * steers the camera focus toward the result. startProjection must run first: it keeps the context,
 * opens the MediaProjection and sets up the reader. The reader's listener copies each frame into
 * pixelBuffer or scaledBitmap under the lock and signals frameReady. startCapture then loads the
 * detector chosen by useTenginekit, creates the virtual display that feeds the reader, and starts
 * a worker thread that waits for frames, picks the detection that best overlaps the previous one
 * and passes its centre to CameraFocusHelper.updateFocus. stopProjection clears running, which
 * ends the worker, and releases the display, reader and projection.
 */
package app.capture;

import utils.DetectorLoader;
import utils.ObjectDetector;
import utils.RectGeometry;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;

import cap.publics.CAPUI.ScreenShotActivity;
import cap.publics.service.ScreenRecorderService;

import com.tenginekit.AndroidConfig;

import camera.CameraFocusHelper;
import camera.CameraStatus;
import device.DeviceProfile;
import faces.FaceDetection;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ScreenCapture {
    public Handler handler = new Handler();
    public int captureWidth;
    public int captureHeight;
    public ObjectDetector detector = null;
    public Bitmap scaledBitmap = null;
    public Bitmap captureBitmap = null;
    public Rect inputRect = null;
    public Rect cropRect = null;
    public Matrix rotateMatrix = null;
    public byte[] pixelBuffer = null;
    /**
     * Chooses between the TengineKit face path (640 pixels wide, raw RGBA bytes) and the
     * DetectorLoader path (320 pixels wide, 300 x 300 bitmap). It must not change between
     * startProjection and startCapture, because each step sizes buffers for its own path.
     */
    public static boolean useTenginekit = true;
    public CaptureCallback callback = null;
    public boolean running = false;
    /**
     * Last chosen detection on each path. On a frame with several candidates, the one that
     * overlaps it most is followed. Both start empty, so the first such frame takes candidate 0.
     */
    public RectF detectedRectF = new RectF();
    public Rect detectedRect = new Rect();
    public SoftReference<Context> contextRef = null;
    public MediaProjection mediaProjection = null;
    public VirtualDisplay virtualDisplay = null;
    public ImageReader imageReader = null;
    /**
     * Shared by the reader listener, which only tries the lock, and the worker, which blocks on
     * it. frameAvailable marks that a copied frame is waiting, and only the worker clears it after
     * processing.
     */
    public ReentrantLock lock = new ReentrantLock();
    public Condition frameReady = this.lock.newCondition();
    public volatile boolean frameAvailable = false;
    /**
     * Passed inverted as the fourth argument of each updateFocus call made for a detection.
     */
    public static boolean frontCamera = false;
    public static ScreenCapture INSTANCE = new ScreenCapture();
    public MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override // android.media.projection.MediaProjection.Callback
        public void onStop() {
            super.onStop();
        }
    };

    public interface CaptureCallback {
    }

    public static ScreenCapture getInstance() {
        return INSTANCE;
    }

    public final Context getContext() {
        // Returns null if startProjection has not run, or if the soft reference was cleared under
        // memory pressure.
        return this.contextRef.get();
    }

    public void startProjection(Context context, int result, Intent data) {
        // Stored first, because getMediaProjectionManager reads it through getContext on the
        // following lines.
        this.contextRef = new SoftReference<>(context);
        this.rotateMatrix = new Matrix();
        // Used by the detector path to turn the 300 x 300 input a quarter turn when the screen is
        // landscape.
        this.rotateMatrix.setRotate(-90.0f);
        this.mediaProjection = getMediaProjectionManager().getMediaProjection(result, data);
        this.mediaProjection.registerCallback(this.projectionCallback, this.handler);
        if (useTenginekit) {
            this.captureWidth = 640;
        } else {
            this.captureWidth = 320;
        }
        // With an aspectRatio of 2.0, for instance, the detector path captures 320 x 640 and the
        // face path 640 x 1280. The cast truncates any fraction.
        this.captureHeight = (int) (this.captureWidth * ScreenShotActivity.aspectRatio);
        // At most one image is held, so each frame must be closed before the next one can be
        // acquired.
        this.imageReader = ImageReader.newInstance(this.captureWidth, this.captureHeight, 1, 1);
        this.imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override // android.media.ImageReader.OnImageAvailableListener
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireLatestImage();
                // Null when no new image has arrived since the last one.
                if (image == null) {
                    return;
                }
                // Frames arriving while the detection thread holds the lock are dropped.
                if (ScreenCapture.this.lock.tryLock()) {
                    try {
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        if (ScreenCapture.useTenginekit) {
                            // Allocated once from the first frame's size; later frames are read
                            // into the same array.
                            if (ScreenCapture.this.pixelBuffer == null) {
                                ScreenCapture.this.pixelBuffer = new byte[buffer.limit()];
                            }
                            buffer.get(ScreenCapture.this.pixelBuffer);
                        } else {
                            // Rewound so copyPixelsFromBuffer reads from the first byte. The draw
                            // then scales the cropped rows into the 300 x 300 input.
                            buffer.rewind();
                            ScreenCapture.this.captureBitmap.copyPixelsFromBuffer(buffer);
                            new Canvas(ScreenCapture.this.scaledBitmap).drawBitmap(ScreenCapture.this.captureBitmap, ScreenCapture.this.cropRect, ScreenCapture.this.inputRect, null);
                        }
                        ScreenCapture.this.frameAvailable = true;
                        ScreenCapture.this.frameReady.signal();
                    } catch (Exception e) {
                    } finally {
                        ScreenCapture.this.lock.unlock();
                    }
                }
                // Closed whether or not it was copied, which frees the reader's single slot for
                // the next frame.
                image.close();
            }
        }, new Handler());
    }

    @TargetApi(19)
    public void startCapture(Context context, CaptureCallback callback) {
        this.callback = callback;
        if (useTenginekit) {
            com.tenginekit.a_2.e();
            com.tenginekit.a_2.d(context, AndroidConfig.a().f().c().b(AndroidConfig.Func.Detect).d(AndroidConfig.ImageFormat.RGBA).e(this.captureWidth, this.captureHeight).g(2000, 2000));
        } else {
            try {
                this.detector = DetectorLoader.create(context, "detect.tflite", "labelmap.txt", 300, true);
                this.captureBitmap = Bitmap.createBitmap(this.captureWidth, this.captureHeight, Bitmap.Config.ARGB_8888);
                this.scaledBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                // Keeps the full width and the rows from 13% to 87% of the height. With a 640-high
                // capture the crop spans rows 83 to 556, since 640 x 0.13 = 83.2 and 640 x 0.87 =
                // 556.8, both truncated.
                this.cropRect = new Rect(0, (int) (this.captureBitmap.getHeight() * 0.13f), this.captureBitmap.getWidth(), (int) (this.captureBitmap.getHeight() * 0.87f));
                this.inputRect = new Rect(0, 0, this.scaledBitmap.getWidth(), this.scaledBitmap.getHeight());
            } catch (IOException e2) {
                e2.printStackTrace();
                // Without a detector there is nothing to capture for.
                return;
            }
        }
        // The display renders at the capture size and the system density into the reader's
        // surface, with its callbacks delivered on handler.
        this.virtualDisplay = this.mediaProjection.createVirtualDisplay("screen-mirror", this.captureWidth, this.captureHeight, Resources.getSystem().getDisplayMetrics().densityDpi, 16, this.imageReader.getSurface(), new VirtualDisplay.Callback() {
            @Override // android.hardware.display.VirtualDisplay.Callback
            public void onPaused() {
                super.onPaused();
            }

            @Override // android.hardware.display.VirtualDisplay.Callback
            public void onResumed() {
                super.onResumed();
            }

            @Override // android.hardware.display.VirtualDisplay.Callback
            public void onStopped() {
                super.onStopped();
            }
        }, this.handler);
        // Set before the worker starts so its loop runs. frameAvailable is cleared so the worker
        // begins by waiting for a fresh frame.
        this.running = true;
        this.frameAvailable = false;
        new Thread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                while (ScreenCapture.this.running) {
                    ScreenCapture.this.lock.lock();
                    if (!ScreenCapture.this.frameAvailable) {
                        try {
                            // Waits at most 300 ms and releases the lock meanwhile. running is
                            // therefore rechecked at least that often, and the loop ends soon
                            // after stopProjection.
                            ScreenCapture.this.frameReady.awaitNanos(300000000L);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        } finally {
                            ScreenCapture.this.lock.unlock();
                        }
                    } else {
                        // A frame that fails is dropped; the lock is released either way.
                        try {
                            if (ScreenCapture.useTenginekit) {
                                // Until the orientation listener has reported (currentOrientation
                                // is -1), RectGeometry.isPortraitScreen decides instead.
                                if (BaseOrientationActivity.currentOrientation == -1 ? RectGeometry.isPortraitScreen() : BaseOrientationActivity.isPortrait()) {
                                    com.tenginekit.a_2.b_2.a(0, false, 2000, 2000);
                                } else {
                                    com.tenginekit.a_2.b_2.a(-90, true, 2000, 2000);
                                }
                                com.tenginekit.a_2.c_2 result = com.tenginekit.a_2.b(ScreenCapture.this.pixelBuffer);
                                Rect detectedRect;
                                List<FaceDetection> faces = new ArrayList<>();
                                int index = 0;
                                // When result.b() is not positive, focus receives the same reset
                                // call used on stop, unless CameraStatus.state.active is set.
                                if (result.b() <= 0) {
                                    if (!CameraStatus.state.active) {
                                        CameraFocusHelper.updateFocus(0, 0, 4, false, false);
                                    }
                                } else {
                                    faces = result.a();
                                    if (faces.size() == 1) {
                                        detectedRect = faces.get(0).getRect();
                                    } else {
                                        // Follow the face that best matches the previously tracked one.
                                        int maxSize = 0;
                                        for (int i = 0; i < faces.size(); i++) {
                                            Rect rect = faces.get(i).getRect();
                                            int size = RectGeometry.intersectionArea(ScreenCapture.this.detectedRect, rect);
                                            // The strict comparison keeps the earliest face on
                                            // ties. When nothing overlaps the previous face, every
                                            // area is 0 and face 0 is taken.
                                            if (size > maxSize) {
                                                maxSize = size;
                                                index = i;
                                            }
                                        }
                                        detectedRect = faces.get(index).getRect();
                                    }
                                    ScreenCapture.this.detectedRect = detectedRect;
                                    // Map the detection centre to focus coordinates for the connected device.
                                    int x = 0;
                                    int y = 0;
                                    if (DeviceProfile.type == DeviceProfile.DeviceProfileType.CAPTURE_2) {
                                        // Face centres are shifted by 1000 and then scaled by
                                        // device profile. A centre of (1300, 700) gives (200,
                                        // -200) here and (330, -300) on the other branch.
                                        x = ((detectedRect.centerX() - 1000) * 2) / 3;
                                        y = ((detectedRect.centerY() - 1000) * 2) / 3;
                                    } else {
                                        x = (int) ((detectedRect.centerX() - 1000) * 1.1f);
                                        y = detectedRect.centerY() - 1000;
                                    }
                                    CameraFocusHelper.updateFocus(x, y, 1, !ScreenCapture.frontCamera, true);
                                }
                            } else {
                                if (BaseOrientationActivity.currentOrientation == -1 ? !RectGeometry.isPortraitScreen() : !BaseOrientationActivity.isPortrait()) {
                                    // The 300 x 300 square keeps its size after the -90 turn. The new
                                    // bitmap replaces scaledBitmap, and the listener draws into it
                                    // next time, so it is copied to a mutable one.
                                    ScreenCapture.this.scaledBitmap = Bitmap.createBitmap(ScreenCapture.this.scaledBitmap, 0, 0, ScreenCapture.this.scaledBitmap.getWidth(), ScreenCapture.this.scaledBitmap.getHeight(), ScreenCapture.this.rotateMatrix, true).copy(Bitmap.Config.ARGB_8888, true);
                                }
                                // The detector receives the 300 x 300 input, turned a quarter if
                                // the screen is landscape.
                                List<ObjectDetector.DetectedObject> list2 = ScreenCapture.this.detector.detect(ScreenCapture.this.scaledBitmap);
                                int index = 0;
                                if (list2.size() <= 0) {
                                    if (!CameraStatus.state.active) {
                                        CameraFocusHelper.updateFocus(0, 0, 4, false, false);
                                    }
                                } else {
                                    RectF detectedRectF;
                                    if (list2.size() == 1) {
                                        detectedRectF = list2.get(0).getLocation();
                                    } else {
                                        float maxScore = 0.0f;
                                        for (int i2 = 0; i2 < list2.size(); i2++) {
                                            RectF rectF = list2.get(i2).getLocation();
                                            float score = RectGeometry.intersectionScore(ScreenCapture.this.detectedRectF, rectF);
                                            // As with faces, ties and an all-zero score keep the
                                            // earliest candidate.
                                            if (score > maxScore) {
                                                maxScore = score;
                                                index = i2;
                                            }
                                        }
                                        detectedRectF = list2.get(index).getLocation();
                                    }
                                    ScreenCapture.this.detectedRectF = detectedRectF;
                                    int x2 = 0;
                                    float y2 = 0.0f;
                                    if (DeviceProfile.type == DeviceProfile.DeviceProfileType.CAPTURE_2) {
                                        // Centres are measured in the 300 x 300 input and offset
                                        // by 150 horizontally and 165 vertically. A centre of
                                        // (200, 115) gives (200, -150) here and (300, -200) on the
                                        // other branch.
                                        x2 = (int) ((detectedRectF.centerX() - 150.0f) * 4.0f);
                                        y2 = (detectedRectF.centerY() - 165.0f) * 3.0f;
                                    } else {
                                        x2 = (int) ((detectedRectF.centerX() - 150.0f) * 6.0f);
                                        y2 = (detectedRectF.centerY() - 165.0f) * 4.0f;
                                    }
                                    CameraFocusHelper.updateFocus(x2, (int) y2, 1, !ScreenCapture.frontCamera, true);
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        } finally {
                            // Cleared even when detection throws, so the next frame the listener
                            // copies is the one processed.
                            ScreenCapture.this.frameAvailable = false;
                            ScreenCapture.this.lock.unlock();
                        }
                    }
                }
                // Once running is false, the worker closes the detector and sends the reset focus
                // call once more.
                if (ScreenCapture.this.detector != null) {
                    ScreenCapture.this.detector.close();
                    ScreenCapture.this.detector = null;
                }
                CameraFocusHelper.updateFocus(0, 0, 4, false, false);
            }
        }).start();
    }

    @TargetApi(21)
    public final MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getContext().getSystemService("media_projection");
    }

    /**
     * Tears down the projection only when startCapture got as far as creating the virtual display;
     * the recorder service is stopped either way.
     */
    public void stopProjection(Context context) {
        this.running = false;
        VirtualDisplay virtualDisplay = this.virtualDisplay;
        if (virtualDisplay != null) {
            this.mediaProjection.unregisterCallback(this.projectionCallback);
            CameraFocusHelper.updateFocus(0, 0, 4, false, false);
            virtualDisplay.release();
            this.imageReader.close();
            this.mediaProjection.stop();
        }
        context.stopService(new Intent(context, ScreenRecorderService.class));
    }
}
