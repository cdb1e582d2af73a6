/*
 * Builds the script editor: it reloads the controller from storage, fills the fields from the
 * script named in its arguments, and on save hands them to saveScript, which adds or replaces the
 * script, before going back.
 */
package fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dy.capture.R;

import control.TeleprompterController;
import model.Script;

/**
 * The teleprompter's editor: title and text of the script with the given id, or of a new script
 * when the id is null. Save stores it and goes back a page.
 */
public class EditScriptFragment extends Fragment {
    private static final String ARG_SCRIPT_ID = "script_id";

    public static EditScriptFragment newInstance(String scriptId) {
        EditScriptFragment fragment = new EditScriptFragment();
        Bundle args = new Bundle();
        // Keeping the id in the arguments lets it survive the fragment being recreated; a null id
        // stands for a new script.
        args.putString(ARG_SCRIPT_ID, scriptId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_script, container, false);
        EditText title = view.findViewById(R.id.script_title);
        EditText text = view.findViewById(R.id.script_text);
        TeleprompterController controller = TeleprompterController.getInstance();
        controller.init(getActivity());
        String id = getArguments().getString(ARG_SCRIPT_ID);
        Script script = id == null ? null : controller.getScript(id);
        // On recreation the text fields bring back the user's unsaved edits, so the stored title
        // and text are filled in only on first creation.
        if (script != null && savedInstanceState == null) {
            title.setText(script.getTitle());
            text.setText(script.getText());
        }
        view.findViewById(R.id.save_button).setOnClickListener(v -> {
            // An id whose script is not stored is sent as null, so the save adds a new script
            // instead of looking for one to replace.
            controller.saveScript(script == null ? null : id, title.getText().toString(), text.getText().toString());
            getActivity().onBackPressed();
        });
        return view;
    }
}
