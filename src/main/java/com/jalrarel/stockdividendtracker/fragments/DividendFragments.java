/*
 * Shows the signed-in user's dividend records as a list with a net total, read from the Firebase
 * Realtime Database and copied into a local table. onCreateView only wires the views, fonts,
 * banner ad and the add and profile buttons. onResume calls loginSuccess, which resolves the user
 * id and attaches a value listener to that user's dividend node, and onPause removes that listener
 * again. Each listener callback empties the local table, rewrites it from the snapshot while
 * summing net amounts into the header, and then loadList reads the table back into a fresh
 * adapter. The fields userid, db, allDividend and dividendsRef carry state between these steps, so
 * loginSuccess has to run after the views are bound.
 */
package com.jalrarel.stockdividendtracker.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrarel.stockdividendtracker.Adddividendtofb;
import com.jalrarel.stockdividendtracker.AdmobUtils;
import com.jalrarel.stockdividendtracker.Constants;
import com.jalrarel.stockdividendtracker.MyProfile;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Utils;
import com.jalrarel.stockdividendtracker.adapter.DividendAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DashTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Dividend;
import com.jalrarel.stockdividendtracker.pojo.Users;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the DashTotalListener handed to DividendAdapter in loadList.
 */
public class DividendFragments extends Fragment implements DashTotalListener {
    private static final String TAG = "DividendFragments";
    private static final String MY_PREFS_NAME = "userdata";

    DividendDatabaseHandler db;
    Typeface boldfont;
    Typeface regularfont;

    TextView emptylisttv, grandtotalofdividendtv, grandtotalofdividendtvheader, title, headertitle;

    NetworkImageView myprofile;

    Users users;
    ProgressBar mprogressBar;
    Typeface totaldividendfont;
    FloatingActionButton mAddDividend;
    Typeface moneyfont;
    AdView adView;
    ArrayList<Dividend> allDividend;
    DividendAdapter dividendAdapter;
    LinearLayoutManager linearLayoutManager;
    private static RecyclerView dividendlistrecyclerView;

    String userid = null;
    String currentuser;

