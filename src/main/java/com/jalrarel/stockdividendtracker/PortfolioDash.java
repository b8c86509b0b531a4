/*
 * Shows the signed-in user's stock portfolio. onCreate binds the views and fonts, logs an
 * analytics event and calls loginSuccess. loginSuccess listens on the user's portfolio node in
 * Firebase Realtime Database. Each change to that node wipes and refills the local portfolio table
 * through DividendDatabaseHandler, adds up the invested amounts into the net total, and calls
 * loadList to rebuild the list from that table. The activity passes itself to PortfolioAdapter as
 * the DashTotalListener, so getCurrentTotal writes the header total. The listener and its node are
 * kept in fields so that onDestroy can detach them.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jalrarel.stockdividendtracker.adapter.Nifty50Adapter;
import com.jalrarel.stockdividendtracker.adapter.PortfolioAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DashTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Dividend;
import com.jalrarel.stockdividendtracker.pojo.Nifty50;
import com.jalrarel.stockdividendtracker.pojo.Portfolio;
import com.jalrarel.stockdividendtracker.pojo.Users;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that also serves as the DashTotalListener given to each PortfolioAdapter that loadList
 * creates.
 */
public class PortfolioDash extends AppCompatActivity implements DashTotalListener {

    TextView loginhint;
    TextView title;
    Typeface boldfont;
    Typeface regularfont;
    private FirebaseAuth.AuthStateListener authStateListener;
    private FirebaseAuth firebaseAuth;
    private static final String MY_PREFS_NAME = "userdata";
    Users users;
    FloatingActionButton mAddPortfolio;
    SignInButton signInButton;
    public static final String PACKAGE_NAME = "com.jalrarel.stockdividendtracker";
    public static final String TABLE_NAME = "dividend";

    public static final String DATABASE_NAME = "dividendManager";

    /**
     * Both path constants point at the same local database file, named DATABASE_NAME, inside this
     * app's databases directory.
     */
    private static final String DATABASE_PATH = "/data/data/" + PACKAGE_NAME + "/databases/" +DATABASE_NAME;
    private static final File DATA_DIRECTORY_DATABASE = new File(Environment.getDataDirectory()
            + "/data/" + PACKAGE_NAME + "/databases/" + DATABASE_NAME);

    Nifty50Adapter nifty50Adapter;

    Handler sumhandler = new Handler();
    String sumofdividend;
    DividendDatabaseHandler db;

    String currentuser;
    private static final String TAG = "PortfolioTracker";

    FirebaseAnalytics mFirebaseAnalytics;

    private RecyclerView.LayoutManager portfoliorecyclerViewManager;
    private static RecyclerView portfoliolistrecyclerView;

    private static RecyclerView nifty50recyclerView;

    ArrayList<Portfolio> allPortfolio;

    PortfolioAdapter portfolioAdapter;

    TextView headertitle;

    TextView grandtotalofportfoliotvheader;
    TextView grandtotalofportfoliotv;
    ArrayList<Dividend> dividendlists;

    String userid = null;
    TextView emptylisttv;
    boolean showned = false;
    private FrameLayout adContainerView;
    /**
     * This is read from the application singleton when the activity object is built, so
     * MyApplication must already be set up by then.
     */
    com.android.volley.toolbox.ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    String grandtotalofdividend_;

    /**
     * DecimalFormat groups by the last interval only, so this groups by threshes of three with no
     * decimals, e.g. 1234567 becomes 1,234,567.
     */
    DecimalFormat formatter = new DecimalFormat("#,#,##,###");
    /**
     * Groups by three and keeps up to two decimal digits, dropping trailing zeros, e.g. 12345.678
     * becomes 12,345.68 and 1500.5 becomes 1,500.5.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    com.google.android.gms.ads.AdView adView;
    Typeface totaldividendfont;
    NetworkImageView myprofile;

    ProgressBar mprogressBar;
    GoogleSignInClient mGoogleSignInClient = null;
    public final static int REQUEST_CODE_PERMISSIONS = 2;

    public final static int REQUEST_CODE_SIGN_IN = 0;

    private ArrayList<Nifty50> nifty50List;
    /**
     * Endpoint read by getNifty50; its response must be a JSON object holding a Nifty_50 array.
     */
    String ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
    LinearLayoutManager layoutManager;

