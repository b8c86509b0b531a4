/*
 * Shows one stock's dividend history for the signed-in user, with the stock name, a logo, the
 * running total and an adaptive banner ad. onCreate reads the stock name from the launching
 * intent, resolves the user id, then subscribes to the user's dividends node in Firebase Realtime
 * Database. Each data change rebuilds allDividend from the whole snapshot, keeping only entries
 * whose stored name equals the stock name, sums their net amounts and hands the list to loadList.
 * onDestroy detaches the same listener stored in rootListener, so root and rootListener must both
 * be set by onCreate first.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalrarel.stockdividendtracker.adapter.DividenddetailAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DetailTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Also acts as the DetailTotalListener passed to DividenddetailAdapter in loadList.
 */
public class Dividenddetailsfb extends AppCompatActivity  implements DetailTotalListener {
    TextView sumofdividendtv,stocknametv;
    TextView totaldividendhint,dividendhistory,transactionheader;
    /**
     * Bound in onCreate and reused by every loadList call.
     */
    private static RecyclerView dividenddetailrecyclerView ;
    private LinearLayoutManager dividenddetailrecyclerViewManager;
    DividenddetailAdapter dividenddetailAdapter;
    NetworkImageView imageViewIcon;
    /**
     * Rebuilt in place on each snapshot, and the same instance is handed to each new adapter, so
     * clearing it also empties what the adapter shows until it is refilled.
     */
    ArrayList<Dividend> allDividend;
    DecimalFormat formatter = new DecimalFormat("#,#,##,###");
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,##,###.##");
    String sumofdividend;
    Handler sumhandler = new Handler();
    private FrameLayout adContainerView;
    AdView adView;
    Typeface boldfont,moneyfont,regularfont,totaldividendfont;
    /**
     * Read once from the "stockname" intent extra and used as the filter key, the title, the logo
     * lookup key and the extra passed on to the add screen.
     */
    String stockname;
    /**
     * Chosen by the switch in onCreate; it stays null only if the switch is never reached.
     */
    String imgurl;
    /**
     * Volley image loader from the application object, used by NetworkImageView to fetch and cache
     * the logo.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    DividendDatabaseHandler db;
    FirebaseAuth firebaseAuth;
    /**
     * Stays null when no user is signed in, because getCurrentUser only assigns it after a
     * successful uid read.
     */
    String userid = null;
    ImageView addto,backicon;
    FirebaseAnalytics mFirebaseAnalytics;
    // The user's dividends node and its listener, removed when this screen is destroyed
    DatabaseReference root;
    ValueEventListener rootListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dividenddetails);
        addto = findViewById(R.id.addto);
        backicon = findViewById(R.id.back);
        imageViewIcon = findViewById(R.id.imageViewIcon);
        stocknametv = findViewById(R.id.stockname);
        sumofdividendtv = findViewById(R.id.sumofdividendtv);
        totaldividendhint = findViewById(R.id.totaldividendhint);
        dividendhistory = findViewById(R.id.dividendhistory);
        getSupportActionBar().hide();
        adContainerView = findViewById(R.id.ad_view_container);

// Create a new ad view.
        adView = new AdView(this);
        // The banner unit id comes from a string resource, set on the AdView before it is added to
        // the container and before loadBanner requests an ad.
        adView.setAdUnitId(getResources().getString(R.string.admobbanneradid));
        adContainerView.addView(adView);

