/*
 * Shows one index, chosen by the "tickervalue" intent extra, with its price, change, open,
 * previous close, high and low, then lists its member stocks in a three-column grid. onCreate
 * binds the views, starts the banner ad, fills the header from intent extras, logs an analytics
 * event and picks the data URL from the ticker before calling getNifty50. getNifty50 sends a
 * Volley GET, parses the JSON array into nifty50List and attaches a StockNiftyAdapter. On a
 * network error it asks Utils to call it again after a pause. layoutManager is created after
 * getNifty50 is called, but the response is delivered later, so it is set by the time the grid
 * uses it.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalrarel.stockdividendtracker.adapter.StockNiftyAdapter;
import com.jalrarel.stockdividendtracker.pojo.Nifty50;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Niftydash extends AppCompatActivity {
    /**
     * Header views for the index; in onCreate, open, previousclose, high and low are shadowed by
     * local strings of the same names, which is why the views are reached through this. there.
     */
    TextView niftyname,niftyprice,niftychangepct,niftychange,open,previousclose,high,low;
    FirebaseAnalytics mFirebaseAnalytics;
    String title;
    static private RecyclerView nifty50recyclerView;
    LinearLayoutManager linearLayoutManager;
    String jsonarrayname;
    /**
     * Created once in onCreate; onResponse appends each parsed stock to it and hands this same
     * list to the adapter.
     */
    private ArrayList<Nifty50>nifty50List;
    StockNiftyAdapter stockNiftyAdapter;
    /**
     * Placeholder animation that is visible while the request is pending and is hidden once a
     * response has been parsed.
     */
    ShimmerFrameLayout shimmerFrameLayout;
    private FrameLayout adContainerView;
    ProgressBar progressBar;
    private RecyclerView.LayoutManager layoutManager;
    AdView adView;
    Typeface regularfont,boldfont,totaldividendfont,moneyfont;

    private static final float MILLISECONDS_PER_INCH = 5f;
    /**
     * Starting URL that the switch replaces for every listed ticker; an unlisted ticker leaves
     * this value in place.
     */
    String NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Sheet4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.niftydash);
        getSupportActionBar().hide();
        open=findViewById(R.id.open);
        previousclose=findViewById(R.id.previousclose);
        low=findViewById(R.id.low);
        high=findViewById(R.id.high);
        shimmerFrameLayout=findViewById(R.id.shimmerFrameLayout);
        nifty50recyclerView=findViewById(R.id.nifty50recyclerView);
        niftyname=findViewById(R.id.niftyname);
        niftyprice=findViewById(R.id.niftyprice);
        niftychangepct=findViewById(R.id.niftychangepct);
        niftychange=findViewById(R.id.niftychange);
        nifty50List = new ArrayList<>();
        adContainerView=findViewById(R.id.ad_view_container) ;
        // The ad view is built in code and added to its container before loadBanner sizes it from
        // the screen width and requests an ad.
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.admobbanneradid));
        adContainerView.addView(adView);
        loadBanner();
        boldfont=Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Bold.ttf");
        regularfont=Typeface.createFromAsset(getAssets(),"fonts/Roboto-Regular.ttf");
        totaldividendfont=Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Regular.ttf");
        moneyfont=Typeface.createFromAsset(getAssets(),"fonts/Oswald-Medium.ttf");
        Intent intent=getIntent();
        // Every header value arrives as a string extra from the launching screen and is shown as
        // given; only change and changepct are interpreted below.
        String tickervalue=intent.getStringExtra("tickervalue");
        String change=intent.getStringExtra("change");
        String changepct=intent.getStringExtra("changepct");
        String price=intent.getStringExtra("price");
        String low=intent.getStringExtra("low");
        String high=intent.getStringExtra("high");
        String previousclose=intent.getStringExtra("previousclose");
        String open=intent.getStringExtra("open");
        this.open.setText(open);
        this.previousclose.setText(previousclose);
        this.low.setText(low);
        this.high.setText(high);
        this.open.setTypeface(moneyfont);
        this.previousclose.setTypeface(moneyfont);
        this.low.setTypeface(moneyfont);
        this.high.setTypeface(moneyfont);
        niftyname.setTypeface(boldfont);
        niftyprice.setTypeface(moneyfont);
        niftychangepct.setTypeface(moneyfont);
        niftychange.setTypeface(moneyfont);
        niftyname.setText(tickervalue);
        niftyprice.setText(price);
        // A percent sign is appended, so "0.8" is shown as "0.8%".
        niftychangepct.setText(changepct+"%");
        // The change text is set only when changepct is non-empty; a value without a leading minus
        // gets a plus, so "12.5" shows "+12.5" and "-12.5" stays as it is.
        if(!changepct.equals("")){
            if(change.startsWith("-")){
                niftychange.setText(change);
            }else {
                niftychange.setText("+" +change);
            }
        }
        // Colour depends only on the sign of change: "-12.5" turns the percent badge background
        // and the change text red, and anything else, including "0", turns them green.
        if(change.startsWith("-")){
            niftychangepct.setBackgroundColor(getResources().getColor(R.color.red));
            niftychange.setTextColor(getResources().getColor(R.color.red));
        }else {
            niftychangepct.setBackgroundColor(getResources().getColor(R.color.green));
            niftychange.setTextColor(getResources().getColor(R.color.green));

        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        Bundle bundle = new Bundle();
        // ITEM_ID is 1 for every ticker, so events are told apart only by the ticker inside the
        // names.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        // Item name is "SDT_" + ticker + " Home", for example "SDT_NIFTY_50 Home". The event name
        // has "_Home" in its place ("SDT_NIFTY_50_Home"), since event names allow no spaces.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_" +tickervalue+" Home");

        mFirebaseAnalytics.logEvent("SDT_" +tickervalue+"_Home", bundle);
        // Each listed ticker sets a display title, a JSON array name and its own URL; matching is
        // exact and case-sensitive, and there is no default branch.
        switch (tickervalue){
            case "NIFTY_50":
                title = "NIFTY 50";
                jsonarrayname="Nifty_50";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_50/exec";
                break;
            case "NIFTY_100":
                title = "NIFTY 100";
                jsonarrayname="Nifty_100";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_100/exec";
                break;
            case "NIFTY_200":
                title = "NIFTY 200";
                jsonarrayname="Nifty_200";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_200/exec";
                break;
            case "NIFTY_500":
                title = "NIFTY 500";
                jsonarrayname="Nifty_500";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_500/exec";
                break;
            case "NIFTY_AUTO":
                title = "NIFTY AUTO";
                jsonarrayname="Nifty_Auto";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_AUTO/exec";
                break;
            case "NIFTY_BANK":
                title = "NIFTY BANK";
                jsonarrayname="Nifty_Bank";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_BANK/exec";
                break;
            case "NIFTY_FINSERVICE":
                title = "NIFTY FINANCIAL SERVICES";
                jsonarrayname="Nifty_Finservice";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_FINSERVICE/exec";
                break;
            case "NIFTY_FMCG":
                title = "NIFTY FMCG";
                jsonarrayname="Nifty_Fmcg";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_FMCG/exec";
                break;
            case "NIFTY_IT":
                title = "NIFTY IT";
                jsonarrayname="Nifty_IT";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_IT/exec";
                break;
            case "NIFTY_MEDIA":
                title = "NIFTY MEDIA";
                jsonarrayname="Nifty_Media";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_MEDIA/exec";
                break;
            case "NIFTY_METAL":
                title = "NIFTY METAL";
                jsonarrayname="Nifty_Metal";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_METAL/exec";
                break;
            case "NIFTY_NEXT_50":
                title = "NIFTY NEXT 50";
                jsonarrayname="Nifty_Next_50";
                // Three tickers (Next 50, Midcap 100 and Smallcap 100) use the shared sheet URL
                // with a sheet query parameter instead of a script URL of their own.
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Nifty_Next_50";
                break;
            case "NIFTY_MIDCAP_50":
                title = "NIFTY MIDCAP 50";
                jsonarrayname="Nifty_Midcap_50";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_MIDCAP_50/exec";
                break;
            case "NIFTY_MIDCAP_100":
                title = "NIFTY MIDCAP 100";
                jsonarrayname="Nifty_Midcap_100";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Nifty_Midcap_100";
                break;
            case "NIFTY_PHARMA":
                title = "NIFTY PHARMA";
                jsonarrayname="Nifty_Pharma";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_PHARMA/exec";
                break;
            case "NIFTY_REALTY":
                title = "NIFTY REALTY";
                jsonarrayname="Nifty_Realty";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID_NIFTY_REALTY/exec";
                break;
            case "NIFTY_SMALLCAP_100":
                title = "NIFTY SMALLCAP 100";
                jsonarrayname="Nifty_Smallcap_100";
                NIFTY_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Nifty_Smallcap_100";
                break;


        }
        // The request is only queued here and is answered later on the main thread, after onCreate
        // has returned.
        getNifty50();




        linearLayoutManager = new LinearLayoutManager(this);
        // Three columns; this is the manager that onResponse attaches to the grid.
        layoutManager = new GridLayoutManager(getApplicationContext(),3);




    }

    /**
     * Shows the shimmer, fetches NIFTY_JSON_URL and fills nifty50List. A Volley error calls this
     * method again after a pause, restarting the shimmer and the request.
     */
    private void getNifty50(){
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        final StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                NIFTY_JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONArray jsonArray = new JSONArray(s);
                            // Iteration starts at index 2, so the first two array elements never
                            // become stocks; a 52-element array yields 50 entries.
                            for (int i = 2; i < jsonArray.length(); i++) {
                                JSONObject stock = jsonArray.getJSONObject(i);
                                Nifty50 nifty50 = new Nifty50();
                                // getString throws when a key is missing, and this inner catch
                                // then drops only that one stock while the loop goes on with the
                                // next.
                                try {
                                    nifty50.setTicker(stock.getString("ticker"));
                                    nifty50.setPrice(stock.getString("price"));
                                    nifty50.setName(stock.getString("name"));
                                    nifty50.setPriceopen(stock.getString("priceopen"));
                                    nifty50.setDatadelay(stock.getString("datadelay"));
                                    nifty50.setChange(stock.getString("change"));
                                    nifty50.setHigh(stock.getString("high"));
                                    nifty50.setLow(stock.getString("low"));
                                    nifty50.setVolume(stock.getString("volume"));
                                    nifty50.setMarketcap(stock.getString("marketcap"));
                                    nifty50.setEps(stock.getString("eps"));
                                    nifty50.setPe(stock.getString("pe"));
                                    nifty50.setLow52(stock.getString("low52"));
                                    nifty50.setHigh52(stock.getString("high52"));
                                    nifty50.setCloseyest(stock.getString("closeyest"));
                                    nifty50.setShares(stock.getString("shares"));
                                    nifty50.setChangepct(stock.getString("changepct"));
                                    nifty50.setCompanylogo(stock.getString("companylogo"));
                                    nifty50List.add(nifty50);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The layout manager and a new adapter are set only after the whole
                            // array is parsed, so the grid shows the complete list in one step.
                            nifty50recyclerView.setLayoutManager(layoutManager);
                            stockNiftyAdapter = new StockNiftyAdapter(Niftydash.this, nifty50List);
                            nifty50recyclerView.setAdapter(stockNiftyAdapter);
                            // A limit of zero for view type 0 means the shared pool keeps no
                            // scrapped item views of that type for reuse.
                            nifty50recyclerView.getRecycledViewPool()
                                    .setMaxRecycledViews(0, 0);
                            // The shimmer is hidden only after a body that parses as a JSON array;
                            // otherwise the outer catch prints the error, the shimmer keeps
                            // running and no retry is made.
                            shimmerFrameLayout.setVisibility(View.GONE);
                            shimmerFrameLayout.stopShimmerAnimation();



                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Retry the request after a pause, while this screen is still open
                        Utils.retryAfterPause(Niftydash.this, () -> getNifty50());
                    }
                });

        // Each call, retries included, uses the app's one RequestQueue.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example, 1080 px at
     * density 2.75 gives 392.7, which truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size must be set on the AdView before loadAd; onCreate calls this once, right after the
     * view has been added to its container.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

    }


}
