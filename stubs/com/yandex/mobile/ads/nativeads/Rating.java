// Plain stand-in for the Yandex Mobile Ads SDK (not served by any registry reachable here): the
// rating view contract of a native ad, as MyRatingView implements it.
package com.yandex.mobile.ads.nativeads;

public interface Rating {
    void setRating(float rating);

    float getRating();
}
