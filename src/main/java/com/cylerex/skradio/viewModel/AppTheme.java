/*
 * Abstract base for the color themes. It declares seven color getters that every concrete theme
 * must override. It also keeps its own seven fields, filled either by a marker constructor or by a
 * mask constructor that applies defaults.
 */
package com.cylerex.skradio.viewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.compose.ui.graphics.ColorKt;

/**
 * The shown subclasses call the mask constructor with 127, so these fields hold the defaults
 * below. Each subclass answers the getters from its own fields.
 */
public abstract class AppTheme {
    private final long primaryColor;
    private final long secondaryColor;
    private final long primaryTextColor;
    private final long secondaryTextColor;
    private final long highlightPrimaryColor;
    private final long highlightTextPrimaryColor;
    private final long borderColor;
    
    /**
     * The marker is ignored; it only separates this public signature from the private one.
     */
    public AppTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, DefaultConstructorMarker marker) {
        this(primaryColor, secondaryColor, primaryTextColor, secondaryTextColor, highlightPrimaryColor, highlightTextPrimaryColor, borderColor);
    }
    
    private AppTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
        this.highlightPrimaryColor = highlightPrimaryColor;
        this.highlightTextPrimaryColor = highlightTextPrimaryColor;
        this.borderColor = borderColor;
    }
    
    /**
     * Here highlight text falls back to the secondary color, not the primary. Mask 0x20 with
     * secondaryColor S gives highlight text S. Mask 0x22 makes both take the secondary default.
     */
    public AppTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, int mask, DefaultConstructorMarker marker) {
        // every bit set in mask replaces the matching argument with its default color
        this((mask & 1) != 0 ? ColorKt.Color(4279509871L) : primaryColor,
                (mask & 2) != 0 ? ColorKt.Color(4279245910L) : secondaryColor,
                (mask & 4) != 0 ? ColorKt.Color(4294967295L) : primaryTextColor,
                (mask & 8) != 0 ? ColorKt.Color(4294967295L) : secondaryTextColor,
                (mask & 0x10) != 0 ? ColorKt.Color(4294967295L) : highlightPrimaryColor,
                (mask & 0x20) != 0 ? ((mask & 2) != 0 ? ColorKt.Color(4279245910L) : secondaryColor) : highlightTextPrimaryColor,
                (mask & 0x40) != 0 ? ColorKt.Color(4291611852L) : borderColor, null);
    }
    
    /**
     * The fields are private, so callers outside this class can read colors only through these
     * abstract getters.
     */
    public abstract long getBorderColor();
    
    public abstract long getHighlightPrimaryColor();
    
    public abstract long getHighlightTextPrimaryColor();
    
    public abstract long getPrimaryColor();
    
    public abstract long getPrimaryTextColor();
    
    public abstract long getSecondaryColor();
    
    public abstract long getSecondaryTextColor();
}
