/*
 * Switches one banner slot between two ad networks. loadAd makes exactly one of the AdMob and
 * Yandex banner views visible and starts its request, choosing by the isRu flag fixed at
 * construction. hideAd collapses both banners and the native ad view.
 */
package com.prisaro.teeth.ad;

import android.app.Application;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

/**
 * Shows the banner of one network: Yandex when the stored country is RU, AdMob otherwise.
 */
public class AdController {

    private final AdView mAdView;
    private final BannerAdView mAdViewYa;
    private final NativeAdView mNativeAdView;
    private final boolean mIsRu;

    public AdController(Application application, AdView adView, BannerAdView adViewYa,
                        NativeAdView nativeAdView, boolean isRu) {
        mAdView = adView;
        mAdViewYa = adViewYa;
        mNativeAdView = nativeAdView;
        mIsRu = isRu;
    }

    public void loadAd() {
        if (mIsRu) {
            // The other network's view goes to GONE before the chosen one is shown, so only one
            // banner takes the slot, even after an earlier hideAd.
            mAdView.setVisibility(View.GONE);
            mAdViewYa.setVisibility(View.VISIBLE);
            mAdViewYa.loadAd();
        } else {
            mAdViewYa.setVisibility(View.GONE);
            mAdView.setVisibility(View.VISIBLE);
            mAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    public void hideAd() {
        mAdView.setVisibility(View.GONE);
        mAdViewYa.setVisibility(View.GONE);
        mNativeAdView.setVisibility(View.GONE);
    }
}
