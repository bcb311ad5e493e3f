package com.cylerex.skradio.viewModel;

import F7.DefaultConstructorMarker;

import g0.Color;
import g0.ColorKt;

public final class BlackAmoledTheme extends AppTheme {
    private final long primaryColor;
    private final long secondaryColor;
    private final long primaryTextColor;
    private final long secondaryTextColor;
    private final long highlightPrimaryColor;
    private final long highlightTextPrimaryColor;
    private final long borderColor;
    
    public BlackAmoledTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, DefaultConstructorMarker marker) {
        this(primaryColor, secondaryColor, primaryTextColor, secondaryTextColor, highlightPrimaryColor, highlightTextPrimaryColor, borderColor);
    }
    
    public BlackAmoledTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor, int mask, DefaultConstructorMarker marker) {
        // every bit set in mask replaces the matching argument with its default color
        this((mask & 1) != 0 ? Color.Companion.a() : primaryColor,
                (mask & 2) != 0 ? ColorKt.d(4278716424L) : secondaryColor,
                (mask & 4) != 0 ? ColorKt.d(4292336348L) : primaryTextColor,
                (mask & 8) != 0 ? ((mask & 4) != 0 ? ColorKt.d(4292336348L) : primaryTextColor) : secondaryTextColor,
                (mask & 0x10) != 0 ? ((mask & 4) != 0 ? ColorKt.d(4292336348L) : primaryTextColor) : highlightPrimaryColor,
                (mask & 0x20) != 0 ? Color.Companion.a() : highlightTextPrimaryColor,
                (mask & 0x40) != 0 ? Color.Companion.c() : borderColor, null);
    }
    
    private BlackAmoledTheme(long primaryColor, long secondaryColor, long primaryTextColor, long secondaryTextColor, long highlightPrimaryColor, long highlightTextPrimaryColor, long borderColor) {
        super(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.primaryTextColor = primaryTextColor;
        this.secondaryTextColor = secondaryTextColor;
        this.highlightPrimaryColor = highlightPrimaryColor;
        this.highlightTextPrimaryColor = highlightTextPrimaryColor;
        this.borderColor = borderColor;
    }
    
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
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BlackAmoledTheme)) {
            return false;
        }
        BlackAmoledTheme theme = (BlackAmoledTheme) other;
        if (!Color.o(primaryColor, theme.primaryColor)) {
            return false;
        }
        if (!Color.o(secondaryColor, theme.secondaryColor)) {
            return false;
        }
        if (!Color.o(primaryTextColor, theme.primaryTextColor)) {
            return false;
        }
        if (!Color.o(secondaryTextColor, theme.secondaryTextColor)) {
            return false;
        }
        if (!Color.o(highlightPrimaryColor, theme.highlightPrimaryColor)) {
            return false;
        }
        if (!Color.o(highlightTextPrimaryColor, theme.highlightTextPrimaryColor)) {
            return false;
        }
        if (!Color.o(borderColor, theme.borderColor)) {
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
        return (((((Color.u(primaryColor) * 31 + Color.u(secondaryColor)) * 31 + Color.u(primaryTextColor)) * 31 + Color.u(secondaryTextColor)) * 31 + Color.u(highlightPrimaryColor)) * 31 + Color.u(highlightTextPrimaryColor))
                * 31 + Color.u(borderColor);
    }
    
    @Override
    public String toString() {
        return "BlackAmoledTheme(primaryColor=" + Color.v(primaryColor) + ", secondaryColor=" + Color.v(secondaryColor) + ", primaryTextColor="
                + Color.v(primaryTextColor) + ", secondaryTextColor=" + Color.v(secondaryTextColor) + ", highlightPrimaryColor=" + Color.v(highlightPrimaryColor)
                + ", highlightTextPrimaryColor=" + Color.v(highlightTextPrimaryColor) + ", borderColor=" + Color.v(borderColor) + ")";
    }
}
