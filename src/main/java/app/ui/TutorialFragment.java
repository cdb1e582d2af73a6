package app.ui;

import com.dy.capture.R;

/**
 * The tutorial tab of the home screen.
 */
public class TutorialFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tutorial;
    }
}
