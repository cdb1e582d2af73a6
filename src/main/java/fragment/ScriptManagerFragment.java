/*
 * Builds the script list page: it reloads the controller from storage, lists each script's title,
 * makes a tapped script current and finishes the activity, and sends Add to TeleprompterActivity's
 * editor with no id.
 */
package fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dy.capture.R;
import com.dy.capture.activity.TeleprompterActivity;

import java.util.ArrayList;
import java.util.List;

import control.TeleprompterController;
import model.Script;

/**
 * The teleprompter's first page: the stored scripts by title. Add opens the editor for a new
 * script; choosing one makes it the current script and closes the page.
 */
public class ScriptManagerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_script_manager, container, false);
        TeleprompterController controller = TeleprompterController.getInstance();
        controller.init(getActivity());
        List<Script> scripts = controller.getScripts();
        // Titles are added in the order of scripts, so a list position indexes both lists.
        List<String> titles = new ArrayList<>();
        for (Script script : scripts) {
            titles.add(script.getTitle());
        }
        ListView list = view.findViewById(R.id.script_list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, item, position, id) -> {
            // selectScript stores the id and tells the controller's listener, if one is set,
            // before the activity closes.
            controller.selectScript(scripts.get(position));
            getActivity().finish();
        });
        // The cast needs the host activity to be a TeleprompterActivity.
        view.findViewById(R.id.add_script_button).setOnClickListener(
                v -> ((TeleprompterActivity) getActivity()).openEditor(null));
        return view;
    }
}
