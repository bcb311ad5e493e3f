package com.cylerex.skradio.viewModel;

import runtime.DefaultArgsMarker;

import graphics.ColorFactory;
import graphics.ColorValue;

public final class DaylightTheme extends AppTheme {

    private final long primaryColor;
    private final long secondaryColor;
    private final long primaryTextColor;
    private final long secondaryTextColor;
    private final long highlightPrimaryColor;
    private final long highlightTextPrimaryColor;
    private final long borderColor;

    // Each set bit in mask replaces the matching color with its default.
    public /* synthetic */ DaylightTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, int mask, DefaultArgsMarker marker) {
        this((mask & 1) != 0 ? ColorFactory.fromArgb(4280761116L) : primaryColor, (mask & 2) != 0 ? ColorFactory.fromArgb(4293783021L) : secondaryColor, (mask & 4) != 0 ? ColorValue.defaults.foreground() : primaryTextColor, (mask & 8) != 0 ? ((mask & 1) != 0 ? ColorFactory.fromArgb(4280761116L) : primaryColor) : secondaryTextColor, (mask & 16) != 0 ? ColorValue.defaults.foreground() : highlightPrimaryColor, (mask & 32) != 0 ? ((mask & 1) != 0 ? ColorFactory.fromArgb(4280761116L) : primaryColor) : highlightTextPrimaryColor, (mask & 64) != 0 ? ColorValue.defaults.outline() : borderColor, null);
    }

    public DaylightTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, DefaultArgsMarker marker) {
        super(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
        this.highlightPrimaryColor = highlightPrimaryColor;
        this.highlightTextPrimaryColor = highlightTextPrimaryColor;
        this.borderColor = borderColor;
    }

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

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DaylightTheme)) {
            return false;
        }
        DaylightTheme daylightTheme = (DaylightTheme) obj;
        if (!ColorValue.same(this.primaryColor, daylightTheme.primaryColor) || !ColorValue.same(this.secondaryColor, daylightTheme.secondaryColor) || !ColorValue.same(this.primaryTextColor, daylightTheme.primaryTextColor) || !ColorValue.same(this.secondaryTextColor, daylightTheme.secondaryTextColor) || !ColorValue.same(this.highlightPrimaryColor, daylightTheme.highlightPrimaryColor) || !ColorValue.same(this.highlightTextPrimaryColor, daylightTheme.highlightTextPrimaryColor) || !ColorValue.same(this.borderColor, daylightTheme.borderColor)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (((((((((((ColorValue.hash(this.primaryColor) * 31) + ColorValue.hash(this.secondaryColor)) * 31) + ColorValue.hash(this.primaryTextColor)) * 31) + ColorValue.hash(this.secondaryTextColor)) * 31) + ColorValue.hash(this.highlightPrimaryColor)) * 31) + ColorValue.hash(this.highlightTextPrimaryColor)) * 31) + ColorValue.hash(this.borderColor);
    }

    public String toString() {
        return "DaylightTheme(primaryColor=" + ColorValue.describe(this.primaryColor) + ", secondaryColor=" + ColorValue.describe(this.secondaryColor) + ", primaryTextColor=" + ColorValue.describe(this.primaryTextColor) + ", secondaryTextColor=" + ColorValue.describe(this.secondaryTextColor) + ", highlightPrimaryColor=" + ColorValue.describe(this.highlightPrimaryColor) + ", highlightTextPrimaryColor=" + ColorValue.describe(this.highlightTextPrimaryColor) + ", borderColor=" + ColorValue.describe(this.borderColor) + ')';
    }
}
