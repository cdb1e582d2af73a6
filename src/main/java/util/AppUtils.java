package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The build's distribution channel and the pages that depend on it.
 */
public final class AppUtils {
    /** The manifest meta-data that names the channel. */
    public static final String CHANNEL_KEY = "CHANNEL";
    private static final String PAGES = "https://docs.example/app/";

    private AppUtils() {
    }

    /** The channel from the manifest meta-data, or null when there is none. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(CHANNEL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The domestic build is every channel but the overseas store, "google". */
    public static boolean isDomestic(Context context) {
        return !"google".equals(getChannel(context));
    }

    public static String getPrivacyUrl(Context context) {
        return PAGES + "privacy-policy.html";
    }

    public static String getUserAgreementUrl(Context context) {
        return PAGES + "user-agreement.html";
    }
}
