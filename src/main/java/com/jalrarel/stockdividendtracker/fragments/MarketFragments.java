/*
 * Builds the market dashboard screen: headline Nifty 50 and Sensex quotes, two lists of index
 * quotes, and a stock-name search box whose picks open a quote screen. onCreateView binds the
 * views, and each onResume fires two Volley GET requests, one for company names and one for all
 * index quotes, whose JSON arrays are parsed on the response callbacks into fields, lists and
 * RecyclerView adapters. The fragment's lists, the per-index string arrays and the clickable flag
 * are the state those callbacks share, so onCreateView must run before any fetch. Failed requests
 * are handed to Utils.retryAfterPause with a method to run again.
 */
package com.jalrarel.stockdividendtracker.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.jalrarel.stockdividendtracker.AdmobUtils;
import com.jalrarel.stockdividendtracker.Constants;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.Niftydash;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Stockquotesearch;
import com.jalrarel.stockdividendtracker.Utils;
import com.jalrarel.stockdividendtracker.adapter.Nifty50Adapter;
import com.jalrarel.stockdividendtracker.adapter.PopulaStockAdapter;
import com.jalrarel.stockdividendtracker.adapter.StockDashAdapter;
import com.jalrarel.stockdividendtracker.pojo.Nifty50;
import com.jalrarel.stockdividendtracker.pojo.Popular;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView only wires views and listeners; no network work starts until onResume, so every
 * return to this screen refetches both the stock names and the index quotes.
 */
public class MarketFragments extends Fragment {

    private static final String TAG = "MarketFragments" ;
    /**
     * These three are static, so they are shared by every instance of this class and point at the
     * views of whichever instance last ran onCreateView.
     */
    private static RecyclerView nifty50recyclerView;
    private static RecyclerView popularrecyclerView;
    private static RecyclerView marketindicesrecyclerView;
    /**
     * Holds the rows shown in nifty50recyclerView, filled from response entries 3 to 11 by
     * getIndicesQuotes; getNifty50 also clears and refills this same list, and the adapters built
     * on it keep this reference.
     */
    private ArrayList<Nifty50> nifty50List;
    private LinearLayoutManager linearLayoutManager ;
    /**
     * Rows for marketindicesrecyclerView, taken from response entries 12 to 15, so at most four
     * after a full response.
     */
    private ArrayList<Nifty50> boardmarketList ;
    private ArrayList<Popular> popularList ;
    /**
     * Created only inside the getIndicesQuotes response, yet it is the layout manager that
     * getPopularStockss and getNifty50 give to popularrecyclerView.
     */
    private LinearLayoutManager popularlinearLayoutManager ;

    /**
     * Assigned only in getIndicesQuotes; the other fetch methods ask MyApplication for the queue
     * directly.
     */
    RequestQueue requestQueue ;
    StockDashAdapter stockDashAdapter ;
    Nifty50Adapter nifty50Adapters ;
    PopulaStockAdapter popularStockAdapter ;
    ShimmerFrameLayout shimmerFrameLayout ;

    /**
     * Raw list of company-name strings from getAllStocks, handed as is to the search box's
     * ArrayAdapter.
     */
    ArrayList stockArrayList ;
    Typeface boldfont ;
    Typeface regularfont ;
    Typeface totaldividendfont ;
    Typeface moneyfont ;
    ImageView clear ;
    /**
     * Gates the Nifty 50 click; set true only at the end of a fully parsed quotes response and
     * never set back to false here, so after one success later refreshes keep it enabled.
     */
    boolean clickable = false ;
    LinearLayout tray ;

    /**
     * Sized 3 so that response entries 1 and 2 can be stored under the same index; slot 0 is never
     * written or read.
     */
    String[]  dashprice = new String[3] ;
    String[] dashchange = new String[3] ;
    String[] dashchangepct = new String[3]  ;
    String[] open = new String[3] ;
    String[] close = new String[3] ;
    String[] high = new String[3] ;
    String[] low = new String[3] ;

    /**
     * The company name last picked in the search box, sent on to the quote screen.
     */
    String selectedstock ;

    private AutoCompleteTextView stocksautoCompleteTextView ;

    TextView nifty50price ;
    TextView nifty50changepct ;
    TextView nifty50change ;
    TextView nifty50open ;
    TextView nifty50prevclose ;
    TextView nifty50high ;
    TextView nifty50low ;

