/*
 * Holds one immutable palette of seven colors as an AppTheme subclass, with value equality,
 * hashing and a hex string form. Callers either pass all seven colors through the marker
 * constructor, or pass a bit mask that swaps chosen arguments for built-in defaults. Both paths
 * end in the private constructor that stores the values. The getters override AppTheme's abstract
 * ones and read this class's own fields, not the base class copies.
 */
package com.cylerex.skradio.viewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Objects;
import androidx.compose.ui.graphics.ColorKt;

public final class AmethystTheme extends AppTheme {
    private final long primaryColor;
    private final long secondaryColor;
    private final long primaryTextColor;
    private final long secondaryTextColor;
    private final long highlightPrimaryColor;
    private final long highlightTextPrimaryColor;
    private final long borderColor;
    
    /**
     * The marker argument is ignored. It only keeps this public signature apart from the private
     * constructor that has the same color parameters.
     */
    public AmethystTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, DefaultConstructorMarker marker) {
        this(primaryColor, secondaryColor, primaryTextColor, secondaryTextColor, highlightPrimaryColor, highlightTextPrimaryColor, borderColor);
    }
    
    /**
     * Bits map as 0x01 primary, 0x02 secondary, 0x04 primary text, 0x08 secondary text, 0x10
     * highlight, 0x20 highlight text and 0x40 border. Highlight text has no constant of its own
     * and copies whatever primary resolves to. Mask 0x20 with primaryColor P gives highlight text
     * P, mask 0x21 gives both the primary default, and mask 127 sets all seven bits so every
     * argument is ignored.
     */
    public AmethystTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, int mask, DefaultConstructorMarker marker) {
        // every bit set in mask replaces the matching argument with its default color
        this((mask & 1) != 0 ? ColorKt.Color(4283572320L) : primaryColor,
                (mask & 2) != 0 ? ColorKt.Color(4285081978L) : secondaryColor,
                (mask & 4) != 0 ? ColorKt.Color(4294967295L) : primaryTextColor,
                (mask & 8) != 0 ? ColorKt.Color(4294967295L) : secondaryTextColor,
                (mask & 0x10) != 0 ? ColorKt.Color(4294967295L) : highlightPrimaryColor,
                (mask & 0x20) != 0 ? ((mask & 1) != 0 ? ColorKt.Color(4283572320L) : primaryColor) : highlightTextPrimaryColor,
                (mask & 0x40) != 0 ? ColorKt.Color(4291611852L) : borderColor, null);
    }
    
    /**
     * The base is built with mask 127, so its fields always take AppTheme's defaults whatever is
     * passed here. The colors this theme reports come from the fields set below.
     */
    private AmethystTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor) {
        super(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
        this.highlightPrimaryColor = highlightPrimaryColor;
        this.highlightTextPrimaryColor = highlightTextPrimaryColor;
        this.borderColor = borderColor;
    }
    
    /**
     * Each getter returns the value fixed at construction; no method changes it afterwards.
     */
    @Override
    public long getBorderColor() {
        return borderColor;
    }
    
    @Override
    public long getHighlightPrimaryColor() {
        return highlightPrimaryColor;
    }
    
    @Override
    public long getHighlightTextPrimaryColor() {
        return highlightTextPrimaryColor;
    }
    
    @Override
    public long getPrimaryColor() {
        return primaryColor;
    }
    
    @Override
    public long getPrimaryTextColor() {
        return primaryTextColor;
    }
    
    /**
     * Compares all seven colors, and only against another AmethystTheme. A different theme class
     * with identical colors is never equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AmethystTheme)) {
            return false;
        }
        AmethystTheme theme = (AmethystTheme) other;
        // Objects.equals boxes both longs into Long and compares them by value, so each check acts
        // like == on the primitives.
        if (!Objects.equals(primaryColor, theme.primaryColor)) {
            return false;
        }
        if (!Objects.equals(secondaryColor, theme.secondaryColor)) {
            return false;
        }
        if (!Objects.equals(primaryTextColor, theme.primaryTextColor)) {
            return false;
        }
        if (!Objects.equals(secondaryTextColor, theme.secondaryTextColor)) {
            return false;
        }
        if (!Objects.equals(highlightPrimaryColor, theme.highlightPrimaryColor)) {
            return false;
        }
        if (!Objects.equals(highlightTextPrimaryColor, theme.highlightTextPrimaryColor)) {
            return false;
        }
        if (!Objects.equals(borderColor, theme.borderColor)) {
            return false;
        }
        return true;
    }
    
    @Override
    public long getSecondaryColor() {
        return secondaryColor;
    }
    
    @Override
    public long getSecondaryTextColor() {
        return secondaryTextColor;
    }
    
    @Override
    public int hashCode() {
        // Folds the seven colors in declaration order with the multiply-by-31 step. It covers
        // exactly the fields that equals checks, so equal themes hash alike.
        return (((((Long.hashCode(primaryColor) * 31 + Long.hashCode(secondaryColor)) * 31 + Long.hashCode(primaryTextColor)) * 31 + Long.hashCode(secondaryTextColor)) * 31 + Long.hashCode(highlightPrimaryColor)) * 31 + Long.hashCode(highlightTextPrimaryColor))
                * 31 + Long.hashCode(borderColor);
    }
    
    @Override
    public String toString() {
        // Long.toHexString prints each color as unsigned hexadecimal rather than a signed decimal
        // long.
        return "AmethystTheme(primaryColor=" + Long.toHexString(primaryColor) + ", secondaryColor=" + Long.toHexString(secondaryColor) + ", primaryTextColor="
                + Long.toHexString(primaryTextColor) + ", secondaryTextColor=" + Long.toHexString(secondaryTextColor) + ", highlightPrimaryColor=" + Long.toHexString(highlightPrimaryColor)
                + ", highlightTextPrimaryColor=" + Long.toHexString(highlightTextPrimaryColor) + ", borderColor=" + Long.toHexString(borderColor) + ")";
    }
}
