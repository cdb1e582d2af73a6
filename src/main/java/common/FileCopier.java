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
        defaultDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    /** Copies assets/name to the app's files folder. */
    public static void copyAsset(Context context, String name) {
        copy(context, name, new File(context.getFilesDir(), name));
    }

    /** Copies assets/prefix+name to the firmware folder of the app's files as name. */
    public static void copyFirmware(Context context, String prefix, String name) {
        copy(context, prefix + name, new File(new File(context.getFilesDir(), "firmware"), name));
    }

    private static void copy(Context context, String asset, File target) {
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(asset);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
        }
    }
}
