/*
 * Shows an edit form for one stored portfolio holding and writes the edited values back to the
 * Firebase Realtime Database. onCreate reads the holding's fields from the launching Intent and
 * fills the form with them. It also picks a logo URL from the stock name and wires up a shared
 * date picker and a save button. On save, the handler checks that the date, share count and price
 * are all non-empty and stores count times price in netamountvalue. It then merges the fields into
 * the user's record keyed by currentdateandtime and returns to the Dashboard on its Portfolio tab.
 * The record path uses userid, which getCurrentUser fills from FirebaseAuth during onCreate.
 */
package com.jalrarel.stockdividendtracker;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EditPortfolio extends AppCompatActivity {
    ImageView datepicker;
    /**
     * Set to today's date in onCreate and used only as the date the picker dialog first opens on,
     * not the holding's stored date.
     */
    private int mYear, mMonth, mDay;
    TextView companynamevalue,investmentdate,noofequityshares,pricepershares;
    EditText investmentdatevalue,noofequitysharesvalue,pricepersharesvalue;
    int portfolioid;
    /**
     * currentdateandtime is the database child key of the record being edited; it is both part of
     * the write path and rewritten as a field inside the record.
     */
    String datefromdb,currentdateandtime;
    /**
     * Holding values as received from the Intent, all kept as text; they prefill the form and
     * portfoliostockname also picks the logo.
     */
    String portfoliostockname,investmentdates,investmentstockcount,pricepershare,netamount;
    Button updateportfolio;
    DividendDatabaseHandler pdb;
    Dividend dividend;
    Typeface boldfont,regularfont;
    FirebaseAnalytics mFirebaseAnalytics;
    FirebaseAuth firebaseAuth;
    /**
     * Product of share count and price, computed when the save button is pressed; kept as a double
     * so fractional prices carry through to the stored value.
     */
    double netamountvalue;
    /**
     * Stays null until getCurrentUser finds a signed-in FirebaseAuth user; it forms one level of
     * the database path on save.
     */
    String userid=null;
    NetworkImageView imageViewIcon;
    String imgurl;
    /**
     * Volley loader from the application's shared instance, handed to the NetworkImageView so it
     * can fetch and cache the logo image.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.editportfolio);
        pdb = new DividendDatabaseHandler(EditPortfolio.this);
        this.getSupportActionBar().hide();
        firebaseAuth=FirebaseAuth.getInstance();
        // Called for its side effect of setting the userid field; the returned value is not used
        // here.
        getCurrentUser();
        // Both font files must exist under assets/fonts, since Typeface.createFromAsset throws a
        // RuntimeException for a missing asset.
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        Calendar cal = Calendar.getInstance();
        Intent intent=this.getIntent();
        // getIntExtra falls back to 0 when the extra is absent, while getStringExtra gives null
        // for missing strings. A null portfoliostockname would make the switch below throw a
        // NullPointerException, so the launching screen has to supply it.
        portfolioid=intent.getIntExtra("portfolioid",0);
        portfoliostockname=intent.getStringExtra("portfoliostockname");
        investmentdates=intent.getStringExtra("investmentdate");
        investmentstockcount=intent.getStringExtra("investmentstockcount");
        pricepershare=intent.getStringExtra("pricepershare");
        netamount=intent.getStringExtra("netamount");
        // This key, not portfolioid, decides which database record the save overwrites.
        currentdateandtime=intent.getStringExtra("currentdateandtime");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        // Every creation of this screen logs the same analytics event, with fixed item id 1 and
        // the fixed item name.
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Edit_Portfolio");
        mFirebaseAnalytics.logEvent("SDT_Edit_Portfolio", bundle);
        imageViewIcon=findViewById(R.id.imageViewIcon);
        datepicker=findViewById(R.id.datepicker);
        companynamevalue=findViewById(R.id.companynamevalue);
        investmentdatevalue=findViewById(R.id.investmentdatevalue);
        noofequitysharesvalue=findViewById(R.id.noofequitysharesvalue);
        pricepersharesvalue=findViewById(R.id.pricepersharesvalue);
        updateportfolio=findViewById(R.id.updateportfolio);
        investmentdate=findViewById(R.id.investmentdate);
        noofequityshares=findViewById(R.id.noofequityshares);
        pricepershares=findViewById(R.id.pricepershares);
        // Editable value fields get the regular font; labels, the stock name and the button get
        // the bold one.
        investmentdatevalue.setTypeface(regularfont);
        noofequitysharesvalue.setTypeface(regularfont);
        pricepersharesvalue.setTypeface(regularfont);
        updateportfolio.setTypeface(boldfont);
        companynamevalue.setTypeface(boldfont);
        investmentdate.setTypeface(boldfont);
        noofequityshares.setTypeface(boldfont);
        pricepershares.setTypeface(boldfont);
        pricepershares.setTypeface(boldfont);
        
        // Maps the stock name to a logo URL by exact, case-sensitive string match. A name that
        // differs only in spacing or capitals falls through to the default image. Some different
        // names deliberately share the same URL.
        switch (portfoliostockname) {
            case "Cipla":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/CIPLA.NS.png";
                break;
            case "Wipro":
                imgurl = "https://seeklogo.com/images/W/wipro-new-logo-AE49EC166D-seeklogo.com.png";
                break;
            case "Divi's Laboratories":
                imgurl = "https://www.dynamiclevels.com/wp-content/uploads/2016/08/divis-lab-.jpg";
                break;
            case "Dr. Reddy's Laboratories":
                imgurl = "https://pbs.twimg.com/profile_images/1201731369757368320/nTbWXM3B.jpg";
                break;
            case "Sun Pharmaceutical Industries":
                imgurl = "https://lh3.googleusercontent.com/proxy/Ge-3VaEcOWdeBlvBBckZ74bp7rVD0yMeb3gxLvV15TqMEoTmY0epiqRN1-r21qB58mZlylqbWW5X56fvo2yNQjFiA2AEQiOMyW6muy_FYeQFlHKxo1YiaNeUwGiDhsWJ4VtArg0hJqfYKlY4X5GwRQ";
                break;
            case "Tata Consumer Products Ltd":
                imgurl = "https://media.glassdoor.com/sqll/9651/tata-consumer-products-squarelogo-1582549339510.png";
                break;
            case "Mahindra & Mahindra":
                imgurl = "https://www.carlogos.org/logo/Mahindra-logo.png";
                break;
            case "Hindustan Unilever":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/HINDUNILVR.NS.png";
                break;
            case "Bajaj Electricals Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C510BAQFvWx8q0vTueg/company-logo_200_200/0/1535091295682?e=2159024400&v=beta&t=dLH9cnbj0ng7mgFGZ4wjM5_Czy1F9pktOYsBPUqZN4A";
                break;
            case "Bajaj Finserv":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/BAJFINANCE.NS.png";
                break;
            case "Reliance Industries":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcS1fU2iN1PMaqQFJVep6jiJdEbhmrmh-PILIY8qiFkRoXqciQVqW1p1YuybdQiIbGEQ2hs&usqp=CAU";
                break;
            case "Maruti Suzuki India":
                imgurl = "https://logoeps.com/wp-content/uploads/2013/03/maruti-suzuki-eps-vector-logo.png";
                break;
            case "KSE Ltd":
                imgurl = "https://food.industry-report.net/wp-content/uploads/2019/06/kse-ltd.jpg";
                break;
            case "HCL Technologies":
                imgurl = "https://www.hhmglobal.com/images/hhmglobal-clients-images/11683-hcl-logo.jpg";
                break;
            case "SBI Life Insurance Company":
                imgurl = "https://media-exp1.licdn.com/dms/image/C510BAQHmLuSs6KS1zA/company-logo_200_200/0/1521459268515?e=2159024400&v=beta&t=r8t2zdBXG_VZTqzLpy3KsGR2jBhz8PYEwu8HI-yqSfc";
                break;
            case "HDFC Bank":
                imgurl = "https://logodix.com/logo/1620061.png";
                break;
            case "Tata Consultancy Services Ltd":
                imgurl = "https://pbs.twimg.com/profile_images/1348913543983165440/MDrjijV6.png";
                break;
            case "Marico Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C560BAQEJCF-OiIudlg/company-logo_200_200/0/1591934221318?e=2159024400&v=beta&t=hZnpC4IRqHRJMzNtZc8Yr9vs2Xacp44X2nFrj5Qtnuk";
                break;
            case "V-Guard Industries Ltd":
                imgurl = "https://seeklogo.com/images/V/v-guard-industries-logo-E954AAE861-seeklogo.com.png";
                break;
            case "ICICI Bank":
                imgurl = "http://www.logotaglines.com/wp-content/uploads/2016/08/ICICI-Logo.png";
                break;
            case "UPL Ltd":
                imgurl = "https://simconblog.files.wordpress.com/2014/06/united-phosphorus-logo.png?w=230";
                break;
            case "Tata Motors":
                imgurl = "https://www.govrecruitment.com/wp-content/uploads/2016/07/tata-motors-logo.jpg";
                break;
            case "Tata Steel":
                imgurl = "https://media.glassdoor.com/sqll/38323/tata-steel-squarelogo-1517927953706.png";
                break;
            case "Larsen & Toubro Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,h_256,w_256,f_auto,q_auto:eco,dpr_1/v1425034625/rg6munbwsk5hssjgg0iw.jpg";
                break;
            case "IndusInd Bank":
                imgurl = "https://media.glassdoor.com/sqll/399346/indusind-bank-squarelogo.png";
                break;
            case "Hindalco Industries":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/2/22/Hindalco_Logo.svg/250px-Hindalco_Logo.svg.png";
                break;
            case "ITC Ltd":
                imgurl = "https://images.newindianexpress.com/uploads/user/imagelibrary/2018/12/7/w600X390/ITC_LOGO_PHOTO.JPG";
                break;
            case "JSW Steel":
                imgurl = "https://w7.pngwing.com/pngs/50/733/png-transparent-jsw-group-paryag-metals-co-jsw-cement-jsw-steel-ltd-chief-executive-freestyle-wrestling-blue-text-logo-thumbnail.png";
                break;
            case "Shree Cement":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSO9jR1w7u6hz9Nxc71HhSSkosUlrs3W2Uv69gI3pWOEHPZ7-TvKbrJ_LboDCjVGCsbOyw&usqp=CAU";
                break;
            case "NTPC":
                imgurl = "https://www.stockmaniacs.net/wp-content/uploads/2019/09/NTPC-Share-Price.jpg";
                break;
            case "Tech Mahindra":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRCo_47Bp-FvNywOfXzjpq41ZU7xkT9Ux4pcO85IByOhOqcZ6RFvK84MqR6QS4o7icEStk&usqp=CAU";
                break;
            case "HDFC Asset Management Company":
                imgurl = "https://applyipo.com/wp-content/uploads/2018/06/HDFC-Asset-Management-Company-Ltd-IPO-HDFC-AMC-IPO-Details-Apply-IPO.png";
                break;
            case "Kotak Mahindra Bank Ltd":
                imgurl = "https://www.kotak.com/content/dam/Kotak/about-us/kotak-logo-identity.jpg";
                break;
            case "Exide Industries Ltd":
                imgurl = "https://companycontactinformation.com/wp-content/uploads/2020/04/Exide.png";
                break;
            case "Power Grid Corporation of India":
                imgurl = "https://icon2.cleanpng.com/20180417/rvw/kisspng-power-grid-corporation-of-india-electric-power-tra-india-5ad64eafa861c1.9498349715239942876897.jpg";
                break;
            case "Axis Bank":
                imgurl = "http://bw-image.s3.amazonaws.com/s3fs-public/old_img/1196880.jpg";
                break;
            case "ONGC":
                imgurl = "https://etcompanylogos.indiatimes.com/11599_1_ongcindia.jpg";
                break;
            case "State Bank of India":
                imgurl = "https://timesofindia.indiatimes.com/thumb/msid-62922269,imgsize-45367,width-400,resizemode-4/62922269.jpg";
                break;
            case "Grasim Industries Ltd":
                imgurl = "https://www.adityabirlachemicals.com/images/grasimlogo.png";
                break;
            case "Coal India Ltd":
                imgurl = "https://www.tamilanwork.com/wp-content/uploads/2021/03/CIL-Recruitment-2021.jpg";
                break;
            case "Indian Oil Corporation":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQHtwM4jeaYPOtsOnhdUy_kGyqT0UWvj6S67hgHlngXC4Vv54yavUG_5PAlTtMqbKqJiDI&usqp=CAU";
                break;
            case "Bharat Petroleum Corporation Ltd":
                imgurl = "https://theibee.com/wp-content/uploads/2021/05/BPCL.png";
                break;
            case "Asian Paints Ltd":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSXB3G9EvFlA3Ztjus7kqayoakQpCUFwU8YZFteaoTibrdcvdOAbHvE631HXtlHE5VYvJY&usqp=CAU";
                break;
            case "UltraTech Cement":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/9/96/Ultratech_Cement_Logo.svg/250px-Ultratech_Cement_Logo.svg.png";
                break;
            case "Infosys Ltd":
                imgurl = "https://www.freshersvoice.com/wp-content/uploads/2017/11/Infosys-Off-Campus-Drive.png";
                break;
            case "Kotak Mahindra Bank":
                imgurl = "https://cdn.zeebiz.com/sites/default/files/styles/zeebiz_850x478/public/2020/07/06/123518-kb.jpg?itok=mxjGOhht";
                break;
            case "Eicher Motors":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/EICHERMOT.NS.png";
                break;
            case "Bharti Airtel":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSMElSxVu8T2R3l1otQhwBJxwR393Qh4dxlG1ImafU51OkTvPf4YOcH-ohjMYbJkuRAZTM&usqp=CAU";
                break;
            case "Hero MotoCorp":
                imgurl = "https://i.pinimg.com/originals/2b/9d/48/2b9d48838cd88e72a23310114641e06d.jpg";
                break;
            case "Titan Company Ltd":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/0/05/Logo_of_Titan_Company%2C_May_2018.svg/220px-Logo_of_Titan_Company%2C_May_2018.svg.png";
                break;
            case "South Indian Bank Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,f_auto,q_auto:eco,dpr_1/v1500314538/czwq02xrytep28kafssh.png";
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
            case "UPL":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQPxEUOKUUvuoC8vBJc-alc_YJuwPSbNUl_3Md8t0OYE7fCFWOwoOPzUMsE1LbKVIUXk14&usqp=CAU";
                break;
            case "Adani Transmission":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Green Energy":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Total Gas":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Ports and Special Economic Zone":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Enterprises":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Britannia Industries":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQFJ2bfpekIQElMjiMzEAhqqqBS_IIZLJrTnYRfAydxUEQHzdE_m7MVhFL3RAkRuz-QyFI&usqp=CAU";
                break;
            case "HDFC Life Insurance Company":
                imgurl = "https://www.india.com/wp-content/uploads/2015/10/0DldKG-h.jpg";
                break;
            // Any name not listed above, including the empty string, gets this generic image.
            default:
                imgurl = "https://play-lh.googleusercontent.com/5RHgaoznV5beNhQmXwkTdNkXSx53JAZAiSPQZggIIkSRbEcdtX7QmWGu64OybzJBxro=s180-rw";
                break;
        }

        // When the name is empty, setImageUrl is skipped and the view keeps whatever its layout
        // gives it. Any other name, listed or not, loads imgurl through the shared loader.
        if(portfoliostockname.equals("")){

        }else {
            imageViewIcon.setImageUrl(imgurl, imageLoader);
        }

        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        // Built once and shared by both click listeners below, so re-opening it keeps the last
        // picked date rather than resetting to today.
        DatePickerDialog datePickerDialog = new DatePickerDialog(EditPortfolio.this,new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePicker months are 0-based, hence the +1, and no zero padding is added.
                // Picking 5 March 2021 writes "5-3-2021". This only changes the field; nothing is
                // saved until the update button is pressed.
                investmentdatevalue.setText(dayOfMonth + "-"
                        + (monthOfYear + 1) + "-" + year);
            }
        }, mYear, mMonth, mDay);
        // The calendar icon and the date field itself both open the same dialog.
        datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        investmentdatevalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
        // Prefills the form from the Intent so an unchanged field is saved back with its original
        // value.
        companynamevalue.setText(portfoliostockname);
        investmentdatevalue.setText(investmentdates);
        noofequitysharesvalue.setText(investmentstockcount);
        pricepersharesvalue.setText(pricepershare);
        datefromdb=investmentdates;
        updateportfolio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are checked in order (date, share count, price), and only the first
                // empty one is reported. The two numbers are then parsed before saving.
                if(!investmentdatevalue.getText().toString().equals("")){
                    if(!noofequitysharesvalue.getText().toString().equals("")){
                        if(!pricepersharesvalue.getText().toString().equals("")){
                            // Both fields are parsed as doubles here, before the screen moves on. For
                            // example, 10 shares at 152.5 gives a netamount of 1525.0.
                            try {
                                // A value such as "abc" or "1,000" makes parseDouble throw. The
                                // toast and return then leave the screen open with nothing written
                                // to the database.
                                netamountvalue=Double.parseDouble(noofequitysharesvalue.getText().toString())*Double.parseDouble(pricepersharesvalue.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(EditPortfolio.this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Path is portfolio/portfolio_data/<userid>/<currentdateandtime>, the
                            // same node the edited record was loaded from.
                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("portfolio").child("portfolio_data").child(userid).child(currentdateandtime);
                            // Logs the full reference location under this tag so the target node
                            // can be checked in logcat.
                            Log.i("keeeyss",databaseReference.toString());
                            // A single-value listener fires once with the node's current data and
                            // then detaches. The snapshot is never read, so the listener only
                            // serves to run the update after that read completes.
                            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot snapshot) {
                                    // The map is built inside the callback, so it takes whatever
                                    // the form fields hold when the read returns.
                                    Map<String,Object> map=new HashMap<>();
                                    // Unlike the other fields, netamount is stored as a number
                                    // rather than as text.
                                    map.put("investmentdate",investmentdatevalue.getText().toString());
                                    map.put("pricepershare",pricepersharesvalue.getText().toString());
                                    map.put("investmentstockcount",noofequitysharesvalue.getText().toString());
                                    map.put("portfoliostockname",portfoliostockname);
                                    // id is always written as 1, and userid is written again into
                                    // the record alongside the path key.
                                    map.put("id",1);
                                    map.put("userid",userid);
                                    map.put("netamount",netamountvalue);
                                    map.put("currentdateandtime",currentdateandtime);
                                    // updateChildren merges just these keys into the node, leaving
                                    // any other children of the record untouched; its completion
                                    // result is not checked.
                                    databaseReference.updateChildren(map);
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {
                                }
                            });
                            // Runs right after the listener is registered, without waiting for the
                            // database callback, so the Dashboard opens while the write may still
                            // be pending.
                            Intent intent=new Intent(getApplicationContext(),Dashboard.class);
                            intent.putExtra("tab","Portfolio");
                            startActivity(intent);
                            // finish removes this form from the back stack, so Back from the
                            // Dashboard does not return to it.
                            finish();
                        }
                        else{
                            // Reached only when the price field is empty after the date and share
                            // count passed their checks.
                            Toast.makeText(EditPortfolio.this,"Add Dividend per share",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        // Reached when the date is filled but the share count field is empty.
                        Toast.makeText(EditPortfolio.this,"Add No.of Shares",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // First check to fail when the date field is empty, so this message appears
                    // even if the other fields are also empty.
                    Toast.makeText(EditPortfolio.this,"Add Dividend Issued Date",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Reads the signed-in user's UID into the userid field and returns it. With no signed-in user,
     * userid keeps its previous value, which is null on first call, and the later database path
     * cannot be built from it.
     */
    private String getCurrentUser() {
        if(firebaseAuth.getCurrentUser()!=null){
            userid=firebaseAuth.getCurrentUser().getUid();
        }
        return userid;
    }
}
