/*
 * Lists the ad formats a slot can use; AdSlotController switches on ordinal 1, DisplayBanner.
 */
package ads.display;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdDisplayMode {

    DisplayNative,
    DisplayBanner,
    NoPreference;

    /**
     * Holds all constants in declaration order as a Kotlin entries list.
     */
    private static final EnumEntries<AdDisplayMode> ENTRIES = EnumEntriesKt.enumEntries(values());

}
