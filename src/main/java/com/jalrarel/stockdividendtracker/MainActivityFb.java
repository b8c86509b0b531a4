/*
 * Home screen that shows the signed-in user's dividend records above a scrolling market ticker.
 * onCreate finds the views and fonts, starts the Volley fetch of the Nifty 50 sheet and calls
 * loginSuccess, which attaches a Realtime Database listener to the user's dividends node. Each
 * data change empties and refills the local SQLite table through DividendDatabaseHandler, and
 * loadList then reads that table back into the RecyclerView. The list therefore shows rows read
 * from the table, not from the snapshot directly. The ticker response fills nifty50List and starts
 * a self-reposting auto-scroll, and onDestroy detaches the database listener.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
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
import com.jalrarel.stockdividendtracker.adapter.DividendAdapter;
import com.jalrarel.stockdividendtracker.adapter.Nifty50Adapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DashTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Dividend;
import com.jalrarel.stockdividendtracker.pojo.Nifty50;
import com.jalrarel.stockdividendtracker.pojo.Users;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DashTotalListener so the DividendAdapter, which receives this activity in loadList,
 * can report totals back to it.
 */
public class MainActivityFb extends AppCompatActivity implements DashTotalListener {

    public static final String PACKAGE_NAME = "com.jalrarel.stockdividendtracker";

    public static final int REQUEST_CODE_CREATION = 2;
    public static final int REQUEST_CODE_OPENING = 1;
    public static final int REQUEST_CODE_SIGN_IN = 0;

    private static final String DATABASE_PATH = "/data/data/" +
            PACKAGE_NAME + "/databases/dividendManager";

    private static final File DATA_DIRECTORY_DATABASE = new File(Environment.getDataDirectory()
            + "/data/" + PACKAGE_NAME + "/databases/dividendManager");


    public static final String DATABASE_NAME = "dividendManager";
    // Dividend table name
    public static final String TABLE_NAME = "dividend";
    boolean showned=false;

    Handler sumhandler = new Handler();
    DividendAdapter dividendAdapter;
    LinearLayoutManager linearLayoutManager;
    DividendDatabaseHandler db;
    ArrayList<Dividend> allDividend, dividendlists;
    String sumofdividend, grandtotalofdividend_;
    /**
     * Holds the user's uid once loginSuccess has read it; the empty-string check in loginSuccess
     * picks the empty-state layout.
     */
    String currentuser;
    private RecyclerView.LayoutManager dividendrecyclerViewManager;
    /**
     * Filled by getCurrentUser and used as the child key of the dividends node; it stays null
     * until that call.
     */
    String userid = null;
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    /**
     * Static, so these references are shared by every instance of the class and are reassigned in
     * each onCreate.
     */
    private static RecyclerView dividendlistrecyclerView,nifty50recyclerView;
    Users users;
    TextView grandtotalofdividendtv, grandtotalofdividendtvheader, title, headertitle,loginhint,emptylisttv;
    FloatingActionButton mAddDividend,upcoming;
    Typeface boldfont, regularfont, totaldividendfont;
    NetworkImageView myprofile;
    SignInButton signInButton;
    private static final String MY_PREFS_NAME = "userdata";
    public static final int REQUEST_CODE_PERMISSIONS = 2;
    FirebaseAnalytics mFirebaseAnalytics;
    ProgressBar mprogressBar;
    AdView adView;
    DecimalFormat formatter = new DecimalFormat("#,#,##,###");
    /**
     * Used for the grand total; the ".##" part allows at most two fraction digits and drops them
     * when they are zero, so 25.0 is shown as "25".
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    private FrameLayout adContainerView;
    GoogleSignInClient mGoogleSignInClient=null;
    private int RC_SIGN_IN=1;
    private static final String TAG = "DividendTracker";
    private boolean isBackup = true;
    Nifty50Adapter nifty50Adapter;

    /**
     * The response must be a JSON object holding a "Nifty_50" array whose entries carry the string
     * fields read in getNifty50.
     */
    String NIFTY50_JSON_URL="https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Nifty_50";
    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("User").child("userId").child("Logins");
    /**
     * Created in onCreate before the fetch starts; the adapter is handed this same list, so
     * entries added here are what the ticker shows.
     */
    private ArrayList<Nifty50> nifty50List;
    // The dividends node of the user and its listener, removed when this screen is destroyed
    DatabaseReference dividendsReference;
    /**
     * Kept as the instance returned by addValueEventListener so that onDestroy can pass the same
     * object to removeEventListener.
     */
    ValueEventListener dividendsListener;

    String user_img=null;
    @Override
    public void getDashTotal(Double total) {
        // Listener callback; here the total is only written to the log.
        Log.i("getDashTotal",""+total);
    }

