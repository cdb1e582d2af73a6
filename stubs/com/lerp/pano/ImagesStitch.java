package com.lerp.pano;

import android.content.Context;

/**
 * Stand-in for the outside panorama stitching engine: it only records the context it was
 * initialised with and stitches nothing.
 */
public final class ImagesStitch {
    public static Context context;

    private ImagesStitch() {
    }

    public static void init(Context context) {
        ImagesStitch.context = context.getApplicationContext();
    }
}
