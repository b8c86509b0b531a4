/*
 * Shows one holding of the signed-in user: the stock name and share count come in as intent
 * extras, a logo URL is picked from a fixed name table, and two asynchronous sources fill in the
 * rest. A Firebase Realtime Database listener on the user's portfolio node keeps only rows whose
 * stock name matches. It sums their net amounts into investmenttotal and feeds the rows to the
 * RecyclerView. getStockDetails picks a JSON endpoint by the name's first character, finds the
 * matching row, and derives the current holding value and the profit or loss from that total.
 * Either source can answer first, so once a price is known the listener requests it again and the
 * profit is recomputed against the new total.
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

import androidx.appcompat.app.AppCompatActivity;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalrarel.stockdividendtracker.adapter.PortfoliodetailAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DetailTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Portfolio;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DetailTotalListener and passes itself as that listener to the adapter built in
 * loadList. All view, font and data state lives in fields shared by onCreate, the database
 * listener and the price callback.
 */
public class Portfoliodetailsfb extends AppCompatActivity implements DetailTotalListener {


    NetworkImageView imageViewIcon;
    TextView stocknametv, stockprice, portfoliohistory, totalstockcount, changevalue, totalportfoliohint, stockstatus;
    TextView sumofportfoliotv;
    ImageView backicon, addto;
    Typeface boldfont, regularfont, moneyfont,totaldividendfont;
    /**
     * Group label that getStockDetails sets from the stock name's first character, alongside the
     * endpoint; it starts as "Sheet1".
     */
    String arrayname = "Sheet1";
    DividendDatabaseHandler db;
    private static RecyclerView portfoliodetailrecyclerView;
    private LinearLayoutManager portfoliodetailrecyclerViewManager;
    PortfoliodetailAdapter portfoliodetailAdapter;
    ArrayList<Portfolio> allPortfolio;
    TextView changehint, sumofinvestmentportfoliotv;
    /**
     * Endpoint for the price request. getStockDetails overwrites it by first character. This
     * starting value is requested only if no branch there matches on the first call; after that,
     * the last endpoint chosen stays in place.
     */
    String ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?id=YOUR_SHEET_ID&sheet=Sheet1";
    Handler sumhandler = new Handler();
    String stockname, stockcount;
    DecimalFormat formatter = new DecimalFormat("#,#,##,###");
    /**
     * When a pattern has several grouping separators, DecimalFormat uses only the last interval.
     * This pattern therefore groups by threes and keeps at most two decimals: 1234567.891 becomes
     * "1,234,567.89".
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,##,###.##");

    /**
     * This is a field initializer, so the application's shared image loader is taken when the
     * activity object is constructed, before onCreate runs.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    String imgurl;
    /**
     * Sum of netamount over the user's rows for this stock. The database listener resets and
     * rebuilds it on each snapshot, and the price callback subtracts it from the holding value. It
     * stays 0.0 until the first snapshot arrives.
     */
    Double investmenttotal = 0.0;
    FirebaseAuth firebaseAuth;
    /**
     * Filled by getCurrentUser and used as the child key under the portfolio node, so it must be
     * set before onCreate builds the database reference.
     */
    String userid = null;
    /**
     * Raw price string from the matched row; it is null until a price response first matches. The
     * database listener checks it to decide whether to fetch the price again.
     */
    String currentprice;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Copied from the matched JSON row on each price response, after the price views have been
     * updated.
     */
    String tickername, companylogo, price, name, priceopen, datadelay, changes, chanegpct, high, low, volume, marketcap, eps, pe, low52, high52, closeyest, shares, sumofportfolio;
    private FrameLayout adContainerView;
    AdView adView;
    /** The portfolio node and its listener from onCreate, removed in onDestroy. */
    DatabaseReference portfolioreference;
    ValueEventListener portfoliolistener;