    @Override
    public void getCurrentTotal(Double total) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        user_img = getIntent().getStringExtra("userimg");
        nifty50List=new ArrayList<>();
        // The response listener uses linearLayoutManager and nifty50recyclerView, which are
        // assigned further down in this method, so both must be set before the reply is handled.
        getNifty50();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle itemparams = new Bundle();
        itemparams.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        itemparams.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Home");

        // Logs a "SDT_Home" analytics event with item id 1 each time this screen is created.
        mFirebaseAnalytics.logEvent("SDT_Home", itemparams);

        linearLayoutManager = new LinearLayoutManager(MainActivityFb.this);
        // Horizontal orientation makes the ticker a single row, which startAutoscroll then steps
        // along.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mprogressBar = findViewById(R.id.progressBar);
        myprofile = findViewById(R.id.myprofile);
        nifty50recyclerView=findViewById(R.id.nifty50recyclerView);
        emptylisttv = findViewById(R.id.emptylisttv);
        title = findViewById(R.id.title);
        headertitle = findViewById(R.id.headertitle);
        mAddDividend = findViewById(R.id.mAddDividend);
        upcoming = findViewById(R.id.upcoming);
        grandtotalofdividendtvheader = findViewById(R.id.grandtotalofdividendtvheader);
        grandtotalofdividendtv = findViewById(R.id.netdividend);
        dividendlistrecyclerView = findViewById(R.id.dividentlistrecycler_view);



        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");

        users = new Users();
        firebaseAuth = FirebaseAuth.getInstance();
        // Must come after firebaseAuth and the views are set, because loginSuccess reads the
        // current user and changes these views right away.
        loginSuccess();
        grandtotalofdividendtv.setTypeface(totaldividendfont);
        grandtotalofdividendtvheader.setTypeface(regularfont);
        title.setTypeface(totaldividendfont);
        headertitle.setTypeface(totaldividendfont);
        emptylisttv.setTypeface(totaldividendfont);

