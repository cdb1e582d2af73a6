package app.resources;

/**
 * Final class holding a single Android resource id as a static constant.
 */
public final class ResourceIds {

    // Android resource id
    public static final int resourceId = 2131755418;

}
