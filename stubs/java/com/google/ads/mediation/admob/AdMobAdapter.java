// Stand-in for the AdMob mediation adapter class: not the real Mobile Ads SDK; only names the
// network whose extras an AdRequest.Builder is given.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {

    private AdMobAdapter() {
    }
}
