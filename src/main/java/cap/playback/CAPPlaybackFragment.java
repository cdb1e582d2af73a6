package cap.playback;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dy.capture.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ui.BaseFragment;

/**
 * The gallery: lists the photos and videos of its controller's folder each time it is shown.
 */
public class CAPPlaybackFragment extends BaseFragment {
    /** True when it is a tab of the home screen rather than a screen of its own. */
    public boolean embedded;
    public PlaybackController controller;

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public void setController(PlaybackController controller) {
        this.controller = controller;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_playback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<String> names = new ArrayList<>();
        for (File file : controller.getMediaFiles()) {
            names.add(file.getName());
        }
        ListView list = view.findViewById(R.id.lv_media);
        list.setEmptyView(view.findViewById(R.id.tv_empty));
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }
}
