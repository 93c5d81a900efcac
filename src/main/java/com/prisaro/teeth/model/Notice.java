/*
 * Stores dated notes about one tooth of one profile as rows of the NOTICE table, and reads them
 * back as single models or as raw cursors for list views. The finders run ActiveAndroid Select
 * queries directly. The cursor methods use Select only to render SQL text, then run that text on
 * the shared database with every value bound as a string argument.
 */
package com.prisaro.teeth.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "NOTICE")
public class Notice extends Model {

    private static final String TAG = "Notice";
    /**
     * Holds a Profile reference, and the profile_id filters below compare it with a profile's Id.
     */
    @Column(name = "profile_id")
    public Profile profile;
    @Column(name = "tooth")
    public int tooth;
    @Column(name = "state")
    public int state;
    /**
     * This is the sort key of every query here: getLast takes the newest first, and the cursors
     * return the oldest first.
     */
    @Column(name = "date")
    public long date;
    @Column(name = "text")
    public String text;

    public static Notice getById(long id) {
        return new Select()
                .from(Notice.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    /**
     * Descending date order makes the single row returned the newest notice for that profile and
     * tooth.
     */
    public static Notice getLast(long profileId, int tooth) {
        return new Select()
                .from(Notice.class)
                .where("profile_id = ? AND `tooth` = ? ", profileId, tooth)
                .orderBy("date DESC")
                .executeSingle();
    }

    public static Cursor fetchCursor(long profileId) {
        String tableName = Cache.getTableInfo(Notice.class).getTableName();
        // The Id as _id alias is there because Android cursor adapters require an _id column. The
        // placeholder is left unbound here and is filled by rawQuery.
        String sql = new Select(tableName + ".*, " + tableName + ".Id as _id")
                .from(Notice.class)
                .where("profile_id = ? ")
                .orderBy("`date`")
                .toSql();
        SQLiteDatabase db = Cache.openDatabase();

        // The cursor stays open on the shared database, so the caller must close it.
        return db.rawQuery(sql, new String[]{String.valueOf(profileId)});
    }

    public static Cursor fetchCursor(long profileId, int toothId, int stateId) {
        String tableName = Cache.getTableInfo(Notice.class).getTableName();

        // Both -1 wildcards mean no filter on that column, and the four branches cover each
        // combination. For example, toothId 51 with stateId -1 falls to the last branch and binds
        // profileId, then "51".
        if (toothId == Tooth.T_ANY && stateId == Tooth.STATE_ANY) {
            String sql = new Select(tableName + ".*, " + tableName + ".Id as _id")
                    .from(Notice.class)
                    .where("profile_id = ?")
                    .orderBy("`date`")
                    .toSql();
            SQLiteDatabase db = Cache.openDatabase();

            return db.rawQuery(sql, new String[]{String.valueOf(profileId)});
        } else if (toothId != Tooth.T_ANY && stateId != Tooth.STATE_ANY) {
            String sql = new Select(tableName + ".*, " + tableName + ".Id as _id")
                    .from(Notice.class)
                    .where("profile_id = ? and state = ?  and tooth = ?")
                    .orderBy("`date`")
                    .toSql();
            SQLiteDatabase db = Cache.openDatabase();

            // The arguments must follow the placeholder order, with state before tooth.
            return db.rawQuery(sql, new String[]{String.valueOf(profileId), String.valueOf(stateId), String.valueOf(toothId)});
        } else if (toothId == Tooth.T_ANY) {
            String sql = new Select(tableName + ".*, " + tableName + ".Id as _id")
                    .from(Notice.class)
                    .where("profile_id = ? and state = ? ")
                    .orderBy("`date`")
                    .toSql();
            SQLiteDatabase db = Cache.openDatabase();

            return db.rawQuery(sql, new String[]{String.valueOf(profileId), String.valueOf(stateId)});
        } else {// state== STATE_ANY
            String sql = new Select(tableName + ".*, " + tableName + ".Id as _id")
                    .from(Notice.class)
                    .where("profile_id = ? and tooth = ? ")
                    .orderBy("`date`")
                    .toSql();
            SQLiteDatabase db = Cache.openDatabase();

            return db.rawQuery(sql, new String[]{String.valueOf(profileId), String.valueOf(toothId)});
        }
    }
}
