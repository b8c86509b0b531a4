/*
 * Search screen with an autocomplete box of company names from the bundled allstocklist.json
 * asset; picking one opens Stockquotesearch for that name. Below it is a list of trending
 * companies fetched from a web endpoint. getTrending sends its request through the app-wide Volley
 * queue, and each response replaces trendingList and sets a new TrendingAdapter on the recycler
 * view. onResume and onPause both clear the list and start a fetch, and failed fetches are retried
 * through Utils.retryAfterPause.
 */
package com.jalrarel.stockdividendtracker.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Utils;
import com.jalrarel.stockdividendtracker.Stockquotesearch;
import com.jalrarel.stockdividendtracker.adapter.TrendingAdapter;
import com.jalrarel.stockdividendtracker.pojo.Trending;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragments extends Fragment {
    /**
     * Endpoint for getTrending. Its reply must be a JSON object with a "Trending" array whose
     * entries carry a "company" string.
     */
    String tranding_url = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Trending";
    private static final String TAG = "SearchFragments";
    private AutoCompleteTextView stocksautoCompleteTextView;
    String selectedstock;
    /**
     * Raw lists: stockArrayList holds company-name strings for the autocomplete, and trendingList
     * holds Trending objects for the recycler view.
     */
    ArrayList stockArrayList;
    ArrayList trendingList;
    TrendingAdapter trendingAdapter;
    private static RecyclerView trendingrecyclerView;
    private LinearLayoutManager linearLayoutManager;
    ImageView clear;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        stocksautoCompleteTextView = view.findViewById(R.id.stocks);
        trendingrecyclerView = view.findViewById(R.id.trendingrecyclerView);
        clear=view.findViewById(R.id.clear);

       // Created here because onResume and onPause clear it, and onResume only runs after
       // onCreateView.
       trendingList=new ArrayList();

        clear.setOnClickListener(v -> stocksautoCompleteTextView.setText(""));


        //Get stocks list
        stockArrayList=new ArrayList();
        // Each entry of the asset's "stocks" array contributes its company_name. A JSONException
        // stops the loop, and the names read so far are kept.
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("stocks");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String Label = jo_inside.getString("company_name");
                String symbolName = jo_inside.getString("company_name");
                stockArrayList.add(Label);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, stockArrayList);
        stocksautoCompleteTextView.setAdapter(arrayAdapter);


        // Picking a suggestion puts its full text in the box and opens Stockquotesearch with that
        // text as the "name" extra.
        stocksautoCompleteTextView.setOnItemClickListener((parent, view1, position, id) -> {

            //get the name of the selected stock
            selectedstock = parent.getItemAtPosition(position).toString();

            stocksautoCompleteTextView.setText(selectedstock);
            Intent keyIntent = new Intent(getActivity(), Stockquotesearch.class);
            keyIntent.putExtra("name", selectedstock);
            startActivity(keyIntent);
        });



        return view;
    }

    /**
     * Reads the whole asset into memory in a single read and decodes it as UTF-8. Returns null
     * when the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        Log.i(TAG, "loadJSONFromAsset");
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("allstocklist.json");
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

    private void getTrending() {
        Log.i(TAG, "getTrending");
        Log.i("getTrending", "getTrending");
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, tranding_url, response -> {
            // A response may arrive after the fragment has been detached.
            if (!isAdded()) {
                return;
            }
            JSONObject j;
            try {
                Log.i("getTrending", response);
                j = new JSONObject(response);
                JSONArray trendingArray = j.getJSONArray("Trending");
                // Each response replaces the list contents, so the answers of the fetches from
                // onPause and onResume do not both append their entries.
                trendingList.clear();
                for (int i = 0; i < trendingArray.length(); i++) {
                    JSONObject jo = trendingArray.getJSONObject(i);
                    Trending trending = new Trending();

                    // An entry without a "company" string throws here and is skipped, while the
                    // remaining entries are still added.
                    try {

                        trending.setCompanyname(jo.getString("company"));


                        trendingList.add(trending);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // A new layout manager and adapter are set on every response, and view type 0
                // keeps no recycled views.
                linearLayoutManager = new LinearLayoutManager(getActivity());
                trendingrecyclerView.setLayoutManager(linearLayoutManager);
                trendingAdapter = new TrendingAdapter(getActivity(), trendingList);
                trendingrecyclerView.setAdapter(trendingAdapter);
                trendingrecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            // Retry the request after a pause, while this screen is still open
            Utils.retryAfterPause(SearchFragments.this, () -> getTrending());
        });
        // Every fetch uses the app's one request queue.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }


    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Emptying the list and notifying the old adapter removes stale rows before the new fetch
        // answers.
        trendingList.clear();
        if (trendingAdapter != null) {
            trendingAdapter.notifyDataSetChanged();
        }
        getTrending();

    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        trendingList.clear();
        getTrending();

    }
}
