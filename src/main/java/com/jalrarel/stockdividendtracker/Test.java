/*
 * Home screen that shows a strip of popular stocks scrolling sideways on its own, an autocomplete
 * box of every stock name, and a two-field form that posts an item to a web app. onCreate wires
 * the views and listeners, then starts getNifty50 and getAllStocks, which both fetch JSON sheets
 * through the shared Volley queue from MyApplication. getAllStocks fills allstocklist, which backs
 * the autocomplete. Picking a name calls getStockDetails, which fetches the same sheet again,
 * finds the row by name and opens Stockquotedetails with that row's fields as extras. getNifty50
 * refills nifty50List, sets up the adapter and autoscroll on its first success, and polls again
 * every half second until the activity finishes. Failed fetches are resent through
 * Utils.retryAfterPause.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.jalrarel.stockdividendtracker.adapter.Nifty50Adapter;
import com.jalrarel.stockdividendtracker.pojo.Nifty50;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Test extends AppCompatActivity {

    private static final String TAG = "Test";
    String NIFTY50_JSON_URL = "https://script.google.com/macros/s/SCRIPT_DEPLOYMENT_ID/exec?id=SPREADSHEET_ID&sheet=Nifty_50";
    /**
     * Sheet read by both getAllStocks and getStockDetails; the response holds its rows under the
     * JSON key "Allstocks", and each row is expected to carry a "name" field.
     */
    String ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/SCRIPT_DEPLOYMENT_ID/exec?id=SPREADSHEET_ID&sheet=Allstocks";
    String SAMPLE_JSON_URL = "https://script.google.com/macros/s/SCRIPT_DEPLOYMENT_ID/exec?id=SPREADSHEET_ID&sheet=Sheet13";
    /**
     * Sheet polled by getNifty50; the response holds its rows under the key "Popular", and those
     * rows are the ones shown in the strip.
     */
    String POPULARSTOCKS_JSON_URL = "https://script.google.com/macros/s/SCRIPT_DEPLOYMENT_ID/exec?id=POPULAR_SPREADSHEET_ID&sheet=Popular";
    View clickview;
    AutoCompleteTextView stocksautoCompleteTextView;
    /**
     * Stock names for the autocomplete. The ArrayAdapter built in onCreate holds this same list,
     * and getAllStocks appends to it without clearing.
     */
    private ArrayList<String> allstocklist;
    private ArrayList<Nifty50> allstockdetailslist;
    LinearLayoutManager linearLayoutManager;
    /**
     * Stays null until the first successful getNifty50 response; that null check decides whether
     * the strip is set up or only refreshed.
     */
    Nifty50Adapter nifty50Adapter;
    /**
     * The list the strip's adapter shows. getNifty50 clears and refills this same instance so that
     * the adapter, which is given it once, sees each refresh.
     */
    private ArrayList<Nifty50> nifty50List;
    private static RecyclerView nifty50recyclerView;
    private static final float MILLISECONDS_PER_INCH = 5f;

    EditText name,password;
    Button addbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        getSupportActionBar().hide();

        Log.i(TAG, "onCreate");

        clickview = findViewById(R.id.clickview);
        stocksautoCompleteTextView = findViewById(R.id.stocks);
        nifty50recyclerView = findViewById(R.id.nifty50recyclerView);

        name=findViewById(R.id.nameet);
        password=findViewById(R.id.passwordet);
        addbutton=findViewById(R.id.addbutton);

        // Hidden until getAllStocks has parsed the name list; if that parse throws, the box stays
        // hidden.
        stocksautoCompleteTextView.setVisibility(View.GONE);
        nifty50List = new ArrayList<>();
        allstockdetailslist = new ArrayList<>();
        allstocklist = new ArrayList<>();

        linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the popular stocks form a strip that scrolls sideways. The manager is
        // attached to the recycler view only when the first popular-stock response arrives.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Built over allstocklist itself, so the names getAllStocks adds later are the ones
        // suggested.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, allstocklist);
        stocksautoCompleteTextView.setAdapter(adapter);

        stocksautoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen suggestion is the full stock name, and getStockDetails matches it
                // exactly against each row's "name" field.
                String selectedstock = adapterView.getItemAtPosition(i).toString();
                stocksautoCompleteTextView.setText(selectedstock);
                getStockDetails(selectedstock);
            }
        });

        clickview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping clickview opens StockDash without passing any data.
                Intent intent = new Intent(getApplicationContext(),StockDash.class);
                startActivity(intent);
            }
        });

        addbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the button is tapped and captured as finals, because Volley calls
                // getParams later and needs these values then.
                final String namefromet = name.getText().toString();
                final String passwordfromet = password.getText().toString();

                String url="https://script.google.com/macros/s/ADD_ITEM_SCRIPT_DEPLOYMENT_ID/exec";
                // POST to the add-item web app; whatever body it returns is shown as a short
                // toast.
                StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(Test.this, ""+response, Toast.LENGTH_SHORT).show();
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                })
                {
                    @Override
                    protected Map<String, String> getParams() {
                        // Sent as the form-encoded POST body. action is fixed to addItem, and the
                        // name and password fields go out as itemName and brand.
                        Map<String,String> data = new HashMap<>();
                        data.put("action","addItem");
                        data.put("itemName",namefromet);
                        data.put("brand",passwordfromet);

                        return data;
                    }
                };

                // A 50 000 ms timeout, zero retries and a backoff multiplier of 1, so a slow reply
                // gets one long wait and is not resent by Volley.
                request.setRetryPolicy(new DefaultRetryPolicy(50000,0,1));
                // Shared queue owned by MyApplication, the same one every fetch on this screen
                // uses.
                RequestQueue queue = MyApplication.getInstance().getRequestQueue();
                queue.add(request);

            }
        });

        // Both fetches start together and run concurrently; their responses can arrive in either
        // order, and neither depends on the other.
        getNifty50();
        getAllStocks();
    }

    /**
     * Fetches the whole Allstocks sheet again rather than keeping rows from getAllStocks. It then
     * walks every row and starts Stockquotedetails for each row whose name equals selectedstock,
     * so two rows with the same name start two detail screens.
     */
    private void getStockDetails(final String selectedstock) {

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, ALLSTOCKS_JSON_URL, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("Allstocks");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject stock = jsonArray.getJSONObject(i);

                                // Per-row try: a row missing any key read below is skipped with a
                                // stack trace, and the loop moves on to the next row.
                                try {

                                    if(selectedstock.equals (stock.getString("name"))) {

                                    Intent intent = new Intent(getApplicationContext(), Stockquotedetails.class);
                                    intent.putExtra("ticker", stock.getString("ticker"));
                                    intent.putExtra("price", stock.getString("price"));
                                    intent.putExtra("name", stock.getString("name"));
                                    intent.putExtra("priceopen", stock.getString("priceopen"));
                                    intent.putExtra("datadelay", stock.getString("datadelay"));
                                    intent.putExtra("change", stock.getString("change"));
                                    intent.putExtra("high", stock.getString("high"));
                                    intent.putExtra("low", stock.getString("low"));
                                    intent.putExtra("volume", stock.getString("volume"));
                                    intent.putExtra("marketcap", stock.getString("marketcap"));
                                    intent.putExtra("eps", stock.getString("eps"));
                                    intent.putExtra("pe", stock.getString("pe"));
                                    intent.putExtra("low52", stock.getString("low52"));
                                    intent.putExtra("high52", stock.getString("high52"));
                                    intent.putExtra("pe", stock.getString("pe"));
                                    intent.putExtra("closeyest", stock.getString("closeyest"));
                                    intent.putExtra("shares", stock.getString("shares"));
                                    intent.putExtra("changepct", stock.getString("changepct"));
                                    intent.putExtra("companylogo", stock.getString("companylogo"));


                                    // Started inside the loop, so the match opens as soon as it is
                                    // found, while the loop still continues over the remaining
                                    // rows.
                                    startActivity(intent);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (JSONException e) {
                            // A body that is not a JSON object with an "Allstocks" array ends up
                            // here, and no detail screen opens.
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Retry the request after a pause, while this screen is still open
                        Utils.retryAfterPause(Test.this, () -> getStockDetails(selectedstock));
                    }
                });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Loads every row's name from the Allstocks sheet into allstocklist, then shows the
     * autocomplete box. The list is appended to and never cleared, and on failure the method runs
     * again after the pause in Utils.
     */
    private void getAllStocks() {

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, ALLSTOCKS_JSON_URL, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("response",response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("Allstocks");

                            // There is no per-row try here: a row without "name" throws to the
                            // outer catch, so later names are not added and the box stays hidden.
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject stock = jsonArray.getJSONObject(i);

                                final String allstockname = stock.getString("name");

                                Log.i("company_name_value",""+allstockname);
                                allstocklist.add(allstockname);
                            }
                            stocksautoCompleteTextView.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Retry the request after a pause, while this screen is still open
                        Utils.retryAfterPause(Test.this, () -> getAllStocks());
                    }
                });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Builds Nifty50 objects from the "Popular" sheet, binds them to the horizontal recycler view
     * (the first response also starts the autoscroll) and fetches the sheet again half a second
     * later.
     */
    private void getNifty50() {

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, POPULARSTOCKS_JSON_URL, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.i("response", response);

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Popular");
                    // Cleared before parsing so that each poll replaces the rows rather than
                    // adding to them; the adapter holds this same list.
                    nifty50List.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject stock = jsonArray.getJSONObject(i);

                        final Nifty50 nifty50 = new Nifty50();

                        // A row missing any of these keys is dropped from this refresh without
                        // stopping the other rows.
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

                    // The strip and its autoscroll are set up on the first response only; each
                    // refresh after it shows the fresh rows in the same adapter.
                    if (nifty50Adapter == null) {
                        nifty50recyclerView.setLayoutManager(linearLayoutManager);
                        nifty50Adapter = new Nifty50Adapter(Test.this, nifty50List);
                        nifty50recyclerView.setAdapter(nifty50Adapter);
                        // Sets the pool size for view type 0 to zero, so holders of that type are
                        // thrown away when they scroll off instead of being reused.
                        nifty50recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                        // Runs only in this branch, which executes while the adapter is still
                        // null, so the polls that follow do not stack further scroll loops.
                        startAutoscroll();
                    } else {
                        // Later polls reuse the adapter. The list it holds has already been
                        // refilled above, so a full rebind shows the new rows.
                        nifty50Adapter.notifyDataSetChanged();
                    }
                    // The next poll is scheduled only after a response has parsed, so the chain
                    // runs from success to success, about every 500 ms plus the round trip. If the
                    // top-level parse throws, neither this refresh nor a retry is scheduled.
                    final Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // isFinishing is checked when the delay ends, so the polling chain
                            // stops once the activity is finishing.
                            if (!isFinishing()) {
                                getNifty50();
                            }
                        }
                    }, 500);// fetch the list again after half a second, while this screen is still open
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Retry the request after a pause, while this screen is still open
                            Utils.retryAfterPause(Test.this, () -> getNifty50());
                        }
                    });

        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }

    /**
     * Steps the strip one position every three seconds, and count wraps to 0 once it reaches the
     * adapter's item count.
     */
    private void startAutoscroll() {
        // Bound to the calling thread's looper; here that is the main thread, because Volley
        // delivers responses there.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            // Position counter kept inside the runnable. It survives between runs and starts at 0
            // on each call to startAutoscroll.
            int count = 0;

            @Override
            public void run() {
                // getItemCount is read fresh on each run. Trace with 4 items: the runs scroll to
                // 1, 2, 3 and 4; on the next run count equals 4, is reset to 0, and the scroll
                // goes to 1 again.
                if (count == nifty50Adapter.getItemCount())
                    count = 0;
                // With an empty adapter, count stays 0 and this test fails. No further run is
                // posted, so the autoscroll stops for good even if later polls add rows.
                if (count < nifty50Adapter.getItemCount()) {
                    // Pre-increment: count is advanced before the scroll, so each target is one
                    // past the previous run's target.
                    nifty50recyclerView.smoothScrollToPosition(++count);
                    handler.postDelayed(this, 3000);
                }
            }
        };
        // A delay of 0 queues the first run behind the current message instead of running it
        // inline.
        handler.postDelayed(r, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");

        // Shown on every resume, including returns from StockDash or the detail screen, not only
        // on first launch.
        Toast.makeText(this, "Welcome", Toast.LENGTH_SHORT).show();

    }
}