    TextView sensexprice ;
    TextView sensexchangepct ;
    TextView sensexchange ;

    LinearLayout nifty50layout ;

    AdView adView;

    /**
     * Inflates the layout without attaching it, binds every view, loads fonts, starts the banner
     * ad and sets the click handlers; data arrives later from onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_market, container, false);

        tray = rootView.findViewById(R.id.tray);
        stocksautoCompleteTextView = rootView.findViewById(R.id.stocks);
        clear = rootView.findViewById(R.id.clear);
        shimmerFrameLayout =  rootView.findViewById(R.id.shimmerFrameLayout);
        nifty50layout = rootView.findViewById(R.id.nifty50layout);
        // The clear icon only empties the search text; it does not touch stockArrayList.
        clear.setOnClickListener(view -> stocksautoCompleteTextView.setText(""));

        // Writing this instance's views into the static fields is what later callbacks read, so
        // these lookups must happen before any fetch starts.
        popularrecyclerView = rootView.findViewById(R.id.popularrecyclerView);
        marketindicesrecyclerView = rootView.findViewById(R.id.marketindicesrecyclerView);
        nifty50recyclerView =  rootView.findViewById(R.id.nifty50recyclerView);

        nifty50price = rootView.findViewById(R.id.nifty50price);
        nifty50changepct = rootView.findViewById(R.id.nifty50changepct);
        nifty50change = rootView.findViewById(R.id.nifty50change);
        nifty50open = rootView.findViewById(R.id.nifty50open);
        nifty50prevclose = rootView.findViewById(R.id.nifty50prevclose);
        nifty50high = rootView.findViewById(R.id.nifty50high);
        nifty50low = rootView.findViewById(R.id.nifty50low);

        sensexprice = rootView.findViewById(R.id.sensexprice);
        sensexchangepct = rootView.findViewById(R.id.sensexchangepct);
        sensexchange = rootView.findViewById(R.id.sensexchange);

        // Fonts are loaded from assets on every view creation; of these, only moneyfont is applied
        // in the shown code, to the headline price and change views.
        boldfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Oswald-Medium.ttf");

        // Fresh empty lists per view creation; they stay empty until onResume's requests return.
        nifty50List = new ArrayList();
        boardmarketList = new ArrayList();
        popularList = new ArrayList();
        stockArrayList = new ArrayList();


        Utils.setStocksScreenAnalytics("Market",requireContext());

        FrameLayout adContainerView = rootView.findViewById(R.id.ad_view_container);

        // The ad view is created and added to the container before the banner load call, which is
        // given the container itself.
        adView = AdmobUtils.createAdView(requireContext());
        adContainerView.addView(adView);


        AdmobUtils.loadBannerAd(requireContext(), adContainerView, Constants.BANNER_AD_CODE, false);


        // Forwards what the headline TextViews currently show, as strings, not the parsed numbers,
        // except the change and percentage, which go as parsed under the keys Niftydash reads.
        // Does nothing until a full quotes response has arrived.
        nifty50layout.setOnClickListener(view -> {
            if (clickable == true)
            {
                Intent intent = new Intent(requireActivity(), Niftydash.class);
                intent.putExtra("tickervalue", "NIFTY_50");
                intent.putExtra("price", nifty50price.getText().toString());
                intent.putExtra("changepct", dashchangepct[1]);
                intent.putExtra("change", dashchange[1]);
                intent.putExtra("open", nifty50open.getText().toString());
                intent.putExtra("previousclose", nifty50prevclose.getText().toString());
                intent.putExtra("low", nifty50low.getText().toString());
                intent.putExtra("high", nifty50high.getText().toString());
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Clears both index lists, shows the shimmer placeholder and queues one GET whose JSON array
     * feeds the headline views, both index lists and their adapters; a failed request runs this
     * whole method again via retryAfterPause.
     */
    private void getIndicesQuotes() {

        Log.i(TAG,"getIndicesQuotes") ;

        try{
            nifty50List.clear();
            boardmarketList.clear();
            // Their adapters are told too, so a row still shown does not read the emptied list.
            if (nifty50recyclerView.getAdapter() != null) {
                nifty50recyclerView.getAdapter().notifyDataSetChanged();
            }
            if (marketindicesrecyclerView.getAdapter() != null) {
                marketindicesrecyclerView.getAdapter().notifyDataSetChanged();
            }
        // The shimmer stays visible until the response is parsed all the way through; any
        // exception before the end leaves it running.
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        String url = "https://script.googleusercontent.com/macros/echo?user_content_key=USER_CONTENT_KEY_PLACEHOLDER&lib=LIBRARY_ID_PLACEHOLDER";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // requireActivity below throws once the fragment is detached.
                    if (!isAdded()) {
                        return;
                    }

                    try {
                        // Entry 0 of the array is never read; only fixed positions 1 to 15 are
                        // used, so a shorter array makes getJSONObject throw JSONException, which
                        // the outer catch logs.
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObj;

                        // entries 1 and 2 are the Nifty 50 and Sensex headline quotes
                        for (int i = 1; i < 3; i++) {
                            jsonObj = jsonArray.getJSONObject(i);
                            // A missing key stops this entry at that field, so the fields after it
                            // keep their values from the previous response, or null on the first
                            // one.
                            try {
                                dashprice[i] = jsonObj.getString("price");
                                dashchange[i] = jsonObj.getString("change");
                                dashchangepct[i] = jsonObj.getString("changepct");
                                open[i] = jsonObj.getString("priceopen");
                                close[i] = jsonObj.getString("closeyest");
                                high[i] = jsonObj.getString("high");
                                low[i] = jsonObj.getString("low");
                            }catch (JSONException e) {

                                Log.i(TAG,"Exception "+e) ;
                            }
                        }

                        // For each index, the change value goes to the view that gets the red or
                        // green background, and the percentage, with "%" appended, to the view
                        // whose text colour changes.
                        nifty50price.setText(dashprice[1]);
                        nifty50changepct.setText(dashchange[1]);
                        nifty50change.setText(dashchangepct[1]+"%");
                        nifty50open.setText(open[1]);
                        nifty50prevclose.setText(close[1]);
                        nifty50high.setText(high[1]);
                        nifty50low.setText(low[1]);

                        sensexprice.setText(dashprice[2]);
                        sensexchangepct.setText(dashchange[2]);
                        sensexchange.setText(dashchangepct[2]+"%");
                        nifty50price.setTypeface(moneyfont);
                        sensexprice.setTypeface(moneyfont);
                        sensexchangepct.setTypeface(moneyfont);
                        sensexchange.setTypeface(moneyfont);
                        nifty50changepct.setTypeface(moneyfont);
                        nifty50change.setTypeface(moneyfont);

                        // The sign test is a plain string check: "-45.20" colours red, while
                        // "12.5" or "0" colours green. A null change here throws
                        // NullPointerException, caught by the outer catch before the lists are
                        // built.
                        if (dashchange[1].startsWith("-")) {

                            nifty50changepct.setBackgroundColor(requireActivity().getResources().getColor(R.color.red));
                            nifty50change.setTextColor(requireActivity().getResources().getColor(R.color.red));

                        }else {
                            nifty50changepct.setBackgroundColor(requireActivity().getResources().getColor(R.color.green));
                            nifty50change.setTextColor(requireActivity().getResources().getColor(R.color.green));

                        }

                        if (dashchange[2].startsWith("-")) {

                            sensexchangepct.setBackgroundColor(requireActivity().getResources().getColor(R.color.red));
                            sensexchange.setTextColor(requireActivity().getResources().getColor(R.color.red));
                        }else {
                            sensexchangepct.setBackgroundColor(requireActivity().getResources().getColor(R.color.green));
                            sensexchange.setTextColor(requireActivity().getResources().getColor(R.color.green));
                        }

                        // Nine entries, positions 3 to 11, become rows of the first list.
                        for (int i = 3; i < 12; i++) {
                            Nifty50 nifty50 ;

                            jsonObj = jsonArray.getJSONObject(i);
                            nifty50 = new Nifty50();
                            try {
                                nifty50.setTicker(jsonObj.getString("ticker"));
                                nifty50.setPrice(jsonObj.getString("price"));
                                nifty50.setName(jsonObj.getString("name"));
                                nifty50.setPriceopen(jsonObj.getString("priceopen"));
                                nifty50.setDatadelay(jsonObj.getString("datadelay"));
                                nifty50.setChange(jsonObj.getString("change"));
                                nifty50.setHigh(jsonObj.getString("high"));
                                nifty50.setLow(jsonObj.getString("low"));
                                nifty50.setLow52(jsonObj.getString("low52"));
                                nifty50.setHigh52(jsonObj.getString("high52"));
                                nifty50.setCloseyest(jsonObj.getString("closeyest"));
                                nifty50.setChangepct(jsonObj.getString("changepct"));

                                // A row is added only after all twelve keys were read, so an entry
                                // missing any key is left out rather than added half filled.
                                nifty50List.add(nifty50);
                            }catch (JSONException e) {

                                Log.i(TAG,"Exception "+e) ;

                            }

                        }

                        // New layout managers are made on every response; the popular one is
                        // created here even though this method never uses it.
                        linearLayoutManager = new LinearLayoutManager(requireActivity());
                        popularlinearLayoutManager = new LinearLayoutManager(requireActivity());
                        nifty50recyclerView.setLayoutManager(linearLayoutManager);
                        stockDashAdapter = new StockDashAdapter(requireActivity(), nifty50List);
                        nifty50recyclerView.setAdapter(stockDashAdapter);
                        // A pool size of 0 for view type 0 keeps no scrapped row views for reuse,
                        // so each row is inflated fresh.
                        nifty50recyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);


                        // Four entries, positions 12 to 15, fill the market indices list, built
                        // the same way as the rows above.
                        for (int i = 12; i < 16; i++) {
                            Nifty50 nifty50 ;

                            jsonObj = jsonArray.getJSONObject(i);
                            nifty50 = new Nifty50();
                            try {
                                nifty50.setTicker(jsonObj.getString("ticker"));
                                nifty50.setPrice(jsonObj.getString("price"));
                                nifty50.setName(jsonObj.getString("name"));
                                nifty50.setPriceopen(jsonObj.getString("priceopen"));
                                nifty50.setDatadelay(jsonObj.getString("datadelay"));
                                nifty50.setChange(jsonObj.getString("change"));
                                nifty50.setHigh(jsonObj.getString("high"));
                                nifty50.setLow(jsonObj.getString("low"));
                                nifty50.setLow52(jsonObj.getString("low52"));
                                nifty50.setHigh52(jsonObj.getString("high52"));
                                nifty50.setCloseyest(jsonObj.getString("closeyest"));
                                nifty50.setChangepct(jsonObj.getString("changepct"));

                                boardmarketList.add(nifty50);
                            }catch (JSONException e) {

                                Log.i(TAG,"Exception "+e) ;

                            }

                        }

                        linearLayoutManager = new LinearLayoutManager(requireActivity());
                        marketindicesrecyclerView.setLayoutManager(linearLayoutManager);
                        stockDashAdapter = new StockDashAdapter(requireActivity(), boardmarketList);
                        marketindicesrecyclerView.setAdapter(stockDashAdapter);
                        marketindicesrecyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);

                        // Hiding the shimmer and enabling the headline click happen only here,
                        // after both lists and adapters are set, so a partial parse leaves the
                        // screen in its loading state.
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                        clickable = true ;

                    } catch (JSONException | NullPointerException e) {
                        Log.i(TAG,"Exception "+e) ;
                    }
                }, error -> {
            // Retry the request after a pause, while this screen is still open. The retry runs the
            // whole method again, which clears both lists.
            Utils.retryAfterPause(MarketFragments.this, () -> getIndicesQuotes());
        });

        // The field holds the app's one request queue.
        requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);


    } catch (OutOfMemoryError | NullPointerException e) {
        Log.i(TAG,"Exception "+e) ;
    }
    }

    /**
     * Clears the name list, then fetches all company names and, on response, shows the search tray
     * and hooks the names to the autocomplete box; on failure it retries itself via
     * retryAfterPause.
     */
    private void getAllStocks() {

        Log.i(TAG,"getAllStocks") ;
        try{
        // Cleared before the request is queued, so the list is empty until the response arrives.
        stockArrayList.clear();
        String url = "https://script.google.com/macros/s/ALL_STOCKS_SCRIPT_ID_PLACEHOLDER/exec";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    if (!isAdded()) {
                        return;
                    }

                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObj;

                        // As with the quotes, entry 0 is skipped; an entry with no company_name is
                        // logged and left out while the rest are kept.
                        for (int i = 1; i < jsonArray.length(); i++) {

                            jsonObj = jsonArray.getJSONObject(i);
                            try {
                                stockArrayList.add(jsonObj.getString("company_name"));
                            }catch (JSONException e) {

                                Log.i(TAG,"Exception "+e) ;
                            }
                        }


                        // The search tray is shown only once names have loaded, even if none were
                        // found.
                        tray.setVisibility(View.VISIBLE);
                        // A new adapter is built on each response; the autocomplete box filters
                        // its suggestions from this list as the user types.
                        ArrayAdapter adapter = new ArrayAdapter(requireActivity(), android.R.layout.simple_list_item_1, stockArrayList);
                        stocksautoCompleteTextView.setAdapter(adapter);
                        stocksautoCompleteTextView.setOnItemClickListener((adapterView, view, i, l) -> {

                            // The item comes from the adapter's current filtered view, so the
                            // position matches what the user saw in the dropdown.
                            selectedstock = adapterView.getItemAtPosition(i).toString();
                            stocksautoCompleteTextView.setText(selectedstock);
                            Intent intent = new Intent(requireActivity(), Stockquotesearch.class);
                            intent.putExtra("name", selectedstock);
                            startActivity(intent);
                        });

                    } catch (NullPointerException | JSONException e) {
                        Log.i(TAG,"Exception "+e) ;
                    }
                }, error -> {
            Log.i(TAG,"getAllStocks VolleyError") ;
            // Retry the request after a pause, while this screen is still open
            Utils.retryAfterPause(MarketFragments.this, () -> getAllStocks());
        });

        MyApplication.getInstance().getRequestQueue().add(stringRequest);


    }catch (NullPointerException e) {

        Log.i(TAG,"Exception " +e) ;
    }
    }

    /**
     * Fetches popular-stock quotes, including a company logo per entry, into popularList, shows
     * them in popularrecyclerView and starts the auto-scroll; only JSON errors are caught in the
     * callback.
     */
    private void getPopularStockss() {

        Log.i(TAG,"getPopularStockss") ;
        // Cleared before the request, so the popular list is empty until the response is parsed.
        popularList.clear();
        String url = "https://script.google.com/macros/s/QUOTES_SCRIPT_ID_PLACEHOLDER/exec";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObj;
                        // Every entry after the first is read; one with a missing key is skipped
                        // and the rest still load.
                        for (int i = 1; i < jsonArray.length(); i++) {

                            jsonObj = jsonArray.getJSONObject(i);
                            Popular popular = new Popular();
                            try {
                                popular.setTicker(jsonObj.getString("ticker"));
                                popular.setPrice(jsonObj.getString("price"));
                                popular.setName(jsonObj.getString("name"));
                                popular.setPriceopen(jsonObj.getString("priceopen"));
                                popular.setDatadelay(jsonObj.getString("datadelay"));
                                popular.setChange(jsonObj.getString("change"));
                                popular.setHigh(jsonObj.getString("high"));
                                popular.setLow(jsonObj.getString("low"));
                                popular.setLow52(jsonObj.getString("low52"));
                                popular.setHigh52(jsonObj.getString("high52"));
                                popular.setCloseyest(jsonObj.getString("closeyest"));
                                popular.setChangepct(jsonObj.getString("changepct"));
                                popular.setCompanylogo(jsonObj.getString("companylogo"));

                                popularList.add(popular);
                            }catch (JSONException e) {

                                Log.i(TAG,"Exception "+e) ;
                            }
                        }

                        // Uses the layout manager made in the indices response, so this depends on
                        // that response having arrived first.
                        popularrecyclerView.setLayoutManager(popularlinearLayoutManager);
                        popularStockAdapter = new PopulaStockAdapter(requireActivity(), popularList);
                        popularrecyclerView.setAdapter(popularStockAdapter);
                        popularrecyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);
                        // startAutoscroll counts items through nifty50Adapters, not the popular
                        // adapter set just above.
                        startAutoscroll();

                    } catch (JSONException e) {
                        Log.i(TAG,"Exception "+e) ;
                    }
                }, error -> {

            // A failed request here triggers getIndicesQuotes, not this method, after a pause and
            // while this screen is still open.
            Utils.retryAfterPause(MarketFragments.this, () -> getIndicesQuotes());

        });

        MyApplication.getInstance().getRequestQueue().add(stringRequest);


    }

    /**
     * Fetches full quote rows, with volume, market cap, EPS, PE, shares and logo, into nifty50List
     * and shows them in popularrecyclerView with a Nifty50Adapter; on failure getIndicesQuotes
     * runs instead.
     */
    private void getNifty50() {

        Log.i(TAG,"getNifty50") ;
        // Clearing here also empties the list that the first index RecyclerView's adapter holds.
        nifty50List.clear();
        String url = "https://script.google.com/macros/s/QUOTES_SCRIPT_ID_PLACEHOLDER/exec";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    if (!isAdded()) {
                        return;
                    }

                    try {
                        // The whole raw response is written to the log before parsing.
                        Log.i("response", response);
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObj;
                        for (int i = 1; i < jsonArray.length(); i++) {
                            jsonObj = jsonArray.getJSONObject(i);
                            Nifty50 nifty50 = new Nifty50();
                            try {
                                nifty50.setTicker(jsonObj.getString("ticker"));
                                nifty50.setPrice(jsonObj.getString("price"));
                                nifty50.setName(jsonObj.getString("name"));
                                nifty50.setPriceopen(jsonObj.getString("priceopen"));
                                nifty50.setDatadelay(jsonObj.getString("datadelay"));
                                nifty50.setChange(jsonObj.getString("change"));
                                nifty50.setHigh(jsonObj.getString("high"));
                                nifty50.setLow(jsonObj.getString("low"));
                                nifty50.setVolume(jsonObj.getString("volume"));
                                nifty50.setMarketcap(jsonObj.getString("marketcap"));
                                nifty50.setEps(jsonObj.getString("eps"));
                                nifty50.setPe(jsonObj.getString("pe"));
                                nifty50.setLow52(jsonObj.getString("low52"));
                                nifty50.setHigh52(jsonObj.getString("high52"));
                                nifty50.setCloseyest(jsonObj.getString("closeyest"));
                                nifty50.setShares(jsonObj.getString("shares"));
                                nifty50.setChangepct(jsonObj.getString("changepct"));
                                nifty50.setCompanylogo(jsonObj.getString("companylogo"));

                                nifty50List.add(nifty50);
                            }catch (JSONException e) {

                                Log.i(TAG,"Exception "+e) ;
                            }
                        }



                        // Shares both popularrecyclerView and its layout manager with
                        // getPopularStockss, so whichever response arrives last decides which
                        // adapter is shown.
                        popularrecyclerView.setLayoutManager(popularlinearLayoutManager);
                        nifty50Adapters = new Nifty50Adapter(requireActivity(), nifty50List);
                        popularrecyclerView.setAdapter(nifty50Adapters);
                        popularrecyclerView.getRecycledViewPool().setMaxRecycledViews(0,0);


                    } catch (NullPointerException | JSONException e) {
                        Log.i(TAG,"Exception "+e) ;
                    }
                }, error -> {
            // A failed request here triggers getIndicesQuotes, not this method, after a pause and
            // while this screen is still open.
            Utils.retryAfterPause(MarketFragments.this, () -> getIndicesQuotes());
        });

        MyApplication.getInstance().getRequestQueue().add(stringRequest);


    }

    /**
     * Reads the asset allstocklist.json in one read into a buffer sized by available(), decodes it
     * as UTF-8 and returns the text, or null after printing the stack trace when opening or
     * reading fails.
     */
    public String loadJSONFromAsset() {

        Log.i(TAG,"loadJSONFromAsset") ;
        String json = null;
        try {
            InputStream is = requireActivity().getAssets().open("allstocklist.json");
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
     * Each resume starts the company-name fetch, empties the search box left over from a previous
     * pick, then starts the quotes fetch; both responses may arrive in either order.
     */
    @Override
    public void onResume() {
        Log.i(TAG,"onResume") ;
        super.onResume();
        getAllStocks();
        stocksautoCompleteTextView.setText("");
        getIndicesQuotes();

    }

    /**
     * Posts a runnable that scrolls popularrecyclerView one position forward and reposts itself,
     * with count kept in the anonymous runnable as the last position scrolled to.
     */
    private void startAutoscroll() {
        Log.i(TAG,"startAutoscroll") ;

        // The Handler is bound to the calling thread's looper, the main thread here since this
        // runs from a Volley response.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            int count = 0;
            @Override
            public void run() {
                // Wraps count back to 0 once it reaches the item count; with 5 items the scroll
                // targets run 1, 2, 3, 4, 5, then 1 again.
                if (count == nifty50Adapters.getItemCount()) {
                    count = 0;
                }
                if (count < nifty50Adapters.getItemCount()) {
                    // Pre-increment means the first scroll targets position 1, not 0, and the
                    // runnable reposts only while count is below the item count.
                    popularrecyclerView.smoothScrollToPosition(++count);
                    handler.postDelayed(this, 0);
                }
            }
        }, 0);
    }

}
