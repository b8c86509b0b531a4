/*
 * Holds app-wide values: a log tag, web-script endpoints for bonus, split, dividend, all-stocks,
 * NIFTY50 and index data, and AdMob unit ids.
 */
package com.jalrarel.stockdividendtracker;

public class Constants {
    public static final String TAG = "StockDividendTracker";
    /**
     * Endpoints are final; the banner, interstitial and app-open ad ids below are not, so code can
     * reassign them at run time.
     */
    public static final String STOCK_BONUS = "https://script.google.com/macros/s/YOUR_STOCK_BONUS_SCRIPT_ID/exec";
    public static final String STOCK_SPLIT = "https://script.google.com/macros/s/YOUR_STOCK_SPLIT_SCRIPT_ID/exec";
    public static final String STOCK_DIVIDEND = "https://script.google.com/macros/s/YOUR_STOCK_DIVIDEND_SCRIPT_ID/exec";
    public static final String ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_ALLSTOCKS_SCRIPT_ID/exec";
    public static final String NIFTY50_JSON_URL = "https://script.google.com/macros/s/YOUR_NIFTY50_SCRIPT_ID/exec";
    public static final String INDICES_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIB_ID";
    public static String BANNER_AD_CODE = "YOUR_BANNER_AD_UNIT_ID";
    public static String INTERSTITTIAL_AD_CODE = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String OPEN_AD_CODE = "YOUR_APP_OPEN_AD_UNIT_ID";
}
