// Stand-in for the AdMob banner listener: not the real Mobile Ads SDK; every callback is a no-op
// to override. The AdView stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdImpression() {
    }

    public void onAdSwipeGestureClicked() {
    }
}
