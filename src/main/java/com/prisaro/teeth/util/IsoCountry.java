/*
 * Refreshes a stored country code at most once a day. fetch() posts the value country to the
 * lookup URL in the background, and onResponse stores the reply, with the time it arrived, in
 * default shared preferences.
 */
package com.prisaro.teeth.util;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class IsoCountry {

    public static final String PREF_LAST_ISO_COUNTRY_FETCHED = "pref_last_iso_country_fetched";
    public static final String PREF_ISO_COUNTRY = "pref_iso_country";
    private static final long RECHECK_PERIOD = 1000 * 60 * 60 * 24;
    private static final String URL = "https://geo.example/geoip/country.php";

    private final SharedPreferences sharedPreferences;

    public IsoCountry(Application application) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);
    }

    public void fetch() {
        // A missing timestamp reads as 0, so the first call always fetches.
        long lastFetchedMillis = sharedPreferences.getLong(PREF_LAST_ISO_COUNTRY_FETCHED, 0);

        if (System.currentTimeMillis() - lastFetchedMillis > RECHECK_PERIOD) {
            AsyncHttpPost asyncHttpPost = new AsyncHttpPost();
            asyncHttpPost.setListener(this::onResponse);
            asyncHttpPost.execute(URL, "country");
        }
    }

    /**
     * An empty reply means failure and leaves the timestamp untouched, so the next fetch()
     * retries.
     */
    private void onResponse(String country) {
        if (country != null && !country.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(PREF_LAST_ISO_COUNTRY_FETCHED, System.currentTimeMillis());
            editor.putString(PREF_ISO_COUNTRY, country);
            editor.apply();
        }
    }
}
