/*
 * Carries the seven colors of one theme and hands them out by overriding the AppTheme getters.
 * Callers either pass all colors to the plain constructor or use the mask constructor, which fills
 * defaulted colors and then forwards to it. Values are fixed after construction, and equality,
 * hashing and text form all depend on the seven colors alone.
 */
package com.cylerex.skradio.viewModel;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.compose.ui.graphics.ColorKt;
import java.util.Objects;

public final class ForestTheme extends AppTheme {

    private final long primaryColor;
    private final long secondaryColor;
    private final long primaryTextColor;
    private final long secondaryTextColor;
    private final long highlightPrimaryColor;
    private final long highlightTextPrimaryColor;
    private final long borderColor;

    // Each set bit in mask replaces the matching color with its default.
    public /* synthetic */ ForestTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, int mask, DefaultConstructorMarker marker) {
        // Same bit order as the fields: 1 primary, 2 secondary, 4 primary text, 8 secondary text,
        // 16 highlight, 32 highlight text, 64 border. Secondary text has its own default, the same
        // constant as primary text and highlight. Only highlight text copies the resolved primary
        // color, so mask 32 with primaryColor p yields p and mask 33 yields the primary default.
        this((mask & 1) != 0 ? ColorKt.Color(4278206796L) : primaryColor, (mask & 2) != 0 ? ColorKt.Color(4278212454L) : secondaryColor, (mask & 4) != 0 ? ColorKt.Color(4294967295L) : primaryTextColor, (mask & 8) != 0 ? ColorKt.Color(4294967295L) : secondaryTextColor, (mask & 16) != 0 ? ColorKt.Color(4294967295L) : highlightPrimaryColor, (mask & 32) != 0 ? ((mask & 1) != 0 ? ColorKt.Color(4278206796L) : primaryColor) : highlightTextPrimaryColor, (mask & 64) != 0 ? ColorKt.Color(4291611852L) : borderColor, null);
    }

    public ForestTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, DefaultConstructorMarker marker) {
        // The superclass gets only zeros with every mask bit set; the colors this theme reports
        // live in the fields assigned next.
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
     * Overrides return the fields directly, so AppTheme callers read this theme's colors.
     */
    @Override // com.cylerex.skradio.viewModel.AppTheme
    public long getBorderColor() {
        return this.borderColor;
    }

    @Override // com.cylerex.skradio.viewModel.AppTheme
    public long getHighlightPrimaryColor() {
        return this.highlightPrimaryColor;
    }

    @Override // com.cylerex.skradio.viewModel.AppTheme
    public long getHighlightTextPrimaryColor() {
        return this.highlightTextPrimaryColor;
    }

    @Override // com.cylerex.skradio.viewModel.AppTheme
    public long getPrimaryColor() {
        return this.primaryColor;
    }

    @Override // com.cylerex.skradio.viewModel.AppTheme
    public long getPrimaryTextColor() {
        return this.primaryTextColor;
    }

    @Override // com.cylerex.skradio.viewModel.AppTheme
    public long getSecondaryColor() {
        return this.secondaryColor;
    }

    @Override // com.cylerex.skradio.viewModel.AppTheme
    public long getSecondaryTextColor() {
        return this.secondaryTextColor;
    }

    /**
     * Matches only another ForestTheme whose seven colors are all equal; the boxed longs are
     * compared by value and nothing from AppTheme takes part.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ForestTheme)) {
            return false;
        }
        ForestTheme forestTheme = (ForestTheme) obj;
        if (!Objects.equals(this.primaryColor, forestTheme.primaryColor) || !Objects.equals(this.secondaryColor, forestTheme.secondaryColor) || !Objects.equals(this.primaryTextColor, forestTheme.primaryTextColor) || !Objects.equals(this.secondaryTextColor, forestTheme.secondaryTextColor) || !Objects.equals(this.highlightPrimaryColor, forestTheme.highlightPrimaryColor) || !Objects.equals(this.highlightTextPrimaryColor, forestTheme.highlightTextPrimaryColor) || !Objects.equals(this.borderColor, forestTheme.borderColor)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the field hashes as h*31 + next in field order, so objects equal by equals hash the
     * same.
     */
    public int hashCode() {
        return (((((((((((Long.hashCode(this.primaryColor) * 31) + Long.hashCode(this.secondaryColor)) * 31) + Long.hashCode(this.primaryTextColor)) * 31) + Long.hashCode(this.secondaryTextColor)) * 31) + Long.hashCode(this.highlightPrimaryColor)) * 31) + Long.hashCode(this.highlightTextPrimaryColor)) * 31) + Long.hashCode(this.borderColor);
    }

    /**
     * Prints every color as the hexadecimal form of its stored long.
     */
    public String toString() {
        return "ForestTheme(primaryColor=" + Long.toHexString(this.primaryColor) + ", secondaryColor=" + Long.toHexString(this.secondaryColor) + ", primaryTextColor=" + Long.toHexString(this.primaryTextColor) + ", secondaryTextColor=" + Long.toHexString(this.secondaryTextColor) + ", highlightPrimaryColor=" + Long.toHexString(this.highlightPrimaryColor) + ", highlightTextPrimaryColor=" + Long.toHexString(this.highlightTextPrimaryColor) + ", borderColor=" + Long.toHexString(this.borderColor) + ')';
    }
}
