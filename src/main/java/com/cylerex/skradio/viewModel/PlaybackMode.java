package com.cylerex.skradio.viewModel;

import y7.EnumEntries;
import y7.EnumEntriesKt;

public enum PlaybackMode
{
    REAL,
    FAKE,
    NONE;
    private static final EnumEntries allValues = EnumEntriesKt.enumEntries(values());

}
