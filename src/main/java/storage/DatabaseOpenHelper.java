package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's database: stations, their genres, alarms with their weekday schedules, and preferences.
// Every value is read back as a string and parsed, so number columns are NOT NULL with a default.
public final class DatabaseOpenHelper extends SQLiteOpenHelper {
    /**
     * onCreate runs these in order. Genres and schedules refer to a station or alarm by a plain
     * integer, and nothing in the schema removes them when it goes. is_recommendable defaults to
     * 1, unlike the other flags. schedules.postponed_time is the one number column that may be
     * NULL. A second preference row with an existing pref_key breaks the UNIQUE constraint.
     */
    private static final String[] TABLES = {
            "CREATE TABLE radio_sources (id_radio_source INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url_hq TEXT, url_lq TEXT,"
                    + " website TEXT, description TEXT, news TEXT, news_link TEXT, uuid TEXT, date_last_updated TEXT,"
                    + " listening_position INTEGER NOT NULL DEFAULT 0, favourite INTEGER NOT NULL DEFAULT 0,"
                    + " recommended INTEGER NOT NULL DEFAULT 0, recommended_position INTEGER NOT NULL DEFAULT 0,"
                    + " is_own INTEGER NOT NULL DEFAULT 0, favourite_order INTEGER NOT NULL DEFAULT 0,"
                    + " has_logo INTEGER NOT NULL DEFAULT 0, is_ad_free INTEGER NOT NULL DEFAULT 0,"
                    + " is_hide_stream INTEGER NOT NULL DEFAULT 0, is_approved INTEGER NOT NULL DEFAULT 0,"
                    + " is_recommendable INTEGER NOT NULL DEFAULT 1)",
            "CREATE TABLE radio_genres (id_radio_genre INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " id_radio_source INTEGER NOT NULL, id_genre INTEGER NOT NULL)",
            "CREATE TABLE alarms (id_alarm INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, is_active INTEGER NOT NULL DEFAULT 0,"
                    + " is_increasing_volume INTEGER NOT NULL DEFAULT 0, is_repeating INTEGER NOT NULL DEFAULT 0,"
                    + " volume INTEGER NOT NULL DEFAULT 0, id_radio_source INTEGER NOT NULL DEFAULT 0,"
                    + " hour INTEGER NOT NULL DEFAULT 0, minute INTEGER NOT NULL DEFAULT 0, postpone_mins INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE schedules (id_schedule INTEGER PRIMARY KEY AUTOINCREMENT, id_alarm INTEGER NOT NULL,"
                    + " day INTEGER NOT NULL, postponed_time INTEGER)",
            "CREATE TABLE preferences (id_preference INTEGER PRIMARY KEY AUTOINCREMENT, pref_key TEXT NOT NULL UNIQUE, pref_value TEXT)"
    };

    public DatabaseOpenHelper(Context context) {
        super(context, "skradio.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. Tables added here reach only new
        // installs.
        for (String table : TABLES) {
            db.execSQL(table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
