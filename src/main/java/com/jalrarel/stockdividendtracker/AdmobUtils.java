/*
 * Static AdMob helpers shared across screens: one loads an anchored adaptive banner into a
 * FrameLayout, others create banner or inline-adaptive AdViews for the caller to place, and
 * another pair loads and shows one interstitial kept in a static field. loadInterstitialAd must
 * run before showInterstitialAd; once shown or failed, the field is cleared, and after a dismissal
 * or failed show the next load starts. An ad-status string is also kept in its own preferences
 * file for callers to read and write.
 */
package com.jalrarel.stockdividendtracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobUtils {
    /**
     * Only one interstitial is held at a time, and each load replaces it. It is null until a load
     * succeeds and again once an ad has been shown.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Reassigned on each status read or write; it holds only the most recent preferences handle.
     */
    static SharedPreferences sharedPreferences;

    /**
     * Clears the frame and adds a freshly sized banner for adCode. Any exception during setup is
     * printed and swallowed, leaving the frame as it was at the point of failure.
     */
    public static void loadBannerAd(Context context, FrameLayout frameLayout, String adCode, boolean isCollapsible) {
        Log.d("loadBannerAd", "loadBannerAd " + adCode);
        try {
            AdRequest adRequestScrollable;
            if (isCollapsible) {
                Bundle extras = new Bundle();
                // A "collapsible" extra of "bottom" asks AdMob for a banner that collapses toward
                // the bottom.
                extras.putString("collapsible", "bottom");
                adRequestScrollable = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            } else {
                adRequestScrollable = new AdRequest.Builder().build();
            }
            AdView adViews=new AdView(context);
            adViews.setAdSize(getAdSize(context));
            adViews.setAdUnitId(adCode);
            adViews.loadAd(adRequestScrollable);
            // Removes earlier children so repeated calls leave one banner in the frame.
            frameLayout.removeAllViews();
            frameLayout.addView(adViews);
            adViews.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("loadBannerAd", "Ad loaded successfully ");
                    Log.i("loadBannerAd", String.format("The last loaded banner is %scollapsible.",
                            (adViews.isCollapsible() ? "" : "not ")));
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Reports failures by code, so error code 3 is passed as "B_3".
                    Utils.setStocksScreenAnalytics("B_" + adError.getCode(), context);
                    Log.e("loadBannerAd", "Ad failed to load: " + adError.getMessage());
                }

                @Override
                public void onAdOpened() {
                    Log.d("loadBannerAd", "Ad opened");
                }

                @Override
                public void onAdClicked() {
                    Log.d("loadBannerAd", "Ad clicked");
                }

                @Override
                public void onAdClosed() {
                    Log.d("loadBannerAd", "Ad closed");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.d("loadBannerAd", "onAdImpression");
                }

                @Override
                public void onAdSwipeGestureClicked() {
                    super.onAdSwipeGestureClicked();
                    Log.d("loadBannerAd", "onAdSwipeGestureClicked");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a screen-width banner with the shared unit id; the caller must add it to a layout and
     * load it.
     */
    public static AdView createAdView(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(getAdSize(context));
        adView.setAdUnitId(Constants.BANNER_AD_CODE);
        return adView;

    }

    /**
     * Same as createAdView, but with the 320 dp inline adaptive size.
     */
    public static AdView createSquareAdView(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(getSquareAdSize(context));
        adView.setAdUnitId(Constants.BANNER_AD_CODE);
        return adView;
    }

    public static AdView createSmallSquareAdView(Context context) {
        AdView adView = new AdView(context);
        adView.setAdSize(getSmallSquareAdSize(context));
        adView.setAdUnitId(Constants.BANNER_AD_CODE);
        return adView;
    }

    // Use the screen width in dp as the ad width.
    public static AdSize getAdSize(Context context) {
        // The cast means context must be an AppCompatActivity, or this throws ClassCastException.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp; for example, 1080 px at density 2.75 gives 392.7, truncated to
        // 392.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    public static AdSize getSquareAdSize(Context context) {
        // Width is fixed at 320 dp; the SDK picks an inline adaptive height for the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, 320);
        AdView adView = new AdView(context);
        adView.setAdUnitId(Constants.BANNER_AD_CODE);
        adView.setAdSize(adSize);
        AdRequest adRequestScrollable = new AdRequest.Builder().build();
        adView.loadAd(adRequestScrollable);
        return adSize;
    }

    public static AdSize getSmallSquareAdSize(Context context) {
        // Same as getSquareAdSize with a 280 dp width.
        AdSize adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(context, 280);
        AdView adView = new AdView(context);
        adView.setAdUnitId(Constants.BANNER_AD_CODE);
        adView.setAdSize(adSize);
        AdRequest adRequestScrollable = new AdRequest.Builder().build();
        adView.loadAd(adRequestScrollable);
        return adSize;
    }

    public static void loadInterstitialAd(Context context) {
        Log.d("AdmobUtils", "loadInterstitialAd");

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, Constants.INTERSTITTIAL_AD_CODE, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        Log.d("AdmobUtils", "loadInterstitialAd onAdLoaded");
                        interstitialAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("AdmobUtils", "loadInterstitialAd failed to load: " + loadAdError.getMessage());
                        // Clears any earlier ad, so isInterstitialAdLoaded turns false after a
                        // failed reload.
                        interstitialAd = null;
                    }
                });
    }

    public static boolean isInterstitialAdLoaded() {
        return interstitialAd != null;
    }

    /**
     * When an ad is loaded, context must be an Activity because show casts it. The user reaches
     * cls only after dismissal, or after the ad fails to show, which also starts loading the next
     * ad. Without an ad, navigation is immediate.
     */
    public static void showInterstitialAd(Context context, Class<?> cls) {
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Starts loading the next interstitial before opening cls.
                    loadInterstitialAd(context);
                    Intent intent = new Intent(context, cls);
                    context.startActivity(intent);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad appears, so it cannot be shown twice and
                    // isInterstitialAdLoaded reports false until the next load succeeds.
                    interstitialAd = null;
                }
            });
            interstitialAd.show((Activity) context);
        } else {
            // The intent has no flags, so context must be able to start an activity without
            // NEW_TASK.
            Intent intent = new Intent(context, cls);
            context.startActivity(intent);
        }
    }

    public static String getAdOnStatus(Context context) {
        sharedPreferences = context.getSharedPreferences("FM_RADIO_ONLINE", Context.MODE_PRIVATE);
        // Returns "zero" when no status has been saved yet.
        return sharedPreferences.getString("adStatus", "zero");
    }

    /**
     * Stores the string that getAdOnStatus returns, written asynchronously with apply.
     */
    public static void setAdOnStatus(Context context, String value) {
        sharedPreferences = context.getSharedPreferences("FM_RADIO_ONLINE", Context.MODE_PRIVATE);
        sharedPreferences = context.getSharedPreferences("FM_RADIO_ONLINE", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("adStatus", value);
        editor.apply();
    }
}
