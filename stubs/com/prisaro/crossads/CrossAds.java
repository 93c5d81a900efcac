// Plain stand-in for the maker's cross-promotion library (not served by any registry reachable
// here): keeps the "never show again" choice in the default preferences.
package com.prisaro.crossads;

import android.content.Context;
import android.preference.PreferenceManager;

public final class CrossAds {

    public static final String PREF_NEVER_SHOW_AGAIN = "crossads_never_show_again";

    private CrossAds() {
    }

    public static void setNeverShowAgain(Context context, boolean neverShowAgain) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_NEVER_SHOW_AGAIN, neverShowAgain).apply();
    }
}
