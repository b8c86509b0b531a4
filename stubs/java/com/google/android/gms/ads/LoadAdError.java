// Stand-in for the AdMob load error: not the real Mobile Ads SDK; the stand-ins end every load
// with the "no fill" error (code 3).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class LoadAdError extends AdError {

    public LoadAdError(int code, @NonNull String message) {
        super(code, message);
    }
}
