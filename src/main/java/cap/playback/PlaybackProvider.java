package cap.playback;

/**
 * The gallery's entry in the ServiceRegistry: the application registers it at start.
 */
public class PlaybackProvider {
}
