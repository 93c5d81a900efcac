// Stand-in for the ActiveAndroid ORM (not served by any registry reachable here), written on
// Android's own SQLite: holds the open database and one TableInfo per model class, creating each
// model's table the first time it is asked for.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public final class Cache {

    public static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;
    private static final Map<Class<? extends Model>, TableInfo> sTables = new HashMap<>();

    private Cache() {
    }

    static synchronized void initialize(Context context) {
        String path = context.getDatabasePath(DATABASE_NAME).getPath();
        if (sDatabase != null && sDatabase.isOpen() && path.equals(sDatabase.getPath())) {
            return;
        }
        dispose();
        sDatabase = context.getApplicationContext().openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
        sTables.clear();
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sDatabase == null) {
            throw new IllegalStateException("ActiveAndroid.initialize was not called");
        }
        return sDatabase;
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        if (info == null) {
            info = new TableInfo(type);
            openDatabase().execSQL(info.getCreateSql());
            sTables.put(type, info);
        }
        return info;
    }
}