    /**
     * Only the last grouping interval in a DecimalFormat pattern is used, so this groups by three
     * with at most two decimals: 1234567.891 formats as 1,234,567.89.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    private FirebaseAuth firebaseAuth;
    /** The node and listener added on resume, removed again on pause. */
    private DatabaseReference dividendsRef;
    private ValueEventListener dividendsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No dividend data is read here; the list and total stay in their layout defaults until
        // onResume runs loginSuccess.
        View view = inflater.inflate(R.layout.fragment_dividends, container, false);
        Utils.setStocksScreenAnalytics("Dividends",requireContext());
        linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);


        mprogressBar = view.findViewById(R.id.progressBar);
        myprofile = view.findViewById(R.id.myprofile);
        emptylisttv = view.findViewById(R.id.emptylisttv);
        title = view.findViewById(R.id.title);
        headertitle = view.findViewById(R.id.headertitle);
        mAddDividend = view.findViewById(R.id.mAddDividend);
        grandtotalofdividendtvheader = view.findViewById(R.id.grandtotalofdividendtvheader);
        grandtotalofdividendtv = view.findViewById(R.id.netdividend);
        dividendlistrecyclerView = view.findViewById(R.id.dividentlistrecycler_view);

        // The ad view is added to the container before the banner load is requested for that same
        // container.
        FrameLayout adContainer = view.findViewById(R.id.ad_view_container);
        adView = AdmobUtils.createAdView(requireContext());
        adContainer.addView(adView);
        AdmobUtils.loadBannerAd(requireContext(), adContainer, Constants.BANNER_AD_CODE, false);



        boldfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Oswald-Medium.ttf");



        users = new Users();

        grandtotalofdividendtv.setTypeface(moneyfont);
        grandtotalofdividendtvheader.setTypeface(regularfont);
        title.setTypeface(totaldividendfont);
        headertitle.setTypeface(totaldividendfont);
        emptylisttv.setTypeface(totaldividendfont);

        // Opens the add screen with a fixed stockname extra rather than a stock chosen from the
        // list.
        mAddDividend.setOnClickListener(view1 -> {

            Intent i = new Intent(requireActivity(), Adddividendtofb.class);
            i.putExtra("stockname", "Nothing");
            startActivity(i);


        });




        myprofile.setOnClickListener(view12 -> startActivity(new Intent(requireActivity(), MyProfile.class)));





        // The registration token is fetched only to log success or failure; its value is not
        // stored or sent anywhere in this class.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        Log.i("token", "FCM registration token received");

                    }
                });




        return view;
    }

    /**
     * Both DashTotalListener callbacks only log the value they receive.
     */
    @Override
    public void getDashTotal(Double total) {
        Log.i(TAG, "getDashTotal total " + total);
    }

    @Override
    public void getCurrentTotal(Double total) {
        Log.i(TAG, "getCurrentTotal total " + total);
    }



    /**
     * Set when any child of a snapshot is read; onDataChange rebuilds the list from the local
     * table only while this is true.
     */
    boolean loadList = false;

    /**
     * Runs on every onResume. If no user is signed in, the uid lookup below throws a
     * NullPointerException that the outer catch logs, so no listener is attached and the views
     * keep their previous state.
     */
    public void loginSuccess() {
        Log.i(TAG, "loginSuccess");
        try {

            firebaseAuth = FirebaseAuth.getInstance();
            getCurrentUser();

            if (firebaseAuth != null) {
                currentuser = firebaseAuth.getCurrentUser().getUid();
            }



            // An empty uid shows the empty-list state at once; otherwise the spinner stays up
            // until the first snapshot arrives.
            if (currentuser.isEmpty()) {
                grandtotalofdividendtv.setVisibility(View.GONE);
                grandtotalofdividendtvheader.setVisibility(View.GONE);
                emptylisttv.setVisibility(View.VISIBLE);
                headertitle.setVisibility(View.GONE);
                mprogressBar.setVisibility(View.GONE);
            } else {
                mprogressBar.setVisibility(View.VISIBLE);
            }

            allDividend = new ArrayList<>();

            // Reads dividends/dividends_data/<uid>, where each child is one dividend record. The
            // listener stays attached until onPause and fires again on every remote change, so
            // this block must tolerate repeated calls.
            dividendsRef = FirebaseDatabase.getInstance().getReference("dividends").child("dividends_data")
                    .child(userid);
            dividendsListener = dividendsRef
                    .addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            // A callback can arrive after the fragment is detached, when
                            // requireActivity would throw IllegalStateException, so such callbacks
                            // are dropped.
                            if (!isAdded()) {
                                return;
                            }
                            try {
                                if (dataSnapshot.exists()) {
                                    mprogressBar.setVisibility(View.VISIBLE);
                                    db = new DividendDatabaseHandler(requireActivity());
                                    // The local table is emptied before each rebuild so repeated
                                    // callbacks replace rather than append records: with children
                                    // A and B, a second callback still leaves exactly two rows.
                                    db.deleteDividendTable();


                                    // Sums netdividendamount over all children: net amounts 120.5
                                    // and 79.5 give 200.0, and the header reads ₹200. A child
                                    // missing any field read below throws a NullPointerException,
                                    // caught at the end, which ends this pass before loadList
                                    // runs.
                                    Double grandtotalofdividenddouble = 0.0;
                                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                                        if (postSnapshot.exists()) {
                                            loadList = true;

                                            // keys joins the child's key with the string form of
                                            // its value and is used only for logging and the
                                            // emptiness check.
                                            String key = postSnapshot.getKey();
                                            String val = String.valueOf(postSnapshot.getValue());
                                            String keys = key + val;
                                            Log.i("keys", keys);
                                            Log.i(TAG, "keys " + keys);

                                            if (!keys.isEmpty()) {

                                                // calculating sum of dividend netamount
                                                Double dividendamount = Double.valueOf(
                                                        Objects.requireNonNull(postSnapshot.child("netdividendamount").getValue()).toString());
                                                grandtotalofdividenddouble += dividendamount;
                                                // The stored total is share count times per-share
                                                // amount, separate from the net amount summed above:
                                                // 10 shares at 2.5 give 25.0, saved as the string
                                                // "25.0".
                                                Double dividendtotalamount = Double.parseDouble(postSnapshot.child("dividendstockcount").getValue().toString()) *
                                                        Double.parseDouble(postSnapshot.child("dividendpershare").getValue().toString());


                                                // create new dividend

                                                String dividendstockname = postSnapshot.child("dividendstockname").getValue().toString();
                                                String dividendstockcount = postSnapshot.child("dividendstockcount").getValue().toString();
                                                String dividendpershare = postSnapshot.child("dividendpershare").getValue().toString();
                                                String dividendtotalamountstr = String.valueOf(dividendtotalamount);

                                                db.addDividend(new Dividend(dividendstockname, postSnapshot.child("dividenddate").getValue().toString(), dividendstockcount, dividendpershare,
                                                        dividendtotalamountstr));


                                                headertitle.setVisibility(View.VISIBLE);

                                                // The header text is rewritten for every child, so
                                                // after the loop it holds the full sum behind the
                                                // rupee sign.
                                                grandtotalofdividendtv.setText("" + '\u20B9' + mcdecimalFormat.format(grandtotalofdividenddouble));

                                            }

                                        } else {

                                            SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

                                            editor.putBoolean("first", true);
                                            editor.apply();

                                            grandtotalofdividendtv.setVisibility(View.GONE);
                                            grandtotalofdividendtvheader.setVisibility(View.GONE);
                                            emptylisttv.setVisibility(View.VISIBLE);
                                            headertitle.setVisibility(View.GONE);

                                            boolean first = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE)
                                                    .getBoolean("first", false);

                                            if (first) {
                                                mprogressBar.setVisibility(View.GONE);
                                            } else {
                                                mprogressBar.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    // loadList reads back what the loop just wrote to the local
                                    // table, so it has to follow the loop.
                                    if (loadList) {
                                        loadList();
                                    }

                                } else {

                                    // No node for this user means no dividends, so the total and
                                    // header are hidden and the empty message is shown.
                                    grandtotalofdividendtv.setVisibility(View.GONE);
                                    grandtotalofdividendtvheader.setVisibility(View.GONE);
                                    emptylisttv.setVisibility(View.VISIBLE);
                                    headertitle.setVisibility(View.GONE);
                                    mprogressBar.setVisibility(View.GONE);

                                }
                            } catch (
                                    NullPointerException e) {

                                Log.i(TAG, "Exception " + e);

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {

                        }
                    });

        } catch (
                NullPointerException e) {
            Log.i(TAG, "Exception " + e);
        }
    }

    /**
     * Stores the signed-in user's uid in userid, which loginSuccess uses as the last part of the
     * database path. Without a signed-in user the NullPointerException is logged and userid keeps
     * its earlier value, which is null on first use.
     */
    private String getCurrentUser() {
        Log.i(TAG, "getCurrentUser");
        try {
            if (firebaseAuth != null) {
                firebaseAuth.getCurrentUser().getUid();
                userid = firebaseAuth.getCurrentUser().getUid();
            }
        } catch (NullPointerException e) {
            Log.i(TAG, "Exception " + e);
        }
        return userid;
    }



    /**
     * Fills the list from the local table rather than from the snapshot, so it shows whatever the
     * last onDataChange wrote.
     */
    private void loadList() {
        Log.i(TAG, "loadList");
        allDividend = new ArrayList<>();
        db = new DividendDatabaseHandler(requireActivity());

        allDividend.clear();


            allDividend = db.listDividend();

        if (!allDividend.isEmpty()) {

            // The fragment itself is passed as the adapter's DashTotalListener.
            dividendAdapter = new DividendAdapter(requireActivity(), allDividend, DividendFragments.this);
            dividendlistrecyclerView.setAdapter(dividendAdapter);
            dividendlistrecyclerView.smoothScrollToPosition(0);
            dividendlistrecyclerView.setNestedScrollingEnabled(false);
            // A grid with one column lays the rows out as a single vertical list.
            GridLayoutManager mLayoutManager = new GridLayoutManager(requireActivity(), 1);
            dividendlistrecyclerView.setLayoutManager(mLayoutManager);
            // A pool size of zero for view type 0 keeps no spare holders of that type, so rows
            // scrolled back into view are created anew instead of reused.
            dividendlistrecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);


            grandtotalofdividendtv.setVisibility(View.VISIBLE);
            grandtotalofdividendtvheader.setVisibility(View.VISIBLE);
            emptylisttv.setVisibility(View.GONE);
            headertitle.setVisibility(View.VISIBLE);
            mprogressBar.setVisibility(View.GONE);

        } else {
            // An empty table gives the same empty state as a missing node in onDataChange.
            grandtotalofdividendtv.setVisibility(View.GONE);
            grandtotalofdividendtvheader.setVisibility(View.GONE);
            emptylisttv.setVisibility(View.VISIBLE);
            headertitle.setVisibility(View.GONE);
            mprogressBar.setVisibility(View.GONE);
        }

    }




    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        // Attaches a new database listener on every resume, matching its removal in onPause so
        // remote updates stop while the fragment is paused.
        loginSuccess();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        // dividendsRef stays null if loginSuccess failed before attaching a listener on the first
        // resume.
        if (dividendsRef != null) {
            dividendsRef.removeEventListener(dividendsListener);
        }
    }
}
