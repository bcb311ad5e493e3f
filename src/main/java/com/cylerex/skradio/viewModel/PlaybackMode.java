/*
 * Three playback modes, with allValues holding the entry list built once from values().
 */
package com.cylerex.skradio.viewModel;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PlaybackMode
{
    REAL,
    FAKE,
    NONE;
    private static final EnumEntries allValues = EnumEntriesKt.enumEntries(values());

}
