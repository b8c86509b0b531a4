/*
 * Shows one bonus issue on a full screen. onCreate loads two fonts from assets and reads seven
 * string extras from the starting Intent. It binds them to the layout's views, using bold type for
 * values and regular type for headers, and starts loading the company logo through the
 * process-wide Volley image loader.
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
 * Shows one bonus issue, built only from the Intent extras BonusAdapter puts.
 */
public class BonusDetails extends AppCompatActivity {

    /**
     * Extras as received; each is null when the sender did not put that key. Keys must match the
     * sender's spelling exactly, such as "annoucement".
     */
    String stocknamevalue, stockimgvalue, bonusratiovalue, annoucementvalue, recordvalue, exbonusvalue, remarkvalue;
    TextView stockname, bonusratiotv, annoucementtv, recordtv, exbonustv, remarktv,
            bonusratioheader, annoucementheader, recordheader, exbonusheader, remarkheader;
    /**
     * Initialised when the activity object is constructed, so it relies on MyApplication.onCreate
     * having already stored the instance; once created, the same loader and cache serve every
     * screen.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    NetworkImageView imageViewIcon;
    Typeface boldfont, lightfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonusdetails);
        getSupportActionBar().hide();
        // Both font files must be present under assets/fonts, because createFromAsset throws for a
        // missing asset.
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        lightfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");

        Intent i = getIntent();
        stocknamevalue = i.getStringExtra("stockname");
        stockimgvalue = i.getStringExtra("stockimg");
        bonusratiovalue = i.getStringExtra("bonusratio");
        annoucementvalue = i.getStringExtra("annoucement");
        recordvalue = i.getStringExtra("record");
        exbonusvalue = i.getStringExtra("exbonus");
        remarkvalue = i.getStringExtra("remark");

        imageViewIcon = findViewById(R.id.imageViewIcon);
        stockname = findViewById(R.id.stockname);
        bonusratiotv = findViewById(R.id.bonusratiotv);
        annoucementtv = findViewById(R.id.annoucementtv);
        recordtv = findViewById(R.id.recordtv);
        exbonustv = findViewById(R.id.exbonustv);
        remarktv = findViewById(R.id.remarktv);
        bonusratioheader = findViewById(R.id.bonusratioheader);
        annoucementheader = findViewById(R.id.annoucementheader);
        recordheader = findViewById(R.id.recordheader);
        exbonusheader = findViewById(R.id.exbonusheader);
        remarkheader = findViewById(R.id.remarkheader);

        // Values use the bold face and header labels the regular face.
        stockname.setTypeface(boldfont);
        bonusratiotv.setTypeface(boldfont);
        annoucementtv.setTypeface(boldfont);
        recordtv.setTypeface(boldfont);
        exbonustv.setTypeface(boldfont);
        remarktv.setTypeface(boldfont);
        bonusratioheader.setTypeface(lightfont);
        annoucementheader.setTypeface(lightfont);
        recordheader.setTypeface(lightfont);
        exbonusheader.setTypeface(lightfont);
        remarkheader.setTypeface(lightfont);

        // The default logo shows while the image loads, and stays when the URL is empty.
        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);
        // A missing logo extra throws here and is caught.
        try {
            if (!stockimgvalue.equals("")) {
                // setImageUrl queues the request on the shared loader, and the bitmap fills the
                // view asynchronously.
                imageViewIcon.setImageUrl(stockimgvalue, imageLoader);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A null extra leaves its TextView empty.
        stockname.setText(stocknamevalue);
        bonusratiotv.setText(bonusratiovalue);
        annoucementtv.setText(annoucementvalue);
        recordtv.setText(recordvalue);
        exbonustv.setText(exbonusvalue);
        remarktv.setText(remarkvalue);
    }
}
