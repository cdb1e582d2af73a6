package cap.phone.preview;

import android.app.Activity;
import android.os.Bundle;

import com.dy.capture.R;

/**
 * The phone camera preview screen that the app opens for LP gimbals.
 */
public class CAPLPPreviewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lp_preview);
    }
}
