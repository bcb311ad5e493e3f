package app.radio;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ConsentChecker {
    public static final ConsentChecker INSTANCE = new ConsentChecker();

    private ConsentChecker() {}

    private final boolean isFlagSet(String bits, int position) {
        return bits.length() >= position && bits.charAt(position - 1) == '1';
    }

    private final boolean allPurposesConsented(List<Integer> list, String consents, String legitimateInterests, boolean vendorConsent, boolean vendorLegitimateInterest) {
        if (!(list instanceof Collection) || !((Collection) list).isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                int intValue = ((Number) it.next()).intValue();
                if (!(INSTANCE.isFlagSet(legitimateInterests, intValue) && vendorLegitimateInterest) && !(INSTANCE.isFlagSet(consents, intValue) && vendorConsent)) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean hasConsent(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        SharedPreferences get = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0);
        AppConfig consentDefaults = AppConfig.INSTANCE;
        String consent = get.getString("IABTCF_PurposeConsents", consentDefaults.generateUuid(StringCompanionObject.INSTANCE));
        if (consent == null) {
            consent = consentDefaults.generateUuid(StringCompanionObject.INSTANCE);
        }
        String consent2 = get.getString("IABTCF_VendorConsents", consentDefaults.generateUuid(StringCompanionObject.INSTANCE));
        if (consent2 == null) {
            consent2 = consentDefaults.generateUuid(StringCompanionObject.INSTANCE);
        }
        String consent3 = get.getString("IABTCF_VendorLegitimateInterests", consentDefaults.generateUuid(StringCompanionObject.INSTANCE));
        if (consent3 == null) {
            consent3 = consentDefaults.generateUuid(StringCompanionObject.INSTANCE);
        }
        String consent4 = get.getString("IABTCF_PurposeLegitimateInterests", consentDefaults.generateUuid(StringCompanionObject.INSTANCE));
        if (consent4 == null) {
            consent4 = consentDefaults.generateUuid(StringCompanionObject.INSTANCE);
        }
        // the vendor bits are read at position 755 of the vendor strings
        return allPurposesConsented(CollectionsKt.listOf(new Integer[]{2, 7, 9, 10}), consent, consent4, isFlagSet(consent2, 755), isFlagSet(consent3, 755));
    }

    // Google (vendor 755) may serve its ads, at least limited ones, only with purposes 2, 7, 9 and 10 granted.
    // Without them the ad slots are not restricted to the network's ads and show the app's house ad.
    public final boolean isRestricted(Context ctx) {
        return hasConsent(ctx);
    }
}
