// Stand-in for the ActiveAndroid ORM (not served by any registry reachable here), written on
// Android's own SQLite: a row of its class's table. A field whose type is another Model is stored
// as that model's Id and read back as that model.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.getFields()) {
                String column = TableInfo.getColumnName(field);
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Model) {
                    values.put(column, ((Model) value).getId());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    // Booleans and any other non-number values are stored as their toString text
                    // in this stub, while the library stores booleans as integers.
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = Cache.openDatabase().insertOrThrow(info.getTableName(), null, values);
        } else {
            Cache.openDatabase().update(info.getTableName(), values, "Id = ?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        Cache.openDatabase().delete(Cache.getTableInfo(getClass()).getTableName(), "Id = ?",
                new String[]{String.valueOf(mId)});
    }

    /**
     * Fills the Id and the @Column fields from the cursor's current row.
     */
    @SuppressWarnings("unchecked")
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : Cache.getTableInfo(getClass()).getFields()) {
                int index = cursor.getColumnIndex(TableInfo.getColumnName(field));
                Class<?> type = field.getType();
                if (index < 0) {
                    continue;
                }
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (Model.class.isAssignableFrom(type)) {
                    field.set(this, new Select().from((Class<? extends Model>) type)
                            .where("Id = ?", cursor.getLong(index)).executeSingle());
                } else if (type == int.class) {
                    field.set(this, cursor.getInt(index));
                } else if (type == long.class) {
                    field.set(this, cursor.getLong(index));
                } else {
                    field.set(this, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
