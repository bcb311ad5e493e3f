/*
 * Wraps PackageManager and related Context calls for one context. It also answers two identity
 * questions about callers: whether the current binder caller is an instant app, and whether a
 * package name belongs to a uid.
 */
package app.packages;

import com.google.android.gms.common.util.PlatformVersion;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

public class PackageHelper {

    protected final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public int checkPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission);
    }

    /**
     * Passes the call through to PackageManager and throws NameNotFoundException for unknown
     * packages.
     */
    public ApplicationInfo getApplicationInfo2(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    /**
     * Looks up the application info with flags 0 and returns the label the PackageManager resolves
     * for it.
     */
    public CharSequence getAppLabel(final String pkgName) throws PackageManager.NameNotFoundException {
        return  context.getPackageManager().getApplicationLabel(context.getPackageManager().
                getApplicationInfo(pkgName, 0));
    }

    public PackageInfo getPackageInfo2(final String name, final int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(name, flags);
    }

    /**
     * When the caller is this process, which includes calls made outside any binder transaction,
     * the cached InstantAppDetector answer is used. Other callers are checked by package name on O
     * and later. Below O, or when the uid has no name, the result is false.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppDetector.isInstantApp2(context);
        }

        if (PlatformVersion.isAtLeastO()) {
            final String pkgName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (pkgName != null) {
                return context.getPackageManager().isInstantApp(pkgName);
            }
        }

        return false;
    }

    /**
     * On KitKat and later, AppOpsManager.checkPackage throws SecurityException when the package
     * does not belong to the uid; that exception becomes false. Earlier versions scan the uid's
     * packages for an exact match. A null package name or package list gives false.
     */
    public final boolean isPackageOfUid(final int uid, final String callingPackage) {
        if (PlatformVersion.isAtLeastKitKat()) {

            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                if (appOpsManager == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                appOpsManager.checkPackage(uid, callingPackage);
                return true;
            } catch (SecurityException e) {
                return false;
            }

        } else {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (callingPackage != null && packages != null) {

                for (int i = 0; i < packages.length; i++) {
                    if (callingPackage.equals(packages[i])) {
                        return true;
                    }
                }

            }
        }

        return false;
    }
}
