package core;

/**
 * Receives the text messages of the SDK service that the application attaches to.
 */
public interface MessageListener {
    void onMessage(String message);
}
