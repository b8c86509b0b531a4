/*
 * Shows one stock's quote screen from values passed in the launching Intent. The only other loads
 * are the company logo and a banner ad. onCreate reads the extras, attaches an AdView and loads an
 * adaptive banner sized by getAdSize, logs an analytics event and applies fonts. It then writes
 * the values into the views: the sign of the change picks red or green colours and a down or up
 * arrow, while the shown change and percentage drop the minus sign. A popup menu forwards the
 * stock name to the portfolio or dividend entry screens.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.robinhood.spark.SparkView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Stockquotedetails extends AppCompatActivity {

    /**
     * Each value is a raw string from the launching Intent, read once in onCreate, and is null
     * when the caller did not supply that extra. Values such as volume and eps are shown exactly
     * as given, with no parsing.
     */
    String tickervalue, pricevalue, namevalue, priceopenvalue, datadelayvalue, changevalue, highvalue, lowvalue, closeyestvalue,
            pevalue, changepctvalue, last30value, high52value, low52value, epsvalue, sharesvalue,
            volumevalue, marketcapvalue, companylogovalue;
    TextView tickertv, pricetv, nametv, changetv, changepct, priceopentv, prevclosetv, hightv, lowtv, petv, dateandtime,
            volumetv, marketcaptv, epstv, lowheadertv, highheadertv, volumeheadertv, marketcapheadertv, epsheadertv,
            peheadertv, low52tv, low52headertv, high52tv, high52headertv, prevcloseheader, openheader, fundamentals, performance;
    /**
     * Taken from the application singleton when the activity is constructed. onCreate fetches it
     * again only if this returned null, and setImageUrl uses it to load the logo.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    NetworkImageView imageViewIcon;
    Typeface boldfont, regularfont, lightfont, moneyfont;
    /**
     * java.text.DecimalFormat applies only the last grouping interval (three digits) and up to two
     * fraction digits. For example, 123456789.456 formats as 123,456,789.46.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    ImageView addto, updown;
    SparkView sparkView;
    FirebaseAnalytics mFirebaseAnalytics;
    AdView adView;
    private FrameLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stockquotedetails);
        getSupportActionBar().hide();
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        lightfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Medium.ttf");

        Intent i = getIntent();
        // These keys are the contract with the screen that starts this one. Each missing key
        // leaves its field null.
        tickervalue = i.getStringExtra("ticker");
        pricevalue = i.getStringExtra("price");
        namevalue = i.getStringExtra("name");
        priceopenvalue = i.getStringExtra("priceopen");
        datadelayvalue = i.getStringExtra("datadelay");
        changevalue = i.getStringExtra("change");
        highvalue = i.getStringExtra("high");
        lowvalue = i.getStringExtra("low");
        volumevalue = i.getStringExtra("volume");
        marketcapvalue = i.getStringExtra("marketcap");
        epsvalue = i.getStringExtra("eps");
        pevalue = i.getStringExtra("pe");
        low52value = i.getStringExtra("low52");
        high52value = i.getStringExtra("high52");
        closeyestvalue = i.getStringExtra("closeyest");
        sharesvalue = i.getStringExtra("shares");
        changepctvalue = i.getStringExtra("changepct");
        companylogovalue = i.getStringExtra("companylogo");

        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is built in code and placed in its container first. loadBanner runs right
        // after because the ad size has to be set before loadAd.
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.admobbanneradid));
        adContainerView.addView(adView);
        loadBanner();

        // Covers the case where the field initializer got null from the singleton.
        if (imageLoader == null) {
            imageLoader = MyApplication.getInstance().getImageLoader();
        }

        addto = findViewById(R.id.addto);
        updown=findViewById(R.id.updown);
        dateandtime = findViewById(R.id.dateandtime);
        performance = findViewById(R.id.performance);
        fundamentals = findViewById(R.id.fundamentals);
        imageViewIcon = findViewById(R.id.imageViewIcon);
        tickertv = findViewById(R.id.tickertv);
        pricetv = findViewById(R.id.pricetv);
        prevclosetv = findViewById(R.id.prevclosetv);
        nametv = findViewById(R.id.nametv);
        changepct = findViewById(R.id.changepct);
        priceopentv = findViewById(R.id.priceopentv);
        changetv = findViewById(R.id.changetv);
        hightv = findViewById(R.id.hightv);
        lowtv = findViewById(R.id.lowtv);
        volumetv = findViewById(R.id.volumetv);
        marketcaptv = findViewById(R.id.marketcaptv);
        epstv = findViewById(R.id.epstv);
        petv = findViewById(R.id.petv);
        low52tv = findViewById(R.id.low52tv);
        high52tv = findViewById(R.id.high52tv);
        // Logs one "SDT_Stock_Quote_Details" event each time this screen is created, with the item
        // id fixed at 1.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "SDT_Stock_Quote_Details");
        mFirebaseAnalytics.logEvent("SDT_Stock_Quote_Details", bundle);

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

        // Each tap builds a new popup. The click listener is set after show() but before any item
        // can be tapped, so it still applies. Both menu items pass only namevalue, under
        // "stockname". Any other item id is consumed without action.
        addto.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(getApplicationContext(),addto);
            popupMenu.inflate(R.menu.addto_menu);
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.addtoportfolio:
                        Intent portfolioIntent = new Intent(getApplicationContext(), AddPortfoliotofb.class);
                        portfolioIntent.putExtra("stockname", namevalue);
                        startActivity(portfolioIntent);
                        return true;
                    case R.id.addtodividend:
                        Intent dividendIntent = new Intent(getApplicationContext(), Adddividendtofb.class);
                        dividendIntent.putExtra("stockname",namevalue);
                        startActivity(dividendIntent);
                        return true;
                }
                return true;
            });
        });

        // An empty string skips the load. A null companylogovalue makes equals throw a
        // NullPointerException, which is caught and logged, so the image view is left unset.
        try {
            if (!companylogovalue.equals("")) {
                imageViewIcon.setImageUrl(companylogovalue, imageLoader);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // When change is null, neither the arrow nor the colours are set, and the layout's
        // defaults remain. Only a leading minus counts as a fall, so "0" shows the up arrow in
        // green.
        if (changevalue !=null){
            if (changevalue.startsWith("-")){
                updown.setImageResource(R.drawable.ic_down);
                changepct.setTextColor(getResources().getColor(R.color.red));
                changetv.setTextColor(getResources().getColor(R.color.red));
            }
            else {
                updown.setImageResource(R.drawable.ic_up);
                changepct.setTextColor(getResources().getColor(R.color.green));
                changetv.setTextColor(getResources().getColor(R.color.green));
            }
        }

        tickertv.setText(tickervalue);
        pricetv.setText("\u20B9" + pricevalue);
        nametv.setText(namevalue);
        // The time shown is the device's local clock when this screen is created, not when the
        // quote was produced.
        dateandtime.setText("Updated on: " + getDateTime());
        priceopentv.setText("\u20B9" + priceopenvalue);
        hightv.setText("\u20B9" + highvalue);
        lowtv.setText("\u20B9" + lowvalue);
        volumetv.setText(volumevalue);
        if (marketcapvalue != null) {
            // The market cap string is parsed as a double and then grouped. For example,
            // "123456789.456" is shown with the rupee sign as 123,456,789.46.
            marketcaptv.setText("\u20B9" + mcdecimalFormat.format(Double.valueOf(marketcapvalue)));
        }
        epstv.setText(epsvalue);
        prevclosetv.setText("\u20B9" + closeyestvalue);
        // The literal "#N/A" is shown as "Nil"; any other string is shown as it is.
        if (!pevalue.equals("#N/A")) {
            petv.setText(pevalue);
        } else {
            petv.setText("Nil");
        }
        low52tv.setText("\u20B9" + low52value);
        high52tv.setText("\u20B9" + high52value);
        // Only the magnitude is shown, since the colour and arrow already carry the sign. For
        // example, "-12.5".split("-") gives ["", "12.5"], and parts[1] is "12.5".
        if (changevalue != null) {
            if (changevalue.startsWith("-")) {
                String[] parts = changevalue.split("-");
                changetv.setText(parts[1]);
            } else {
                changetv.setText(changevalue);
            }
        }

        // Uses the same minus-stripping as the change: "-0.85" becomes " (0.85%)" and "1.2"
        // becomes " (1.2%)".
        if(changepctvalue.startsWith("-")){
            String[] parts=changepctvalue.split("-");
            changepct.setText(" (" + parts[1] + "%)");
        }
        else{
            changepct.setText(" (" + changepctvalue + "%)");
        }
    }

    private String getDateTime() {
        // Gives day/month/year with a 24-hour time, in the device's default locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy | HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411. The
     * library then picks the banner height for that width in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Uses a default AdRequest and sets the size from getAdSize before loading. It runs once,
     * right after the AdView is created and added in onCreate.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the ad size with screen width.
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

}
