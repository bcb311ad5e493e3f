/*
 * Answers whether the app runs as an instant app. The answer is cached per application context,
 * and the method is synchronized, so concurrent callers share a single computation.
 */
package app.packages;

import com.google.android.gms.common.util.PlatformVersion;

import android.content.Context;

public abstract class InstantAppDetector {

    private static Boolean cachedInstantApp = null;
    private static Context appContext = null;

    public static synchronized boolean isInstantApp2(Context context) {

        Context appCtx = context.getApplicationContext();

        // The cache is reused only when the same application context object is passed. A different
        // context clears the cache and computes the answer again.
        if (appContext != null && cachedInstantApp != null && appContext == appCtx) {
            return cachedInstantApp; // use cached value
        }

        cachedInstantApp = null;

        // On Android O and later the PackageManager answers directly. Before O, the answer depends
        // on whether the instant apps runtime class can be loaded.
        if (PlatformVersion.isAtLeastO()) {
            cachedInstantApp = appCtx.getPackageManager().isInstantApp();
        } else {

            try {
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException e) {
                cachedInstantApp = false;
            }

        }

        appContext = appCtx;
        return cachedInstantApp;
    }

}
