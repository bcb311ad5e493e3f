/*
 * Chooses the activity theme, drawables, colours and play icon from a theme number that is cached
 * in a static field and saved under key_theme_id. applyTheme reloads the saved number when the
 * cache is out of range. It falls back to the default style when the chosen theme is not unlocked
 * through InAppStore. The resource getters read only the cached number, so they reflect the saved
 * choice only after setThemeId or applyTheme has run; before that the number is 0 and they give
 * the blue set.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;

import com.cylerex.skradio.MyApplication;
import com.cylerex.skradio.R;

import app.alarm.Preference;

public final class ThemeManager {
    public static final ThemeManager INSTANCE = new ThemeManager();
    public static final int THEME_COUNT = 8;
    /**
     * Numbers 1 to 6 select styles in applyTheme; 0 is the value before anything has been loaded.
     */
    private static int themeId;

    private ThemeManager() {}

    /**
     * Updates the cache and saves the number as a string, which applyTheme parses back after a
     * restart.
     */
    public final void setThemeId(int id) {
        themeId = id;
        new Preference("key_theme_id", String.valueOf(id)).save();
    }

    public final void applyTheme(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // An out-of-range cache, including the initial 0, is refreshed from the saved preference;
        // Integer.parseInt throws if the saved value is not a number.
        if (themeId < 1 || themeId > 6) {
            themeId = Integer.parseInt(new Preference("key_theme_id").getValue());
        }
        int theme = themeId;
        if (theme == 0 || theme == 1) {
            activity.setTheme(R.style.AppTheme);
            return;
        }
        // A locked theme resets the cached number to 1 but does not save it, so the stored choice
        // survives and is reread only once the cache leaves 1..6 again, for example after a
        // restart.
        if (theme != 6) {
            switch (theme) {
                case 2:
                    boolean isThemeUnlocked = isThemeUnlocked("key_inapp_green_theme");
                    if (!isThemeUnlocked) {
                        themeId = 1;
                    }
                    activity.setTheme(isThemeUnlocked ? R.style.AppTheme_Green : R.style.AppTheme);
                    return;
                case 3:
                case 4:
                    boolean isThemeUnlocked2 = isThemeUnlocked("key_inapp_black_theme");
                    if (!isThemeUnlocked2) {
                        themeId = 1;
                    }
                    // themeId is reset only when the theme is locked, so when it is unlocked the
                    // value still holds 3 or 4 and picks AMOLED or LCD.
                    activity.setTheme(isThemeUnlocked2 ? themeId == 3 ? R.style.DarkTheme_AMOLED : R.style.DarkTheme_LCD : R.style.AppTheme);
                    return;
                case 5:
                    boolean isThemeUnlocked3 = isThemeUnlocked("key_inapp_light_theme");
                    if (!isThemeUnlocked3) {
                        themeId = 1;
                    }
                    activity.setTheme(isThemeUnlocked3 ? R.style.LightTheme : R.style.AppTheme);
                    return;
                // Saved numbers outside 0..6 get the default style and stay cached, so every later
                // applyTheme call rereads the preference.
                default:
                    activity.setTheme(R.style.AppTheme);
                    return;
            }
        }
        boolean isThemeUnlocked4 = isThemeUnlocked("key_inapp_purple_theme");
        if (!isThemeUnlocked4) {
            themeId = 1;
        }
        activity.setTheme(isThemeUnlocked4 ? R.style.AppTheme_Purple : R.style.AppTheme);
    }

    /**
     * Only theme 6 gives the purple_ prefix and every other number gives blue_; for example, "bg"
     * under theme 6 resolves "purple_bg". getIdentifier returns 0 when no such drawable exists.
     */
    public final int getThemeDrawableId(Context ctx, String drawableName) {
        String str;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(drawableName, "drawableName");
        int theme = themeId;
        if (theme != 0) {
            if (theme == 6) {
                str = "purple_" + drawableName;
            } else {
                str = "blue_" + drawableName;
            }
            return ctx.getResources().getIdentifier(str, "drawable", ctx.getPackageName());
        }
        str = "blue_" + drawableName;
        return ctx.getResources().getIdentifier(str, "drawable", ctx.getPackageName());
    }

    /**
     * The colour prefix is BLUE_ for 0, 1 and unknown numbers, GREEN_ for 2, BLACK_AMOLED_ for 3,
     * BLACK_LCD_ for 4, LIGHT_ for 5 and PURPLE_ for 6; a missing colour yields 0.
     */
    public final int getThemeColorId(String colorName) {
        int identifier;
        Intrinsics.checkNotNullParameter(colorName, "colorName");
        Context context = MyApplication.Companion.getContext();
        int theme = themeId;
        if (theme == 0 || theme == 1) {
            identifier = context.getResources().getIdentifier("BLUE_" + colorName, "color", context.getPackageName());
        } else if (theme == 2) {
            identifier = context.getResources().getIdentifier("GREEN_" + colorName, "color", context.getPackageName());
        } else if (theme == 3) {
            identifier = context.getResources().getIdentifier("BLACK_AMOLED_" + colorName, "color", context.getPackageName());
        } else if (theme == 4) {
            identifier = context.getResources().getIdentifier("BLACK_LCD_" + colorName, "color", context.getPackageName());
        } else if (theme == 5) {
            identifier = context.getResources().getIdentifier("LIGHT_" + colorName, "color", context.getPackageName());
        } else if (theme != 6) {
            identifier = context.getResources().getIdentifier("BLUE_" + colorName, "color", context.getPackageName());
        } else {
            identifier = context.getResources().getIdentifier("PURPLE_" + colorName, "color", context.getPackageName());
        }
        return identifier;
    }

    /**
     * Gives themes 2, 3 or 4, 5 and 6 their own play icons, and every other number ic_play_b.
     */
    public final int getThemeIconId() {
        int theme = themeId;
        if (theme != 2) {
            if (theme == 3 || theme == 4) {
                return R.drawable.ic_play_w;
            }
            if (theme == 5) {
                return R.drawable.ic_play_u;
            }
            if (theme == 6) {
                return R.drawable.ic_play_p;
            }
            return R.drawable.ic_play_b;
        }
        return R.drawable.ic_play_g;
    }

    public final boolean isLightTheme() {
        int theme = themeId;
        return theme == 1 || theme == 0 || theme == 6;
    }

    /**
     * A theme counts as unlocked through its own key, through the premium key via InAppStore, or
     * through key_inapp_all_themes.
     */
    public final boolean isThemeUnlocked(String themeKey) {
        Intrinsics.checkNotNullParameter(themeKey, "themeKey");
        return InAppStore.INSTANCE.isUnlocked(themeKey) || Preference.KEYS.isSet("key_inapp_all_themes");
    }
}
