/*
 * Shows the signed-in user's stock portfolio, read live from the Firebase Realtime Database node
 * portfolio/portfolio_data/<uid>. On each resume, loginSuccess attaches a value listener. Every
 * delivery wipes and refills the local DividendDatabaseHandler portfolio table and sums each
 * holding's netamount into the invested total. loadList then reads the table back into a
 * PortfolioAdapter, which receives this fragment as its DashTotalListener. getCurrentTotal
 * compares a reported current total with the invested total to show profit or loss. onPause
 * detaches the listener, so no deliveries arrive while the screen is paused.
 */
package com.jalrarel.stockdividendtracker.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.jalrarel.stockdividendtracker.AddPortfoliotofb;
import com.jalrarel.stockdividendtracker.AdmobUtils;
import com.jalrarel.stockdividendtracker.Constants;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Utils;
import com.jalrarel.stockdividendtracker.adapter.PortfolioAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DashTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Portfolio;
import com.jalrarel.stockdividendtracker.pojo.Users;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

public class PortfolioFragments extends Fragment implements DashTotalListener {
    public static final String DATABASE_NAME = "dividendManager";
    private static final File DATA_DIRECTORY_DATABASE = new File(
            Environment.getDataDirectory()
                    + "/data/com.jalrarel.stockdividendtracker/databases/dividendManager");
    public static final String PACKAGE_NAME = "com.jalrarel.stockdividendtracker";
    private static final String MY_PREFS_NAME = "userdata";
    private static final String TAG = "PortfolioFragments";
    private static RecyclerView portfoliolistrecyclerView;
    DividendDatabaseHandler db;
    /**
     * userid is filled by getCurrentUser and names the database child to read. investedvalue holds
     * the summed netamount as text: onDataChange sets it, getCurrentTotal reads it, and it stays
     * null until the first holding arrives.
     */
    String userid = null,investedvalue;
    /**
     * Formats amounts with grouping separators and at most two fraction digits, dropping trailing
     * zeros, so 2505.0 prints with grouping and no fraction.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    Typeface regularfont, boldfont, totaldividendfont, moneyfont;
    ArrayList<Portfolio> allPortfolio;
    TextView emptylisttv, headertitle, changevalue, grandtotalofportfoliotv,grandtotalofportfoliotvheader, changevalueheader;
    ProgressBar mprogressBar;
    FloatingActionButton mAddPortfolio;
    PortfolioAdapter portfolioAdapter;
    private FirebaseAuth firebaseAuth;
    Users users;
    AdView adView;
    private RecyclerView.LayoutManager portfoliorecyclerViewManager;
    /** The node and listener added on resume, removed again on pause. */
    private DatabaseReference portfolioRef;
    private ValueEventListener portfolioListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portfolio, container, false);
        changevalueheader=view.findViewById(R.id.changeheader);

        mprogressBar = view.findViewById(R.id.progressBar);
        emptylisttv = view.findViewById(R.id.emptylisttv);
        headertitle = view.findViewById(R.id.headertitle);
        mAddPortfolio = view.findViewById(R.id.mAddPortfolio);
        changevalue = view.findViewById(R.id.changevalue);
        grandtotalofportfoliotvheader = view.findViewById(R.id.grandtotalofportfoliotvheader);
        grandtotalofportfoliotv = view.findViewById(R.id.netportfolio);
        portfoliolistrecyclerView = view.findViewById(R.id.portfoliolistrecycler_view);

        Utils.setStocksScreenAnalytics("Portfolio",requireContext());

        boldfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Oswald-Medium.ttf");

        users = new Users();

        grandtotalofportfoliotv.setTypeface(moneyfont);
        grandtotalofportfoliotvheader.setTypeface(moneyfont);
        changevalue.setTypeface(moneyfont);

        FrameLayout adContainerView = view.findViewById(R.id.ad_view_container);

        adView=AdmobUtils.createAdView(requireContext());
        adContainerView.addView(adView);

        AdmobUtils.loadBannerAd(requireContext(),adContainerView,Constants.BANNER_AD_CODE,false);

        headertitle.setTypeface(boldfont);
        emptylisttv.setTypeface(totaldividendfont);


        // New holdings are entered in AddPortfoliotofb. When that screen closes and this fragment
        // resumes, onResume attaches the listener again, and its delivery picks up the change.
        mAddPortfolio.setOnClickListener(view1 -> {
            Intent intent = new Intent(requireActivity(), AddPortfoliotofb.class);
            intent.putExtra("stockname", "Nothing");
            startActivity(intent);
        });


        return view;
    }


    /**
     * Only logs the reported total; nothing on screen changes.
     */
    @Override
    public void getDashTotal(Double Total) {
        Log.i(TAG, "getDashTotal total " + Total);
    }

    /**
     * Shows the total reported through DashTotalListener and its difference from investedvalue.
     * For example, Total 150000.0 with investedvalue "120000.0" gives 30000.0, shown green under
     * "Profit". Total 90000.0 gives -30000.0, whose text starts with "-", so it is shown red under
     * "Loss" as the absolute value 30000.
     */
    @Override
    public void getCurrentTotal(Double Total) {
        Log.i(TAG, "getCurrentTotal total " + Total);
        try {
            String currenttotal=String.valueOf(Total);
            grandtotalofportfoliotvheader.setText("₹" +mcdecimalFormat.format(Total));
            // Double.valueOf throws NullPointerException while investedvalue is still null. The
            // catch below then leaves the header total updated but the change text as it was.
            Double totalprofitdouble=Double.valueOf(currenttotal)-Double.valueOf(investedvalue);
            changevalue.setText(String.valueOf(totalprofitdouble));
            // The sign is read from the text written just above rather than from the number; that
            // raw text is then replaced by the formatted amount.
            if(changevalue.getText().toString().startsWith("-")){
                //It means negative number
                changevalue.setTextColor(getResources().getColor(R.color.red));
                changevalueheader.setText("Loss");

                changevalue.setText("₹" +mcdecimalFormat.format(Math.abs(totalprofitdouble)));

            }
            else {
                //It means positive number
                changevalue.setTextColor(getResources().getColor(R.color.green));
                changevalueheader.setText("Profit");
                changevalue.setText("₹" +mcdecimalFormat.format(totalprofitdouble));
            }

        } catch (NullPointerException | IllegalStateException e) {
            Log.i(TAG, "Exception " + e);
        }
    }

    /**
     * Runs on every onResume and builds a new listener each time. onPause removes the one stored
     * last, which is the one the latest resume added.
     */
    public void loginSuccess() {
        Log.i(TAG, "loginSuccess");

        try {
            firebaseAuth = FirebaseAuth.getInstance();
            // Called for its side effect on userid; the path below is built from that field, not
            // from the return value.
            getCurrentUser();
            allPortfolio = new ArrayList<>();
            allPortfolio.clear();

            // addValueEventListener delivers the current data once and then again on every later
            // change under this path, until onPause removes it.
            portfolioRef = FirebaseDatabase.getInstance().getReference("portfolio").child("portfolio_data").child(userid);
            portfolioListener = portfolioRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The listener can fire after the fragment has left its activity, where
                    // requireActivity and the view updates below would fail.
                    if (!isAdded()) {
                        return;
                    }
                    try {
                        if (dataSnapshot.exists()) {
                            mprogressBar.setVisibility(View.VISIBLE);
                            // Each delivery carries the whole node, so the local table is emptied
                            // and rebuilt rather than appended to, which keeps holdings from being
                            // stored twice.
                            db = new DividendDatabaseHandler(requireActivity());
                            db.deletePortfolioTable();

                            // Sum of netamount over all children; for example, 5000 and 7000 give
                            // 12000.0.
                            Double grandtotal = 0.0;
                            for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                                if (postSnapshot.exists()) {

                                    String availableportfolio = postSnapshot.getKey() + postSnapshot.getValue();
                                    Log.i("keys", availableportfolio);
                                    if (!availableportfolio.equals("")) {
                                        // A missing netamount makes requireNonNull throw
                                        // NullPointerException. The outer catch takes it and
                                        // abandons the rest of this delivery, including loadList.
                                        // A missing field read with getValue().toString() ends the
                                        // delivery the same way.
                                        Double investedamount = Double.valueOf(Objects.requireNonNull(postSnapshot.child("netamount").getValue()).toString());
                                        grandtotal = grandtotal + investedamount;
                                        // Market value is shares times price per share; for
                                        // example, 10 × 250.5 = 2505.0, stored as the text
                                        // "2505.0".
                                        Double marketvalueamount = Double.parseDouble(postSnapshot.child("investmentstockcount").getValue().toString())
                                                * Double.parseDouble(postSnapshot.child("pricepershare").getValue().toString());

                                        Portfolio portfolio;
                                        // portfoliostockname fills both of the first two
                                        // constructor arguments.
                                        portfolio = new Portfolio(postSnapshot.child("portfoliostockname").getValue().toString(), postSnapshot
                                                .child("portfoliostockname").getValue().toString(), postSnapshot.child("investmentstockcount").getValue().toString(),postSnapshot.child("pricepershare").getValue().toString(),String.valueOf(marketvalueamount));

                                        db.addPortfolio(portfolio);
                                        headertitle.setVisibility(View.VISIBLE);
                                        // Rewritten after every child, so once the loop ends it
                                        // holds the full sum that getCurrentTotal subtracts.
                                        investedvalue=String.valueOf(grandtotal);
                                        grandtotalofportfoliotv.setText("₹" + mcdecimalFormat.format(grandtotal));

                                    }


                                } else {
                                    // apply updates the in-memory preferences at once, so the read
                                    // of "first" just below returns true and the progress bar is
                                    // hidden.
                                    SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                                    editor.putBoolean("first", true);
                                    editor.apply();
                                    emptylisttv.setVisibility(View.VISIBLE);
                                    headertitle.setVisibility(View.GONE);
                                    changevalue.setText("Rs.0/-");
                                    grandtotalofportfoliotvheader.setText("Rs.0/-");
                                    grandtotalofportfoliotv.setText("Rs.0/-");
                                    if (requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("first", false)) {
                                        mprogressBar.setVisibility(View.GONE);
                                    } else {

                                        mprogressBar.setVisibility(View.VISIBLE);
                                    }

                                }

                            }
                            // The list on screen is rebuilt from the local table, not from the
                            // snapshot directly.
                            loadList();
                        } else {
                            // No data under this user's node: totals read zero and the empty
                            // message shows. loadList is not called, so an adapter set by an
                            // earlier delivery stays on the recycler view.
                            emptylisttv.setVisibility(View.VISIBLE);
                            headertitle.setVisibility(View.GONE);

                            mprogressBar.setVisibility(View.GONE);
                            changevalue.setText("Rs.0/-");
                            grandtotalofportfoliotvheader.setText("Rs.0/-");
                            grandtotalofportfoliotv.setText("Rs.0/-");

                        }
                    } catch (NullPointerException e) {
                        Log.i(TAG, "Exception " + e);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            });
        } catch (NullPointerException e) {
            Log.i(TAG, "Exception " + e);
        }
    }

    /**
     * Stores the signed-in user's uid in userid and returns it. With no signed-in user,
     * getCurrentUser() returns null, the NullPointerException is caught and userid keeps its
     * previous value.
     */
    private String getCurrentUser() {
        Log.i(TAG, "getCurrentUser");
        try {
            if (firebaseAuth != null) {
                if (firebaseAuth.getCurrentUser().getUid() != null) {
                    userid = firebaseAuth.getCurrentUser().getUid();

                }
            }
        } catch (NullPointerException e) {
            Log.i(TAG, "Exception " + e);
        }
        return userid;
    }

    /**
     * Reads holdings back from the local table. When any exist, it sets a fresh PortfolioAdapter,
     * with this fragment as its DashTotalListener, on a one-column GridLayoutManager.
     */
    private void loadList() {
        Log.i(TAG, "loadList");
        allPortfolio = new ArrayList<>();
        db = new DividendDatabaseHandler(requireActivity());
        allPortfolio.clear();
        allPortfolio = db.listPortfolio();

        if (!allPortfolio.isEmpty()) {
            portfolioAdapter = new PortfolioAdapter(requireActivity(), allPortfolio, PortfolioFragments.this);
            portfoliolistrecyclerView.setAdapter(portfolioAdapter);
            portfoliolistrecyclerView.smoothScrollToPosition(0);
            portfoliorecyclerViewManager = new GridLayoutManager(requireActivity(), 1);
            portfoliolistrecyclerView.setLayoutManager(portfoliorecyclerViewManager);
            portfoliolistrecyclerView.setNestedScrollingEnabled(false);

            // View type 0 keeps no recycled views and the item cache holds one view per holding,
            // so scrolling reuses each row's own view instead of rebinding a shared one.
            portfoliolistrecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            portfoliolistrecyclerView.setItemViewCacheSize(allPortfolio.size());

            portfolioAdapter.notifyDataSetChanged();
            portfoliolistrecyclerView.setVisibility(View.VISIBLE);
            grandtotalofportfoliotv.setVisibility(View.VISIBLE);
            grandtotalofportfoliotvheader.setVisibility(View.VISIBLE);
            emptylisttv.setVisibility(View.GONE);
            headertitle.setVisibility(View.VISIBLE);
            mprogressBar.setVisibility(View.GONE);

        } else {
            grandtotalofportfoliotv.setVisibility(View.GONE);
            grandtotalofportfoliotvheader.setVisibility(View.GONE);
            emptylisttv.setVisibility(View.VISIBLE);
            headertitle.setVisibility(View.GONE);
            mprogressBar.setVisibility(View.GONE);
            changevalue.setText("Nil");
            grandtotalofportfoliotvheader.setText("Nil");
            grandtotalofportfoliotv.setText("Nil");

        }
    }


    /**
     * Detaching here pairs with the attach made in onResume. portfolioRef stays null until a
     * resume has run loginSuccess past building the path.
     */
    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
        if (portfolioRef != null) {
            portfolioRef.removeEventListener(portfolioListener);
        }
    }


    /**
     * Attaches the listener again; its first delivery refreshes the list and totals with current
     * data.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
      loginSuccess();
    }
}
