/*
 * The analytics helpers share one pattern. Each stores the FirebaseAnalytics instance for the
 * given context in a static field, logs an event named by a fixed prefix plus the title, and puts
 * the full title in the event bundle. Four of the six helpers first replace spaces with
 * underscores and cut the title to 15 characters, while the error and screen helpers use their
 * string as it is. The activity and store launchers catch launch exceptions into a debug log, and
 * the two retryAfterPause overloads post a check-then-run callback to the main looper.
 */
package com.jalrarel.stockdividendtracker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Static helpers for Firebase Analytics events, for starting activities without letting a
 * launch failure throw, and for retrying a failed request after a pause.
 */
public class Utils {
    public static final String TAG = "StocksUtils";
    /** The pause before a failed request is sent again (a value chosen; the web app gives none). */
    private static final long RETRY_DELAY_MS = 3000;
    public static String selectedLocale;
    /**
     * Reassigned on every analytics call with the instance for the passed context; no call relies
     * on an earlier call having set it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void setStocksAnalytics(String contentTitle, String value, Context context){
        // Example: "Add to watchlist" becomes "Add_to_watchlist", which is 16 characters. It is
        // cut to "Add_to_watchlis" and logged as the event "Stocks_Add_to_watchlis", while the
        // bundle keeps the original title.
        String eventTitle = contentTitle.replace(" ", "_");
        if(eventTitle.length()>15)
            eventTitle = eventTitle.substring(0, 15);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("Stocks_", contentTitle);
        mFirebaseAnalytics.logEvent("Stocks_" + eventTitle, bundle);
        // value goes only to logcat; it is not part of the event or its bundle.
        Log.i(TAG, "Stocks_" + eventTitle + " " + value);
    }

    public static void setStocksButtonAnalytics(String contentTitle, Context context){
        String eventTitle = contentTitle.replace(" ", "_");
        if(eventTitle.length()>15)
            eventTitle = eventTitle.substring(0, 15);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("Stocks_", contentTitle);
        mFirebaseAnalytics.logEvent("Stocks_" + eventTitle, bundle);
        Log.i(TAG, "Stocks_" + eventTitle);
    }

    public static void setStocksErrorAnalytics(String error, String value, Context context) {

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("AS_error_", error);
        // The error text goes into the event name whole, without the space replacement or the
        // 15-character cut used by the other helpers.
        mFirebaseAnalytics.logEvent("AS_error_" + error, bundle);
        Log.i(TAG, "AS_error_" + error);

    }

    public static void setStocksScreenAnalytics(String contentTitle, Context context){

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("Stocks_", contentTitle);
        mFirebaseAnalytics.logEvent("Stocks_" + contentTitle, bundle);
        Log.i(TAG, "Stocks_" + contentTitle);

    }

    public static void setStocksAdsClickAnalytics(String adTitle, Context context){
        String eventTitle = adTitle.replace(" ", "_");
        if(eventTitle.length()>15)
            eventTitle = eventTitle.substring(0, 15);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("AS_Ads_", adTitle);
        mFirebaseAnalytics.logEvent("AS_Ads_" + eventTitle, bundle);
        Log.i(TAG, "AS_Ads_" + eventTitle);
    }

    public static void setStocksAdsListedAnalytics(String adListed, Context context){
        String eventTitle = adListed.replace(" ", "_");
        if(eventTitle.length()>15)
            eventTitle = eventTitle.substring(0, 15);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("AS_AdsListed_", adListed);
        // Unlike the other helpers, this one writes no log line.
        mFirebaseAnalytics.logEvent("AS_AdsListed_" + eventTitle, bundle);
    }


    /**
     * Starts activityName from activity. Any exception from building or launching the intent is
     * logged at debug level, and the caller carries on.
     */
    public static void startActivity(Activity activity, Class<?> activityName)
    {
        try
        {
            Intent intent = new Intent(activity, activityName);
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Utils startActivity ActivityNotFoundException" + e);
        }
    }

    public static void startActivitys(Activity activity, Class<?> activityName, String category)
    {
        try
        {
            Intent intent = new Intent(activity, activityName);
            // Passes category under the extra key "category".
            intent.putExtra("category", category);
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            Log.d(TAG, "Utils startAcstartActivitystivity ActivityNotFoundException" + e);
        }
    }

    public static void openInGooglePlay(Context  context, String Package)
    {
        try
        {
            // Opens the store listing for Package as a view intent on the web store address. If no
            // app can handle it, the ActivityNotFoundException is caught and only logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + Package)));
        }
        catch (SecurityException  | ActivityNotFoundException | NullPointerException e)
        {
            Log.d(TAG, "Utils openInGooglePlay SecurityException" + e);
        }
    }

    /** Runs retry after a pause, if the activity is still open by then. */
    public static void retryAfterPause(Activity activity, Runnable retry) {
        // Posted to the main looper, so retry runs on the UI thread whichever thread calls this.
        // isFinishing is checked when the RETRY_DELAY_MS pause ends, not when the retry is
        // scheduled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!activity.isFinishing()) {
                retry.run();
            }
        }, RETRY_DELAY_MS);
    }

    /** Runs retry after a pause, if the fragment is still added by then. */
    public static void retryAfterPause(Fragment fragment, Runnable retry) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // isAdded is checked after the pause, so a fragment removed in the meantime drops the
            // retry.
            if (fragment.isAdded()) {
                retry.run();
            }
        }, RETRY_DELAY_MS);
    }
}
