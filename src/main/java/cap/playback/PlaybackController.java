package cap.playback;

import android.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The gallery's data: the photos and videos in one folder, for the fragment that shows them.
 */
public class PlaybackController {
    private static final List<String> MEDIA = Arrays.asList("jpg", "jpeg", "png", "mp4");

    public final Fragment fragment;
    public final String dir;

    public PlaybackController(Fragment fragment, String dir) {
        this.fragment = fragment;
        this.dir = dir;
    }

    /** The media files of the folder, by name; none when it does not exist. */
    public List<File> getMediaFiles() {
        List<File> media = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return media;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            if (file.isFile() && MEDIA.contains(ext)) {
                media.add(file);
            }
        }
        return media;
    }
}
