/*
 * Holds the selected theme id as Compose int state, maps ids to theme palettes, and stores click
 * listeners for the theme screen. loadThemeId copies the stored id into the state, and getTheme
 * exposes that state read-only. Each listener field stays null until its setter stores a listener.
 */
package com.cylerex.skradio.viewModel;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;

import androidx.compose.runtime.IntState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.SnapshotIntStateKt;

import app.alarm.Preference;

public final class ThemeSelectionViewModel extends AndroidViewModel {
    private View.OnClickListener previewClickListener;
    private View.OnClickListener backClickListener;
    private View.OnClickListener resetClickListener;
    private View.OnClickListener themeClickListener;
    private View.OnClickListener applyClickListener;
    /**
     * Starts at 0 until loadThemeId runs; themeForId treats 0 like any other unknown id.
     */
    private final MutableIntState mutableTheme = SnapshotIntStateKt.mutableIntStateOf(0);
    /**
     * The same object as mutableTheme, typed as IntState so holders can read it but not set it.
     */
    private final IntState theme = mutableTheme;
    
    public ThemeSelectionViewModel(Application application) {
        super(application);
    }
    
    public final View.OnClickListener getApplyClickListener() {
        return applyClickListener;
    }
    
    public final View.OnClickListener getBackClickListener() {
        return backClickListener;
    }
    
    public final View.OnClickListener getPreviewClickListener() {
        return previewClickListener;
    }
    
    public final View.OnClickListener getResetClickListener() {
        return resetClickListener;
    }
    
    public final View.OnClickListener getThemeClickListener() {
        return themeClickListener;
    }
    
    // unknown ids fall back to the default theme
    public final AppTheme themeForId(int id) {
        // Ids map as 2 ForestTheme, 3 BlackAmoledTheme, 4 BlackLcdTheme, 5 DaylightTheme and 6
        // AmethystTheme. Any other id, including 0 and 1, gives OceanTheme. Each call builds a new
        // instance with mask 127, so all seven colors are that theme's built-in defaults.
        if (id != 2) {
            if (id != 3) {
                if (id != 4) {
                    if (id != 5) {
                        if (id != 6) {
                            return new OceanTheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
                        }
                        return new AmethystTheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
                    }
                    return new DaylightTheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
                }
                return new BlackLcdTheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
            }
            return new BlackAmoledTheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
        }
        return new ForestTheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, 127, null);
    }
    
    public final IntState getTheme() {
        return theme;
    }
    
    public final void loadThemeId() {
        // Integer.parseInt throws NumberFormatException if the stored text is not a whole number,
        // and the state then keeps its old value.
        mutableTheme.setIntValue(Integer.parseInt(new Preference("key_theme_id").getValue()));
    }
    
    public final void setApplyClickListener(View.OnClickListener listener) {
        this.applyClickListener = listener;
    }
    
    public final void setBackClickListener(View.OnClickListener listener) {
        this.backClickListener = listener;
    }
    
    public final void setPreviewClickListener(View.OnClickListener listener) {
        this.previewClickListener = listener;
    }
    
    public final void setResetClickListener(View.OnClickListener listener) {
        this.resetClickListener = listener;
    }
    
    public final void setThemeClickListener(View.OnClickListener listener) {
        this.themeClickListener = listener;
    }
}
