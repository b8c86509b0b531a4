/*
 * Shows one stock split on a full screen. onCreate reads five string extras and binds them to the
 * layout views, with bold values and regular headers. It also asks the shared Volley image loader
 * for the company logo.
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
 * Shows one stock split, built only from the Intent extras SplitAdapter puts.
 */
public class SplitDetails extends AppCompatActivity {

    /**
     * Extras as received; any key the sender omitted leaves its value null.
     */
    String stocknamevalue, stockimgvalue, oldfvvalue, newfvvalue, splitdatevalue;
    TextView stockname, oldfvtv, newfvtv, splitdatetv, oldfvheader, newfvheader, splitdateheader;
    /**
     * Created along with the activity object, after MyApplication.onCreate has stored the
     * instance; it returns the same loader the other detail screens use.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    NetworkImageView imageViewIcon;
    Typeface boldfont, lightfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splitdetails);
        getSupportActionBar().hide();
        // createFromAsset throws if either font file is missing from assets/fonts.
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        lightfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");

        Intent i = getIntent();
        stocknamevalue = i.getStringExtra("stockname");
        stockimgvalue = i.getStringExtra("stockimg");
        oldfvvalue = i.getStringExtra("oldfv");
        newfvvalue = i.getStringExtra("newfv");
        // SplitAdapter spells this key "splidate".
        splitdatevalue = i.getStringExtra("splidate");

        imageViewIcon = findViewById(R.id.imageViewIcon);
        stockname = findViewById(R.id.stockname);
        oldfvtv = findViewById(R.id.oldfvtv);
        newfvtv = findViewById(R.id.newfvtv);
        splitdatetv = findViewById(R.id.splitdatetv);
        oldfvheader = findViewById(R.id.oldfvheader);
        newfvheader = findViewById(R.id.newfvheader);
        splitdateheader = findViewById(R.id.splitdateheader);

        stockname.setTypeface(boldfont);
        oldfvtv.setTypeface(boldfont);
        newfvtv.setTypeface(boldfont);
        splitdatetv.setTypeface(boldfont);
        oldfvheader.setTypeface(lightfont);
        newfvheader.setTypeface(lightfont);
        splitdateheader.setTypeface(lightfont);

        // The default logo shows while the image loads, and stays when the URL is empty.
        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);
        // A missing logo extra throws here and is caught.
        try {
            if (!stockimgvalue.equals("")) {
                // setImageUrl queues the request on the shared loader; the bitmap arrives
                // asynchronously and is cached by URL.
                imageViewIcon.setImageUrl(stockimgvalue, imageLoader);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A null extra leaves its TextView empty.
        stockname.setText(stocknamevalue);
        oldfvtv.setText(oldfvvalue);
        newfvtv.setText(newfvvalue);
        splitdatetv.setText(splitdatevalue);
    }
}
