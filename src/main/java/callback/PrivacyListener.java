package callback;

/**
 * The user's answer in the privacy dialog.
 */
public interface PrivacyListener {
    void onAccepted();

    void onDeclined();
}
