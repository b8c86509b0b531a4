/*
 * Screen that lists upcoming dividend announcements, with an adaptive banner ad below the list.
 * onCreate sets up the views, adds a new AdView to its container and loads the banner. The list is
 * fetched in onResume, so it reloads each time the screen comes back to the front.
 * getDividendDetails parses the "Sheet1" array into UpComing rows and binds them to a new vertical
 * layout manager and adapter, and a failed request is resent through Utils.retryAfterPause.
 */
package com.jalrarel.stockdividendtracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalrarel.stockdividendtracker.adapter.UpcomingdividendsAdapter;
import com.jalrarel.stockdividendtracker.pojo.UpComing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Upcomingdividends extends AppCompatActivity {

    TextView upcomingdividends;
    ImageView back;
    private static RecyclerView uprecyclerView;
    private LinearLayoutManager uprecyclerViewManager;
    UpcomingdividendsAdapter upcomingdividendsAdapter;
    Typeface boldfont;
    private ArrayList<UpComing> upComingList;

    AdView adView;
    private FrameLayout adContainerView;
    ProgressBar progressBar;

    /**
     * Web app endpoint whose JSON puts the dividend rows under the key "Sheet1".
     */
    String JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=USER_CONTENT_KEY&lib=SCRIPT_LIBRARY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcomingdividends);
        getSupportActionBar().hide();

        uprecyclerView = findViewById(R.id.uprecyclerView);
        progressBar=findViewById(R.id.progressBar);

        boldfont = Typeface.createFromAsset(getAssets(),  "fonts/Quicksand-Bold.ttf");
        upComingList = new ArrayList<UpComing>();

        adContainerView = findViewById(R.id.ad_view_container);

        // Created in code so that loadBanner can set its size from getAdSize before the first
        // load; the ad unit id comes from string resources.
        adView = new AdView(getApplicationContext() );
        adView.setAdUnitId( getResources().getString (R.string.admobbanneradid ));
        adContainerView.addView(adView);

        loadBanner();

        // Hidden in onCreate, and nothing in this class shows it again, so the list loads without
        // an indicator.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Builds the whole list from scratch on each successful response. A row missing a key drops
     * only that row, and a network failure sends the same request again after the pause in Utils.
     */
    private void getDividendDetails() {

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, JSON_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Cleared before parsing, so each refetch in onResume replaces the rows instead of
                // adding a second copy.
                upComingList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Sheet1");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject row = jsonArray.getJSONObject(i);

                        final UpComing upComing = new UpComing();

                        try {

                            upComing.setCompanyname(row.getString("companyname"));
                            upComing.setCompanylogo(row.getString("companylogo"));
                            upComing.setDividendtype(row.getString("dividendtype"));
                            upComing.setDividendpercentage(row.getString("dividendpercentage"));
                            upComing.setAnnoucement(row.getString("annoucement"));
                            upComing.setRecord(row.getString("record"));
                            upComing.setExdividend(row.getString("exdividend"));
                            upComingList.add(upComing);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                                        // A new layout manager and adapter are created on every
                                        // response, so the list's scroll position returns to the
                                        // top after each reload.
                                        uprecyclerViewManager = new LinearLayoutManager(getApplicationContext());
                    uprecyclerView.setLayoutManager(uprecyclerViewManager);
                    upcomingdividendsAdapter = new UpcomingdividendsAdapter(Upcomingdividends.this,upComingList);
                    uprecyclerView.setAdapter(upcomingdividendsAdapter);
                    // Keeps no spare holders of view type 0, so rows that scroll off are discarded
                    // rather than rebound.
                    uprecyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Retry the request after a pause, while this screen is still open
                        Utils.retryAfterPause(Upcomingdividends.this, () -> getDividendDetails());
                    }
                });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Computes the anchored adaptive banner size for the full screen width in the current
     * orientation.
     */
    private AdSize getAdSize() {

            Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);

        // Example: a screen 1080 px wide at density 2.75 gives 1080 / 2.75 = 392.7, which the int
        // cast truncates to 392 dp.
        float density = outMetrics.density;

        // Full screen width in dp.
        int adWidth = (int) (outMetrics.widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Requires adView to exist already; the size is set before loadAd because an AdView's size has
     * to be fixed before its first load.
     */
    private void loadBanner() {
        // Create an ad request.


        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad into the ad view.
        adView.loadAd(adRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list every time the screen returns
        // to the front.
        getDividendDetails();
    }
}
