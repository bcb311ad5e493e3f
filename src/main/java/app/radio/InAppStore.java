/*
 * Answers whether an in-app unlock key is set, with the premium key unlocking every key, and
 * removes stored key_inapp_ entries.
 */
package app.radio;

import kotlin.jvm.internal.Intrinsics;

import com.cylerex.skradio.MyApplication;

import app.alarm.Preference;

public final class InAppStore {
    public static final InAppStore INSTANCE = new InAppStore();

    private InAppStore() {}

    public final boolean isUnlocked(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Preference.SettingsKeys keys = Preference.KEYS;
        return keys.isSet(key) || keys.isSet("key_inapp_premium");
    }

    public static final void clearInAppPurchases() {
        // The LIKE pattern matches every pref_key starting with key_inapp_, including
        // key_inapp_premium and the theme keys that ThemeManager checks.
        MyApplication.companion.getComponent().delete("preferences", "pref_key LIKE ?", new String[]{"key_inapp_%"});
    }
}
