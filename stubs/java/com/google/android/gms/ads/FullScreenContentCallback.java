// Stand-in for the AdMob full-screen ad callback: not the real Mobile Ads SDK; no-op callbacks to
// override. No interstitial is ever loaded by the stand-in, so none of them is called.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
