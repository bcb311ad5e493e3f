/*
 * Supplies the Cast framework with its options: a fixed receiver application id and no extra
 * session providers.
 */
package com.cylerex.skradio.services.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public final class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // The receiver id is a literal, so targeting a different receiver app means changing it
        // here.
        return new CastOptions.Builder().setReceiverApplicationId("CC1AD845").build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // null indicates that there are no providers
        return null;
    }
}
