package base;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

/**
 * Base of the app's screens that host platform fragments.
 */
public class BaseActivity extends Activity {

    /** The platform fragment manager of this activity. */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }

    /**
     * Prepares the view that holds the fragments; fitSystemWindows keeps its content clear of the
     * system bars.
     */
    public void setupContainer(View container, boolean fitSystemWindows) {
        container.setFitsSystemWindows(fitSystemWindows);
        container.requestApplyInsets();
    }
}
