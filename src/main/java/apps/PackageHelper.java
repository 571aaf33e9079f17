/*
 * Wraps a Context to answer package questions: permission checks and package metadata go straight
 * to Context or PackageManager, while isCallerInstantApp and isPackageOfUid pick an approach by
 * calling uid and platform level. NameNotFoundException from PackageManager reaches the caller
 * unchanged.
 */
package apps;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * A helper class for obtaining information about the packages installed on the device.
 */
public class PackageHelper {

    protected final Context context;

    /**
     * Constructs a new instance.
     *
     * @param context The {@link Context}.
     */
    public PackageHelper(Context context) {
        this.context = context;
    }

    /**
     * @see Context#checkCallingOrSelfPermission
     */
    public int checkCallingOrSelfPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    /**
     * @see PackageManager#getApplicationInfo
     */
    public ApplicationInfo getApplicationInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * @see PackageManager#getApplicationLabel
     */
    public CharSequence getApplicationLabel(String packageName)
            throws PackageManager.NameNotFoundException {
        // Looks up the ApplicationInfo with flags 0 and feeds it to getApplicationLabel, so an
        // unknown package throws before any label lookup.
        return context.getPackageManager().getApplicationLabel(
                context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    /**
     * @see PackageManager#getPackageInfo
     */
    public PackageInfo getPackageInfo(String packageName, int flags)
            throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * @return Whether the caller is an Instant App.
     */
    public boolean isCallerInstantApp() {
        // A call from this app's own uid, or with no binder call in progress where the calling uid
        // is this process's own, is answered by InstantAppDetector and its cache.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp(context);
        }
        // Before Android O, callers from other uids are always reported as not instant.
        if (PlatformVersion.isAtLeastO()) {
            final String name = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // A null name from getNameForUid, as for an unknown uid, falls through to false.
            if (name != null) {
                return context.getPackageManager().isInstantApp(name);
            }
        }
        return false;
    }

    public final boolean isPackageOfUid(int uid, String packageName) {
        // From KitKat on, AppOpsManager.checkPackage throws SecurityException when the package
        // does not belong to the uid; that becomes false, while a missing service raises
        // NullPointerException, which is not caught here.
        if (PlatformVersion.isAtLeastKitKat()) {
            try {
                AppOpsManager appOpsManager =
                        (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) {
                    throw new NullPointerException(
                            "context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOpsManager.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            String[] packages = pm.getPackagesForUid(uid);

            // A null package name or no packages for the uid both give false; otherwise the uid's
            // packages are scanned for an exact match.
            if (packageName != null && packages != null) {
                for (int i = 0, packagesLength = packages.length; i < packagesLength; i++) {
                    String p = packages[i];
                    if (packageName.equals(p)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
