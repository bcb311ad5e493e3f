package app.alarm;

import android.content.ContentValues;

// A row of one table, written and read through storage.DbHelper. RadioSource keeps its id as sourceId.
public abstract class BaseEntity {
    /**
     * Entities with no id field of their own keep it as sourceId; the others override getId and
     * setId.
     */
    public int getId() {
        return getSourceId();
    }

    public void setId(int id) {
        setSourceId(id);
    }

    public int getSourceId() {
        return 0;
    }

    public void setSourceId(int sourceId) {
    }

    public abstract String getTableName();

    public abstract String getIdColumn();

    public abstract ContentValues toContentValues();

    public final ContentValues getContentValues() {
        return toContentValues();
    }
}
