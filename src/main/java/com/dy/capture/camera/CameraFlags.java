package com.dy.capture.camera;

/**
 * Video sizes that the camera's recorder offers in video mode.
 */
public final class CameraFlags {
    /** The middle size (resolution 2). */
    public static boolean videoRes2Supported = true;
    /** 4K (resolution 4). */
    public static boolean videoRes4Supported;

    private CameraFlags() {
    }
}
