/*
 * Shows the signed-in user's sell records stored under stocksell/stocksell_data/<uid> in the
 * Realtime Database, along with the summed sell price. onCreateView binds the views, loads a
 * banner ad, logs analytics and makes the add button open SellstockDash. Each onResume calls
 * loginSuccess, which sets userid through getCurrentUser and attaches a value listener to that
 * node. onPause removes the listener again. Every snapshot rebuilds allSellStocks and updates the
 * total text, and loadList then installs a new adapter or shows the empty message.
 */
package com.jalrarel.stockdividendtracker.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalrarel.stockdividendtracker.AdmobUtils;
import com.jalrarel.stockdividendtracker.Constants;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.SellstockDash;
import com.jalrarel.stockdividendtracker.Utils;
import com.jalrarel.stockdividendtracker.adapter.SelledStockAdapter;
import com.jalrarel.stockdividendtracker.pojo.SellStocks;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

public class SellFragment extends Fragment {

    /**
     * Set by getCurrentUser from the FirebaseAuth uid and used as the child key of the node that
     * loginSuccess reads.
     */
    String userid;

    ArrayList<SellStocks> allSellStocks;
    private FirebaseAuth firebaseAuth;
    String currentuser;
    private static RecyclerView sellstockrecyclerView;
    SelledStockAdapter selledStockAdapter;
    /**
     * When a pattern has several grouping commas, only the digits after the last comma count, so
     * the group size is 3, with at most two decimals and no trailing zeros; for example
     * 1234567.891 formats as "1,234,567.89" and 1500.5 as "1,500.5".
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    TextView netselledstockvalue,netselledstockvalueheader,emptylisttv;
    FloatingActionButton mAddSellStocks;
    ProgressBar progressBar;
    Typeface boldfont;
    AdView adView;
    TextView headertitle;
    /** The node and listener added on resume, removed again on pause. */
    private DatabaseReference sellRef;
    private ValueEventListener sellListener;

    private static final String TAG = "SellFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sellstock, container, false);