// Start loading the ad in the background.
        loadBanner();

        // Logs one analytics event, with item id 1 and a fixed item name, each time this screen is
        // created, including after a configuration change re-creates it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Dividend_Details");
        mFirebaseAnalytics.logEvent("SDT_Dividend_Details", bundle);

        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Medium.ttf");
        // Each text view gets one of four typefaces loaded from app assets; the paths must match
        // files packaged under assets/fonts.
        sumofdividendtv.setTypeface(moneyfont);
        stocknametv.setTypeface(boldfont);
        totaldividendhint.setTypeface(regularfont);
        dividendhistory.setTypeface(totaldividendfont);

        // getCurrentUser must run before root is built below, since the database path ends in
        // userid.
        firebaseAuth = FirebaseAuth.getInstance();
        getCurrentUser();

         // getStringExtra returns null when the extra is missing; the switch below then throws
         // NullPointerException, so callers must always pass "stockname".
         stockname = getIntent().getStringExtra("stockname");

        stocknametv.setText(stockname);

        // The add button forwards the same stock name under the same "stockname" key, so the next
        // screen works on the stock already shown here.
        addto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Adddividendtofb.class);
                intent.putExtra("stockname",stockname);
                startActivity(intent);
            }
        });

        // Logo for the selected stock
        switch (stockname) {
            // String switch matches by exact, case-sensitive equality, so a name with different
            // spacing or suffix falls through to the default logo; some names differ only by a
            // suffix and get separate entries.
            case "Divi's Laboratories":
                imgurl = "https://www.dynamiclevels.com/wp-content/uploads/2016/08/divis-lab-.jpg";
                break;
            case "Dr. Reddy's Laboratories":
                imgurl = "https://pbs.twimg.com/profile_images/1201731369757368320/nTbWXM3B.jpg";
                break;
            case "State Bank of India":
                imgurl = "https://timesofindia.indiatimes.com/thumb/msid-62922269,imgsize-45367,width-400,resizemode-4/62922269.jpg";
                break;
            case "Maruti Suzuki India":
                imgurl = "https://logoeps.com/wp-content/uploads/2013/03/maruti-suzuki-eps-vector-logo.png";
                break;
            case "Tech Mahindra":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRCo_47Bp-FvNywOfXzjpq41ZU7xkT9Ux4pcO85IByOhOqcZ6RFvK84MqR6QS4o7icEStk&usqp=CAU";
                break;
            case "ITC Ltd":
                imgurl = "https://images.newindianexpress.com/uploads/user/imagelibrary/2018/12/7/w600X390/ITC_LOGO_PHOTO.JPG";
                break;
            case "Adani Total Gas":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Sun Pharmaceutical Industries":
                imgurl = "https://lh3.googleusercontent.com/proxy/Ge-3VaEcOWdeBlvBBckZ74bp7rVD0yMeb3gxLvV15TqMEoTmY0epiqRN1-r21qB58mZlylqbWW5X56fvo2yNQjFiA2AEQiOMyW6muy_FYeQFlHKxo1YiaNeUwGiDhsWJ4VtArg0hJqfYKlY4X5GwRQ";
                break;
            case "Hindalco Industries":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/2/22/Hindalco_Logo.svg/250px-Hindalco_Logo.svg.png";
                break;
            case "Bharti Airtel":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSMElSxVu8T2R3l1otQhwBJxwR393Qh4dxlG1ImafU51OkTvPf4YOcH-ohjMYbJkuRAZTM&usqp=CAU";
                break;
            case "Tata Steel":
                imgurl = "https://media.glassdoor.com/sqll/38323/tata-steel-squarelogo-1517927953706.png";
                break;
            case "Adani Ports and Special Economic Zone":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Exide Industries Ltd":
                imgurl = "https://companycontactinformation.com/wp-content/uploads/2020/04/Exide.png";
                break;
            case "JSW Steel":
                imgurl = "https://w7.pngwing.com/pngs/50/733/png-transparent-jsw-group-paryag-metals-co-jsw-cement-jsw-steel-ltd-chief-executive-freestyle-wrestling-blue-text-logo-thumbnail.png";
                break;
            case "Bharat Petroleum Corporation Ltd":
                imgurl = "https://theibee.com/wp-content/uploads/2021/05/BPCL.png";
                break;
            case "Grasim Industries Ltd":
                imgurl = "https://www.adityabirlachemicals.com/images/grasimlogo.png";
                break;
            case "IndusInd Bank":
                imgurl = "https://media.glassdoor.com/sqll/399346/indusind-bank-squarelogo.png";
                break;
            case "Axis Bank":
                imgurl = "http://bw-image.s3.amazonaws.com/s3fs-public/old_img/1196880.jpg";
                break;
            case "Larsen & Toubro Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,h_256,w_256,f_auto,q_auto:eco,dpr_1/v1425034625/rg6munbwsk5hssjgg0iw.jpg";
                break;
            case "Hero MotoCorp":
                imgurl = "https://i.pinimg.com/originals/2b/9d/48/2b9d48838cd88e72a23310114641e06d.jpg";
                break;
            case "Bajaj Electricals Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C510BAQFvWx8q0vTueg/company-logo_200_200/0/1535091295682?e=2159024400&v=beta&t=dLH9cnbj0ng7mgFGZ4wjM5_Czy1F9pktOYsBPUqZN4A";
                break;
            case "Reliance Industries":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcS1fU2iN1PMaqQFJVep6jiJdEbhmrmh-PILIY8qiFkRoXqciQVqW1p1YuybdQiIbGEQ2hs&usqp=CAU";
                break;
            case "Britannia Industries":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQFJ2bfpekIQElMjiMzEAhqqqBS_IIZLJrTnYRfAydxUEQHzdE_m7MVhFL3RAkRuz-QyFI&usqp=CAU";
                break;
            case "Power Grid Corporation of India":
                imgurl = "https://icon2.cleanpng.com/20180417/rvw/kisspng-power-grid-corporation-of-india-electric-power-tra-india-5ad64eafa861c1.9498349715239942876897.jpg";
                break;
            case "V-Guard Industries Ltd":
                imgurl = "https://seeklogo.com/images/V/v-guard-industries-logo-E954AAE861-seeklogo.com.png";
                break;
            case "Bajaj Consumer Care":
                imgurl = "https://media-exp1.licdn.com/dms/image/C4E0BAQFSAqNI1VDG8g/company-logo_200_200/0/1551782981855?e=2159024400&v=beta&t=c77wG5NVJPhGKQLSUyhetMohO5uxDa3ENBT9SWsOuaU";
                break;
            case "Bajaj Auto":
                imgurl = "https://seeklogo.com/images/B/bajaj-logo-581A18EFC1-seeklogo.com.png";
                break;
            case "Nestle India":
                imgurl = "https://toppng.com/uploads/preview/nestle-logo-vector-11574070624efmfzrvxlc.png";
                break;
            case "Adani Transmission":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Indian Oil Corporation":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQHtwM4jeaYPOtsOnhdUy_kGyqT0UWvj6S67hgHlngXC4Vv54yavUG_5PAlTtMqbKqJiDI&usqp=CAU";
                break;
            case "Adani Green Energy":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "UPL":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQPxEUOKUUvuoC8vBJc-alc_YJuwPSbNUl_3Md8t0OYE7fCFWOwoOPzUMsE1LbKVIUXk14&usqp=CAU";
                break;
            case "NTPC":
                imgurl = "https://www.stockmaniacs.net/wp-content/uploads/2019/09/NTPC-Share-Price.jpg";
                break;
            case "ONGC":
                imgurl = "https://etcompanylogos.indiatimes.com/11599_1_ongcindia.jpg";
                break;
            case "Titan Company Ltd":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/0/05/Logo_of_Titan_Company%2C_May_2018.svg/220px-Logo_of_Titan_Company%2C_May_2018.svg.png";
                break;
            case "Mahindra & Mahindra":
                imgurl = "https://www.carlogos.org/logo/Mahindra-logo.png";
                break;
            case "Cipla":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/CIPLA.NS.png";
                break;
            case "Wipro":
                imgurl = "https://seeklogo.com/images/W/wipro-new-logo-AE49EC166D-seeklogo.com.png";
                break;
            case "HDFC Asset Management Company":
                imgurl = "https://applyipo.com/wp-content/uploads/2018/06/HDFC-Asset-Management-Company-Ltd-IPO-HDFC-AMC-IPO-Details-Apply-IPO.png";
                break;
            case "South Indian Bank Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,f_auto,q_auto:eco,dpr_1/v1500314538/czwq02xrytep28kafssh.png";
                break;
            case "KSE Ltd":
                imgurl = "https://food.industry-report.net/wp-content/uploads/2019/06/kse-ltd.jpg";
                break;
            case "Adani Enterprises":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Coal India Ltd":
                imgurl= "https://www.tamilanwork.com/wp-content/uploads/2021/03/CIL-Recruitment-2021.jpg";
                break;
            case "SBI Life Insurance Company":
                imgurl = "https://media-exp1.licdn.com/dms/image/C510BAQHmLuSs6KS1zA/company-logo_200_200/0/1521459268515?e=2159024400&v=beta&t=r8t2zdBXG_VZTqzLpy3KsGR2jBhz8PYEwu8HI-yqSfc";
                break;
            case "Tata Motors":
                imgurl = "https://www.govrecruitment.com/wp-content/uploads/2016/07/tata-motors-logo.jpg";
                break;
            case "UPL Ltd":
                imgurl = "https://simconblog.files.wordpress.com/2014/06/united-phosphorus-logo.png?w=230";
                break;
            case "HCL Technologies":
                imgurl = "https://www.hhmglobal.com/images/hhmglobal-clients-images/11683-hcl-logo.jpg";
                break;
            case "Hindustan Unilever":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/HINDUNILVR.NS.png";
                break;
            case "Kotak Mahindra Bank":
                imgurl = "https://cdn.zeebiz.com/sites/default/files/styles/zeebiz_850x478/public/2020/07/06/123518-kb.jpg?itok=mxjGOhht";
                break;
            case "UltraTech Cement":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/9/96/Ultratech_Cement_Logo.svg/250px-Ultratech_Cement_Logo.svg.png";
                break;
            case "Infosys Ltd":
                imgurl = "https://www.freshersvoice.com/wp-content/uploads/2017/11/Infosys-Off-Campus-Drive.png";
                break;
            case "Eicher Motors":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/EICHERMOT.NS.png";
                break;
            case "Bajaj Finserv":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/BAJFINANCE.NS.png";
                break;
            case "HDFC Bank":
                imgurl = "https://logodix.com/logo/1620061.png";
                break;
            case "Tata Consultancy Services Ltd":
                imgurl = "https://pbs.twimg.com/profile_images/1348913543983165440/MDrjijV6.png";
                break;
            case "Asian Paints Ltd":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSXB3G9EvFlA3Ztjus7kqayoakQpCUFwU8YZFteaoTibrdcvdOAbHvE631HXtlHE5VYvJY&usqp=CAU";
                break;
            case "Tata Consumer Products Ltd":
                imgurl = "https://media.glassdoor.com/sqll/9651/tata-consumer-products-squarelogo-1582549339510.png";
                break;
            case "HDFC Life Insurance Company":
                imgurl = "https://www.india.com/wp-content/uploads/2015/10/0DldKG-h.jpg";
                break;
            case "Marico Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C560BAQEJCF-OiIudlg/company-logo_200_200/0/1591934221318?e=2159024400&v=beta&t=hZnpC4IRqHRJMzNtZc8Yr9vs2Xacp44X2nFrj5Qtnuk";
                break;
            case "Shree Cement":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSO9jR1w7u6hz9Nxc71HhSSkosUlrs3W2Uv69gI3pWOEHPZ7-TvKbrJ_LboDCjVGCsbOyw&usqp=CAU";
                break;
            case "Kotak Mahindra Bank Ltd":
                imgurl = "https://www.kotak.com/content/dam/Kotak/about-us/kotak-logo-identity.jpg";
                break;
            case "ICICI Bank":
                imgurl = "http://www.logotaglines.com/wp-content/uploads/2016/08/ICICI-Logo.png";
                break;
            // Any unmatched name, including an empty one, gets this generic fallback icon URL.
            default:
                imgurl = "https://play-lh.googleusercontent.com/5RHgaoznV5beNhQmXwkTdNkXSx53JAZAiSPQZggIIkSRbEcdtX7QmWGu64OybzJBxro=s180-rw";
                break;
        }

        // An empty stock name skips the network fetch altogether, even though the default branch
        // already set a URL, so the image view keeps its layout default.
        if (!stockname.equals("")) {
            imageViewIcon.setImageUrl(imgurl,imageLoader);
        }
        dividenddetailrecyclerView =  findViewById(R.id.dividenddetailrecyclerView);
        allDividend = new ArrayList<>();
        // Path is dividends, dividends_data, then the user id; the node holds the user's dividends
        // for every stock, and filtering by stock happens on the client in onDataChange.
        root = FirebaseDatabase.getInstance().getReference("dividends").child("dividends_data").child(userid);

        // addValueEventListener returns the listener it was given; keeping it in rootListener lets
        // onDestroy remove exactly this one. It fires once with the current data and again after
        // every change under the node.
        rootListener = root.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Any NullPointerException while reading a child, such as a missing field, ends
                // this pass at that child; entries already added stay in allDividend and on
                // screen.
                try {
                    // Rebuild the list from the full snapshot on every change
                    allDividend.clear();
                    // Boxed Double, so += unboxes and reboxes on each addition; it starts at 0.0
                    // so a stock with no matching children would total 0.0.
                    Double sumdividend = 0.0;
                    for (DataSnapshot ds : snapshot.getChildren()) {
                        // Matching compares the stored name with stockname exactly, so the same
                        // name with different case or spacing is not counted.
                        if (ds.child("dividendstockname").getValue().toString().equals(stockname)) {

                            // The stored amount is read through toString and parsed with
                            // Double.valueOf, so both numeric and text values work as long as they
                            // parse; for example "150.5" and "49.5" give 200.0.
                            sumdividend += Double.valueOf(ds.child("netdividendamount").getValue().toString());

                            // Every field is passed as a string in the order name, date, share
                            // count, per-share amount, net amount and the record's date-time
                            // value.
                            allDividend.add(new Dividend(ds.child("dividendstockname").getValue().toString(), ds.child("dividenddate").getValue().toString(),
                                    ds.child("dividendstockcount").getValue().toString(), ds.child("dividendpershare").getValue().toString(),
                                    ds.child("netdividendamount").getValue().toString(), ds.child("currentdateandtime").getValue().toString()));
                        }

                        // Shown with a rupee sign and Double's default text form, so the 200.0
                        // example displays as ₹200.0 with no grouping. These two calls sit inside
                        // the loop and run once per child, so the final pass leaves the full total
                        // and list; with no children at all neither runs and the screen keeps its
                        // previous text and list.
                        sumofdividendtv.setText("\u20b9" + sumdividend);
                        loadList(allDividend);
                    }

                } catch (NullPointerException nullPointerException) {
                    // Only logged; the listener stays attached and the next data change tries
                    // again.
                    nullPointerException.printStackTrace();
                }
            }

            // A cancelled read, such as a permission failure, is ignored, so the screen keeps
            // whatever it last showed.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Builds a fresh layout manager and adapter on every call instead of notifying an existing
     * adapter, so each snapshot pass fully rebinds the list.
     */
    private void loadList(ArrayList<Dividend> allDividend) {
        dividenddetailrecyclerViewManager = new LinearLayoutManager(getApplicationContext());
        // Reverse layout together with stack-from-end shows the last item of allDividend first, so
        // entries added later in the snapshot order appear at the top while the list still starts
        // at the top edge.
        dividenddetailrecyclerViewManager.setReverseLayout(true);
        dividenddetailrecyclerViewManager.setStackFromEnd(true);
        dividenddetailrecyclerView.setLayoutManager(dividenddetailrecyclerViewManager);
        // The activity is passed both as context and as the DetailTotalListener that receives
        // getDetailTotal callbacks.
        dividenddetailAdapter = new DividenddetailAdapter(this, allDividend, Dividenddetailsfb.this);
        dividenddetailrecyclerView.setAdapter(dividenddetailAdapter);
        // The back icon's listener is attached here, so it replaces the previous one on each call
        // and is only set after the first loadList.
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to Dashboard with the "tab" extra set to "Dividend", and finish removes
                // this screen so back does not return to it.
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                intent.putExtra("tab","Dividend");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void getDetailTotal(Double aDouble) {
        // The total received through the listener is only written to the log under the tag
        // getDetailTotal; it does not change sumofdividendtv.
        Log.i("getDetailTotal", ""+aDouble);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops Firebase from calling onDataChange on views of a destroyed activity; root and
        // rootListener are non-null only if onCreate got past the subscription.
        root.removeEventListener(rootListener);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed once, instead of the default handling; other keys get
        // the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            this.onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * With no signed-in user getCurrentUser() returns null, the getUid() call throws
     * NullPointerException, and the catch leaves userid null. The return value mirrors the field,
     * which onCreate reads directly.
     */
    private String getCurrentUser(){
        try{
            if(firebaseAuth.getCurrentUser().getUid()!=null){
                userid = firebaseAuth.getCurrentUser().getUid();
            }

        }catch(NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }

        return userid;
    }

    /**
     * The width is converted from pixels to density-independent pixels because the adaptive banner
     * API takes its width in dp.
     */
    private AdSize getAdSize() {
        // Use the full screen width in dp as the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // For example 1080 pixels at density 2.625 gives 411.43, and the cast truncates it to 411
        // dp.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks an anchored banner height suited to this width and the current
        // orientation, so the size is fixed when the screen is created and is recomputed only if
        // the activity is recreated.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs from onCreate after the AdView is built and has its unit id; the ad size must be set
     * before loadAd, so the size call comes first and the request is sent last.
     */
    private void loadBanner() {

// Create an ad request.

        AdRequest adRequest = new AdRequest.Builder().build();



// Get the adaptive ad size.

        AdSize adSize = getAdSize();
// Set the adaptive ad size on the ad view.

        adView.setAdSize(adSize);
// Start loading the ad in the background.

        adView.loadAd(adRequest);
    }

}
