/*
 * Edits one stored dividend record. The values arrive as intent extras and fill the form, and the
 * update button recomputes the net amount and writes the record back through
 * DividendDatabaseHandler. onCreate does all the work in order: it reads the extras, binds views
 * and fonts, picks a logo URL from the stock name, wires a date picker that writes into the date
 * field, fills the fields, then attaches the update handler. The record id and stock name come
 * from the intent and are never edited here, while date, share count and per-share dividend are
 * read from the fields at click time. After a successful update it opens MainActivityFb and
 * finishes.
 */
package com.jalrarel.stockdividendtracker.old;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import com.jalrarel.stockdividendtracker.MainActivityFb;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import java.util.Calendar;

public class EditDividenddetails extends AppCompatActivity {

    Typeface regularfont,boldfont,totaldividendfont;
    TextView companynamevalue,dividentissuedate,noofequityshares,dividendpershares;
    EditText dividentissuedatevalue,noofequitysharesvalue,dividendpersharesvalue;
    private int mYear,mMonth,mDay;
    String imgurl;
    ImageView datepicker;
    Button updatedividend;
    /**
     * Built fresh on each successful update click and null until the first one.
     */
    Dividend dividend;
    NetworkImageView imageViewIcon;
    /**
     * Created in onCreate and used only by the update click to write the edited record.
     */
    DividendDatabaseHandler pdb;
    /**
     * Row id from the intent, 0 when the extra is absent; it is written back unchanged so the
     * update targets the same record.
     */
    int dividendid;
    /**
     * Product of share count and per-share dividend from the last click whose two numbers both
     * parsed.
     */
    double netamountvalue;
    String netamount,dividendpershare,dividendstockcount,dividenddate,dividendstockname;

