// Stand-in for the AdMob interstitial load callback: not the real Mobile Ads SDK; no-op callbacks
// to override. The InterstitialAd stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