        sellstockrecyclerView = view.findViewById(R.id.sellstockrecyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        netselledstockvalue = view.findViewById(R.id.netselledstockvalue);
        netselledstockvalueheader = view.findViewById(R.id.netselledstockvalueheader);
        emptylisttv = view.findViewById(R.id.emptylisttv);
        mAddSellStocks = view.findViewById(R.id.mAddSellStocks);
        headertitle = view.findViewById(R.id.headertitle);

        //Banner Ad
        FrameLayout adContainerview = view.findViewById(R.id.ad_view_container);
        adView = AdmobUtils.createAdView(requireContext());
        adContainerview.addView(adView);
        AdmobUtils.loadBannerAd(requireContext(),adContainerview, Constants.BANNER_AD_CODE,false);

        Utils.setStocksScreenAnalytics("Sell_Report",requireContext());

        boldfont = Typeface.createFromAsset(requireContext().getAssets(),"fonts/Quicksand-Bold.ttf");
        progressBar.setVisibility(View.VISIBLE);

        // Coming back from SellstockDash resumes this fragment, and onResume then re-attaches the
        // listener, so new sales appear without a manual refresh.
        mAddSellStocks.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(),SellstockDash.class);
            startActivity(intent);
        });

        return view;
    }

    public static SellFragment newInstance() {
        return new SellFragment();
    }

    @Override
    public void onResume() {
        Log.i(TAG,"onResume");
        super.onResume();

        // The listener is attached here rather than in onCreateView so that it pairs with the
        // removal in onPause.
        loginSuccess();
    }

    @Override
    public void onPause() {
        Log.i(TAG,"onPause");
        super.onPause();
        // sellRef is still null if loginSuccess threw before assigning it, for example when no
        // user is signed in.
        if(sellRef != null){
            sellRef.removeEventListener(sellListener);
        }
    }

    /**
     * FirebaseAuth.getCurrentUser() returns null when nobody is signed in, so getUid() throws. The
     * NullPointerException catch at the end then logs it, and no listener is attached.
     */
    public void loginSuccess() {
        Log.i(TAG,"loginSuccess");
        try {

        firebaseAuth = FirebaseAuth.getInstance();
        getCurrentUser();
        if(firebaseAuth != null){
            currentuser =  firebaseAuth.getCurrentUser().getUid();
        }
        allSellStocks  = new ArrayList<>();
        allSellStocks.clear();
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        sellRef = database.getReference("stocksell").child("stocksell_data").child(userid);

        // The listener fires once with the current data and again on every later change under this
        // user's node, each time with the full set, until onPause removes it.
        sellListener = sellRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Callbacks can arrive after the fragment is detached, and requireContext in
                // loadList would then throw.
                if(!isAdded()){
                    return;
                }

                try{
                // Each change delivers the full data set, so start from an empty list
                allSellStocks.clear();
                if(snapshot.exists()){
                    progressBar.setVisibility(View.GONE);
                    // The total sums each child's stocksellprice. For example, children worth
                    // 1200.5 and 800 give 2000.5, shown as "₹2,000.5".
                    Double netsellstockmoney = 0.0;
                    for (DataSnapshot data : snapshot.getChildren()){
                        if(data.exists()){
                            String keys= data.getKey() + data.getValue();
                            Log.i("keys", keys);
                            if(!keys.equals("")) {
                                // stocksellprice is the only field that must be present. If it is
                                // missing, requireNonNull throws, the catch below logs it, and the
                                // rest of this snapshot is dropped.
                                Double sellprice = Double.valueOf(Objects.requireNonNull(data.child("stocksellprice").getValue()).toString());
                                netsellstockmoney += sellprice;

                                headertitle.setVisibility(View.VISIBLE);
                                // Other fields go through getStringValue, so a missing field
                                // becomes "" instead of failing the record.
                                SellStocks sellStock = new SellStocks(
                                        getStringValue(data,"userid"),
                                        getStringValue(data,"stockbuyprice"),
                                        getStringValue(data,"stockbuypricepershare"),
                                        getStringValue(data,"sellstockname"),
                                        getStringValue(data,"sellstockdate"),
                                        getStringValue(data,"sellstockcount"),
                                        getStringValue(data,"sellstockpricepershare"),
                                        getStringValue(data,"sellchange"),
                                        getStringValue(data,"sellhistory"),
                                        getStringValue(data,"stocksellprice"),
                                        getStringValue(data,"currentdateandtime")
                                );
                                allSellStocks.add(sellStock);

                            }
                            // This runs after every child, so the text and the adapter are redone
                            // once per record. The last pass reflects the whole snapshot and the
                            // full total.
                            netselledstockvalue.setText("₹"+mcdecimalFormat.format(netsellstockmoney));
                            loadList();
                        }else{
                            emptylisttv.setVisibility(View.VISIBLE);
                            headertitle.setVisibility(View.GONE);
                        }
                    }
                }else {
                    emptylisttv.setVisibility(View.VISIBLE);
                    headertitle.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                }catch (NullPointerException e){
                    Log.i(TAG,"Exception "+e);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        } catch (NullPointerException e){
            Log.i(TAG,"Exception "+e);
        }
    }

    /**
     * Returns the child's value as text, or "" when the key is absent. A stored number 5 becomes
     * "5" and 2.5 becomes "2.5".
     */
    private String getStringValue(DataSnapshot snapshot, String key) {
        Object value = snapshot.child(key).getValue();
        return value != null ? value.toString() : "";
    }

    /**
     * Stores the current uid in userid and returns it. If firebaseAuth is null, the previous
     * userid is kept.
     */
    private String getCurrentUser() {
        Log.i(TAG,"getCurrentUser");
        if(firebaseAuth!=null && firebaseAuth.getCurrentUser().getUid()!=null){
            userid = firebaseAuth.getCurrentUser().getUid();
        }
        return userid;
    }

    /**
     * Each call creates a new adapter over allSellStocks, scrolls back to the top and uses a
     * one-column grid. An empty list shows the empty message instead.
     */
    private void loadList() {
        Log.i(TAG,"loadList");
        if(allSellStocks.size() > 0){

            selledStockAdapter = new SelledStockAdapter(requireContext(),allSellStocks);
            sellstockrecyclerView.setAdapter(selledStockAdapter);
            sellstockrecyclerView.smoothScrollToPosition(0);
            sellstockrecyclerView.setNestedScrollingEnabled(false);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 1);
            sellstockrecyclerView.setLayoutManager(gridLayoutManager);

            // A pool size of 0 for view type 0 means rows of that type are never reused from the
            // pool and are inflated again instead.
            sellstockrecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            emptylisttv.setVisibility(View.GONE);
            headertitle.setVisibility(View.VISIBLE);

        }
        else
        {
            emptylisttv.setVisibility(View.VISIBLE);
            headertitle.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

}
