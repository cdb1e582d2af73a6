/*
 * Holds one compiled Android resource id as a constant.
 */
package app.resources2;

public final class ResourceIds {
    public static final int resourceId = 2130968622;
}
