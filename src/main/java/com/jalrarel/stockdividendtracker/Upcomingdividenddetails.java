/*
 * Shows one upcoming dividend on a full screen. onCreate reads seven string extras from the
 * starting Intent and gives bold type to the six value views and regular type to the five header
 * labels. It then starts the logo load through the shared Volley image loader and fills the text
 * views.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * Shows one upcoming dividend, built only from the Intent extras UpcomingdividendsAdapter puts.
 */
public class Upcomingdividenddetails extends AppCompatActivity {

    /**
     * Each value is null when the matching extra is absent. Keys are read exactly as spelled,
     * including "annoucement".
     */
    String stocknamevalue, stockimgvalue, dividendtypevalue, dividendpercentagevalue, annoucementvalue, recordvalue,
            exdividendvalue;
    TextView stockname, dividendtypetv, dividendpercentagetv, annoucementtv, recordtv, exdividendtv,
            dividendtypeheader, dividendpercentageheader, annoucementheader, recordheader, exdividendheader;
    /**
     * A field initialiser that runs at construction, so MyApplication.onCreate must already have
     * set the instance. Once a loader exists, it is the same one the other screens use.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    NetworkImageView imageViewIcon;
    Typeface boldfont, lightfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upcomingdividenddetails);
        getSupportActionBar().hide();
        // Both assets must exist, or createFromAsset throws before any view is bound.
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        lightfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");

        Intent i = getIntent();
        stocknamevalue = i.getStringExtra("stockname");
        stockimgvalue = i.getStringExtra("stockimg");
        dividendtypevalue = i.getStringExtra("dividendtype");
        // Read as text and shown unchanged; no percent sign or number formatting is added.
        dividendpercentagevalue = i.getStringExtra("dividendpercentage");
        annoucementvalue = i.getStringExtra("annoucement");
        recordvalue = i.getStringExtra("record");
        exdividendvalue = i.getStringExtra("exdividend");

        imageViewIcon = findViewById(R.id.imageViewIcon);
        stockname = findViewById(R.id.stockname);
        dividendtypetv = findViewById(R.id.dividendtypetv);
        dividendpercentagetv = findViewById(R.id.dividendpercentagetv);
        annoucementtv = findViewById(R.id.annoucementtv);
        recordtv = findViewById(R.id.recordtv);
        exdividendtv = findViewById(R.id.exdividendtv);
        dividendtypeheader = findViewById(R.id.dividendtypeheader);
        dividendpercentageheader = findViewById(R.id.dividendpercentageheader);
        annoucementheader = findViewById(R.id.annoucementheader);
        recordheader = findViewById(R.id.recordheader);
        exdividendheader = findViewById(R.id.exdividendheader);

        stockname.setTypeface(boldfont);
        dividendtypetv.setTypeface(boldfont);
        dividendpercentagetv.setTypeface(boldfont);
        annoucementtv.setTypeface(boldfont);
        recordtv.setTypeface(boldfont);
        exdividendtv.setTypeface(boldfont);
        dividendtypeheader.setTypeface(lightfont);
        dividendpercentageheader.setTypeface(lightfont);
        annoucementheader.setTypeface(lightfont);
        recordheader.setTypeface(lightfont);
        exdividendheader.setTypeface(lightfont);

        // The default logo shows while the image loads, and stays when the URL is empty.
        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);
        // A missing logo extra throws here and is caught.
        try {
            if (!stockimgvalue.equals("")) {
                // Only a non-empty URL starts a network load, which goes through the shared queue
                // and its 20-entry bitmap cache.
                imageViewIcon.setImageUrl(stockimgvalue, imageLoader);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A null extra leaves its TextView empty.
        stockname.setText(stocknamevalue);
        dividendtypetv.setText(dividendtypevalue);
        dividendpercentagetv.setText(dividendpercentagevalue);
        annoucementtv.setText(annoucementvalue);
        recordtv.setText(recordvalue);
        exdividendtv.setText(exdividendvalue);
    }
}
