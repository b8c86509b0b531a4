/*
 * Wraps one SharedPreferences file that stores a single first-launch flag; the constructor opens
 * the file and one editor, which setFirstTimeLaunch reuses for every write.
 */
package com.jalrarel.stockdividendtracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    SharedPreferences pref;

    SharedPreferences.Editor editor;
    Context _context;

    /**
     * Zero equals Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;

    // Shared Preferences
    private static final String PREF_NAME = "stockdividendtracker-welcome";

    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // apply writes to disk in the background, but isFirstTimeLaunch sees the new value at
        // once.
        editor.apply();
    }

    /**
     * Returns true when the flag has never been written, as on the first launch.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
