/*
 * Creates the client for this API by casting the untyped options to ClientApi.ApiOptions and
 * passing their four fields, plus the context, looper, settings and callbacks, to r5.S_2.
 */
package client;

import android.content.Context;
import android.os.Looper;

final class ClientFactory extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 a(Context context, Looper looper, x5.d_2 settings, Object options,
            com.google.android.gms.common.api.c_2.a_2 connectionCallbacks, com.google.android.gms.common.api.c_2.b_2 failedListener) {
        // Any other options type throws ClassCastException here.
        ClientApi.ApiOptions apiOptions = (ClientApi.ApiOptions) options;
        x5.n_2.l(apiOptions, "Setting the API options is required.");
        return new r5.S_2(context, looper, settings, apiOptions.target, apiOptions.mode, apiOptions.callback, apiOptions.extras, connectionCallbacks, failedListener);
    }
}