    /**
     * Order matters here. getCurrentUser must set userid before the database reference is built,
     * and stockname must be read from the intent before getStockDetails, the switch and the
     * listener use it. The price request and the database listener then run concurrently, and
     * whichever answers second decides the profit shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.portfoliodetails);
        addto = findViewById(R.id.addto);
        backicon = findViewById(R.id.back);
        imageViewIcon = findViewById(R.id.imageViewIcon);

        stocknametv = findViewById(R.id.stockname);
        stockprice = findViewById(R.id.stockprice);

        changehint = findViewById(R.id.changehint);
        changevalue = findViewById(R.id.changevalue);
        totalstockcount = findViewById(R.id.totalstockcount);
        sumofportfoliotv = findViewById(R.id.sumofportfoliotv);
        stockstatus = findViewById(R.id.stockstatus);
        totalportfoliohint = findViewById(R.id.totalportfoliohint);
        portfoliohistory = findViewById(R.id.portfoliohistory);
        sumofinvestmentportfoliotv = findViewById(R.id.sumofinvestmentportfoliotv);
        getSupportActionBar().hide();
        adContainerView = findViewById(R.id.ad_view_container);
//Ad banner
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admobbanneradid));
        // The AdView goes into the container, with its unit id already set, before loadBanner
        // sizes and loads it.
        adContainerView.addView(adView);
        loadBanner();
//Typeface
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Medium.ttf");
        sumofportfoliotv.setTypeface(moneyfont);
        stocknametv.setTypeface(boldfont);
        stockprice.setTypeface(moneyfont);
        totalportfoliohint.setTypeface(regularfont);
        totalstockcount.setTypeface(moneyfont);
        changevalue.setTypeface(moneyfont);
        stockstatus.setTypeface(regularfont);
        portfoliohistory.setTypeface(regularfont);
        sumofinvestmentportfoliotv.setTypeface(moneyfont);

        firebaseAuth = FirebaseAuth.getInstance();
        // The return value is ignored; the call is made for its side effect of filling userid.
        getCurrentUser();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        Bundle bundle = new Bundle();

        // Logs one analytics event per activity creation, with item id 1 and the same text used as
        // item name and event name.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Portfilo_Detail");
        mFirebaseAnalytics.logEvent("SDT_Portfilo_Detail", bundle);



        // Both extras are strings. stockname selects the database rows and the price row;
        // stockcounts is shown as received and later parsed as a float to value the holding.
        Intent i = getIntent();
        stockname = i.getStringExtra("stockname");
        stockcount = i.getStringExtra("stockcounts");
        totalstockcount.setText(stockcount);
        stocknametv.setText(stockname);




        // Started before the database listener is attached. If this response comes first,
        // investmenttotal is still 0.0, so the profit shown equals the full holding value until
        // the listener fetches the price again.
        getStockDetails(stockname);

        addto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same stock name on, so the next screen adds to this holding.
                Intent intent = new Intent(getApplicationContext(), AddPortfoliotofb.class);
                intent.putExtra("stockname", stockname);
                startActivity(intent);
            }
        });



        // Maps exact, case-sensitive stock names to logo image URLs. Several names share one URL,
        // two labels share one case, and any other name falls to the default image.
        switch (stockname) {
            case "State Bank of India":
                imgurl = "https://timesofindia.indiatimes.com/thumb/msid-62922269,imgsize-45367,width-400,resizemode-4/62922269.jpg";
                break;
            case "UPL Ltd":
                imgurl = "https://simconblog.files.wordpress.com/2014/06/united-phosphorus-logo.png?w=230";
                break;
            case "Indian Oil Corporation":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQHtwM4jeaYPOtsOnhdUy_kGyqT0UWvj6S67hgHlngXC4Vv54yavUG_5PAlTtMqbKqJiDI&usqp=CAU";
                break;
            case "Shree Cement":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSO9jR1w7u6hz9Nxc71HhSSkosUlrs3W2Uv69gI3pWOEHPZ7-TvKbrJ_LboDCjVGCsbOyw&usqp=CAU";
                break;
            case "SBI Life Insurance Company":
                imgurl = "https://media-exp1.licdn.com/dms/image/C510BAQHmLuSs6KS1zA/company-logo_200_200/0/1521459268515?e=2159024400&v=beta&t=r8t2zdBXG_VZTqzLpy3KsGR2jBhz8PYEwu8HI-yqSfc";
                break;
            case "Maruti Suzuki India":
                imgurl = "https://logoeps.com/wp-content/uploads/2013/03/maruti-suzuki-eps-vector-logo.png";
                break;
            case "HDFC Bank":
                imgurl = "https://logodix.com/logo/1620061.png";
                break;
            case "Axis Bank":
                imgurl = "http://bw-image.s3.amazonaws.com/s3fs-public/old_img/1196880.jpg";
                break;
            case "Hindustan Unilever":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/HINDUNILVR.NS.png";
                break;
            case "Hero MotoCorp":
                imgurl = "https://i.pinimg.com/originals/2b/9d/48/2b9d48838cd88e72a23310114641e06d.jpg";
                break;
            case "Cipla":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/CIPLA.NS.png";
                break;
            case "Tech Mahindra":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRCo_47Bp-FvNywOfXzjpq41ZU7xkT9Ux4pcO85IByOhOqcZ6RFvK84MqR6QS4o7icEStk&usqp=CAU";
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
                imgurl = "https://www.tamilanwork.com/wp-content/uploads/2021/03/CIL-Recruitment-2021.jpg";
                break;
            case "Dr. Reddy's Laboratories":
                imgurl = "https://pbs.twimg.com/profile_images/1201731369757368320/nTbWXM3B.jpg";
                break;
            case "Divi's Laboratories":
                imgurl = "https://www.dynamiclevels.com/wp-content/uploads/2016/08/divis-lab-.jpg";
                break;
            case "Titan Company Ltd":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/0/05/Logo_of_Titan_Company%2C_May_2018.svg/220px-Logo_of_Titan_Company%2C_May_2018.svg.png";
                break;
            case "Larsen & Toubro Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,h_256,w_256,f_auto,q_auto:eco,dpr_1/v1425034625/rg6munbwsk5hssjgg0iw.jpg";
                break;
            case "ITC Ltd":
                imgurl = "https://images.newindianexpress.com/uploads/user/imagelibrary/2018/12/7/w600X390/ITC_LOGO_PHOTO.JPG";
                break;
            case "NTPC":
                imgurl = "https://www.stockmaniacs.net/wp-content/uploads/2019/09/NTPC-Share-Price.jpg";
                break;
            case "Infosys Ltd":
                imgurl = "https://www.freshersvoice.com/wp-content/uploads/2017/11/Infosys-Off-Campus-Drive.png";
                break;
            case "UltraTech Cement":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/9/96/Ultratech_Cement_Logo.svg/250px-Ultratech_Cement_Logo.svg.png";
                break;
            case "Bharti Airtel":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSMElSxVu8T2R3l1otQhwBJxwR393Qh4dxlG1ImafU51OkTvPf4YOcH-ohjMYbJkuRAZTM&usqp=CAU";
                break;
            case "ONGC":
                imgurl = "https://etcompanylogos.indiatimes.com/11599_1_ongcindia.jpg";
                break;
            case "Hindalco Industries":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/2/22/Hindalco_Logo.svg/250px-Hindalco_Logo.svg.png";
                break;
            case "Sun Pharmaceutical Industries":
                imgurl = "https://lh3.googleusercontent.com/proxy/Ge-3VaEcOWdeBlvBBckZ74bp7rVD0yMeb3gxLvV15TqMEoTmY0epiqRN1-r21qB58mZlylqbWW5X56fvo2yNQjFiA2AEQiOMyW6muy_FYeQFlHKxo1YiaNeUwGiDhsWJ4VtArg0hJqfYKlY4X5GwRQ";
                break;
            case "Grasim Industries Ltd":
                imgurl = "https://www.adityabirlachemicals.com/images/grasimlogo.png";
                break;
            case "Tata Steel":
                imgurl = "https://media.glassdoor.com/sqll/38323/tata-steel-squarelogo-1517927953706.png";
                break;
            case "Exide Industries Ltd":
                imgurl = "https://companycontactinformation.com/wp-content/uploads/2020/04/Exide.png";
                break;
            case "Adani Ports and Special Economic Zone":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "JSW Steel":
                imgurl = "https://w7.pngwing.com/pngs/50/733/png-transparent-jsw-group-paryag-metals-co-jsw-cement-jsw-steel-ltd-chief-executive-freestyle-wrestling-blue-text-logo-thumbnail.png";
                break;
            case "Bharat Petroleum Corporation Ltd":
                imgurl = "https://theibee.com/wp-content/uploads/2021/05/BPCL.png";
                break;
            case "IndusInd Bank":
                imgurl = "https://media.glassdoor.com/sqll/399346/indusind-bank-squarelogo.png";
                break;
            case "Reliance Industries":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcS1fU2iN1PMaqQFJVep6jiJdEbhmrmh-PILIY8qiFkRoXqciQVqW1p1YuybdQiIbGEQ2hs&usqp=CAU";
                break;
            case "Britannia Industries":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQFJ2bfpekIQElMjiMzEAhqqqBS_IIZLJrTnYRfAydxUEQHzdE_m7MVhFL3RAkRuz-QyFI&usqp=CAU";
                break;
            case "V-Guard Industries Ltd":
                imgurl = "https://seeklogo.com/images/V/v-guard-industries-logo-E954AAE861-seeklogo.com.png";
                break;
            case "Power Grid Corporation of India":
                imgurl = "https://icon2.cleanpng.com/20180417/rvw/kisspng-power-grid-corporation-of-india-electric-power-tra-india-5ad64eafa861c1.9498349715239942876897.jpg";
                break;
            case "Nestle India":
                imgurl = "https://toppng.com/uploads/preview/nestle-logo-vector-11574070624efmfzrvxlc.png";
                break;
            case "Adani Green Energy":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Total Gas":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Transmission":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Bajaj Auto":
                imgurl = "https://seeklogo.com/images/B/bajaj-logo-581A18EFC1-seeklogo.com.png";
                break;
            case "Bajaj Consumer Care":
                imgurl = "https://media-exp1.licdn.com/dms/image/C4E0BAQFSAqNI1VDG8g/company-logo_200_200/0/1551782981855?e=2159024400&v=beta&t=c77wG5NVJPhGKQLSUyhetMohO5uxDa3ENBT9SWsOuaU";
                break;
            case "Mahindra & Mahindra":
                imgurl = "https://www.carlogos.org/logo/Mahindra-logo.png";
                break;
            case "Marico Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C560BAQEJCF-OiIudlg/company-logo_200_200/0/1591934221318?e=2159024400&v=beta&t=hZnpC4IRqHRJMzNtZc8Yr9vs2Xacp44X2nFrj5Qtnuk";
                break;
            case "Wipro":
                imgurl = "https://seeklogo.com/images/W/wipro-new-logo-AE49EC166D-seeklogo.com.png";
                break;
            case "Tata Motors":
                imgurl = "https://www.govrecruitment.com/wp-content/uploads/2016/07/tata-motors-logo.jpg";
                break;
            case "Bajaj Electricals Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C510BAQFvWx8q0vTueg/company-logo_200_200/0/1535091295682?e=2159024400&v=beta&t=dLH9cnbj0ng7mgFGZ4wjM5_Czy1F9pktOYsBPUqZN4A";
                break;
            case "HCL Technologies":
                imgurl = "https://www.hhmglobal.com/images/hhmglobal-clients-images/11683-hcl-logo.jpg";
                break;
            case "UPL":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQPxEUOKUUvuoC8vBJc-alc_YJuwPSbNUl_3Md8t0OYE7fCFWOwoOPzUMsE1LbKVIUXk14&usqp=CAU";
                break;
            case "Kotak Mahindra Bank":
                imgurl = "https://cdn.zeebiz.com/sites/default/files/styles/zeebiz_850x478/public/2020/07/06/123518-kb.jpg?itok=mxjGOhht";
                break;
            case "Kotak Mahindra Bank Ltd":
                imgurl = "https://www.kotak.com/content/dam/Kotak/about-us/kotak-logo-identity.jpg";
                break;
            case "Tata Consultancy Services Limited":
            case "Tata Consultancy Services Ltd":
                imgurl = "https://pbs.twimg.com/profile_images/1348913543983165440/MDrjijV6.png";
                break;
            case "HDFC Life Insurance Company":
                imgurl = "https://www.india.com/wp-content/uploads/2015/10/0DldKG-h.jpg";
                break;
            case "ICICI Bank":
                imgurl = "http://www.logotaglines.com/wp-content/uploads/2016/08/ICICI-Logo.png";
                break;
            case "Asian Paints Ltd":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSXB3G9EvFlA3Ztjus7kqayoakQpCUFwU8YZFteaoTibrdcvdOAbHvE631HXtlHE5VYvJY&usqp=CAU";
                break;
            case "Tata Consumer Products Ltd":
                imgurl = "https://media.glassdoor.com/sqll/9651/tata-consumer-products-squarelogo-1582549339510.png";
                break;
            case "Eicher Motors":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/EICHERMOT.NS.png";
                break;
            case "Bajaj Finserv":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/BAJFINANCE.NS.png";
                break;
            default:
                imgurl = "https://play-lh.googleusercontent.com/5RHgaoznV5beNhQmXwkTdNkXSx53JAZAiSPQZggIIkSRbEcdtX7QmWGu64OybzJBxro=s180-rw";
                break;

        }

        // An empty name skips the image request, even though the switch has already assigned it
        // the default URL.
        if (!(stockname.equals(""))) {
            imageViewIcon.setImageUrl(imgurl, imageLoader);
        }
        // The list is created empty here and refilled in place on each snapshot; every adapter
        // that loadList builds is given this same object.
        portfoliodetailrecyclerView = findViewById(R.id.portfoliodetailrecyclerView);
        allPortfolio = new ArrayList<>();
        // The path portfolio/portfolio_data/<userid> holds the user's rows for all stocks;
        // filtering by stock name happens on the client in onDataChange.
        portfolioreference = FirebaseDatabase.getInstance().getReference("portfolio").child("portfolio_data").child(userid);
        // addValueEventListener calls onDataChange once with the current data and again after
        // every change under the node. The returned listener is kept so onDestroy can remove it.
        portfoliolistener = portfolioreference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Rebuild from the full snapshot on every change
                investmenttotal = 0.0;
                allPortfolio.clear();
                for (DataSnapshot data : snapshot.getChildren()) {
                    // Exact, case-sensitive match against the intent's stock name; rows for other
                    // stocks are simply passed over.
                    String name = data.child("portfoliostockname").getValue().toString();

                    if (name.equals(stockname)) {

                        // netamount is read through its string form, so stored numbers and numeric
                        // strings both parse. Example: rows of 1000 and 2500.5 give 3500.5, shown
                        // as "₹3,500.5".
                        Double netamount = Double.valueOf(data.child("netamount").getValue().toString());
                        investmenttotal = investmenttotal + netamount;
                        // The six child values are passed in this order, each as a string: stock
                        // name, investment date, share count, price per share, net amount and
                        // timestamp.
                        allPortfolio.add(new Portfolio(data.child("portfoliostockname").getValue().toString(),
                                data.child("investmentdate").getValue().toString(),
                                data.child("investmentstockcount").getValue().toString(),
                                data.child("pricepershare").getValue().toString(),
                                data.child("netamount").getValue().toString(),
                                data.child("currentdateandtime").getValue().toString()));
                    }

                    // These two lines run for every child, matching or not, so after the last
                    // child the text and the list reflect the full total. With no children they do
                    // not run, and the previous text stays.
                    sumofinvestmentportfoliotv.setText("\u20b9" + mcdecimalFormat.format(investmenttotal));
                    loadList(allPortfolio);
                }
                // A price that came before these rows was set against the older total, so it is
                // fetched again and the profit recomputed.
                if (currentprice != null) {
                    // Fetching the price does not write to the database, so this call cannot
                    // trigger the listener again.
                    getStockDetails(stockname);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Builds a new layout manager and adapter on each call instead of notifying the old adapter,
     * so every snapshot redraws the list from the start.
     */
    private void loadList(ArrayList<Portfolio> allPortfolio) {
        portfoliodetailrecyclerViewManager = new LinearLayoutManager(getApplicationContext());
        // reverseLayout lays rows out in reverse order, so the last row read from the snapshot is
        // shown first.
        portfoliodetailrecyclerViewManager.setReverseLayout(true);
        portfoliodetailrecyclerViewManager.setStackFromEnd(true);
        portfoliodetailrecyclerView.setLayoutManager(portfoliodetailrecyclerViewManager);
        // The activity is passed both as the context and as the DetailTotalListener.
        portfoliodetailAdapter = new PortfoliodetailAdapter(this, allPortfolio, this);
        portfoliodetailrecyclerView.setAdapter(portfoliodetailAdapter);

        // Registered again on every loadList call. The back icon opens the dashboard on its
        // Portfolio tab and finishes this activity, so it is not kept underneath.
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                intent.putExtra("tab", "Portfolio");
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Only logs the total it receives; nothing on this screen is updated from it.
     */
    @Override
    public void getDetailTotal(Double detailtotal) {
        Log.i("getDetailTotal", detailtotal + "");
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent anEvent) {
        // Back's ACTION_DOWN triggers onBackPressed and is handled here. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && anEvent.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, anEvent);
    }

    /**
     * Removing the listener stops later database changes from calling onDataChange and touching
     * the views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        portfolioreference.removeEventListener(portfoliolistener);
    }


    /**
     * Expects a signed-in user, because FirebaseAuth.getCurrentUser returns null when nobody is
     * signed in. When the uid is present it is stored in userid and also returned.
     */
    private String getCurrentUser() {
        if (firebaseAuth.getCurrentUser().getUid() != null) {
            userid = firebaseAuth.getCurrentUser().getUid();
        }


        return userid;
    }


    /**
     * Returns an anchored adaptive banner size for the current orientation, with its width taken
     * from the display width in density-independent pixels.
     */
    private AdSize getAdSize() {

// Determine the screen width (less decorations) to use for the ad width.

        Display display = getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;

        float density = outMetrics.density;

        // Pixels divided by density give dp, and the cast truncates: 1080 px at density 2.625
        // gives 411.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The size must be set on the AdView before loadAd; onCreate has already set the ad unit id.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }


    /**
     * Chooses an endpoint from the name's first character and requests it with Volley. When a row
     * matches, it updates the price, the holding value and the profit or loss.
     */
    private void getStockDetails(final String selectedstock) {
        // Case-sensitive prefix test. Names starting with "2", "3", "5" or "6" share the "A"
        // endpoint, and Q and R share one. Any other first character, including lowercase or an
        // empty name, leaves the previous endpoint in place.
        if (selectedstock.startsWith("A")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        } else if (selectedstock.startsWith("2")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        } else if (selectedstock.startsWith("3")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        } else if (selectedstock.startsWith("5")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        } else if (selectedstock.startsWith("6")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        } else if (selectedstock.startsWith("B")) {
            arrayname = "B";
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_B/exec";
        } else if (selectedstock.startsWith("C")) {
            arrayname = "C";
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_C/exec";
        } else if (selectedstock.startsWith("D")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_D/exec";
            arrayname = "D";
        } else if (selectedstock.startsWith("E")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_E/exec";
            arrayname = "E";
        } else if (selectedstock.startsWith("F")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_F/exec";
            arrayname = "F";
        } else if (selectedstock.startsWith("G")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_G/exec";
            arrayname = "G";
        } else if (selectedstock.startsWith("H")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_H/exec";
            arrayname = "H";
        } else if (selectedstock.startsWith("I")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_I/exec";
            arrayname = "I";
        } else if (selectedstock.startsWith("J")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_J/exec";
            arrayname = "J";
        } else if (selectedstock.startsWith("K")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_K/exec";
            arrayname = "K";
        } else if (selectedstock.startsWith("L")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_L/exec";
            arrayname = "L";
        } else if (selectedstock.startsWith("M")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_M/exec";
            arrayname = "M";
        } else if (selectedstock.startsWith("N")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_N/exec";
            arrayname = "N";
        } else if (selectedstock.startsWith("O")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_O/exec";
            arrayname = "O";
        } else if (selectedstock.startsWith("P")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_P/exec";
            arrayname = "P";
        } else if (selectedstock.startsWith("Q")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_Q_R/exec";
            arrayname = "Q-R";
        } else if (selectedstock.startsWith("R")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_Q_R/exec";
            arrayname = "Q-R";
        } else if (selectedstock.startsWith("S")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_S/exec";
            arrayname = "S";

        } else if (selectedstock.startsWith("T")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_T/exec";
            arrayname = "T";

        } else if (selectedstock.startsWith("U")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_U/exec";
            arrayname = "U";

        } else if (selectedstock.startsWith("V")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_V/exec";
            arrayname = "V";

        } else if (selectedstock.startsWith("W")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_W/exec";
            arrayname = "W";

        } else if (selectedstock.startsWith("X")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_X/exec";
            arrayname = "X";

        } else if (selectedstock.startsWith("Y")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_Y/exec";
            arrayname = "Y";

        } else if (selectedstock.startsWith("Z")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_Z/exec";
            arrayname = "Z";
        }

        // Volley delivers both listeners on the main thread, so the callbacks set the views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, ALLSTOCKS_JSON_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.i("Portresponse", selectedstock);
                            Log.i("Portresponse", response);

                            // The body must be a JSON array of row objects. Any other body throws
                            // JSONException, which is caught below, and no view changes.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Per-row try: a row with a missing key or a non-numeric price is
                                // logged, and the loop goes on to the next row.
                                try {
                                    Log.i("ssss", jsonObject.getString("name"));
                                    // Exact string match on the name. If several rows match, each
                                    // one updates the views and the last one wins.
                                    if (selectedstock.equals(jsonObject.getString("name"))) {
                                        // Stored before any parsing, so even a non-numeric price
                                        // counts as known for the database listener's refetch
                                        // check.
                                        currentprice = jsonObject.getString("price");
                                        Log.i("currentprice", currentprice);
                                        // Double.valueOf throws NumberFormatException for a
                                        // non-numeric price; it is caught below and the rest of
                                        // this row is skipped. Example: "250.5" shows as "₹
                                        // 250.5".
                                        if (!(mcdecimalFormat.format(Double.valueOf(currentprice)).equals("#N/A"))) {
                                            stockprice.setText("\u20B9 " + mcdecimalFormat.format(Double.valueOf(currentprice)));

                                        }
                                        // Holding value, computed in float arithmetic from the
                                        // price and the share-count extra: 250.5 × 10 gives
                                        // 2505.0, shown as "₹2,505".
                                        Float sumofportfolio = Float.parseFloat(currentprice) * Float.parseFloat(stockcount);
                                        sumofportfoliotv.setText("\u20b9" + mcdecimalFormat.format(sumofportfolio));

                                        // Example: a holding of 2505.0 against an invested 2000.0
                                        // gives 505.0, shown as "₹505" in green with the profit
                                        // labels.
                                        double changein;
                                        // Profit or loss against investmenttotal as it stands when
                                        // this response arrives. If the database listener fires
                                        // later, it fetches the price again to recompute this.
                                        changein = sumofportfolio - investmenttotal;
                                        // The sign is read from the string form; the text
                                        // always shows a magnitude. Example: -1234.5 ->
                                        // "₹1,234.5", with red colors and the loss labels.
                                        if (String.valueOf(changein).startsWith("-")) {
                                            changevalue.setText("\u20b9" + mcdecimalFormat.format(Math.abs(changein)));
                                            changevalue.setTextColor(getResources().getColor(R.color.red));
                                            stockstatus.setBackgroundColor(getResources().getColor(R.color.red));
                                            stockstatus.setText("IN LOSS");
                                            changehint.setText("Loss");
                                        } else {
                                            changevalue.setText("\u20b9" + mcdecimalFormat.format(changein));
                                            changevalue.setTextColor(getResources().getColor(R.color.green));
                                            stockstatus.setBackgroundColor(getResources().getColor(R.color.green));
                                            stockstatus.setText("IN PROFIT");
                                            changehint.setText("Profit");
                                        }

                                        // The remaining fields are copied after the views are
                                        // updated. A missing key throws JSONException, so the
                                        // views stay set, while this field and the ones after it
                                        // keep their previous values.
                                        tickername = jsonObject.getString("ticker");
                                        price = jsonObject.getString("price");
                                        name = jsonObject.getString("name");
                                        priceopen = jsonObject.getString("priceopen");
                                        datadelay = jsonObject.getString("datadelay");
                                        changes = jsonObject.getString("change");

                                        high = jsonObject.getString("high");
                                        low = jsonObject.getString("low");
                                        volume = jsonObject.getString("volume");
                                        marketcap = jsonObject.getString("marketcap");
                                        eps = jsonObject.getString("eps");
                                        pe = jsonObject.getString("pe");
                                        low52 = jsonObject.getString("low52");
                                        high52 = jsonObject.getString("high52");
                                        closeyest = jsonObject.getString("closeyest");
                                        shares = jsonObject.getString("shares");
                                        chanegpct = jsonObject.getString("changepct");
                                        companylogo = jsonObject.getString("companylogo");

                                    }
                                } catch (JSONException | NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network and server errors get no further handling; the price views keep whatever
            // they showed before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Uses the one request queue the application holds.
        MyApplication.getInstance().getRequestQueue().add(stringRequest);

    }


}