        mAddDividend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityFb.this.getApplicationContext(), Adddividendtofb.class);
                intent.putExtra("stockname", "Nothing");
                startActivity(intent);
                // Finishing this screen runs onDestroy, which removes the dividends listener; the
                // add screen gets "stockname" set to "Nothing".
                finish();
            }
        });
        upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Upcomingdividends.class);
                startActivity(intent);
                // Like the add button, this closes the home screen, so its database listener is
                // detached.
                finish();
            }
        });

        myprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),MyProfile.class);
                // Unlike the other buttons this one does not finish, so the home screen and its
                // listener stay active underneath.
                startActivity(intent);
            }
        });

        // The token is only logged; a failed fetch logs a warning and returns without retrying.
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
     * Fetches the Nifty 50 sheet and fills the ticker. On any Volley error the request is sent
     * again after a pause, with no attempt limit, while this screen is open.
     */
    private void getNifty50() {


        StringRequest stringRequest =  new StringRequest(
                Request.Method.GET,
                NIFTY50_JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jresponse = new JSONObject(response);
                            // A body that is not a JSON object or has no "Nifty_50" array goes to
                            // the outer catch, so no adapter is set; only the Volley error
                            // listener retries, not this path.
                            JSONArray jsonArray = jresponse.getJSONArray("Nifty_50");
                            for (int i=0;i<jsonArray.length();i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each entry is parsed on its own, so an entry that lacks any one
                                // of the fourteen fields is skipped while the others are still
                                // added.
                                try {
                                    Nifty50 nifty50 = new Nifty50();
                                    nifty50.setTicker(jsonObject.getString("ticker"));
                                    nifty50.setPrice(jsonObject.getString("price"));
                                    nifty50.setName(jsonObject.getString("name"));
                                    nifty50.setPriceopen(jsonObject.getString("priceopen"));
                                    nifty50.setDatadelay(jsonObject.getString("datadelay"));
                                    nifty50.setChange(jsonObject.getString("change"));
                                    nifty50.setHigh(jsonObject.getString("high"));
                                    nifty50.setLow(jsonObject.getString("low"));
                                    nifty50.setVolume(jsonObject.getString("volume"));
                                    nifty50.setMarketcap(jsonObject.getString("marketcap"));
                                    nifty50.setEps(jsonObject.getString("eps"));
                                    nifty50.setPe(jsonObject.getString("pe"));
                                    nifty50.setLow52(jsonObject.getString("low52"));
                                    nifty50.setHigh52(jsonObject.getString("high52"));
                                    nifty50List.add(nifty50);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The layout manager and adapter are attached only here, once the list
                            // is filled.
                            nifty50recyclerView.setLayoutManager(linearLayoutManager);
                            nifty50Adapter = new Nifty50Adapter(MainActivityFb.this, nifty50List);
                            nifty50recyclerView.setAdapter(nifty50Adapter);
                            // A pool size of zero for view type 0 means rows that scroll off are
                            // not kept for reuse, and new ones are inflated instead.
                            nifty50recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
                            // Started only after the adapter exists, because the scroll runnable
                            // reads nifty50Adapter.getItemCount().
                            startAutoscroll();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Retry the request after a pause, while this screen is still open
                Utils.retryAfterPause(MainActivityFb.this, () -> getNifty50());
            }
        });
        //Adding request to the app's request queue
        MyApplication.getInstance().getRequestQueue().add(stringRequest);


    }

    /**
     * This method assumes a signed-in user, because getCurrentUser() is dereferenced without a
     * null check. The listener it attaches stays registered until the activity is destroyed.
     */
    public void loginSuccess() {

        // The return value is ignored; the call matters only because it fills userid, which is
        // used in the path below.
        getCurrentUser();

        if (firebaseAuth != null) {
            // A user with no photo gets the bundled profile icon; otherwise the photo is loaded
            // through the shared Volley ImageLoader.
            if (firebaseAuth.getCurrentUser().getPhotoUrl() == null) {
                myprofile.setDefaultImageResId(R.drawable.ic_profile);
            } else {
                myprofile.setImageUrl(firebaseAuth.getCurrentUser().getPhotoUrl().toString(), imageLoader);
            }
            currentuser = firebaseAuth.getCurrentUser().getUid();

        }

        // An empty uid shows the empty-state layout; otherwise the spinner stays visible until the
        // listener's first answer.
        if (currentuser.equals("")) {
            grandtotalofdividendtv.setVisibility(View.GONE);
            grandtotalofdividendtvheader.setVisibility(View.GONE);
            emptylisttv.setVisibility(View.VISIBLE);
            headertitle.setVisibility(View.GONE);
            mprogressBar.setVisibility(View.GONE);

        } else {
            mprogressBar.setVisibility(View.VISIBLE);
        }
        allDividend = new ArrayList<>();
        // Path is dividends/dividends_data/<uid>, so each user reads only their own node.
        dividendsReference = FirebaseDatabase.getInstance().getReference("dividends").child("dividends_data").child(userid);
        // Fires once with the current data and again on every later change, until onDestroy
        // removes it.
        dividendsListener = dividendsReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.exists()) {
                        // The banner is built only when the node has data, and a new AdView is
                        // added to the container on each such change.
                        adContainerView = findViewById(R.id.ad_view_container);
                        adView = new AdView(getApplicationContext());
                        adView.setAdUnitId(getResources().getString(R.string.admobbanneradid));
                        adContainerView.addView(adView);
                        loadBanner();

                        mprogressBar.setVisibility(View.VISIBLE);

                        db=new DividendDatabaseHandler(MainActivityFb.this.getApplicationContext());
                        // Emptying the table first makes it mirror this snapshot after the loop,
                        // instead of adding rows on top of those from an earlier change.
                        db.deleteDividendTable();
                        Double totaldividendofuser = 0.0;
                        for (DataSnapshot dividendsnapshot : dataSnapshot.getChildren()) {

                            if(dividendsnapshot.exists()){
                                // Key and value are joined into one string that is used for the
                                // log and for the non-empty check.
                                String keys=dividendsnapshot.getKey()+dividendsnapshot.getValue();

                                Log.i("keys",keys);

                                if(!keys.equals("")){

                                    // The grand total adds up each child's stored
                                    // netdividendamount; for example, children holding 150.0 and
                                    // 75.5 give 225.5, shown as "₹225.5".
                                    Double netdividendofstock = Double.valueOf(Objects.requireNonNull(
                                            dividendsnapshot.child("netdividendamount").getValue()).toString());

                                    totaldividendofuser=totaldividendofuser+netdividendofstock;


                                    // The row amount is recomputed as count times per-share
                                    // amount, so 10 shares at 2.5 give 25.0, which is stored as
                                    // "25.0". It does not depend on the netdividendamount used for
                                    // the total.
                                    Double netamountvalue = Double.parseDouble(dividendsnapshot.child("dividendstockcount")
                                            .getValue().toString())
                                            * Double.parseDouble(dividendsnapshot.child("dividendpershare")
                                            .getValue().toString());



                                    Dividend dividend =new Dividend(dividendsnapshot.child("dividendstockname").
                                            getValue().toString(), dividendsnapshot.child("dividenddate").
                                            getValue().toString(), dividendsnapshot.child("dividendstockcount").
                                            getValue().toString(), dividendsnapshot.child("dividendpershare").
                                            getValue().toString(), String.valueOf(netamountvalue));


                                    db.addDividend(dividend);


                                    headertitle.setVisibility(View.VISIBLE);
                                    // Rewritten after every child with the running sum, so the
                                    // label shows the full total only after the last child.
                                    grandtotalofdividendtv.setText("\u20B9" + mcdecimalFormat.format(totaldividendofuser));

                                    // Reloads the whole table after each insert, so the list grows
                                    // by one row per child as the loop goes on.
                                    loadList();

                                }
                            }else{
                                // Writes "first" as true and reads it back below; apply updates
                                // the in-memory preferences at once, so the read returns true and
                                // the spinner is hidden.
                                SharedPreferences.Editor editor = getSharedPreferences
                                        (MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putBoolean("first", true);
                                editor.apply();
                                grandtotalofdividendtv.setVisibility(View.GONE);
                                grandtotalofdividendtvheader.setVisibility(View.GONE);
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
                        // No node for this user gives the empty state with the spinner hidden.
                        grandtotalofdividendtv.setVisibility(View.GONE);
                        grandtotalofdividendtvheader.setVisibility(View.GONE);
                        emptylisttv.setVisibility(View.VISIBLE);
                        headertitle.setVisibility(View.GONE);
                        mprogressBar.setVisibility(View.GONE);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }


    /**
     * Copies the current uid into userid and returns it; when firebaseAuth is null, userid keeps
     * its old value.
     */
    private String getCurrentUser() {
        if (firebaseAuth != null) {
            if (firebaseAuth.getCurrentUser().getUid() != null) {
                userid = firebaseAuth.getCurrentUser().getUid();
            }
        }

        return userid;
    }

    /**
     * Reads every row through listDividend and builds a new adapter on each call, with this
     * activity as its total listener; an empty table shows the empty state instead.
     */
    private void loadList() {
        allDividend = new ArrayList<>();
        db=new DividendDatabaseHandler(getApplicationContext());
        allDividend.clear();
        allDividend = db.listDividend();

        if (allDividend.size() > 0) {
            dividendAdapter = new DividendAdapter(getApplicationContext(), allDividend, this);
            dividendlistrecyclerView.setAdapter(dividendAdapter);
            dividendlistrecyclerView.smoothScrollToPosition(0);
            // A grid with a span count of 1 lays the rows out in a single column.
            dividendrecyclerViewManager = new GridLayoutManager(getApplicationContext(), 1);
            dividendlistrecyclerView.setLayoutManager(dividendrecyclerViewManager);
            dividendlistrecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
            grandtotalofdividendtv.setVisibility(View.VISIBLE);
            grandtotalofdividendtvheader.setVisibility(View.VISIBLE);
            emptylisttv.setVisibility(View.GONE);
            headertitle.setVisibility(View.VISIBLE);
            mprogressBar.setVisibility(View.GONE);


        } else {
            grandtotalofdividendtv.setVisibility(View.GONE);
            grandtotalofdividendtvheader.setVisibility(View.GONE);
            emptylisttv.setVisibility(View.VISIBLE);
            headertitle.setVisibility(View.GONE);
            mprogressBar.setVisibility(View.GONE);

        }

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must be given the same listener object that loginSuccess registered, or the listener
        // would keep firing after this screen is gone.
        dividendsReference.removeEventListener(dividendsListener);
    }

    /**
     * Back opens the Exit screen instead of the default handling, so this screen stays under it.
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Back is handled here; returning true stops the default handling
        // from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(getApplicationContext(), Exit.class);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * Converts the screen width from pixels to dp for the adaptive anchored banner; for example,
     * 1080 px at density 2.75 gives 392 after the cast truncates 392.7.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Expects adView to be created and given its unit id first, which onDataChange does just
     * before calling this.
     */
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    /**
     * The runnable reposts itself after each scroll, advancing one position every three seconds.
     */
    private void startAutoscroll() {
        // the delay in millis
        final Handler handler = new Handler();
        int delay = 3000;
        handler.postDelayed(new Runnable() {
            // Each runnable keeps its own counter; the first run, 3 s after start, scrolls to
            // position 1.
            int count = 0;

            public void run() {

                // Reaching the item count resets to zero so the next step goes to position 1
                // again. With zero items the count equals zero, is reset, and the check below
                // fails, so nothing is reposted and the loop ends.
                if (count == nifty50Adapter.getItemCount()) {
                    // If last item already reached set count with zero
                    count = 0;
                }

                // Scroll recycler view to position defined in count
                if (count < nifty50Adapter.getItemCount()) {

                    nifty50recyclerView.smoothScrollToPosition(++count);
                    // Post a delay using counter
                    handler.postDelayed(this, delay);
                }

            }
        }, delay);
    }

}
