/*
 * Shows a market dashboard built from one JSON download: two index headers (Nifty 50 and Sensex)
 * and two scrolling lists of quotes. onCreate binds the views, shows the progress bar and calls
 * getNifty50. That method sends a Volley GET and, on success, reads the "Indices" array by
 * position: entries 0–1 fill the parallel slot arrays behind the headers, entries 2–10 become
 * Nifty50 rows for one list, and entries 11–14 become rows for the other. A failed request
 * schedules getNifty50 again. Tapping the Nifty 50 header passes the slot 0 values to Niftydash
 * once the change and percentage have been parsed.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrarel.stockdividendtracker.adapter.StockDashAdapter;
import com.jalrarel.stockdividendtracker.pojo.Nifty50;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDash extends AppCompatActivity {
    private static RecyclerView marketindicesrecyclerView, nifty50recyclerView;
    /**
     * Requests the sheet named Indices. The response must be a JSON object whose "Indices" array
     * holds at least 15 entries, because positions up to 14 are read.
     */
    String NIFTY50_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Indices";
    /**
     * nifty50List feeds nifty50recyclerView and boardmarketList feeds marketindicesrecyclerView.
     * Both are created empty in onCreate and are only appended to in the success listener.
     */
    private ArrayList<Nifty50> nifty50List, boardmarketList;
    /**
     * Assigned once for each list in the success listener, so after it runs this field and
     * linearLayoutManager hold the market-indices pair. Each RecyclerView keeps its own manager
     * and adapter.
     */
    StockDashAdapter stockDashAdapter;
    private LinearLayoutManager linearLayoutManager;
    TextView nifty50price, nifty50changepct, nifty50change, sensexprice, sensexchangepct, sensexchange;
    /**
     * Slot 0 holds the Nifty 50 values and slot 1 the Sensex values. They stay null until the
     * first response is parsed (or when an entry lacks the key), and a tap does nothing until
     * the Nifty 50 change and percentage are there.
     */
    String[] dashprice = new String[2];
    /**
     * Uses the same slot layout as dashprice and is filled in the same pass; slot 1 is read for
     * the Sensex header, while only slot 0 is ever passed on.
     */
    String[] dashchange = new String[2];
    String[] dashchangepct = new String[2];
    String[] open = new String[2];
    String[] close = new String[2];
    String[] high = new String[2];
    String[] low = new String[2];

    private static final float MILLISECONDS_PER_INCH = 5f;
    ProgressBar progressBar;
    LinearLayout nifty50layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockdash);
        getSupportActionBar().hide();

        nifty50layout = findViewById(R.id.nifty50layout);
        marketindicesrecyclerView = findViewById(R.id.marketindicesrecyclerView);
        nifty50recyclerView = findViewById(R.id.nifty50recyclerView);

        nifty50price = findViewById(R.id.nifty50price);
        nifty50changepct = findViewById(R.id.nifty50changepct);
        nifty50change = findViewById(R.id.nifty50change);

        sensexprice = findViewById(R.id.sensexprice);
        sensexchangepct = findViewById(R.id.sensexchangepct);
        sensexchange = findViewById(R.id.sensexchange);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        nifty50List = new ArrayList<Nifty50>();
        boardmarketList = new ArrayList<Nifty50>();

        // Called only after the lists exist and the views are bound, because the success listener
        // appends to those lists and writes to those views.
        getNifty50();

        nifty50layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Niftydash needs the change and percentage
                if (dashchange[0] == null || dashchangepct[0] == null) {
                    return;
                }
                // Only slot 0 is sent, as the raw parsed strings. Open, previous close, low and
                // high can still be null if their keys were missing after change and changepct had
                // been read.
                Intent i = new Intent(getApplicationContext(), Niftydash.class);
                i.putExtra("tickervalue", "NIFTY_50");
                i.putExtra("price", dashprice[0]);
                i.putExtra("changepct", dashchangepct[0]);
                i.putExtra("change", dashchange[0]);
                i.putExtra("open", open[0]);
                i.putExtra("previousclose", close[0]);
                i.putExtra("low", low[0]);
                i.putExtra("high", high[0]);
                startActivity(i);
            }
        });
    }

    /**
     * Builds and queues one GET request. All parsing and view updates happen later in the response
     * listener, so nothing is filled when this method returns.
     */
    private void getNifty50() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, NIFTY50_JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object, or that lacks the "Indices" array,
                            // throws here. The outer catch then skips the whole update, leaving
                            // the headers and lists empty.
                            JSONObject jsono = new JSONObject(response);
                            JSONArray jarray = jsono.getJSONArray("Indices");
                            // Entries 0 and 1 hold the Nifty 50 and Sensex index quotes
                            for (int i = 0; i < 2; i++) {
                                // getJSONObject sits outside the inner try, so an array shorter
                                // than two entries jumps to the outer catch. Inside the try, a
                                // missing key stops the slot at that key. For example, with no
                                // "changepct", price and change are set but changepct, open,
                                // close, high and low keep their old values (null on the first
                                // parse).
                                JSONObject indexquote = jarray.getJSONObject(i);
                                try {
                                    dashprice[i] = indexquote.getString("price");
                                    dashchange[i] = indexquote.getString("change");
                                    dashchangepct[i] = indexquote.getString("changepct");
                                    open[i] = indexquote.getString("priceopen");
                                    close[i] = indexquote.getString("closeyest");
                                    high[i] = indexquote.getString("high");
                                    low[i] = indexquote.getString("low");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            nifty50price.setText(dashprice[0]);
                            nifty50changepct.setText(dashchange[0]);
                            nifty50change.setText(dashchangepct[0]);
                            sensexprice.setText(dashprice[1]);
                            sensexchangepct.setText(dashchange[1]);
                            sensexchange.setText(dashchangepct[1]);

                            // Only a leading minus counts as a fall. Zero, an unsigned value or a
                            // missing one is coloured green.
                            if (dashchange[0] != null && dashchange[0].startsWith("-")) {
                                // For example, a change of "-12.35" turns the percentage view's
                                // background and the change view's text red.
                                nifty50changepct.setBackgroundColor(getResources().getColor(R.color.red));
                                nifty50change.setTextColor(getResources().getColor(R.color.red));

                            } else {
                                nifty50changepct.setBackgroundColor(getResources().getColor(R.color.green));
                                nifty50change.setTextColor(getResources().getColor(R.color.green));
                            }

                            if (dashchange[1] != null && dashchange[1].startsWith("-")) {
                                sensexchangepct.setBackgroundColor(getResources().getColor(R.color.red));
                                sensexchange.setTextColor(getResources().getColor(R.color.red));
                            } else {
                                sensexchangepct.setBackgroundColor(getResources().getColor(R.color.green));
                                sensexchange.setTextColor(getResources().getColor(R.color.green));
                            }



                            // Entries 2 to 10 (nine quotes) become nifty50List rows. A missing key
                            // makes getString throw before add, so that entry is dropped rather
                            // than added half-filled. An array shorter than 11 throws from
                            // getJSONObject outside the inner try, which ends the whole update:
                            // rows already added stay in the list, but no adapter is attached.
                            for (int i = 2; i < 11; i++) {
                                JSONObject niftystocks = jarray.getJSONObject(i);
                                Nifty50 n50stocks = new Nifty50();
                                try {
                                    n50stocks.setTicker(niftystocks.getString("ticker"));
                                    n50stocks.setPrice(niftystocks.getString("price"));
                                    n50stocks.setName(niftystocks.getString("name"));
                                    n50stocks.setPriceopen(niftystocks.getString("priceopen"));
                                    n50stocks.setDatadelay(niftystocks.getString("datadelay"));
                                    n50stocks.setChange(niftystocks.getString("change"));
                                    n50stocks.setHigh(niftystocks.getString("high"));
                                    n50stocks.setLow(niftystocks.getString("low"));
                                    n50stocks.setLow52(niftystocks.getString("low52"));
                                    n50stocks.setHigh52(niftystocks.getString("high52"));
                                    n50stocks.setCloseyest(niftystocks.getString("closeyest"));
                                    n50stocks.setChangepct(niftystocks.getString("changepct"));

                                    nifty50List.add(n50stocks);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The layout manager and adapter are attached only after the loop, so
                            // the adapter receives the complete list and needs no change
                            // notification.
                            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            nifty50recyclerView.setLayoutManager(linearLayoutManager);
                            stockDashAdapter = new StockDashAdapter(StockDash.this, nifty50List);
                            nifty50recyclerView.setAdapter(stockDashAdapter);
                            // A pool size of 0 for view type 0 (the default type) means rows
                            // scrolled off are not stored in the shared recycled-view pool. Most
                            // newly shown rows therefore get freshly inflated views instead of
                            // rebound ones.
                            nifty50recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

                            // Entries 11 to 14 (four quotes) go to boardmarketList, using the same
                            // keys and the same rule of dropping an entry with a missing key. A
                            // shortfall here throws after the first list is already on screen.
                            for (int i = 11; i < 15; i++) {
                                JSONObject markets = jarray.getJSONObject(i);
                                Nifty50 n50markets = new Nifty50();
                                try {
                                    n50markets.setTicker(markets.getString("ticker"));
                                    n50markets.setPrice(markets.getString("price"));
                                    n50markets.setName(markets.getString("name"));
                                    n50markets.setPriceopen(markets.getString("priceopen"));
                                    n50markets.setDatadelay(markets.getString("datadelay"));
                                    n50markets.setChange(markets.getString("change"));
                                    n50markets.setHigh(markets.getString("high"));
                                    n50markets.setLow(markets.getString("low"));
                                    n50markets.setLow52(markets.getString("low52"));
                                    n50markets.setHigh52(markets.getString("high52"));
                                    n50markets.setCloseyest(markets.getString("closeyest"));
                                    n50markets.setChangepct(markets.getString("changepct"));
                                    boardmarketList.add(n50markets);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A new manager is needed because a LayoutManager can be attached to
                            // only one RecyclerView at a time.
                            linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                            marketindicesrecyclerView.setLayoutManager(linearLayoutManager);
                            stockDashAdapter = new StockDashAdapter(StockDash.this, boardmarketList);
                            marketindicesrecyclerView.setAdapter(stockDashAdapter);
                            marketindicesrecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

                        } catch (JSONException e) {
                            // Any JSON failure not caught for a single entry lands here and is
                            // only logged. It does not trigger a retry, which only the error
                            // listener does, so the screen can stay partly filled.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Runs for network or HTTP failures. A successful response with a malformed
                    // body never reaches it.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Retry the request after a pause, while this screen is still open
                        Utils.retryAfterPause(StockDash.this, () -> getNifty50());
                    }
                });

        // Each call, including each retry, uses the app's one request queue. Volley delivers the
        // response on the main thread, so the listener can update views directly.
        MyApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
