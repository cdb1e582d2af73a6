package b6;

/**
 * The lens settings the camera pipeline reads: face filter level and strength, and exposure.
 */
public final class LensControl {
    /** 100 when the face filter is on, 0 when off. */
    public static int faceFilterLevel;
    /** Strength of the face filter, 0..5. */
    public static float filterStrength;
    public static boolean autoExposure = true;

    private LensControl() {
    }

    public static void setFilterStrength(float strength) {
        filterStrength = strength;
    }
}
