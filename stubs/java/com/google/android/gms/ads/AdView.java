// Stand-in for the AdMob banner view: not the real Mobile Ads SDK; an empty FrameLayout. No ad is
// ever served: loadAd ends in onAdFailedToLoad with the "no fill" error (code 3), posted to the
// main thread after the call returns, and the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(@NonNull Context context) {
        super(context);
    }

    // The size and unit id are accepted and not used: no ad is requested.
    public void setAdSize(@NonNull AdSize adSize) {
    }

    public void setAdUnitId(@NonNull String adUnitId) {
    }

    /** The listener set when the failure is delivered hears it, even if set after this call. */
    public void loadAd(@NonNull AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(3, "No fill (ad stand-in)"));
                }
            }
        });
    }

    public void setAdListener(@NonNull AdListener adListener) {
        this.adListener = adListener;
    }

    /** No banner is ever loaded, so none is collapsible. */
    public boolean isCollapsible() {
        return false;
    }
}
