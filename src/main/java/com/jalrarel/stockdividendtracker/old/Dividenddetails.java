/*
 * Shows the dividend history of one stock, named by the "stockname" intent extra. onCreate puts
 * the name in the header, picks a logo address for it from a fixed table and loads it over the
 * network with the app-wide Volley ImageLoader. It then asks DividendDatabaseHandler for that
 * stock's rows and lists them in a one-column RecyclerView. The adapter is given this activity as
 * its DetailTotalListener, and getDetailTotal writes the total it receives into the summary line
 * as a rupee amount. The back icon acts as the system Back.
 */
package com.jalrarel.stockdividendtracker.old;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.adapter.DividenddetailAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DetailTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Dividenddetails extends AppCompatActivity implements DetailTotalListener {
    Typeface boldfont, regularfont, totaldividendfont;
    ImageView backicon;
    TextView stocknametv, sumofdividendtv, transactionheader, totaldividendhint, dividendhistory;
    String sumofdividend;
    DividenddetailAdapter dividenddetailAdapter;
    private static RecyclerView dividenddetailrecyclerView;
    private RecyclerView.LayoutManager dividenddetailrecyclerViewManager;
    DividendDatabaseHandler db;
    NetworkImageView imageViewIcon;
    String imgurl;
    /**
     * Obtained from MyApplication when the activity object is constructed, before onCreate runs.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    Handler sumhandler = new Handler();
    DecimalFormat formatter = new DecimalFormat("#,#,##,###");
    /**
     * DecimalFormat uses only the last grouping interval in a pattern, so both patterns group
     * digits in threes; this one adds up to two optional decimals with half-even rounding.
     * Example: 1234567.891 formats as 1,234,567.89, 25.0 as 25, and 0.125 as 0.12.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,##,###.##");
    ArrayList<Dividend> allDividend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dividenddetails);
        backicon = findViewById(R.id.back);
        imageViewIcon = findViewById(R.id.imageViewIcon);
        stocknametv = findViewById(R.id.stockname);
        sumofdividendtv = findViewById(R.id.sumofdividendtv);
        totaldividendhint = findViewById(R.id.totaldividendhint);
        dividendhistory = findViewById(R.id.dividendhistory);
        getSupportActionBar().hide();
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        sumofdividendtv.setTypeface(totaldividendfont);
        stocknametv.setTypeface(boldfont);
        totaldividendhint.setTypeface(regularfont);
        dividendhistory.setTypeface(totaldividendfont);
        Intent intent = getIntent();
        String stockname = intent.getStringExtra("stockname");
        stocknametv.setText(stockname);
        // Exact, case-sensitive match against fixed company names; any other name, including an
        // empty one, gets the default logo address.
        switch (stockname) {
            case "Bharat Petroleum Corporation Ltd":
                imgurl = "https://theibee.com/wp-content/uploads/2021/05/BPCL.png";
                break;
            case "UPL Ltd":
                imgurl = "https://simconblog.files.wordpress.com/2014/06/united-phosphorus-logo.png?w=230";
                break;
            case "Grasim Industries Ltd":
                imgurl = "https://www.adityabirlachemicals.com/images/grasimlogo.png";
                break;
            case "Exide Industries Ltd":
                imgurl = "https://companycontactinformation.com/wp-content/uploads/2020/04/Exide.png";
                break;
            case "Tata Consultancy Services Ltd":
                imgurl = "https://pbs.twimg.com/profile_images/1348913543983165440/MDrjijV6.png";
                break;
            case "Asian Paints Ltd":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSXB3G9EvFlA3Ztjus7kqayoakQpCUFwU8YZFteaoTibrdcvdOAbHvE631HXtlHE5VYvJY&usqp=CAU";
                break;
            case "Infosys Ltd":
                imgurl = "https://www.freshersvoice.com/wp-content/uploads/2017/11/Infosys-Off-Campus-Drive.png";
                break;
            case "Larsen & Toubro Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,h_256,w_256,f_auto,q_auto:eco,dpr_1/v1425034625/rg6munbwsk5hssjgg0iw.jpg";
                break;
            case "ITC Ltd":
                imgurl = "https://images.newindianexpress.com/uploads/user/imagelibrary/2018/12/7/w600X390/ITC_LOGO_PHOTO.JPG";
                break;
            case "Kotak Mahindra Bank Ltd":
                imgurl = "https://www.kotak.com/content/dam/Kotak/about-us/kotak-logo-identity.jpg";
                break;
            case "Tata Consumer Products Ltd":
                imgurl = "https://media.glassdoor.com/sqll/9651/tata-consumer-products-squarelogo-1582549339510.png";
                break;
            case "Marico Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C560BAQEJCF-OiIudlg/company-logo_200_200/0/1591934221318?e=2159024400&v=beta&t=hZnpC4IRqHRJMzNtZc8Yr9vs2Xacp44X2nFrj5Qtnuk";
                break;
            case "V-Guard Industries Ltd":
                imgurl = "https://seeklogo.com/images/V/v-guard-industries-logo-E954AAE861-seeklogo.com.png";
                break;
            case "Coal India Ltd":
                imgurl = "https://www.tamilanwork.com/wp-content/uploads/2021/03/CIL-Recruitment-2021.jpg";
                break;
            case "KSE Ltd":
                imgurl = "https://food.industry-report.net/wp-content/uploads/2019/06/kse-ltd.jpg";
                break;
            case "Titan Company Ltd":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/0/05/Logo_of_Titan_Company%2C_May_2018.svg/220px-Logo_of_Titan_Company%2C_May_2018.svg.png";
                break;
            case "South Indian Bank Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,f_auto,q_auto:eco,dpr_1/v1500314538/czwq02xrytep28kafssh.png";
                break;
            default:
                imgurl = "https://play-lh.googleusercontent.com/5RHgaoznV5beNhQmXwkTdNkXSx53JAZAiSPQZggIIkSRbEcdtX7QmWGu64OybzJBxro=s180-rw";
                break;
        }
        // An empty name still gets the default address from the switch, but no image request is
        // made for it.
        if (!stockname.equals("")) {
            imageViewIcon.setImageUrl(imgurl, imageLoader);
        }
        dividenddetailrecyclerView = this.findViewById(R.id.dividenddetailrecyclerView);
        allDividend = new ArrayList<>();
        db = new DividendDatabaseHandler(this.getApplicationContext());
        allDividend.clear();
        // The rows for this exact stock name come back from the handler as a new list, which the
        // adapter below receives and displays.
        allDividend = db.listDividendDetails(stockname);
        // A span count of 1 makes the grid a single vertical column.
        dividenddetailrecyclerViewManager = new GridLayoutManager(this.getApplicationContext(), 1);
        dividenddetailrecyclerView.setLayoutManager(dividenddetailrecyclerViewManager);
        // Passing this as the DetailTotalListener lets the adapter report a total back through
        // getDetailTotal.
        dividenddetailAdapter = new DividenddetailAdapter(this.getApplicationContext(), allDividend, this);
        dividenddetailrecyclerView.setAdapter(dividenddetailAdapter);
        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Default Back handling, so this screen finishes and returns to whatever opened
                // it.
                onBackPressed();
            }
        });
    }

    /**
     * Logs the raw value, then shows it with a rupee sign through mcdecimalFormat; for example
     * 1500.5 becomes ₹1,500.5.
     */
    @Override
    public void getDetailTotal(Double total) {
        Log.i("getDetailTotal", "" + total);
        sumofdividendtv.setText("₹" + mcdecimalFormat.format(total));

    }
}
