/*
 * Keeps one lazily created, process-wide PackageHelper behind a synchronized accessor.
 */
package app.packages;

import android.content.Context;

public class  PackageHelperHolder {
    private static final PackageHelperHolder sInstance = new PackageHelperHolder();

    private PackageHelper helper = null;

    public static PackageHelper getHelper(final Context context) {
        return PackageHelperHolder.sInstance.getOrCreate(context);
    }

    /**
     * The first call fixes the helper's context, using the application context when one exists.
     * Later calls return the same helper and ignore the context they pass.
     */
    public final synchronized PackageHelper getOrCreate(final Context ctx) {
        if (helper == null) {
            helper = new PackageHelper(ctx.getApplicationContext() != null ?
                    ctx.getApplicationContext() : ctx);
        }
        return helper;
    }
}
