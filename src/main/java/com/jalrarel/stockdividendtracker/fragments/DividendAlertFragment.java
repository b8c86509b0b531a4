/*
 * Shows upcoming dividend announcements fetched as JSON from a web script in a RecyclerView, with
 * a shimmer placeholder while loading. onCreateView binds the views, loads the bold font, hides
 * the progress bar and records the analytics event, once per view creation. Each onResume clears
 * the list, refreshes any existing adapter, starts the shimmer and calls getDividendDetails, which
 * queues a GET on the app-wide Volley queue. A response is processed only while the fragment is
 * attached: it rebuilds upComingList and installs a new adapter. A failed request calls
 * getDividendDetails again through Utils.retryAfterPause.
 */
package com.jalrarel.stockdividendtracker.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Utils;
import com.jalrarel.stockdividendtracker.adapter.UpcomingdividendsAdapter;
import com.jalrarel.stockdividendtracker.pojo.UpComing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DividendAlertFragment extends Fragment {
    private static final String TAG = "DividendAlertFragment";
    /**
     * Static, so all instances of this class share one reference, and each onCreateView replaces
     * it with that instance's view.
     */
    private static RecyclerView uprecyclerView;
    UpcomingdividendsAdapter upcomingdividendsAdapter;
    Typeface boldfont;
    private LinearLayoutManager uprecyclerViewManager;
    private ArrayList<UpComing> upComingList;

    ShimmerFrameLayout shimmerFrameLayout;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.upcomingdividends, container, false);
        uprecyclerView = root.findViewById(R.id.uprecyclerView);
        progressBar=root.findViewById(R.id.progressBar);
        shimmerFrameLayout=root.findViewById(R.id.shimmerFrameLayout);
        // Font and analytics are set up once per view here, while the bonus page repeats them on
        // every fetch.
        boldfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Bold.ttf");
        upComingList = new ArrayList<>();
        // Hidden once here and never shown again by this class; the shimmer started in onResume
        // shows loading instead.
        progressBar.setVisibility(View.GONE);
        Utils.setStocksScreenAnalytics("Dividend_Alert", requireContext());
        return root;
    }

    public static DividendAlertFragment newInstance() {
        Log.i(TAG, "DividendAlertFragment newInstance");
        return new DividendAlertFragment();
    }

    private void getDividendDetails() {
        Log.i(TAG, "getDividendDetails");
        String url = "https://script.google.com/macros/s/DIVIDEND_SCRIPT_ID/exec";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    // requireActivity below throws IllegalStateException if the response arrives
                    // after the fragment has been detached.
                    if (!isAdded()) {
                        return;
                    }
                    upComingList.clear();
                    try {
                        // A response of four elements yields at most three rows, from indexes 1 to
                        // 3. If the whole response fails to parse, the error is only logged,
                        // upComingList stays empty and the shimmer keeps running.
                        JSONArray jsonArray = new JSONArray(response);
                        // the first row is skipped
                        for (int i = 1; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            UpComing upComing = new UpComing();
                            // getString throws JSONException for a missing key, so an entry
                            // lacking any field is logged and left out while the rest still load.
                            try {
                                upComing.setCompanyname(jsonObject.getString("companyname"));
                                upComing.setCompanylogo(jsonObject.getString("companylogo"));
                                upComing.setDividendtype(jsonObject.getString("dividendtype"));
                                upComing.setDividendpercentage(jsonObject.getString("dividendpercentage"));
                                upComing.setAnnoucement(jsonObject.getString("annoucement"));
                                upComing.setRecord(jsonObject.getString("record"));
                                upComing.setExdividend(jsonObject.getString("exdividend"));
                                upComingList.add(upComing);
                            } catch (JSONException e) {
                                Log.i(TAG, "Exception " + e);
                            }
                        }
                        // Rebuilt on every successful response. The setMaxRecycledViews(0, 0) call
                        // below keeps no spare holders of view type 0, so rows are bound from
                        // freshly created holders.
                        uprecyclerViewManager = new LinearLayoutManager(requireActivity());
                        uprecyclerView.setLayoutManager(uprecyclerViewManager);
                        upcomingdividendsAdapter = new UpcomingdividendsAdapter(requireActivity(), upComingList);
                        uprecyclerView.setAdapter(upcomingdividendsAdapter);
                        uprecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                    } catch (JSONException e) {
                        Log.i(TAG, "Exception " + e);
                    }
                }, volleyError -> {
            // Retry the request after a pause, while this screen is still open. Unlike in the
            // bonus page, the shimmer is not restarted here.
            Utils.retryAfterPause(DividendAlertFragment.this, () -> getDividendDetails());
        });
        // The queue comes from the MyApplication singleton, so requests from every screen share
        // it.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Clearing and notifying first removes rows from an earlier visit before the new request
        // returns. On the first resume the adapter is still null, so only the list is cleared.
        upComingList.clear();
        if (upcomingdividendsAdapter != null) {
            upcomingdividendsAdapter.notifyDataSetChanged();
        }
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        getDividendDetails();
    }
}
