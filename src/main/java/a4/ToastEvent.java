package a4;

/**
 * A message for the screen to show as a toast, posted on the default EventBus.
 */
public class ToastEvent {
    public final String message;

    public ToastEvent(String message) {
        this.message = message;
    }
}
