// Plain stand-in for the Yandex Mobile Ads SDK (not served by any registry reachable here): an
// interstitial that loads nothing and so is never shown.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
        Log.i("InterstitialAd", "Yandex ads stand-in: no ad is loaded");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