    /**
     * Resolved when the activity object is constructed, so the application instance must already
     * exist; it loads the company logo below.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editdividenddetails);
        pdb = new DividendDatabaseHandler(this);
        getSupportActionBar().hide();

        boldfont = Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Regular.ttf");

        // Used only to seed the date picker with today's date, not with the stored dividend date.
        final Calendar calendar = Calendar.getInstance();

        //getting values
        final Intent iin = getIntent();
        dividendid = iin.getIntExtra("dividendid",0);
        // The logo switch below needs this extra to be present, because switching on a null String
        // throws NullPointerException.
        dividendstockname = iin.getStringExtra("dividendstockname");
        dividenddate = iin.getStringExtra("dividenddate");
        dividendstockcount = iin.getStringExtra("dividendstockcount");
        dividendpershare = iin.getStringExtra("dividendpershare");
        netamount = iin.getStringExtra("netamount");


        imageViewIcon = findViewById(R.id.imageViewIcon);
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
        companynamevalue.setTypeface(regularfont);
        noofequitysharesvalue.setTypeface(regularfont);
        dividendpersharesvalue.setTypeface(regularfont);
        updatedividend.setTypeface(regularfont);

        dividentissuedate.setTypeface(boldfont);
        noofequityshares.setTypeface(boldfont);
        dividendpershares.setTypeface(boldfont);

        //company logo
        switch (dividendstockname) {
            // The stock name must match a case exactly, including letter case and spacing, to
            // select its logo URL; any other name falls through to default.
            case "Larsen & Toubro Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,h_256,w_256,f_auto,q_auto:eco,dpr_1/v1425034625/rg6munbwsk5hssjgg0iw.jpg";
                break;
            case "Infosys Ltd":
                imgurl = "https://www.freshersvoice.com/wp-content/uploads/2017/11/Infosys-Off-Campus-Drive.png";
                break;
            case "ITC Ltd":
                imgurl = "https://images.newindianexpress.com/uploads/user/imagelibrary/2018/12/7/w600X390/ITC_LOGO_PHOTO.JPG";
                break;
            case "Marico Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C560BAQEJCF-OiIudlg/company-logo_200_200/0/1591934221318?e=2159024400&v=beta&t=hZnpC4IRqHRJMzNtZc8Yr9vs2Xacp44X2nFrj5Qtnuk";
                break;
            case "KSE Ltd":
                imgurl = "https://food.industry-report.net/wp-content/uploads/2019/06/kse-ltd.jpg";
                break;
            case "Titan Company Ltd":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/0/05/Logo_of_Titan_Company%2C_May_2018.svg/220px-Logo_of_Titan_Company%2C_May_2018.svg.png";
                break;
            case "Tata Consultancy Services Ltd":
                imgurl = "https://pbs.twimg.com/profile_images/1348913543983165440/MDrjijV6.png";
                break;
            case "South Indian Bank Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,f_auto,q_auto:eco,dpr_1/v1500314538/czwq02xrytep28kafssh.png";
                break;
            case "Grasim Industries Ltd":
                imgurl = "https://www.adityabirlachemicals.com/images/grasimlogo.png";
                break;
            case "UPL Ltd":
                imgurl = "https://simconblog.files.wordpress.com/2014/06/united-phosphorus-logo.png?w=230";
                break;
            case "Coal India Ltd":
                imgurl = "https://www.tamilanwork.com/wp-content/uploads/2021/03/CIL-Recruitment-2021.jpg";
                break;
            case "Asian Paints Ltd":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSXB3G9EvFlA3Ztjus7kqayoakQpCUFwU8YZFteaoTibrdcvdOAbHvE631HXtlHE5VYvJY&usqp=CAU";
                break;
            case "Exide Industries Ltd":
                imgurl = "https://companycontactinformation.com/wp-content/uploads/2020/04/Exide.png";
                break;
            case "Kotak Mahindra Bank Ltd":
                imgurl = "https://www.kotak.com/content/dam/Kotak/about-us/kotak-logo-identity.jpg";
                break;
            case "Bharat Petroleum Corporation Ltd":
                imgurl = "https://theibee.com/wp-content/uploads/2021/05/BPCL.png";
                break;
            case "V-Guard Industries Ltd":
                imgurl = "https://seeklogo.com/images/V/v-guard-industries-logo-E954AAE861-seeklogo.com.png";
                break;
            case "Tata Consumer Products Ltd":
                imgurl = "https://media.glassdoor.com/sqll/9651/tata-consumer-products-squarelogo-1582549339510.png";
                break;
            // Fallback logo for every non-empty name not listed above.
            default:
                imgurl = "https://play-lh.googleusercontent.com/5RHgaoznV5beNhQmXwkTdNkXSx53JAZAiSPQZggIIkSRbEcdtX7QmWGu64OybzJBxro=s180-rw";
                break;
        }

        // An empty name skips loading, so the icon keeps whatever the layout gives it.
        if(!dividendstockname.equals("")) {
            imageViewIcon.setImageUrl(imgurl, imageLoader);
        }


        //current year, month, day
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // One dialog instance is shared by the calendar icon and the date field, so both open the
        // same picker state.
        final DatePickerDialog datePickerDialog =new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so picking the fifth day of March arrives as
                // monthOfYear 2 and becomes 3 here.
                monthOfYear = monthOfYear + 1;
                // Writes day-month-year with no zero padding, so the example above reads 5-3
                // followed by the year; this text is what the update stores.
                dividentissuedatevalue.setText(dayOfMonth + "-" + monthOfYear + "-" + year);
            }
        },mYear,mMonth,mDay);

        //on datepicker, pick the date
        datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });

        //on edit date text field pick the date
        dividentissuedatevalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });

        //set the values
        companynamevalue.setText(dividendstockname);
        // Shows the stored date as received; picking a new date replaces it.
        dividentissuedatevalue.setText(dividenddate);
        noofequitysharesvalue.setText(dividendstockcount);
        dividendpersharesvalue.setText(dividendpershare);


        //update the dividend details
        updatedividend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order date, share count, per-share dividend; the first empty
                // field shows its own toast and nothing is saved.
                if(!dividentissuedatevalue.getText().toString().equals("")){
                    if(!noofequitysharesvalue.getText().toString().equals("")){
                        if(!dividendpersharesvalue.getText().toString().equals("")){

                            try {
                                // For example, 10 shares at 2.5 per share gives 25.0; if either
                                // text does not parse, a toast is shown and the method returns
                                // before any record is built.
                                netamountvalue = Double.parseDouble(noofequitysharesvalue.getText().toString())
                                        *Double.parseDouble(dividendpersharesvalue.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(EditDividenddetails.this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            dividend = new Dividend();
                            // Reuses the id and stock name from the intent so only date, count,
                            // per-share amount and net amount change.
                            dividend.setId(dividendid);
                            dividend.setDividendstockname(dividendstockname);
                            dividend.setDividenddate(dividentissuedatevalue.getText().toString());
                            dividend.setDividendstockcount(noofequitysharesvalue.getText().toString());
                            dividend.setDividendpershare(dividendpersharesvalue.getText().toString());
                            // String.valueOf stores the double as text, so the example above is
                            // saved as 25.0.
                            dividend.setNetdividendamount(String.valueOf(netamountvalue));
                            pdb.updateDividend(dividend);

                            Intent intent = new Intent(getApplicationContext(), MainActivityFb.class);
                            startActivity(intent);
                            // Finishing removes this edit screen from the back stack, so Back from
                            // the opened screen does not return to it.
                            finish();

                        }
                        else{
                            Toast.makeText(EditDividenddetails.this, "Add Dividend per share", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(EditDividenddetails.this, "Add No.of Shares", Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    Toast.makeText(EditDividenddetails.this, "Add Dividend Issued Date", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
