package com.prisaro.teeth.ad;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial, from Yandex when the stored country is RU, from AdMob otherwise, and
 * shows it once it has loaded.
 */
public class InterstitialAdController {

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private final Application mApplication;
    private final boolean mIsRu;
    private InterstitialAd mInterstitialAd;
    private com.yandex.mobile.ads.interstitial.InterstitialAd mInterstitialAdYa;

    public InterstitialAdController(Application application, boolean isRu) {
        mApplication = application;
        mIsRu = isRu;
    }

    public void loadInterstitialAd() {
        if (mIsRu) {
            mInterstitialAdYa = new com.yandex.mobile.ads.interstitial.InterstitialAd(mApplication);
            mInterstitialAdYa.loadAd();
        } else {
            mInterstitialAd = new InterstitialAd(mApplication);
            mInterstitialAd.setAdUnitId(AD_UNIT_ID);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Does nothing until an ad has loaded; the activity is where the ad is shown from.
     */
    public void showInterstitialAd(Activity activity) {
        if (mInterstitialAdYa != null && mInterstitialAdYa.isLoaded()) {
            mInterstitialAdYa.show();
        } else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
