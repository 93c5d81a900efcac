// Plain stand-in for the Yandex Mobile Ads SDK (not served by any registry reachable here): an
// empty banner view that loads nothing.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
        Log.i("BannerAdView", "Yandex ads stand-in: no ad is loaded");
    }
}
