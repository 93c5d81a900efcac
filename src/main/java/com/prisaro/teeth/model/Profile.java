/*
 * Persists profiles with a name, a birth time in epoch milliseconds and a photo string. It offers
 * finders and a raw cursor over all rows, and turns the birth time into an age, either now or at a
 * given notice date. The age methods count a year as 31536000 seconds (365 days) and a month as a
 * twelfth of that, 2628000 seconds.
 */
package com.prisaro.teeth.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.prisaro.teeth.R;

import java.util.Calendar;
import java.util.List;

@Table(name = "PROFILE")
public class Profile extends Model {

    private static final String TAG = "Profile";
    @Column(name = "name")
    public String name;
    @Column(name = "birth")
    public long birth;
    @Column(name = "photo")
    public String photo;

    public static Profile getById(long id) {
        return new Select()
                .from(Profile.class)
                .where("Id = ?", id)
                .executeSingle();
    }

    public static List<Profile> getAll() {
        return new Select()
                .from(Profile.class)
                .execute();
    }

    public static Cursor fetchCursorForAll() {
        String tableName = Cache.getTableInfo(Profile.class).getTableName();
        String sql = new Select(tableName + ".*, " + tableName + ".Id as _id")
                .from(Profile.class)
                .toSql();
        SQLiteDatabase db = Cache.openDatabase();

        // There is no filter, so no selection arguments are passed. The _id alias serves cursor
        // adapters, and the caller must close the cursor.
        return db.rawQuery(sql, null);
    }

    public String getAge(Context context) {
        Calendar currentDate = Calendar.getInstance();
        Calendar birthDate = Calendar.getInstance();
        birthDate.setTimeInMillis(birth);

        int years;
        int months;
        // Both times are cut to whole seconds before subtracting. Math.round then takes the long
        // through float to an int before dividing.
        long seconds = currentDate.getTimeInMillis() / 1000 - birthDate.getTimeInMillis() / 1000;
        years = Math.round(seconds) / (60 * 60 * 24 * 365);
        months = Math.round(seconds) / (60 * 60 * 24 * 365 / 12);

        // The cut-over uses total months. For example, 400 days gives 13 months and prints months,
        // while 1000 days gives 32 months and prints 2 years.
        if (months > 30) {
            return context.getResources().getQuantityString(R.plurals.years, years, years);
        } else {
            return context.getResources().getQuantityString(R.plurals.months, months, months);
        }
    }

    public int getAgeInMonth() {
        Calendar currentDate = Calendar.getInstance();
        Calendar birthDate = Calendar.getInstance();
        birthDate.setTimeInMillis(birth);

        long seconds = currentDate.getTimeInMillis() / 1000 - birthDate.getTimeInMillis() / 1000;
        // Returns whole months since birth, counted in 2628000-second months.
        return Math.round(seconds) / (60 * 60 * 24 * 365 / 12);
    }

    public String getAge(Context context, long noticeDate) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(noticeDate);
        Calendar birthDate = Calendar.getInstance();
        birthDate.setTimeInMillis(birth);

        int years;
        int months;
        long seconds = currentDate.getTimeInMillis() / 1000 - birthDate.getTimeInMillis() / 1000;
        years = Math.round(seconds) / (60 * 60 * 24 * 365);
        // Here months is what is left after whole years. So 200 days gives 0 years and 6 months
        // and prints months, while 500 days gives 1 year and 4 months and prints just 1 year.
        months = Math.round(seconds - years * 31536000) / (60 * 60 * 24 * 365 / 12);

        if (years > 0) {
            return context.getResources().getQuantityString(R.plurals.years, years, years);
        } else {
            return context.getResources().getQuantityString(R.plurals.months, months, months);
        }
    }
}
