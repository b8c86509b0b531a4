/*
 * Collects one dividend entry (company, issue date, share count and dividend per share), checks
 * it, saves it to the local DividendDatabaseHandler and under the signed-in user's node in
 * Firebase Realtime Database, then returns to the Dashboard's Dividend tab. onCreate sets
 * everything up: it fills the company autocomplete from a bundled JSON asset, builds a date picker
 * capped at the current time, and on every second visit, counted in shared preferences, starts
 * loading an interstitial ad. The add button's handler reads the fields as the user left them. If
 * the interstitial has finished loading by then, it shows the ad and leaves navigation to the ad's
 * dismiss or failed-to-show callback; otherwise it opens the Dashboard at once.
 */
package com.jalrarel.stockdividendtracker;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jalrarel.stockdividendtracker.adapter.StockAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adddividendtofb extends AppCompatActivity {

    FirebaseDatabase firebaseDatabase;

    DatabaseReference databaseReference;

    StockAdapter stockAdapter;
    /**
     * Shares times dividend per share, recomputed on each add and saved as its String.valueOf text
     * in both the local and the Firebase record.
     */
    double netamountvalue;
    /**
     * Seeded from the current date so the picker opens on today.
     */
    private int mYear, mMonth, mDay;
    DividendDatabaseHandler db;
    Typeface boldfont, regularfont, totaldividendfont;
    /**
     * Company names read from the asset in file order; this list backs the autocomplete adapter.
     */
    ArrayList stockArrayList;
    Button adddividend;
    EditText dividentissuedatevalue, noofequitysharesvalue, dividendpersharesvalue;
    TextView addnewdividend, companynametitle, dividentissuedate, noofequityshares, dividendpershares;
    ImageView pickdate;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only when a suggestion is tapped. Saving reads the text field instead, so a typed name
     * that is not in the list is still accepted.
     */
    String selectedstock;
    String ads = null;
    // Interstitial ad shown after adding a dividend
    private InterstitialAd mInterstitialAd;
    /**
     * Preferences file that holds the "ads" visit toggle and the "first" flag cleared after a
     * save.
     */
    private static final String MY_PREFS_NAME = "userdata";
    private AutoCompleteTextView stocksautoCompleteTextView;
    //Firebase
    private FirebaseAuth firebaseAuth;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the caller sent no
     * "stockname".
     */
    String stocknamereceived = "Nothing";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddividend);
        getSupportActionBar().hide();
        firebaseAuth = FirebaseAuth.getInstance();
        stocknamereceived=getIntent().getStringExtra("stockname");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());

        // Logs that the add screen was opened, with item id 1.
        Bundle params = new Bundle();
        params.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Add_Dividendd");
        mFirebaseAnalytics.logEvent("SDT_Add_Dividendd", params);

        final Calendar c = Calendar.getInstance();
        pickdate = findViewById(R.id.pickdate);
        addnewdividend = findViewById(R.id.addnewdividend);
        companynametitle = findViewById(R.id.companynametitle);
        dividentissuedate = findViewById(R.id.dividentissuedate);
        noofequityshares = findViewById(R.id.noofequityshares);
        dividendpershares = findViewById(R.id.dividendpershares);
        dividentissuedatevalue = findViewById(R.id.dividentissuedatevalue);
        noofequitysharesvalue = findViewById(R.id.noofequitysharesvalue);
        dividendpersharesvalue = findViewById(R.id.dividendpersharesvalue);
        adddividend = findViewById(R.id.adddividend);
        stocksautoCompleteTextView = findViewById(R.id.stocks);

        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        companynametitle.setTypeface(boldfont);
        dividentissuedate.setTypeface(boldfont);
        noofequityshares.setTypeface(boldfont);
        dividendpershares.setTypeface(boldfont);

        stocksautoCompleteTextView.setTypeface(regularfont);
        dividentissuedatevalue.setTypeface(regularfont);
        noofequitysharesvalue.setTypeface(regularfont);
        dividendpersharesvalue.setTypeface(regularfont);
        adddividend.setTypeface(boldfont);
        addnewdividend.setTypeface(boldfont);

        //load an interstitial ad on every other visit
        SharedPreferences sharedPref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // The value alternates across visits: "zero" is stored as "one" with no ad, then "one" is
        // stored as "zero" and an ad is loaded, so ads load on every second visit.
        String adshow = sharedPref.getString("ads", "zero");

        // Any value other than "zero" or "one" matches neither branch, so the toggle is left
        // unchanged and no ad is loaded.
        if (adshow.equals("zero")) {
            setSharePreference("one");
        } else if (adshow.equals("one")) {
            setSharePreference("zero");
            loadInterstitalAds();
        }
        stockArrayList = new ArrayList();
        try {
            // Expects an object whose "stocks" array holds objects with a "company_name" string
            // each.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("stocks");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String label = jo_inside.getString("company_name");
                //Add your values in your `ArrayList` as below:
                stockArrayList.add(label);
            }

        } catch (JSONException e) {
            // A parse error ends the loop, so names added before the bad entry stay in the list.
            e.printStackTrace();
        }
        // Default ArrayAdapter rows and filtering, so suggestions appear as the user types.
        final ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, stockArrayList);
        stocksautoCompleteTextView.setAdapter(adapter);

        stocksautoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedstock = parent.getItemAtPosition(position).toString();
                stocksautoCompleteTextView.setText(selectedstock);
            }
        });

        try {
            // With no extra the field is null, and equals throws here; the catch absorbs it and
            // the box stays empty.
            if (!stocknamereceived.equals("Nothing")) {
                stocksautoCompleteTextView.setText(stocknamereceived);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        db = new DividendDatabaseHandler(Adddividendtofb.this);

        // Month is zero-based, as Calendar gives it, which is what DatePickerDialog expects.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // initialize the Date Picker Object
        final DatePickerDialog datePickerDialog = new DatePickerDialog(Adddividendtofb.this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(final DatePicker view, final int year, final int monthOfYear,
                                  final int dayOfMonth) {
                // Adds 1 to the zero-based month and does not zero-pad, so day 5 with monthOfYear
                // 2 gives "5-3-" followed by the year.
                dividentissuedatevalue.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, mYear, mMonth, mDay);

        // Dates after the moment the screen was built cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The date field and the calendar icon open the same dialog instance.
        dividentissuedatevalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
        adddividend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text is rejected, checked in the order company, date, shares,
                // per-share; the first empty field picks the toast. Whitespace alone passes this
                // check.
                if (!stocksautoCompleteTextView.getText().toString().equals("")) {
                    if (!dividentissuedatevalue.getText().toString().equals("")) {
                        if (!noofequitysharesvalue.getText().toString().equals("")) {
                            if (!dividendpersharesvalue.getText().toString().equals("")) {
                                //Log the add event to analytics
                                Bundle params = new Bundle();
                                params.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
                                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Adding_Dividend");
                                mFirebaseAnalytics.logEvent("SDT_Adding_Dividend", params);
                                //Uploading Dividends to local db
                                try {
                                    // For example, "10" shares at "2.5" gives 25.0, stored as
                                    // "25.0". A non-numeric value shows a toast and returns before
                                    // anything is written.
                                    netamountvalue = (Double.parseDouble(noofequitysharesvalue.getText().toString())) * (Double.parseDouble(dividendpersharesvalue.getText().toString()));
                                } catch (NumberFormatException e) {
                                    Toast.makeText(Adddividendtofb.this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The local row has no user id or timestamp; those go only to the
                                // Firebase record below.
                                db.addDividend(new Dividend(stocksautoCompleteTextView.getText().toString(),
                                        dividentissuedatevalue.getText().toString(),
                                        noofequitysharesvalue.getText().toString(),
                                        dividendpersharesvalue.getText().toString(), String.valueOf(netamountvalue)));

                                //Upload dividends to firebase
                                String userId = firebaseAuth.getCurrentUser().getUid();
                                // Records go under dividends/dividends_data/<uid>/<timestamp>.
                                firebaseDatabase = FirebaseDatabase.getInstance();
                                databaseReference = firebaseDatabase.getReference().child("dividends/dividends_data");
                                // The key has one-second resolution. A save at 14:05:09 gives
                                // eight date digits followed by "_140509".
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                                String currentDateandTime = sdf.format(new Date());
                                // The record repeats the user id and the same timestamp that is
                                // used as its key.
                                Dividend dividend = new Dividend(
                                        userId,
                                        stocksautoCompleteTextView.getText().toString(),
                                        dividentissuedatevalue.getText().toString(),
                                        noofequitysharesvalue.getText().toString(),
                                        dividendpersharesvalue.getText().toString(),
                                        String.valueOf(netamountvalue),
                                        currentDateandTime);

                                //Here we are actually adding values to firebase
                                databaseReference.child(userId).child(currentDateandTime).setValue(dividend);


                                // Clears the "first" flag in the same preferences file as the ad
                                // toggle.
                                SharedPreferences.Editor editor = Adddividendtofb.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putBoolean("first", false);
                                editor.apply();

                                // The ad is non-null only when this visit loaded one that has not
                                // been shown yet. In that case navigation happens in its dismiss
                                // or failed-to-show callback instead of here.
                                if (mInterstitialAd != null) {
                                    // Navigation then happens in the callbacks set in
                                    // loadInterstitalAds, so this branch does not finish the
                                    // activity itself.
                                    mInterstitialAd.show(Adddividendtofb.this);
                                } else {
                                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                                    intent.putExtra("tab", "Dividend");
                                    // Started from the application context, so NEW_TASK is set;
                                    // finish() then removes this screen.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                Toast.makeText(Adddividendtofb.this, "Add Dividend per share", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Adddividendtofb.this, "Add No.of Shares", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Adddividendtofb.this, "Add Dividend Issued Date", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Adddividendtofb.this, "Add Company Name", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //  initialize the interstial add
    private void loadInterstitalAds() {

        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from a string resource. Loading is asynchronous, so an ad that
        // arrives after the add click is never shown.
        InterstitialAd.load(this, getResources().getString(R.string.admobinterstitialadid), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        // Dismissal, or a failure to show, opens the Dashboard and finishes this
                        // activity; the other callback just logs and clears the reference.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // Same Dashboard route and flags as the no-ad branch of the add
                                // handler.
                                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                                intent.putExtra("tab", "Dividend");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                // Go on as after a dismissal, without this ad
                                mInterstitialAd = null;
                                // Reuses the dismissal path, so a failed show still takes the user
                                // to the Dashboard.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    // Leaving the reference null makes the add handler navigate directly.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    //get the stock list from json
    public String loadJSONFromAsset() {
        String json = null;
        try {
            // Reads the whole asset into memory and decodes it as UTF-8.
            InputStream is = getApplicationContext().getAssets().open("allstocklist.json");
            // The buffer is sized from available() and filled by a single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null on I/O failure. onCreate passes the result straight to the JSONObject
            // constructor, which catches only JSONException.
            return null;
        }
        return json;
    }

    /**
     * Stores the visit toggle read in onCreate. apply writes in the background, so the value is
     * already visible to later reads in this process.
     */
    public void setSharePreference(String value) {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("ads", value);
        editor.apply();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the Dashboard on the Dividend tab and finishes this screen; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Unlike the save and ad paths, no NEW_TASK flag is added here.
            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
            intent.putExtra("tab", "Dividend");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
