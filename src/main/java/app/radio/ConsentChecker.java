/*
 * Reads IAB TCF consent strings from the app's default preferences and decides whether a fixed set
 * of purposes is covered for a single vendor position. hasConsent gathers the four strings and the
 * two vendor bits, allPurposesConsented checks each purpose, and isFlagSet reads single '1'
 * characters.
 */
package app.radio;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class ConsentChecker {
    public static final ConsentChecker INSTANCE = new ConsentChecker();

    private ConsentChecker() {}

    /**
     * Positions are 1-based: position n reads character n-1, and a string shorter than n counts as
     * unset. For example, "0101" gives true for 2 and false for 5. Position must be at least 1.
     */
    private final boolean isFlagSet(String bits, int position) {
        return bits.length() >= position && bits.charAt(position - 1) == '1';
    }

    /**
     * Each purpose passes either by legitimate interest (purpose LI bit plus vendor LI) or by
     * consent (purpose consent bit plus vendor consent). The first failing purpose returns false,
     * and an empty list returns true. Example: consents "0100001011" with vendor consent true
     * passes 2, 7, 9 and 10.
     */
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
        // The package name plus "_preferences" names the default SharedPreferences file, which is
        // where the IABTCF_ keys are read from.
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        // Missing keys become empty strings, so every bit reads as unset and the check returns
        // false.
        String purposeConsents = prefs.getString("IABTCF_PurposeConsents", "");
        if (purposeConsents == null) {
            purposeConsents = "";
        }
        String vendorConsents = prefs.getString("IABTCF_VendorConsents", "");
        if (vendorConsents == null) {
            vendorConsents = "";
        }
        String vendorLegitimateInterests = prefs.getString("IABTCF_VendorLegitimateInterests", "");
        if (vendorLegitimateInterests == null) {
            vendorLegitimateInterests = "";
        }
        String purposeLegitimateInterests = prefs.getString("IABTCF_PurposeLegitimateInterests", "");
        if (purposeLegitimateInterests == null) {
            purposeLegitimateInterests = "";
        }
        // the vendor bits are read at position 755 of the vendor strings
        return allPurposesConsented(CollectionsKt.listOf(new Integer[]{2, 7, 9, 10}), purposeConsents, purposeLegitimateInterests, isFlagSet(vendorConsents, 755), isFlagSet(vendorLegitimateInterests, 755));
    }

    // Google (vendor 755) may serve its ads, at least limited ones, only with purposes 2, 7, 9 and 10 granted.
    // Without them the ad slots are not restricted to the network's ads and show the app's house ad.
    public final boolean isRestricted(Context ctx) {
        return hasConsent(ctx);
    }
}
