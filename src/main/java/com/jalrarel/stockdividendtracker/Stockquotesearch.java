/*
 * Shows the detail screen for one stock whose name comes from the launching intent's "name" extra.
 * onCreate loads fonts and sends an asynchronous Volley GET through getStockDetails. It then binds
 * and styles the views, logs an analytics event and loads an adaptive banner ad. getStockDetails
 * picks an endpoint from the name's first character and scans the returned JSON array for rows
 * whose "name" equals the requested one. It copies each match into the String fields and onto the
 * views. The add-to button opens a popup menu that passes the matched name on to one of two other
 * activities.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Stockquotesearch extends AppCompatActivity {
    /**
     * Raw text values of the most recently matched row, copied as strings and never parsed as
     * numbers. They stay null until a response contains a matching row, and name is the value the
     * popup menu forwards.
     */
    String tickername,price,priceopen,datadelay,changes,high,low,volume,marketcap,eps,pe,low52,high52,companylogo;
    String closeyest,shares,name,changepctvalue,namevalue,arrayname;
    TextView tickertv, pricetv,nametv,priceopentv,changetv,hightv,lowtv,volumetv,marketcaptv,epstv,petv,low52tv,high52tv,changepct;
    TextView prevclosetv;
    /**
     * Taken from the application singleton when the activity is constructed; NetworkImageView uses
     * it to fetch and cache the company logo.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    NetworkImageView imageViewIcon;
    TextView lowheadertv,highheadertv,volumeheadertv,marketcapheadertv,epsheadertv,peheadertv,low52headertv,high52headertv;
    TextView prevcloseheader,openheader,dateandtime;
    /**
     * Assigned by getStockDetails according to the first character of the requested name, then
     * used as the GET target.
     */
    String ALLSTOCKS_JSON_URL;
    ImageView updown,addto;
    Typeface boldfont;
    Typeface regularfont;
    Typeface lightfont;
    Typeface moneyfont;
    TextView performance,fundamentals;
    AdView adView;
    /**
     * Empty container from the layout; the banner view is created in code and added to it at
     * runtime.
     */
    private FrameLayout adContainerView;

    FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockquotedetails);
        getSupportActionBar().hide();
        // Four asset fonts are applied below: bold to the ticker, name and section titles, the
        // money font to every value view, and regular to headers, the timestamp and the
        // percentage.
        boldfont =  Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        lightfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Medium.ttf");
        Intent intent = getIntent();
        // The same string is both the lookup key compared against each row's "name" and the text
        // nametv shows before any response arrives.
        namevalue = intent.getStringExtra("name");
        // The request goes out before any view is looked up. This works because Volley delivers
        // the response on the main thread, which cannot run it until onCreate has returned and
        // every view field below is assigned.
        getStockDetails(namevalue);
        if(imageLoader == null){
            imageLoader = MyApplication.getInstance().getImageLoader();
        }
        addto = findViewById(R.id.addto);
        changepct = findViewById(R.id.changepct);
        dateandtime = findViewById(R.id.dateandtime);
        performance = findViewById(R.id.performance);
        fundamentals = findViewById(R.id.fundamentals);
        imageViewIcon = findViewById(R.id.imageViewIcon);
        tickertv = findViewById(R.id.tickertv);
        pricetv = findViewById(R.id.pricetv);
        prevclosetv = findViewById(R.id.prevclosetv);
        nametv = findViewById(R.id.nametv);
        priceopentv = findViewById(R.id.priceopentv);
        changetv = findViewById(R.id.changetv);
        updown = findViewById(R.id.updown);
        hightv = findViewById(R.id.hightv);
        lowtv = findViewById(R.id.lowtv);
        volumetv = findViewById(R.id.volumetv);
        marketcaptv = findViewById(R.id.marketcaptv);
        epstv = findViewById(R.id.epstv);
        petv = findViewById(R.id.petv);
        low52tv = findViewById(R.id.low52tv);
        high52tv = findViewById(R.id.high52tv);
        // Shows the requested name at once, so the header is filled even if the request fails; a
        // matching row later replaces it with the row's own name.
        nametv.setText(namevalue);
        lowheadertv = findViewById(R.id.lowheader);
        highheadertv = findViewById(R.id.highheader);
        volumeheadertv = findViewById(R.id.volumeheader);
        marketcapheadertv = findViewById(R.id.marketcapheader);
        epsheadertv = findViewById(R.id.epsheader);
        peheadertv = findViewById(R.id.peheader);
        low52headertv = findViewById(R.id.low52header);
        high52headertv = findViewById(R.id.high52header);
        prevcloseheader = findViewById(R.id.prevcloseheader);
        openheader = findViewById(R.id.openheader);
        // An event named after this screen is logged each time the activity is created, with a
        // fixed item_id of 1.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt("item_id",1);

        bundle.putString("item_name", "Stock_Quote_Search_Details");
        mFirebaseAnalytics.logEvent("Stock_Quote_Search_Details", bundle);
        adContainerView = findViewById(R.id.ad_view_container);
         // The banner is built in code so its size can be worked out from the screen width. It
         // needs the ad unit id set and must be attached to its container before loadBanner sizes
         // it and requests an ad.
         adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.admobbanneradid));

        adContainerView.addView(adView);
        loadBanner();


        tickertv.setTypeface(boldfont);
        pricetv.setTypeface(moneyfont);
        prevclosetv.setTypeface(moneyfont);
        nametv.setTypeface(boldfont);
        priceopentv.setTypeface(moneyfont);
        changetv.setTypeface(moneyfont);
        hightv.setTypeface(moneyfont);
        lowtv.setTypeface(moneyfont);
        volumetv.setTypeface(moneyfont);
        marketcaptv.setTypeface(moneyfont);
        epstv.setTypeface(moneyfont);
        petv.setTypeface(moneyfont);
        low52tv.setTypeface(moneyfont);
        high52tv.setTypeface(moneyfont);
        performance.setTypeface(boldfont);
        fundamentals.setTypeface(boldfont);
        lowheadertv.setTypeface(regularfont);
        highheadertv.setTypeface(regularfont);
        volumeheadertv.setTypeface(regularfont);
        marketcapheadertv.setTypeface(regularfont);
        epsheadertv.setTypeface(regularfont);
        dateandtime.setTypeface(regularfont);
        changepct.setTypeface(regularfont);
        peheadertv.setTypeface(regularfont);
        low52headertv.setTypeface(regularfont);
        high52headertv.setTypeface(regularfont);
        prevcloseheader.setTypeface(regularfont);
        openheader.setTypeface(regularfont);

        // The add-to button opens a small menu that sends the current stock name to an entry
        // screen for dividends or for the portfolio.
        addto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is anchored to the add-to icon so it pops up next to it.
                PopupMenu popupMenu = new PopupMenu(getApplicationContext(),addto);
                popupMenu.inflate(R.menu.addto_menu);
                popupMenu.show();
                // Registered right after show(); a menu item can only be tapped after this
                // returns, so no click is missed.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // Both items pass the name field under the "stockname" key, so before a
                        // row has matched the extra is null. Any other id falls through and still
                        // returns true, so every click is consumed.
                        switch(menuItem.getItemId()){
                            case R.id.addtodividend:
                                Intent addintent = new Intent(getApplicationContext(),Adddividendtofb.class);
                                addintent.putExtra("stockname",name);
                                startActivity(addintent);

                                return true;
                            case R.id.addtoportfolio:
                                Intent addportfolio = new Intent(getApplicationContext(),AddPortfoliotofb.class);
                                addportfolio.putExtra("stockname",name);
                                startActivity(addportfolio);
                                return true;


                        }
                        return true;
                    }
                });

            }
        });
    }
    /**
     * Chooses the endpoint by testing the name's first character with case-sensitive startsWith,
     * in order. Q and R share one endpoint and label, so "Reliance" and "Quess" hit the same URL.
     * A name starting with a lowercase letter or with a digit other than 2, 3, 5 or 6 matches no
     * branch.
     */
    private void getStockDetails(String stockname){
        // Each initial letter has its own sheet endpoint; names starting with a digit share the "A" sheet.
        if(stockname.startsWith("A")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        } else if(stockname.startsWith("2")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        } else if(stockname.startsWith("3")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        }else if(stockname.startsWith("5")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        } else if(stockname.startsWith("6")) {
            arrayname = "A";
            ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIBRARY_ID";
        }else if(stockname.startsWith("B")) {
            arrayname = "B";
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_B/exec";
        }else if(stockname.startsWith("C")) {
            arrayname = "C";
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_C/exec";
        }else if(stockname.startsWith("D")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_D/exec";
            arrayname = "D";
        }else if(stockname.startsWith("E")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_E/exec";
            arrayname = "E";
        }else if(stockname.startsWith("F")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_F/exec";
            arrayname = "F";
        }else if(stockname.startsWith("G")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_G/exec";
            arrayname = "G";
        }else if(stockname.startsWith("H")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_H/exec";
            arrayname = "H";
        }else if(stockname.startsWith("I")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_I/exec";
            arrayname = "I";
        }else if(stockname.startsWith("J")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_J/exec";
            arrayname = "J";
        }else if(stockname.startsWith("K")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_K/exec";
            arrayname = "K";
        }else if(stockname.startsWith("L")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_L/exec";
            arrayname = "L";
        }else if(stockname.startsWith("M")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_M/exec";
            arrayname = "M";
        }else if(stockname.startsWith("N")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_N/exec";
        arrayname = "N";
        }else if(stockname.startsWith("O")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_O/exec";
            arrayname = "O";
        }else if(stockname.startsWith("P")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_P/exec";
            arrayname = "P";
        }else if(stockname.startsWith("Q")) {
            // Q and R names are served together, hence the combined "Q-R" label used by both
            // branches.
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_Q_R/exec";
            arrayname = "Q-R";
        }else if(stockname.startsWith("R")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_Q_R/exec";
            arrayname = "Q-R";
        }else if(stockname.startsWith("S")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_S/exec";
            arrayname = "S";
        }else if(stockname.startsWith("T")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_T/exec";
            arrayname = "T";
        }else if(stockname.startsWith("U")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_U/exec";
            arrayname = "U";
        }else if(stockname.startsWith("V")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_V/exec";
            arrayname = "V";
        }else if(stockname.startsWith("W")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_W/exec";
            arrayname = "W";
        }else if(stockname.startsWith("X")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_X/exec";
            arrayname = "X";
        }else if(stockname.startsWith("Y")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_Y/exec";
            arrayname = "Y";
        }else if(stockname.startsWith("Z")) {
            ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_SCRIPT_ID_Z/exec";
            arrayname = "Z";
        }

        // The body is fetched as plain text and parsed here. The error listener is empty, so on a
        // network or server failure the screen keeps the passed name and the layout's default
        // values.
        StringRequest jsonArrayRequest = new StringRequest(Request.Method.GET, ALLSTOCKS_JSON_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray array = null;

                try {
                    // A body that is not a JSON array throws here and is caught by the outer
                    // handler, so no row is shown.
                    array = new JSONArray(response);
                    // Row 0 is skipped; every row whose name matches is applied.
                    for (int i = 1; i < array.length(); i++) {

                        // An element that is not an object throws outside the inner try, which
                        // ends the whole loop through the outer catch. A missing key inside the
                        // inner block only skips the current row.
                        JSONObject jsonObject = array.getJSONObject(i);
                        try {
                            // Equality is exact and case-sensitive. When several rows match, each
                            // is applied in turn and the last one's values stay on screen. A row
                            // missing a later key can leave some fields updated and the views
                            // unchanged.
                            if(stockname.equals(jsonObject.getString("name"))){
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
                                changepctvalue = jsonObject.getString("changepct");
                                companylogo = jsonObject.getString("companylogo");
                                // An empty logo URL leaves whatever image the view already shows.
                                if(!companylogo.equals("")) {
                                    imageViewIcon.setImageUrl(companylogo, imageLoader);
                                }
                                // The sign of the change alone picks the arrow and colour. "-3.2"
                                // turns both change views red with the down icon, while "0" or
                                // "4.1" turns them green with the up icon.
                                if (changes.startsWith("-")) {
                                    updown.setImageResource(R.drawable.ic_down);
                                    changetv.setTextColor(getResources().getColor(R.color.red));
                                    changepct.setTextColor(getResources().getColor(R.color.red));
                                    changetv.setTextColor(getResources().getColor(R.color.red));
                                } else {
                                    updown.setImageResource(R.drawable.ic_up);
                                    changepct.setTextColor(getResources().getColor(R.color.green));
                                    changetv.setTextColor(getResources().getColor(R.color.green));
                                }
                                tickertv.setText(tickername);
                                // Price-like values are prefixed with the rupee sign; volume, EPS
                                // and P/E are shown as they arrive.
                                pricetv.setText("\u20B9"+price);
                                nametv.setText(name);
                                priceopentv.setText("\u20B9"+priceopen);
                                hightv.setText("\u20B9"+high);
                                // The timestamp is the device's clock when the row is applied, not
                                // a time taken from the data.
                                dateandtime.setText("Updated on: "+getDateTime());
                                lowtv.setText("\u20B9"+low);
                                volumetv.setText(volume);
                                marketcaptv.setText("\u20B9"+marketcap);
                                epstv.setText(eps);
                                prevclosetv.setText("\u20B9"+closeyest);
                                petv.setText(pe);
                                low52tv.setText("\u20B9"+low52);
                                high52tv.setText("\u20B9"+high52);
                                if(changes.startsWith("-")){
                                    // Splitting "-12.5" on "-" gives ["", "12.5"], so index 1 is
                                    // the magnitude. The minus sign is dropped because the colour
                                    // and arrow already show the direction.
                                    String[] splitvalue = changes.split("-");
                                    changetv.setText(splitvalue[1]);
                                }  else  {

                                    changetv.setText(changes);
                                }
                                if(changepctvalue.startsWith("-")){
                                    String[] changesplit = changepctvalue.split("-");
                                    // For example "-1.37" becomes " (1.37%)" and "0.85" becomes "
                                    // (0.85%)"; the leading space separates it from the change
                                    // value beside it.
                                    changepct.setText(" ("+changesplit[1]+"%)");
                                }  else  {

                                    changepct.setText(" ("+changepctvalue+"%)");
                                }
                            }
                        } catch (JSONException e) {
                            // A row with a missing field is only logged, and the loop moves on to
                            // the next row.
                            e.printStackTrace();
                        }

                }

            } catch (JSONException e) {
                // Malformed top-level JSON is only logged; the screen keeps its earlier contents.
                e.printStackTrace();
            }

        }
    },new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    });

        // Each call uses the app's one request queue.
        MyApplication.getInstance().getRequestQueue().add(jsonArrayRequest);

    }

    /**
     * Formats the current moment in the default time zone as day/month/year, a bar, then a 24-hour
     * time with seconds.
     */
    private String getDateTime() {
        // A new formatter is built per call; SimpleDateFormat is not thread-safe, so creating one
        // each time avoids sharing it.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy | HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }
    /**
     * Converts the screen width from pixels to density-independent pixels for the adaptive banner.
     * For example, 1080 pixels at density 3.0 gives an ad width of 360.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Casting to int truncates, so 1080 / 2.75 = 392.7 becomes 392, which keeps the ad no
        // wider than the screen.
        int adWidth = (int) (widthPixels / density);

        // Return the adaptive banner size.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }
    /**
     * Called from onCreate only after the ad unit id is set and the view is attached; the size has
     * to be set before loadAd, because an AdView's size can be set only once.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad into the ad view.
        adView.loadAd(adRequest);
    }
}
