/*
 * Answers whether the app runs as an instant app and caches the answer per application context;
 * the method is synchronized so both cache fields change together.
 */
package apps;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Detect whether current application is running as Google Play Instant
 */
public abstract class InstantAppDetector {
    private static Boolean cachedResult = null;
    private static Context cachedContext = null;

    public static synchronized boolean isInstantApp(Context context) {
        Context appContext = context.getApplicationContext();
        // A cache hit needs the same application context, e.g. two activities of one app share it.
        if (cachedContext != null && cachedResult != null && cachedContext == appContext) {
            return cachedResult;
        }

        // Clearing first means an exception thrown below leaves no stale answer, so the next call
        // recomputes.
        cachedResult = null;
        if (PlatformVersion.isAtLeastO()) {
            cachedResult = appContext.getPackageManager().isInstantApp();
        } else {
            try {
                // If InstantAppsRuntime is present.
                context.getClassLoader().loadClass(
                        "com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedResult = true;
            } catch (ClassNotFoundException e) {
                cachedResult = false;
            }
        }
        cachedContext = appContext;
        return cachedResult;
    }
}
