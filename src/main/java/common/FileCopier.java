package common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bundled assets into the app's storage and names the folder that holds the app's media.
 */
public final class FileCopier {
    /** The folder of the photos and videos the app takes; set by init. */
    public static String defaultDir;

    private FileCopier() {
    }

    public static void init(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DCIM);
        }
        dir.mkdirs();
        defaultDir = dir.getAbsolutePath();
    }

    /** Copies assets/name to the app's files folder; returns the copy, or null when it failed. */
    public static File copyAsset(Context context, String name) {
        return copy(context, name, new File(context.getFilesDir(), name));
    }

    /** Copies assets/prefix+name to the firmware folder of the app's files as name. */
    public static File copyFirmware(Context context, String prefix, String name) {
        return copy(context, prefix + name, new File(new File(context.getFilesDir(), "firmware"), name));
    }

    private static File copy(Context context, String asset, File target) {
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return null;
        }
    }
}
