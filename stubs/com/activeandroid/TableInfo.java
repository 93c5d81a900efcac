// Stand-in for the ActiveAndroid ORM (not served by any registry reachable here): a model class's
// table name and its @Column fields.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableInfo {

    private final String mTableName;
    private final List<Field> mFields = new ArrayList<>();

    TableInfo(Class<? extends Model> type) {
        mTableName = type.getAnnotation(Table.class).name();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                mFields.add(field);
            }
        }
    }

    public String getTableName() {
        return mTableName;
    }

    List<Field> getFields() {
        return mFields;
    }

    static String getColumnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    String getCreateSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName)
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : mFields) {
            // Every non-String field gets INTEGER in this stub, while the library maps
            // floating-point fields to REAL.
            String sqlType = field.getType() == String.class ? "TEXT" : "INTEGER";
            sql.append(", ").append(getColumnName(field)).append(' ').append(sqlType);
        }
        return sql.append(')').toString();
    }
}
