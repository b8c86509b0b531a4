/*
 * An Android screen that collects one dividend record (company name, issue date, share count and
 * dividend per share), checks it, works out the total payout and writes it to Firebase Realtime
 * Database under the signed-in user's id. onCreate sets up everything: fonts, analytics, a banner
 * ad, company-name suggestions read from a bundled JSON asset, a date picker capped at today, and
 * the save button. A shared-preferences flag flips on each visit and decides whether an
 * interstitial is requested. After a save, a loaded interstitial is shown and its dismissal
 * callback opens the Dashboard; without one, the Dashboard opens at once.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
import com.jalrarel.stockdividendtracker.pojo.Portfolio;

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

public class AddPortfoliotofb extends AppCompatActivity {
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Preferences file holding the "ads" visit toggle and the "first" flag. The save handler opens
     * the same file by its literal name.
     */
    private static final String MY_PREFS_NAME = "userdata";
    /**
     * Stays null until a load succeeds, and is reset to null once the ad is shown or the load
     * fails. The save handler uses it to choose between showing the ad and navigating directly.
     */
    private InterstitialAd mInterstitialAd;

    TextView addnewportfolio;
    TextView companynametitle;
    TextView dividentissuedate;
    TextView noofequityshares;
    TextView dividendpershares;
    EditText dividentissuedatevalue;
    EditText noofequitysharesvalue;
    EditText dividendpersharesvalue;
    Button addportfolio;
    StockAdapter stockAdapter;
    ImageView pickdate;

    /**
     * Raw list of company names taken from the JSON asset. It backs the autocomplete adapter.
     */
    ArrayList stockArrayList;

    DividendDatabaseHandler db;
    private AutoCompleteTextView stocksautoCompleteTextView;
    /**
     * Set only when a suggestion is tapped. The save handler reads the text field itself, so a
     * typed name that is not in the list is saved as well.
     */
    String selectedstock;
    /**
     * Today's date from the Calendar taken in onCreate, used as the date the picker first shows.
     */
    private int mYear, mMonth, mDay;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    Typeface boldfont;
    Typeface regularfont;
    Typeface totaldividendfont;
    private FirebaseAuth firebaseAuth;
    String ads = null;
    String stocknamereceived = null;
    /**
     * Product of shares and dividend per share; for example, 150 shares at 2.5 give 375.0, stored
     * as the string "375.0".
     */
    double netamountvalue;

    protected void onCreate(Bundle savedInstanceState) {
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addportfolio);
        getSupportActionBar().hide();

        // "Nothing" marks a launch without a name. getStringExtra returns null when the extra is
        // absent, so the later prefill check tests for both null and this marker.
        stocknamereceived = "Nothing";
        try {
            Intent I = getIntent();
            stocknamereceived = I.getStringExtra("stockname");

        } catch (NullPointerException e) {
            stocknamereceived = "";
            e.printStackTrace();
        }

        // The banner view is added to its container before the banner is loaded into that
        // container.
        adView = AdmobUtils.createAdView(this);
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.addView(adView);
        AdmobUtils.loadBannerAd(this, adContainerView, Constants.BANNER_AD_CODE, false);

        firebaseAuth = FirebaseAuth.getInstance();
        Calendar c = Calendar.getInstance();
        pickdate = findViewById(R.id.pickdate);
        addnewportfolio = findViewById(R.id.addnewportfolio);
        companynametitle = findViewById(R.id.companynametitle);
        dividentissuedate = findViewById(R.id.dividentissuedate);
        noofequityshares = findViewById(R.id.noofequityshares);
        dividendpershares = findViewById(R.id.dividendpershares);
        dividentissuedatevalue = findViewById(R.id.dividentissuedatevalue);
        noofequitysharesvalue = findViewById(R.id.noofequitysharesvalue);
        dividendpersharesvalue = findViewById(R.id.dividendpersharesvalue);
        addportfolio = findViewById(R.id.addportfolio);
        stocksautoCompleteTextView = findViewById(R.id.stocks);
        boldfont = Typeface.createFromAsset(getAssets(),
                "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(),
                "fonts/Quicksand-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(),
                "fonts/Quicksand-Regular.ttf");

        // Logs that this screen was opened. A separate event is logged when a save passes
        // validation.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Add_Portfolio");
        mFirebaseAnalytics.logEvent("SDT_Add_Portfolio", bundle);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        companynametitle.setTypeface(boldfont);
        dividentissuedate.setTypeface(boldfont);
        noofequityshares.setTypeface(boldfont);
        dividendpershares.setTypeface(boldfont);
        addportfolio.setTypeface(boldfont);
        addnewportfolio.setTypeface(boldfont);
        stocksautoCompleteTextView.setTypeface(regularfont);
        dividentissuedatevalue.setTypeface(regularfont);
        noofequitysharesvalue.setTypeface(regularfont);
        dividendpersharesvalue.setTypeface(regularfont);


        // Trace: on the first visit the default "zero" is read and "one" is written with no ad. On
        // the next visit "one" is read, "zero" is written and an interstitial starts loading.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String adstoggle = prefs.getString("ads", "zero");

        // Interstitial ads are loaded on every second visit
        if (adstoggle.equals("zero")) {
            setSharePreference("one");
        } else if (adstoggle.equals("one")) {
            setSharePreference("zero");
            AddPortfoliotofb.this.loadInterstitalAds();
        }

        // Each element of the "stocks" array adds its company_name. On a JSONException the names
        // read so far stay, and the suggestion list is just shorter.
        stockArrayList = new ArrayList();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("stocks");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String company_name_value = jo_inside.getString("company_name");
                stockArrayList.add(company_name_value);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final ArrayAdapter adapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, stockArrayList);
        stocksautoCompleteTextView.setAdapter(adapter);
        stocksautoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped suggestion replaces whatever partial text was typed.
                selectedstock = parent.getItemAtPosition(position).toString();
                stocksautoCompleteTextView.setText(selectedstock);

            }
        });

        // When another screen passes a stock name, the company field is prefilled so the user only
        // enters the remaining values.
        if (stocknamereceived != null && !stocknamereceived.equals("Nothing")) {
            stocksautoCompleteTextView.setText(stocknamereceived);
        }


        db = new DividendDatabaseHandler(this);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Launch Date Picker Dialog
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. Day 5 with month index 2
                        // becomes "5-3-" followed by the year, with no zero padding.
                        dividentissuedatevalue.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, mYear, mMonth, mDay);

        // Caps the picker at the current moment, so a future issue date cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The date field and the calendar icon both show the same dialog instance, so the last
        // picked date is kept between openings.
        dividentissuedatevalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show Date Picker Dialog
                datePickerDialog.show();


            }

        });
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show Date Picker Dialog
                datePickerDialog.show();


            }

        });
        // Fields are checked in order: company, date, shares, dividend. The first empty one shows
        // its toast and stops the save. Only emptiness is tested here; number parsing is checked
        // below.
        addportfolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!stocksautoCompleteTextView.getText().toString().equals("")) {
                  if (!dividentissuedatevalue.getText().toString().equals("")) {
                        if (!noofequitysharesvalue.getText().toString().equals("")) {
                            if (!dividendpersharesvalue.getText().toString().equals("")) {
                                Bundle bundle = new Bundle();
                                bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Adding_Portfolio");
                                mFirebaseAnalytics.logEvent("SDT_Adding_Portfolio", bundle);
                                try {
                                    // If either value is not a number, for example "abc" or "1,5",
                                    // the toast is shown and the handler returns before anything
                                    // is written.
                                    netamountvalue = Double.parseDouble(noofequitysharesvalue.getText().toString()) * Double.parseDouble(dividendpersharesvalue.getText().toString());
                                } catch (NumberFormatException e) {
                                    Toast.makeText(AddPortfoliotofb.this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // The record is keyed under the signed-in user's uid, so each
                                // user's entries sit in their own subtree.
                                String userid = firebaseAuth.getCurrentUser().getUid();
                                firebaseDatabase = FirebaseDatabase.getInstance();
                                databaseReference = firebaseDatabase.getReference().child("portfolio/portfolio_data");
                                // The second-resolution timestamp is both the child key and a
                                // stored field. Two saves by one user within the same second share
                                // a key, and the later setValue replaces the earlier record.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                                Portfolio portfolio = new Portfolio(userid, stocksautoCompleteTextView.getText().toString(), dividentissuedatevalue.getText().toString(), noofequitysharesvalue.getText().toString(), dividendpersharesvalue.getText().toString(), String.valueOf(netamountvalue), timeStamp);
                                // Writes to portfolio/portfolio_data/<uid>/<timestamp>. setValue
                                // runs asynchronously, and the code below carries on without
                                // waiting for it to finish.
                                databaseReference.child(userid).child(timeStamp).setValue(portfolio);

                                // Clears the "first" flag in the shared "userdata" file once a
                                // record has been submitted.
                                SharedPreferences.Editor editor = AddPortfoliotofb.this.getSharedPreferences("userdata", MODE_PRIVATE).edit();
                                editor.putBoolean("first", false);
                                editor.apply();

                                // With an ad ready, navigation is left to the ad's dismissal
                                // callback, and no success toast appears on that path. Otherwise
                                // the toast shows and the Dashboard opens on its Portfolio tab
                                // straight away.
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(AddPortfoliotofb.this);
                                } else {
                                    Toast.makeText(AddPortfoliotofb.this, "Stock added successfully", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                                    intent.putExtra("tab", "Portfolio");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    AddPortfoliotofb.this.finish();
                                }


                            } else {
                                Toast.makeText(AddPortfoliotofb.this, "Add Dividend per share", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddPortfoliotofb.this, "Add No.of Shares", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Toast.makeText(AddPortfoliotofb.this, "Add Dividend Issued Date", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(AddPortfoliotofb.this, "Add Company Name", Toast.LENGTH_SHORT).show();
                }


            }
        });


    }

    /**
     * Any failure, such as getCurrentFocus returning null when nothing has focus, is caught and
     * ignored.
     */
    private void hidekeyboard() {
        try {

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }

    }

    /**
     * Loading runs asynchronously, and the ad is stored only inside the callback. If the user
     * saves before loading finishes, mInterstitialAd is still null, so the save goes straight to
     * the Dashboard.
     */
    private void loadInterstitalAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admobinterstitialadid), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // Dismissing the ad finishes the save flow: it opens the Portfolio
                                // tab and closes this screen.
                                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                                intent.putExtra("tab", "Portfolio");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                AddPortfoliotofb.this.finish();
                            }

                            // Only logs, with no navigation here, so the user stays on this
                            // screen.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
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

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the field null, so the save handler uses its
                        // direct-navigation branch.
                        mInterstitialAd = null;
                    }
                });

    }


    /**
     * Reads the bundled stock list into a byte array sized by available() and decodes it as UTF-8.
     * Returns null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("allstocklist.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Stores the "ads" toggle; apply writes in the background without blocking the UI thread.
     */
    public void setSharePreference(String value1) {

        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString("ads", value1);
        editor.apply();

    }


    /**
     * Assigned in onCreate and kept so the banner view stays reachable from the activity.
     */
    AdView adView;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back opens the Dashboard on its Portfolio tab and closes this screen, rather than
            // returning to the previous one.
            Intent I = new Intent(getApplicationContext(), Dashboard.class);
            I.putExtra("tab", "Portfolio");
            // Unlike the save path, this intent is started without FLAG_ACTIVITY_NEW_TASK.
            startActivity(I);
            finish();
            return true;
        }

        // Other keys, and back key-up events, get the default handling.
        return super.onKeyDown(keyCode, event);

    }


}
