// Stand-in for the ActiveAndroid ORM (not served by any registry reachable here): builds a SELECT
// on a model's table. toSql() leaves the where clause's ? for the caller's rawQuery; execute()
// and executeSingle() bind the where arguments as parameters.
package com.activeandroid.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.Cache;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class Select {

    private final String mColumns;
    private Class<? extends Model> mType;
    private String mWhere;
    private Object[] mArguments = new Object[0];
    private String mOrderBy;

    public Select() {
        this("*");
    }

    public Select(String... columns) {
        mColumns = TextUtils.join(", ", columns);
    }

    public Select from(Class<? extends Model> type) {
        mType = type;
        return this;
    }

    public Select where(String clause, Object... arguments) {
        mWhere = clause;
        mArguments = arguments;
        return this;
    }

    public Select orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder("SELECT ").append(mColumns).append(" FROM ")
                .append(Cache.getTableInfo(mType).getTableName());
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        return sql.toString();
    }

    public <T extends Model> List<T> execute() {
        return query(toSql());
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = query(toSql() + " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    private <T extends Model> List<T> query(String sql) {
        String[] arguments = new String[mArguments.length];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = String.valueOf(mArguments[i]);
        }
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = Cache.openDatabase().rawQuery(sql, arguments)) {
            while (cursor.moveToNext()) {
                // Each row becomes a new instance, unlike the library, which returns the object it
                // already caches for that Id.
                T row = (T) mType.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
