/*
 * Names five theme colour slots; ENTRIES holds them in declaration order.
 */
package ads.display;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ThemeColor {

    primary_regular_color,
    text_color,
    main_foreground_color,
    button_secondary_color,
    primary_dark_color;

    private static final EnumEntries<ThemeColor> ENTRIES = EnumEntriesKt.enumEntries(values());

}
