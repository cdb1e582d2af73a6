package model;

/**
 * A teleprompter script: an id that stays the same across edits, a title and the text to read.
 */
public class Script {
    private final String id;
    private final String title;
    private final String text;

    public Script(String id, String title, String text) {
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
