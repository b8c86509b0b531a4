/*
 * Shows a list of bonus announcements fetched as JSON from a web script, with a shimmer
 * placeholder while loading. onCreateView only binds views and creates the empty list. Each
 * onResume clears the list, refreshes any existing adapter and starts getBonusDetails. That method
 * starts the shimmer and queues a GET on the app-wide Volley queue. A successful response rebuilds
 * bonusList and installs a new adapter; a failed request calls getBonusDetails again through
 * Utils.retryAfterPause.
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
import com.jalrarel.stockdividendtracker.adapter.BonusAdapter;
import com.jalrarel.stockdividendtracker.pojo.Bonus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusAlertFragment extends Fragment {
    private static final String TAG = "BonusAlertFragment";
    /**
     * Static, so all instances of this class share one reference, and each onCreateView replaces
     * it with that instance's view.
     */
    private static RecyclerView uprecyclerView;
    BonusAdapter bonusAdapter;
    Typeface boldfont;
    private LinearLayoutManager uprecyclerViewManager;
    private ArrayList<Bonus> bonusList;
    ShimmerFrameLayout shimmerFrameLayout;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.upcomingdividends, container, false);
        uprecyclerView = root.findViewById(R.id.uprecyclerView);
        shimmerFrameLayout=root.findViewById(R.id.shimmerFrameLayout);
        progressBar=root.findViewById(R.id.progressBar);
        bonusList = new ArrayList<>();
        return root;
    }

    private void getBonusDetails() {
        Log.i(TAG, "getBonusDetails");
        // requireActivity and requireContext throw IllegalStateException once the fragment is
        // detached, so the error callback runs this method again only while it is added.
        boldfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Bold.ttf");
        Utils.setStocksScreenAnalytics("Bonus_Alert", requireContext());
        // The progress bar stays hidden; the shimmer alone shows loading and stops only after a
        // response parses.
        progressBar.setVisibility(View.GONE);
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        shimmerFrameLayout.startShimmerAnimation();
        String url = "https://script.google.com/macros/s/BONUS_SCRIPT_ID/exec";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                response -> {
                    bonusList.clear();
                    try {
                        // A response of four elements yields at most three rows, from indexes 1 to
                        // 3. If the whole response fails to parse, the error is only logged,
                        // bonusList stays empty and the shimmer keeps running.
                        JSONArray jsonArray = new JSONArray(response);
                        // the first row is skipped
                        for (int i = 1; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Bonus bonus = new Bonus();
                            // getString throws JSONException for a missing key, so an entry
                            // lacking any of these fields is logged and left out while the others
                            // still load.
                            try {
                                bonus.setCompanyname(jsonObject.getString("companyname"));
                                bonus.setCompanylogo(jsonObject.getString("companylogo"));
                                bonus.setBonusratio(jsonObject.getString("bonusratio"));
                                bonus.setAnnouncement(jsonObject.getString("annoucement"));
                                bonus.setRecord(jsonObject.getString("record"));
                                bonus.setExbonus(jsonObject.getString("exbonus"));
                                bonus.setRemark(jsonObject.getString("remark"));
                                bonusList.add(bonus);
                            } catch (JSONException e) {
                                Log.i(TAG, "Exception " + e);
                            }
                        }
                        uprecyclerViewManager = new LinearLayoutManager(getActivity());
                        uprecyclerView.setLayoutManager(uprecyclerViewManager);
                        bonusAdapter = new BonusAdapter(getActivity(), bonusList);
                        uprecyclerView.setAdapter(bonusAdapter);
                        // A limit of zero for view type 0 keeps no spare row views in the pool, so
                        // rows scrolling in are bound from newly created holders.
                        uprecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                        shimmerFrameLayout.setVisibility(View.GONE);
                        shimmerFrameLayout.stopShimmerAnimation();
                    } catch (JSONException e) {
                        Log.i(TAG, "Exception " + e);
                    }
                }, volleyError -> {
            // Retry the request after a pause, while this screen is still open. This also
            // restarts the shimmer.
            Utils.retryAfterPause(BonusAlertFragment.this, () -> getBonusDetails());
        });
        // The queue comes from the MyApplication singleton, so requests from every screen share
        // it.
        RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    public static BonusAlertFragment newInstance() {
        return new BonusAlertFragment();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Clearing before the fetch empties the visible list at once when an adapter from an
        // earlier response exists.
        bonusList.clear();
        if (bonusAdapter != null) {
            bonusAdapter.notifyDataSetChanged();
        }
        getBonusDetails();
    }
}
