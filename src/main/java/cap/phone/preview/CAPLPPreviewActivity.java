package cap.phone.preview;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.dy.capture.R;

/**
 * The phone camera preview screen that the app opens for LP gimbals.
 */
public class CAPLPPreviewActivity extends Activity {
    /** The permissions this screen needs. */
    public static String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lp_preview);
    }
}
