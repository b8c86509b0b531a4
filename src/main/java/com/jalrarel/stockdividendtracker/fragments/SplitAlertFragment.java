/*
 * Fetches a JSON array of stock splits with a Volley GET on the app's shared queue and shows the
 * results in a list, with a shimmer placeholder while loading. onCreateView creates splitList.
 * Each onResume clears the list and calls getSplitDetails. The response handler turns each array
 * element after the first into a Split and installs a new SplitAdapter. A failed request hands
 * getSplitDetails to Utils.retryAfterPause, so the same load repeats until it succeeds or the
 * screen goes away.
 */
package com.jalrarel.stockdividendtracker.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Utils;
import com.jalrarel.stockdividendtracker.adapter.SplitAdapter;
import com.jalrarel.stockdividendtracker.pojo.Split;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplitAlertFragment extends Fragment {

    private static RecyclerView uprecyclerView;
    private LinearLayoutManager uprecyclerViewManager;
    /**
     * Created once in onCreateView, emptied before every load and shared with each new
     * SplitAdapter.
     */
    private ArrayList<Split> splitList;
    SplitAdapter splitAdapter;
    Typeface boldfont;
    ProgressBar progressBar;
    ShimmerFrameLayout shimmerFrameLayout;
    private static final String TAG = "SplitAlertFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.upcomingdividends, container, false);
        uprecyclerView = view.findViewById(R.id.uprecyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);

        boldfont = Typeface.createFromAsset(requireContext().getAssets(),"fonts/Quicksand-Bold.ttf");
        splitList = new ArrayList<>();
        progressBar.setVisibility(View.GONE);

        Utils.setStocksScreenAnalytics("Split_Alert",requireContext());
        return view;
    }

    private void getSplitDetails(){
        Log.i(TAG,"getSplitDetails");
        splitList.clear();
        // The adapter is null on the first load. Later loads notify it so that old rows disappear
        // while the request is in flight.
        if (splitAdapter != null) {
            splitAdapter.notifyDataSetChanged();
        }

        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();

        // Any Volley error reissues the same request after a pause, while this screen is open.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec" ,
                response -> {
                    // requireContext below throws once the fragment is detached.
                    if (!isAdded()) {
                        return;
                    }

                    try {
                        JSONArray jsonArray = new JSONArray(response);

                        // Element 0 is skipped, so an array of 4 objects yields 3 splits.
                        for (int i = 1; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            Split split = new Split();
                            // If an object lacks any of the five keys, getString throws for that
                            // object alone. It is logged and left out of the list, and the
                            // remaining elements are still read.
                            try {
                                split.setCompanyname(jsonObject.getString("companyname"));
                                split.setCompanylogo(jsonObject.getString("companylogo"));
                                split.setOldfv(jsonObject.getString("oldfv"));
                                split.setNewfv(jsonObject.getString("newfv"));
                                split.setSplitdate(jsonObject.getString("splitdate"));
                                splitList.add(split);

                            } catch (JSONException e) {
                                Log.i(TAG,"Exception "+e);
                            }
                        }

                        // The layout manager and adapter are replaced on every successful response
                        // rather than updated.
                        uprecyclerViewManager = new LinearLayoutManager(requireContext());
                        uprecyclerView.setLayoutManager(uprecyclerViewManager);
                        splitAdapter = new SplitAdapter(requireContext(),splitList);
                        uprecyclerView.setAdapter(splitAdapter);

                        uprecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

                        // The shimmer stops only after a successful parse.
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();

                    } catch (JSONException e) {
                        // A response that is not a JSON array ends up here. Nothing is listed, and
                        // no retry is made because this is not a Volley error.
                        Log.i(TAG,"Exception "+e);
                    }

                },
                error -> {
                    // Retry the request after a pause, while this screen is still open
                    Utils.retryAfterPause(SplitAlertFragment.this, () -> getSplitDetails());
                });


        // Every call uses the app's one request queue.
        MyApplication.getInstance().getRequestQueue().add(stringRequest);

    }

    public static SplitAlertFragment newInstance() {
        return new SplitAlertFragment();
    }

    @Override
    public void onResume() {
        Log.i(TAG,"onResume");
        super.onResume();

        // This clears the list before getSplitDetails starts a fresh load, so returning to the
        // screen always refetches.
        splitList.clear();
        getSplitDetails();
    }
}
