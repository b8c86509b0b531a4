/*
 * Lets the user edit one dividend record that the previous screen passes in through intent extras,
 * then writes the edited values back to the Firebase Realtime Database. onCreate reads the extras,
 * binds and styles the views, picks a logo URL from the stock name and fills the form; the date
 * field and the calendar icon both open the same DatePickerDialog. When the update button is
 * pressed, the three inputs are checked for emptiness, the record's node under
 * dividends/dividends_data/<user id>/<currentdateandtime> is read once, and the callback for that
 * read computes the net amount and merges the edited fields into the node. The user id is set by
 * getCurrentUser during onCreate, so the reference path is complete before any click. Once the
 * read is registered, the screen opens Dashboard on its Dividend tab and closes itself.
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

import androidx.annotation.NonNull;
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

/**
 * Activity that holds the record being edited in plain fields, since the anonymous click, date and
 * database listeners created in onCreate read and write them later.
 */
public class EditDividenddetailsfb extends AppCompatActivity {

	 /**
	  * Record values exactly as received from the intent. currentdateandtime is the child key of
	  * the record in the database, so it decides which node an update lands on.
	  */
	 String dividenddate , dividendpershare, netamount , dividendstockcount , dividendstockname, currentdateandtime;
	 TextView companynamevalue,dividentissuedate,noofequityshares,dividendpershares;
    Typeface regularfont, boldfont, totaldividendfont;
    EditText dividentissuedatevalue, noofequitysharesvalue, dividendpersharesvalue;
    Button updatedividend;
    DividendDatabaseHandler pdb;
    private static final String MY_PREFS_NAME = "userdata";
    FirebaseAuth firebaseAuth;
    /**
     * Starts null and is set by getCurrentUser in onCreate. It is used both as a segment of the
     * database path and as a field stored in the record.
     */
    String userid=null;
    int dividendid;
    ImageView datepicker ;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Zero-based month, as returned by Calendar.MONTH, used to open the picker.
     */
    private int mMonth;
    private int mDay, mYear;
    NetworkImageView imageViewIcon;
    String imgurl;
    /**
     * Resolved when the activity object is constructed, before onCreate runs. It is the shared
     * loader that NetworkImageView uses to fetch the logo.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    Dividend dividend;
    String  datefromdb = null;
    /**
     * Product of share count and per-share amount, set inside the database callback and stored as
     * a number rather than as text.
     */
    double netamountvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.editdividenddetails);

        pdb = new DividendDatabaseHandler(this);
        getSupportActionBar().hide();
        firebaseAuth = FirebaseAuth.getInstance();
        // Runs here so userid is already filled when the update button builds its database path.
        // The returned value is not used; the method sets the field itself.
        getCurrentUser();

        // createFromAsset fails if a font file is missing from the assets folder, so these paths
        // must match the bundled files.
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont= Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Regular.ttf");

        // Snapshot of the current time. It is only used to open the picker on today's date, not on
        // the record's stored date.
        Calendar cldr = Calendar.getInstance();
        Intent intent = getIntent();

        // Logs a fixed analytics event every time onCreate runs, which also happens when the
        // activity is recreated, for example after rotation.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance( getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt( FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString( FirebaseAnalytics.Param.ITEM_NAME, "SDT_Edit_Dividend");
        mFirebaseAnalytics.logEvent( "SDT_Edit_Dividend", bundle);

        // If the extra is missing, dividendid is 0.
        dividendid = intent.getIntExtra("dividendid", 0);
        // Callers must use these exact extra keys; getStringExtra returns null for any key that
        // was not supplied.
        dividendstockname = intent.getStringExtra("dividendstockname");
        dividenddate = intent.getStringExtra("dividenddate");
        dividendstockcount = intent.getStringExtra("dividendstockcount");
        dividendpershare = intent.getStringExtra("dividendpershare");
        netamount = intent.getStringExtra("netamount");
        // The record's database key. It is passed through unchanged and also written back into the
        // record.
        currentdateandtime = intent.getStringExtra("currentdateandtime");


        imageViewIcon= findViewById(R.id.imageViewIcon);
        datepicker = findViewById(R.id.datepicker);
        companynamevalue = findViewById(R.id.companynamevalue);
        dividentissuedatevalue = findViewById(R.id.dividentissuedatevalue);
        noofequitysharesvalue = findViewById(R.id.noofequitysharesvalue);
        dividendpersharesvalue = findViewById(R.id.dividendpersharesvalue);
         updatedividend = findViewById(R.id.updatedividend);
        dividentissuedate = findViewById(R.id.dividentissuedate);
        noofequityshares = findViewById(R.id.noofequityshares);
        dividendpershares = findViewById(R.id.dividendpershares);

        dividentissuedatevalue.setTypeface(regularfont);
        companynamevalue.setTypeface(boldfont);
        noofequitysharesvalue.setTypeface(regularfont);
        dividendpersharesvalue.setTypeface(regularfont);
        updatedividend.setTypeface(boldfont);
        dividentissuedate.setTypeface(boldfont);
        noofequityshares.setTypeface(boldfont);
        dividendpershares.setTypeface(boldfont);


        // Matches the stock name against fixed display names using String equality, so case,
        // spacing and punctuation must match exactly. Several names share the same URL. Any name
        // not listed falls through to the default image.
        switch(dividendstockname){
            case "Divi's Laboratories":
                imgurl="https://www.dynamiclevels.com/wp-content/uploads/2016/08/divis-lab-.jpg";
                break;
            case "Dr. Reddy's Laboratories":
                imgurl="https://pbs.twimg.com/profile_images/1201731369757368320/nTbWXM3B.jpg";
                break;
            case "State Bank of India":
                imgurl="https://timesofindia.indiatimes.com/thumb/msid-62922269,imgsize-45367,width-400,resizemode-4/62922269.jpg";
                break;
            case "Maruti Suzuki India":
                imgurl="https://logoeps.com/wp-content/uploads/2013/03/maruti-suzuki-eps-vector-logo.png";
                break;
            case "Tech Mahindra":
                imgurl="https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRCo_47Bp-FvNywOfXzjpq41ZU7xkT9Ux4pcO85IByOhOqcZ6RFvK84MqR6QS4o7icEStk&usqp=CAU";
                break;
            case "ITC Ltd":
                imgurl="https://images.newindianexpress.com/uploads/user/imagelibrary/2018/12/7/w600X390/ITC_LOGO_PHOTO.JPG";
                break;
            case "Adani Total Gas":
                imgurl="https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Sun Pharmaceutical Industries":
                imgurl="https://lh3.googleusercontent.com/proxy/Ge-3VaEcOWdeBlvBBckZ74bp7rVD0yMeb3gxLvV15TqMEoTmY0epiqRN1-r21qB58mZlylqbWW5X56fvo2yNQjFiA2AEQiOMyW6muy_FYeQFlHKxo1YiaNeUwGiDhsWJ4VtArg0hJqfYKlY4X5GwRQ";
                break;
                case "Hindalco Industries":
                imgurl="https://upload.wikimedia.org/wikipedia/en/thumb/2/22/Hindalco_Logo.svg/250px-Hindalco_Logo.svg.png";
                break;
            case "Bharti Airtel":
                imgurl="https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSMElSxVu8T2R3l1otQhwBJxwR393Qh4dxlG1ImafU51OkTvPf4YOcH-ohjMYbJkuRAZTM&usqp=CAU";
                break;
            case "Tata Steel":
                imgurl="https://media.glassdoor.com/sqll/38323/tata-steel-squarelogo-1517927953706.png";
                break;
            case "Adani Ports and Special Economic Zone":
                imgurl="https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Exide Industries Ltd":
                imgurl="https://companycontactinformation.com/wp-content/uploads/2020/04/Exide.png";
                break;
                 case "JSW Steel":
                imgurl="https://w7.pngwing.com/pngs/50/733/png-transparent-jsw-group-paryag-metals-co-jsw-cement-jsw-steel-ltd-chief-executive-freestyle-wrestling-blue-text-logo-thumbnail.png";
                break;
                case "Bharat Petroleum Corporation Ltd":
                imgurl="https://theibee.com/wp-content/uploads/2021/05/BPCL.png";
                break;
                case "Grasim Industries Ltd":
                imgurl="https://www.adityabirlachemicals.com/images/grasimlogo.png";
                break;
            case "IndusInd Bank":
                imgurl="https://media.glassdoor.com/sqll/399346/indusind-bank-squarelogo.png";
                     break;
                case "Axis Bank":
                imgurl="http://bw-image.s3.amazonaws.com/s3fs-public/old_img/1196880.jpg";
                break;
            case "Larsen & Toubro Ltd":
                imgurl="https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,h_256,w_256,f_auto,q_auto:eco,dpr_1/v1425034625/rg6munbwsk5hssjgg0iw.jpg";
                break;
            case "Hero MotoCorp":
                imgurl="https://i.pinimg.com/originals/2b/9d/48/2b9d48838cd88e72a23310114641e06d.jpg";
                break;
            case "Bajaj Electricals Ltd":
                imgurl="https://media-exp1.licdn.com/dms/image/C510BAQFvWx8q0vTueg/company-logo_200_200/0/1535091295682?e=2159024400&v=beta&t=dLH9cnbj0ng7mgFGZ4wjM5_Czy1F9pktOYsBPUqZN4A";
                break;
            case "Reliance Industries":
                imgurl="https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcS1fU2iN1PMaqQFJVep6jiJdEbhmrmh-PILIY8qiFkRoXqciQVqW1p1YuybdQiIbGEQ2hs&usqp=CAU";
                break;
            case "Britannia Industries":
                imgurl="https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQFJ2bfpekIQElMjiMzEAhqqqBS_IIZLJrTnYRfAydxUEQHzdE_m7MVhFL3RAkRuz-QyFI&usqp=CAU";
                break;
            case "Power Grid Corporation of India":
                imgurl="https://icon2.cleanpng.com/20180417/rvw/kisspng-power-grid-corporation-of-india-electric-power-tra-india-5ad64eafa861c1.9498349715239942876897.jpg";
                break;
            case "V-Guard Industries Ltd":
                imgurl="https://seeklogo.com/images/V/v-guard-industries-logo-E954AAE861-seeklogo.com.png";
                break;
            case "Bajaj Consumer Care":
                imgurl="https://media-exp1.licdn.com/dms/image/C4E0BAQFSAqNI1VDG8g/company-logo_200_200/0/1551782981855?e=2159024400&v=beta&t=c77wG5NVJPhGKQLSUyhetMohO5uxDa3ENBT9SWsOuaU";
                break;
            case "Bajaj Auto":
                imgurl="https://seeklogo.com/images/B/bajaj-logo-581A18EFC1-seeklogo.com.png";
                break;
            case "Nestle India":
                imgurl="https://toppng.com/uploads/preview/nestle-logo-vector-11574070624efmfzrvxlc.png";
                break;
            case "Adani Transmission":
                imgurl="https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Indian Oil Corporation":
                imgurl="https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQHtwM4jeaYPOtsOnhdUy_kGyqT0UWvj6S67hgHlngXC4Vv54yavUG_5PAlTtMqbKqJiDI&usqp=CAU";
                break;
            case "Adani Green Energy":
                imgurl="https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "UPL":
                imgurl="https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQPxEUOKUUvuoC8vBJc-alc_YJuwPSbNUl_3Md8t0OYE7fCFWOwoOPzUMsE1LbKVIUXk14&usqp=CAU";
                break;
            case "NTPC":
                imgurl="https://www.stockmaniacs.net/wp-content/uploads/2019/09/NTPC-Share-Price.jpg";
                break;
            case "ONGC":
                imgurl="https://etcompanylogos.indiatimes.com/11599_1_ongcindia.jpg";
                break;
            case "Titan Company Ltd":
                imgurl="https://upload.wikimedia.org/wikipedia/en/thumb/0/05/Logo_of_Titan_Company%2C_May_2018.svg/220px-Logo_of_Titan_Company%2C_May_2018.svg.png";
                break;
            case "Mahindra & Mahindra":
                imgurl="https://www.carlogos.org/logo/Mahindra-logo.png";
                break;
            case "Cipla":
                imgurl="https://companiesmarketcap.com/img/company-logos/256/CIPLA.NS.png";
                break;
            case "Wipro":
                imgurl="https://seeklogo.com/images/W/wipro-new-logo-AE49EC166D-seeklogo.com.png";
                break;
            case "HDFC Asset Management Company":
                imgurl="https://applyipo.com/wp-content/uploads/2018/06/HDFC-Asset-Management-Company-Ltd-IPO-HDFC-AMC-IPO-Details-Apply-IPO.png";
                break;
            case "South Indian Bank Ltd":
                imgurl="https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,f_auto,q_auto:eco,dpr_1/v1500314538/czwq02xrytep28kafssh.png";
                break;
            case "KSE Ltd":
                imgurl="https://food.industry-report.net/wp-content/uploads/2019/06/kse-ltd.jpg";
                break;
            case "Adani Enterprises":
                imgurl="https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Coal India Ltd":
                imgurl="https://www.tamilanwork.com/wp-content/uploads/2021/03/CIL-Recruitment-2021.jpg";
                break;
            case "SBI Life Insurance Company":
                imgurl="https://media-exp1.licdn.com/dms/image/C510BAQHmLuSs6KS1zA/company-logo_200_200/0/1521459268515?e=2159024400&v=beta&t=r8t2zdBXG_VZTqzLpy3KsGR2jBhz8PYEwu8HI-yqSfc";
                break;
            case "Tata Motors":
                imgurl="https://www.govrecruitment.com/wp-content/uploads/2016/07/tata-motors-logo.jpg";
                break;
            case "UPL Ltd":
                imgurl="https://simconblog.files.wordpress.com/2014/06/united-phosphorus-logo.png?w=230";
                break;
            case "HCL Technologies":
                imgurl="https://www.hhmglobal.com/images/hhmglobal-clients-images/11683-hcl-logo.jpg";
                break;
            case "Hindustan Unilever":
                imgurl="https://companiesmarketcap.com/img/company-logos/256/HINDUNILVR.NS.png";
                break;
            case "Kotak Mahindra Bank":
                imgurl="https://cdn.zeebiz.com/sites/default/files/styles/zeebiz_850x478/public/2020/07/06/123518-kb.jpg?itok=mxjGOhht";
                break;
            case "UltraTech Cement":
                imgurl="https://upload.wikimedia.org/wikipedia/en/thumb/9/96/Ultratech_Cement_Logo.svg/250px-Ultratech_Cement_Logo.svg.png";
                break;
            case "Infosys Ltd":
                imgurl="https://www.freshersvoice.com/wp-content/uploads/2017/11/Infosys-Off-Campus-Drive.png";
                break;
            case "Eicher Motors":
                imgurl="https://companiesmarketcap.com/img/company-logos/256/EICHERMOT.NS.png";
                break;
            case "Bajaj Finserv":
                imgurl="https://companiesmarketcap.com/img/company-logos/256/BAJFINANCE.NS.png";
                break;
            case "HDFC Bank":
                imgurl="https://logodix.com/logo/1620061.png";
                break;
            case "Tata Consultancy Services Ltd":
                imgurl="https://pbs.twimg.com/profile_images/1348913543983165440/MDrjijV6.png";
                break;
            case "Asian Paints Ltd":
                imgurl="https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSXB3G9EvFlA3Ztjus7kqayoakQpCUFwU8YZFteaoTibrdcvdOAbHvE631HXtlHE5VYvJY&usqp=CAU";
                break;
            case "Tata Consumer Products Ltd":
                imgurl="https://media.glassdoor.com/sqll/9651/tata-consumer-products-squarelogo-1582549339510.png";
                break;
            case "HDFC Life Insurance Company":
                imgurl="https://www.india.com/wp-content/uploads/2015/10/0DldKG-h.jpg";
                break;
            case "Marico Ltd":
                imgurl="https://media-exp1.licdn.com/dms/image/C560BAQEJCF-OiIudlg/company-logo_200_200/0/1591934221318?e=2159024400&v=beta&t=hZnpC4IRqHRJMzNtZc8Yr9vs2Xacp44X2nFrj5Qtnuk";
                break;
            case "Shree Cement":
                imgurl="https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSO9jR1w7u6hz9Nxc71HhSSkosUlrs3W2Uv69gI3pWOEHPZ7-TvKbrJ_LboDCjVGCsbOyw&usqp=CAU";
                break;
            case "Kotak Mahindra Bank Ltd":
                imgurl="https://www.kotak.com/content/dam/Kotak/about-us/kotak-logo-identity.jpg";
                break;
            case "ICICI Bank":
                imgurl="http://www.logotaglines.com/wp-content/uploads/2016/08/ICICI-Logo.png";
                break;
            // Generic image used for every stock name not listed above.
            default:
                imgurl="https://play-lh.googleusercontent.com/5RHgaoznV5beNhQmXwkTdNkXSx53JAZAiSPQZggIIkSRbEcdtX7QmWGu64OybzJBxro=s180-rw";
                break;
        }
        // The logo is requested only for a non-empty name. With an empty name, imgurl is still set
        // to the default but nothing is loaded into the view.
        if(!dividendstockname.equals("")){
            imageViewIcon.setImageUrl(imgurl , imageLoader);
        }

        // Initial year, month and day for the dialog, taken from the snapshot above.
        mYear = cldr.get(Calendar.YEAR);
        mMonth = cldr.get(Calendar.MONTH);
        mDay = cldr.get(Calendar.DAY_OF_MONTH);
        // A single dialog instance is built once and reused by both click handlers below, so it
        // reopens on the last date the user chose.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker months are zero-based, hence the +1. Parts are not zero-padded: day 5
                // with month index 2 gives "5-3-" followed by the year.
                dividentissuedatevalue.setText(day + "-" + (month + 1) + "-" + year);
            }
        }, mYear, mMonth, mDay);
        // The calendar icon and the date field both open the same dialog.
        datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        dividentissuedatevalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

            // Prefills the form after the listeners are attached. The date text is shown as the
            // caller sent it, and a date chosen in the picker replaces it in unpadded
            // day-month-year form.
            companynamevalue.setText(dividendstockname);
            dividentissuedatevalue.setText(dividenddate);
            noofequitysharesvalue.setText(dividendstockcount);
            dividendpersharesvalue.setText(dividendpershare);
            datefromdb=dividenddate;

        updatedividend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in order: date, share count, per-share amount. The first
                // empty field shows its toast and stops the save. Only emptiness is checked here;
                // non-numeric text is caught when the callback below parses it.
                if (!dividentissuedatevalue.getText().toString().equals("")) {
                    if (!noofequitysharesvalue.getText().toString().equals("")) {
                        if (!dividendpersharesvalue.getText().toString().equals("")) {

                            // The path is built at click time from the user id and the record key,
                            // so it points at the existing record instead of creating a new key.
                            DatabaseReference dividendReference = FirebaseDatabase.getInstance().getReference("dividends").child("dividends_data").child(userid).child(currentdateandtime);
                            // Writes the full reference path to the log under the tag "keeeyss".
                            Log.i("keeeyss",dividendReference.toString());
                           // A single-value listener fires once and then detaches. The snapshot is
                           // not read, so this read only delays the write until the callback runs.
                           dividendReference.addListenerForSingleValueEvent(new ValueEventListener() {
                               @Override
                               public void onDataChange(@NonNull DataSnapshot snapshot) {
                                   // A new map is built on each callback, and only the keys put
                                   // into it are sent.
                                   Map<String, Object> map = new HashMap<>();

                                            // The text is parsed when the callback fires, not at
                                            // click time. Text such as "." or "1,000" shows a
                                            // toast and nothing is written.
                                            // Example: 10 shares × 2.5 per share = 25.0.
                                            try {
                                                netamountvalue = Double.parseDouble(noofequitysharesvalue.getText().toString())*Double.parseDouble(dividendpersharesvalue.getText().toString());
                                            } catch (NumberFormatException e) {
                                                Toast.makeText(EditDividenddetailsfb.this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                                                return;
                                            }

                                            // Values are read from the views again when the
                                            // callback runs, so the stored strings match the text
                                            // that was just parsed. Date, count and per-share
                                            // amount are stored as strings.
                                            map.put("dividenddate",dividentissuedatevalue.getText().toString());
                                            map.put("dividendpershare",dividendpersharesvalue.getText().toString());
                                            map.put("dividendstockcount",noofequitysharesvalue.getText().toString());
                                            // The stock name comes from the intent and cannot be
                                            // edited on this screen.
                                            map.put("dividendstockname",dividendstockname);
                                            // id is always written as 1, whatever dividendid
                                            // holds.
                                            map.put("id",1);
                                            map.put("userid",userid);
                                            // The only numeric field written. For example, 10
                                            // shares at 2.5 per share stores 25.0.
                                            map.put("netdividendamount",netamountvalue);
                                            map.put("currentdateandtime", currentdateandtime);

                                          // updateChildren merges only these keys into the node
                                          // and leaves its other children in place. Its completion
                                          // is not awaited or checked.
                                          dividendReference.updateChildren(map);
                                }

                               // If the read is cancelled, nothing is written and the user sees no
                               // message.
                               @Override
                               public void onCancelled(@NonNull DatabaseError error) {

                               }
                           });
                            // Runs right after the read is registered, without waiting for the
                            // read or the write. The "tab" extra asks Dashboard to show its
                            // Dividend tab.
                            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                            intent.putExtra("tab", "Dividend");
                            startActivity(intent);

                            // Removes this screen from the back stack, so pressing back from
                            // Dashboard does not return to the edit form.
                            finish();
                        } else {
                            // Reached only when the date and share count are filled but the
                            // per-share amount is empty.
                            Toast.makeText(EditDividenddetailsfb.this, "Add Dividend per share", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(EditDividenddetailsfb.this, "Add No.of Shares", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditDividenddetailsfb.this, "Add Dividend Issued Date", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Takes the uid from FirebaseAuth's current user and stores it in userid. The method expects a
     * signed-in user, because it calls getUid on the current user without checking for null.
     */
    private String getCurrentUser() {


        // If the uid is null, userid keeps its earlier value, which is null on first use.
        if (firebaseAuth.getCurrentUser().getUid() != null) {
            userid = firebaseAuth.getCurrentUser().getUid();
        }
        return userid;
    }
}