    String NIFTY50_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Nifty_50";
    public final static int REQUEST_CODE_OPENING = 1;
    public final static int REQUEST_CODE_CREATION = 2;

    private int RC_SIGN_IN = 1;
    private boolean isBackup = true;
    String user_img;
    /** The portfolio node and its listener from loginSuccess, removed in onDestroy. */
    DatabaseReference portfolioreference;
    ValueEventListener portfoliolistener;
    /**
     * Fetches the stock feed and binds it to nifty50recyclerView. On a network error the method
     * calls itself after a pause to send the request again, while this screen is open.
     */
    private void getNifty50() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                ALLSTOCKS_JSON_URL,
                response -> {
                    try {
                        // A response that is not a JSON object, or that has no Nifty_50 array,
                        // falls to the outer catch, and nothing is bound to the list.
                        JSONObject obj = new JSONObject(response);
                        // Convert the JSON result to an array
                        JSONArray newsfeedJson = obj.getJSONArray("Nifty_50");
                        for (int i = 0; i < newsfeedJson.length(); i++) {
                            JSONObject newsfeed = newsfeedJson.getJSONObject(i);
                            Nifty50 nifty50object = new Nifty50();
                            // A row that lacks any of these fields is skipped by the inner catch,
                            // while the other rows are still added; every value is stored as the
                            // raw string, unparsed.
                            try {
                                nifty50object.setTicker(newsfeed.getString("ticker"));
                                nifty50object.setPrice(newsfeed.getString("price"));
                                nifty50object.setName(newsfeed.getString("name"));
                                nifty50object.setPriceopen(newsfeed.getString("priceopen"));
                                nifty50object.setDatadelay(newsfeed.getString("datadelay"));
                                nifty50object.setChange(newsfeed.getString("change"));
                                nifty50object.setHigh(newsfeed.getString("high"));
                                nifty50object.setLow(newsfeed.getString("low"));
                                nifty50object.setVolume(newsfeed.getString("volume"));
                                nifty50object.setMarketcap(newsfeed.getString("marketcap"));
                                nifty50object.setEps(newsfeed.getString("eps"));
                                nifty50object.setPe(newsfeed.getString("pe"));
                                nifty50object.setLow52(newsfeed.getString("low52"));
                                nifty50object.setHigh52(newsfeed.getString("high52"));
                                // Rows are appended to nifty50List, which onCreate creates once
                                // and this method never clears.
                                nifty50List.add(nifty50object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        nifty50recyclerView.setLayoutManager(layoutManager);
                        nifty50Adapter = new Nifty50Adapter(PortfolioDash.this, nifty50List);
                        nifty50recyclerView.setAdapter(nifty50Adapter);
                        // A pool limit of zero for view type 0 stops recycling of those item
                        // views, so each row gets a fresh holder.
                        nifty50recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // Retry the request after a pause, while this screen is still open
                    Utils.retryAfterPause(PortfolioDash.this, () -> getNifty50());
                }
        );
        // The request runs on the app's shared Volley queue, and Volley delivers both callbacks on
        // the main thread, which is why they can touch views directly.
        MyApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void getDashTotal(Double dashTotal) {
        // The dashboard total is only logged; the header shows the value passed to getCurrentTotal
        // instead.
        Log.i("getDashTotal", ""+dashTotal );
    }

    @Override
    public void getCurrentTotal(Double currentTotal) {
        // Adds a rupee sign to the two-decimal format, e.g. 12345.678 is shown as ₹12,345.68.
        grandtotalofportfoliotvheader.setText("₹" + mcdecimalFormat.format(currentTotal));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.portfoliodash);
        getSupportActionBar().hide();

        // This is null when the launching intent carries no userimg extra.
        user_img = getIntent().getStringExtra("userimg");

        // The list is created before any feed request, so getNifty50's response handler always has
        // a list to append to.
        nifty50List = new ArrayList<>();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(PortfolioDash.this);
        Bundle bundle = new Bundle();
        // The event carries a fixed item ID and name, so each time this screen opens it is logged
        // under the same name.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Portfolio_Dash");
        mFirebaseAnalytics.logEvent("SDT_Portfolio_Dash", bundle);

        mprogressBar = findViewById(R.id.progressBar);
        myprofile = findViewById(R.id.myprofile);
        nifty50recyclerView = findViewById(R.id.nifty50recyclerView);
        emptylisttv = findViewById(R.id.emptylisttv);
        title = findViewById(R.id.title);
        headertitle = findViewById(R.id.headertitle);

        mAddPortfolio = findViewById(R.id.mAddPortfolio);

        grandtotalofportfoliotvheader = findViewById(R.id.grandtotalofportfoliotvheader);
        grandtotalofportfoliotv = findViewById(R.id.netportfolio);
        portfoliolistrecyclerView = findViewById(R.id.portfoliolistrecycler_view);

        // Each font is loaded from assets once per creation; createFromAsset throws if the file is
        // missing from the assets folder.
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");

        users = new Users();

        // firebaseAuth must be set before loginSuccess, because getCurrentUser reads it to build
        // the database path.
        firebaseAuth = FirebaseAuth.getInstance();

        // The listener is only attached here; its callbacks arrive later on the main thread, after
        // the fonts below are already set.
        loginSuccess();

        grandtotalofportfoliotv.setTypeface(totaldividendfont);
        grandtotalofportfoliotvheader.setTypeface(regularfont);
        title.setTypeface(totaldividendfont);
        headertitle.setTypeface(totaldividendfont);
        emptylisttv.setTypeface(totaldividendfont);

        mAddPortfolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The literal "Nothing" is sent as the stock name extra, so the add screen always
                // receives a value.
                Intent addportfoliointent = new Intent(getApplicationContext(), AddPortfoliotofb.class);
                addportfoliointent.putExtra("stockname","Nothing");
                startActivity(addportfoliointent);
                // finish() takes this dashboard off the back stack, which also leads to onDestroy
                // and detaches the portfolio listener.
                finish();
            }
        });

        myprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myprofileintent = new Intent(getApplicationContext(), MyProfile.class);
                // Unlike the add button, this does not finish, so the dashboard stays below the
                // profile screen and its listener keeps running.
                startActivity(myprofileintent);
            }
        });

        // The token is fetched asynchronously; a failure is only logged and ends the callback
        // early.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        Log.i("token",token);
                    }
                });
    }

    /**
     * Attaches the long-lived portfolio listener. Call it once per activity instance, because the
     * fields hold only the latest node and listener, and onDestroy removes only those.
     */
    public void loginSuccess() {

        allPortfolio = new ArrayList<>();
        // addValueEventListener fires on the first load and again on every later change under
        // portfolio/portfolio_data/<uid> until onDestroy removes it, so the local table and the
        // list are rebuilt on each change.
        portfolioreference = FirebaseDatabase.getInstance().getReference("portfolio")
                .child("portfolio_data")
                .child(getCurrentUser());
        portfoliolistener = portfolioreference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                try {
                    // A missing node, as for a user with no portfolio yet, goes to the outer else,
                    // which shows the empty message and hides the totals.
                    if (snapshot.exists()) {

                        // The ad view needs a unit ID and a parent before loadBanner sets its size
                        // and loads it. The banner is created once, on the first callback with
                        // portfolio data.
                        if (adView == null) {
                            adContainerView = findViewById(R.id.ad_view_container);

                            adView = new com.google.android.gms.ads.AdView(getApplicationContext());
                            adView.setAdUnitId(getResources().getString(R.string.admobbanneradid));

                            adContainerView.addView(adView);

                            loadBanner();
                        }

                        // The progress bar stays visible while the table is rebuilt; loadList
                        // hides it once the list is bound.
                        mprogressBar.setVisibility(View.VISIBLE);

                        db = new DividendDatabaseHandler(getApplicationContext());
                        // The local table is cleared before refilling, so holdings removed
                        // remotely do not linger; after each callback the table matches that
                        // snapshot alone.
                        db.deletePortfolioTable();

                        // Running sum of netamount over the children, e.g. holdings of 1000 and
                        // 2500.5 give 3500.5, shown as ₹3,500.5.
                        Double portfoliototal = 0.0;

                        for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                            if (snapshot1.exists()) {
                                String keyandvalue = snapshot1.getKey() + snapshot1.getValue();
                                Log.i("keys", keyandvalue);
                                if (!keyandvalue.equals("")) {
                                    // toString lets netamount be stored as a number or as text; if
                                    // a field is absent, requireNonNull throws a
                                    // NullPointerException, which the catch below handles.
                                    Double investedamount = Double.valueOf(Objects.requireNonNull(snapshot1.child("netamount").getValue()).toString());
                                    portfoliototal = portfoliototal + investedamount;
                                    // The current value is the share count times the price per
                                    // share, e.g. 10 shares at 245.5 give 2455.0, stored below as
                                    // the string "2455.0".
                                    Double currentamount = Double.parseDouble(snapshot1.child("investmentstockcount").getValue().toString()) * Double.parseDouble(snapshot1.child("pricepershare").getValue().toString());
                                    // portfoliostockname is passed as both of the first two
                                    // constructor arguments.
                                    db.addPortfolio(new Portfolio(snapshot1.child("portfoliostockname").getValue().toString(), snapshot1.child("portfoliostockname").getValue().toString(), snapshot1.child("investmentstockcount").getValue().toString(), snapshot1.child("pricepershare").getValue().toString(), String.valueOf(currentamount)));
                                    headertitle.setVisibility(View.VISIBLE);
                                    // The total text is set and loadList runs after every child,
                                    // so the last pass leaves the full total and every row on
                                    // screen.
                                    grandtotalofportfoliotv.setText("₹" + mcdecimalFormat.format(portfoliototal));
                                    loadList();
                                }
                            } else {
                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putBoolean("first", true);
                                editor.apply();
                                grandtotalofportfoliotv.setVisibility(View.GONE);
                                grandtotalofportfoliotvheader.setVisibility(View.GONE);
                                emptylisttv.setVisibility(View.VISIBLE);
                                headertitle.setVisibility(View.GONE);
                                if (getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getBoolean("first", false)) {
                                    mprogressBar.setVisibility(View.GONE);
                                } else {
                                    mprogressBar.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    } else {
                        // The node has no data, so there is no list to show: the totals are
                        // hidden, the empty message appears and loading stops.
                        grandtotalofportfoliotv.setVisibility(View.GONE);
                        grandtotalofportfoliotvheader.setVisibility(View.GONE);
                        emptylisttv.setVisibility(View.VISIBLE);
                        headertitle.setVisibility(View.GONE);
                        mprogressBar.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Stores the signed-in user's uid in userid and returns it; that uid becomes the last path
     * segment of the portfolio node.
     */
    private String getCurrentUser() {
        if (firebaseAuth != null && firebaseAuth.getCurrentUser().getUid() != null) {
            userid = firebaseAuth.getCurrentUser().getUid();
        }
        return userid;
    }

    /**
     * Rebuilds the list from the local table rather than from the snapshot, so it shows exactly
     * the rows onDataChange has written so far.
     */
    private void loadList() {
        allPortfolio = new ArrayList<>();
        db = new DividendDatabaseHandler(getApplicationContext());
        allPortfolio.clear();

        // listPortfolio returns a new list that replaces the one created above.
        allPortfolio = db.listPortfolio();
        // check size
        if (allPortfolio.size() > 0) {
            // A new adapter is built on each call, with this activity as its DashTotalListener.
            portfolioAdapter = new PortfolioAdapter(getApplicationContext(), allPortfolio, PortfolioDash.this);
            portfoliolistrecyclerView.setAdapter(portfolioAdapter);
            portfoliolistrecyclerView.smoothScrollToPosition(0);
            // With the item animator removed, rebinding does not animate changes to rows.
            portfoliolistrecyclerView.setItemAnimator(null);

            // A grid with one column lays the rows out as a vertical list.
            portfoliorecyclerViewManager = new GridLayoutManager(getApplicationContext(), 1);
            portfoliolistrecyclerView.setLayoutManager(portfoliorecyclerViewManager);
            portfoliolistrecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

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
        }
    }

    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("User").child("userId").child("Logins");

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // portfolioreference is set in loginSuccess, which onCreate calls; removing the listener
        // stops later changes from writing to the table and to this destroyed activity's views.
        portfolioreference.removeEventListener(portfoliolistener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        event.getAction();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds an adaptive banner size for the current orientation from the screen width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels, e.g. 1080 px at density 2.75 gives 392
        // dp, which is the width the adaptive size is computed for.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads the banner. It needs an ad view that already has its unit ID and parent, as set up in
     * onDataChange; the size is set before loadAd because an ad view cannot load without a size.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
}
