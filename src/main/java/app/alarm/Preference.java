package app.alarm;

import android.content.ContentValues;

import com.cylerex.skradio.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// A setting kept as a key/value row of the preferences table. Callers parse values as numbers,
// so a key never saved answers its default.
public final class Preference extends BaseEntity {
    public static final SettingsKeys KEYS = new SettingsKeys();
    /**
     * Any key not listed here defaults to "0".
     */
    private static final Map<String, String> DEFAULTS = Map.of(
            "key_buffer_size", "5000",
            "key_widget_transparency", "3",
            "key_theme_id", "1",
            "key_radio_times", "[]");

    private int prefId;
    private final String key;
    private String value;

    public Preference(String key) {
        this.key = key;
        // The stored row is read once; a missing key leaves prefId at 0 and value at null.
        List<HashMap<String, String>> rows = MyApplication.Companion.getComponent().query("preferences", "pref_key = ?", new String[]{key}, null);
        if (!rows.isEmpty()) {
            prefId = Integer.parseInt(rows.get(0).get("id_preference"));
            value = rows.get(0).get("pref_value");
        }
    }

    /**
     * Nothing is read from storage here: the row is looked up by key only on save.
     */
    public Preference(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static boolean getBoolean(String key) {
        return KEYS.getBoolean(key);
    }

    public String getValue() {
        // A key never saved, or a stored null, gives the default.
        return value != null ? value : DEFAULTS.getOrDefault(key, "0");
    }

    public Preference save() {
        if (prefId == 0) {
            // A Preference built with a value does not know its row; looking it up by key keeps a
            // single row per key.
            prefId = new Preference(key).prefId;
        }
        if (prefId == 0) {
            MyApplication.Companion.getComponent().insert(this);
        } else {
            MyApplication.Companion.getComponent().update(this);
        }
        return this;
    }

    @Override
    public int getId() {
        return prefId;
    }

    @Override
    public void setId(int id) {
        prefId = id;
    }

    @Override
    public String getTableName() {
        return "preferences";
    }

    @Override
    public String getIdColumn() {
        return "id_preference";
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("pref_key", key);
        values.put("pref_value", value);
        return values;
    }

    // Yes/no settings and purchases: "1" means set
    public static final class SettingsKeys {
        public boolean getBoolean(String key) {
            // Any value other than "1", including the default "0", counts as not set.
            return "1".equals(new Preference(key).getValue());
        }

        public boolean isSet(String key) {
            return getBoolean(key);
        }
    }
}
