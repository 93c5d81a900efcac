/*
 * Static helpers over the default shared preferences: recording the first-run time and checking
 * how long ago it was, plus a one-time notice flag, parsing of "H:M" time strings and a bounded
 * random integer.
 */
package com.prisaro.teeth.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Random;

public class Util {

    public static Long getInstallationTimeMillis(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getLong("installationTimeMillis", 0); // 0 for null value
    }

    public static Boolean isTimeMillisFromInstallationPassed(Context context, long timeMillis) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // If no install time is stored yet, it is read as now, so the wait has not passed.
        long installationTimeMillis = sharedPreferences.getLong("installationTimeMillis", System.currentTimeMillis());
        // E.g. installed at 1,000 ms, now 5,000 ms, timeMillis 4,000: 4,000 >= 4,000 gives true.
        return System.currentTimeMillis() - installationTimeMillis >= timeMillis;
    }

    /**
     * Only the first call stores the current time, with 0 as the unset marker; later calls return
     * the stored value.
     */
    public static Long setInstallationTimeMillis(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long installationTimeMillis = sharedPreferences.getLong("installationTimeMillis", 0);
        if (installationTimeMillis == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            installationTimeMillis = System.currentTimeMillis();
            editor.putLong("installationTimeMillis", installationTimeMillis);
            editor.apply();
        }
        return installationTimeMillis;
    }

    /**
     * The range is inclusive: randInt(1, 6) calls nextInt(6) for 0..5, then adds 1 for 1..6. max
     * must be at least min, since nextInt rejects a bound of zero or less.
     */
    public static int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt( max - min + 1) + min;
    }

    /**
     * Reads the part before the first colon, e.g. "07:30" gives 7; a non-number falls back to 9.
     */
    public static int getHour(String time) {
        String[] pieces = time.split(":");
        int hour = 9;
        try {
            hour = Integer.parseInt(pieces[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return hour;
    }

    /**
     * Reads the part after the first colon, e.g. "07:30" gives 30 and "7:3:5" gives 3; a
     * non-number falls back to 0.
     */
    public static int getMinute(String time) {
        String[] pieces = time.split(":");
        int minute = 0;
        try {
            minute = Integer.parseInt(pieces[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return minute;
    }

    public static Boolean isFirstNoticeShowed(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("FirstNoticeShowed", false);
    }

    public static void setFirstNoticeShowed(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("FirstNoticeShowed", true);
        editor.apply();
    }
}
