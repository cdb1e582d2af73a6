package control;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import data.PrefsHelper;
import model.Script;

/**
 * The teleprompter's scripts, the current one and its settings. Scripts are stored as a JSON
 * array in the app's preferences; every change is written at once and told to the listener (the
 * view on the camera screen).
 */
public class TeleprompterController {
    private static final String KEY_SCRIPTS = "teleprompter_scripts";
    private static final String KEY_CURRENT = "teleprompter_current_script";

    private static final TeleprompterController INSTANCE = new TeleprompterController();

    /** What the view on the camera screen hears. */
    public interface ControllerListener {
        void onScrollStop();

        void onScrollStart();

        void onScriptChanged(Script script);

        void onSpeedChanged(int speed);

        void onTextSizeChanged(int textSize);

        void onOpacityChanged(int opacity);
    }

    private Context context;
    private ControllerListener listener;
    private final List<Script> scripts = new ArrayList<>();
    private String currentId;

    public static TeleprompterController getInstance() {
        return INSTANCE;
    }

    /** Loads the stored scripts and the current script's id. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        scripts.clear();
        try {
            JSONArray array = new JSONArray(PrefsHelper.getString(this.context, KEY_SCRIPTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                scripts.add(new Script(o.getString("id"), o.getString("title"), o.getString("text")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        currentId = PrefsHelper.getString(this.context, KEY_CURRENT, null);
    }

    public void setListener(ControllerListener listener) {
        this.listener = listener;
    }

    public List<Script> getScripts() {
        return scripts;
    }

    /** The script with this id, or null. */
    public Script getScript(String id) {
        for (Script script : scripts) {
            if (script.getId().equals(id)) {
                return script;
            }
        }
        return null;
    }

    public Script getCurrentScript() {
        return currentId == null ? null : getScript(currentId);
    }

    /** Makes the script the current one. */
    public void selectScript(Script script) {
        currentId = script.getId();
        PrefsHelper.putString(context, KEY_CURRENT, currentId);
        if (listener != null) {
            listener.onScriptChanged(script);
        }
    }

    /**
     * Stores a script: a null id adds a new one, which becomes current when none is; otherwise
     * the script with that id gets the new title and text.
     */
    public Script saveScript(String id, String title, String text) {
        Script script;
        if (id == null) {
            script = new Script(UUID.randomUUID().toString(), title, text);
            scripts.add(script);
        } else {
            script = new Script(id, title, text);
            scripts.set(scripts.indexOf(getScript(id)), script);
        }
        JSONArray array = new JSONArray();
        try {
            for (Script s : scripts) {
                array.put(new JSONObject().put("id", s.getId()).put("title", s.getTitle()).put("text", s.getText()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        PrefsHelper.putString(context, KEY_SCRIPTS, array.toString());
        if (getCurrentScript() == null || script.getId().equals(currentId)) {
            selectScript(script);
        }
        return script;
    }

    public void setSpeed(int speed) {
        Settings.setSpeed(context, speed);
        if (listener != null) {
            listener.onSpeedChanged(speed);
        }
    }

    public void setTextSize(int textSize) {
        Settings.setTextSize(context, textSize);
        if (listener != null) {
            listener.onTextSizeChanged(textSize);
        }
    }

    public void setOpacity(int opacity) {
        Settings.setOpacity(context, opacity);
        if (listener != null) {
            listener.onOpacityChanged(opacity);
        }
    }
}
