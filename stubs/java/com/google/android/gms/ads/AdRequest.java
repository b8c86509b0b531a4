// Stand-in for the AdMob ad request: not the real Mobile Ads SDK; it carries nothing, since no ad
// is ever requested from a server.
package com.google.android.gms.ads;

import android.os.Bundle;

import androidx.annotation.NonNull;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** The extras (e.g. "collapsible") are accepted and not used. */
        @NonNull
        public Builder addNetworkExtrasBundle(@NonNull Class<?> adapterClass, @NonNull Bundle networkExtras) {
            return this;
        }

        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
