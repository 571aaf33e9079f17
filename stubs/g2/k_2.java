package g2;

import android.os.Build;

/**
 * Stand-in for the platform-version check of Google Play services (not served here), as
 * apps.PackageHelper and apps.InstantAppDetector call it.
 */
public final class k_2 {
    private k_2() {
    }

    /** Whether the device runs SDK 19 (KitKat) or later. */
    public static boolean d() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /** Whether the device runs SDK 26 (Oreo) or later. */
    public static boolean h() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
