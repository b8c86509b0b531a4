/*
 * Shows one sold-stock record on a full screen. onCreate reads nine string extras from the
 * starting Intent and sets bold type on values and regular type on header labels. It colours the
 * result and change rows by the result text, then fills the views. Money fields get a rupee sign,
 * and the two totals and the change are parsed as numbers and reformatted.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

/**
 * Shows one recorded sale, built only from the Intent extras SelledStockAdapter puts. The
 * "userid" and "currentdateandtime" extras (the record's owner and key) are not shown.
 */
public class Sellstockdetails extends AppCompatActivity {

    /**
     * Raw extras. The per-share prices are shown as given, while stockbuypricevalue and
     * stocksellpricevalue must parse as doubles, and so must sellchangevalue when present.
     */
    String sellstocknamevalue, sellstockdatevalue, sellstockcountvalue, stockbuypricepersharevalue,
            sellstockpricepersharevalue, stockbuypricevalue, stocksellpricevalue, sellhistoryvalue, sellchangevalue;
    TextView stockname, sellstockdatetv, sellstockcounttv, stockbuypricepersharetv, sellstockpricepersharetv,
            stockbuypricetv, stocksellpricetv, sellhistorytv, sellchangetv, sellstockdateheader, sellstockcountheader,
            stockbuypricepershareheader, sellstockpricepershareheader, stockbuypriceheader, stocksellpriceheader,
            sellhistoryheader, sellchangeheader;
    Typeface boldfont, lightfont;
    /**
     * DecimalFormat uses the interval after the last comma, so this pattern groups in threes and
     * keeps up to two decimals without padding. For example, 1234567.891 gives "1,234,567.89" and
     * 1500.5 gives "1,500.5", with half-even rounding.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellstockdetails);
        getSupportActionBar().hide();
        // createFromAsset throws if either font file is missing from assets/fonts.
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        lightfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");

        Intent i = getIntent();
        sellstocknamevalue = i.getStringExtra("sellstockname");
        sellstockdatevalue = i.getStringExtra("sellstockdate");
        sellstockcountvalue = i.getStringExtra("sellstockcount");
        stockbuypricepersharevalue = i.getStringExtra("stockbuypricepershare");
        sellstockpricepersharevalue = i.getStringExtra("sellstockpricepershare");
        stockbuypricevalue = i.getStringExtra("stockbuyprice");
        stocksellpricevalue = i.getStringExtra("stocksellprice");
        sellhistoryvalue = i.getStringExtra("sellhistory");
        sellchangevalue = i.getStringExtra("sellchange");

        stockname = findViewById(R.id.stockname);
        sellstockdatetv = findViewById(R.id.sellstockdatetv);
        sellstockcounttv = findViewById(R.id.sellstockcounttv);
        stockbuypricepersharetv = findViewById(R.id.stockbuypricepersharetv);
        sellstockpricepersharetv = findViewById(R.id.sellstockpricepersharetv);
        stockbuypricetv = findViewById(R.id.stockbuypricetv);
        stocksellpricetv = findViewById(R.id.stocksellpricetv);
        sellhistorytv = findViewById(R.id.sellhistorytv);
        sellchangetv = findViewById(R.id.sellchangetv);
        sellstockdateheader = findViewById(R.id.sellstockdateheader);
        sellstockcountheader = findViewById(R.id.sellstockcountheader);
        stockbuypricepershareheader = findViewById(R.id.stockbuypricepershareheader);
        sellstockpricepershareheader = findViewById(R.id.sellstockpricepershareheader);
        stockbuypriceheader = findViewById(R.id.stockbuypriceheader);
        stocksellpriceheader = findViewById(R.id.stocksellpriceheader);
        sellhistoryheader = findViewById(R.id.sellhistoryheader);
        sellchangeheader = findViewById(R.id.sellchangeheader);

        stockname.setTypeface(boldfont);
        sellstockdatetv.setTypeface(boldfont);
        sellstockcounttv.setTypeface(boldfont);
        stockbuypricepersharetv.setTypeface(boldfont);
        sellstockpricepersharetv.setTypeface(boldfont);
        stockbuypricetv.setTypeface(boldfont);
        stocksellpricetv.setTypeface(boldfont);
        sellhistorytv.setTypeface(boldfont);
        sellchangetv.setTypeface(boldfont);
        sellstockdateheader.setTypeface(lightfont);
        sellstockcountheader.setTypeface(lightfont);
        stockbuypricepershareheader.setTypeface(lightfont);
        sellstockpricepershareheader.setTypeface(lightfont);
        stockbuypriceheader.setTypeface(lightfont);
        stocksellpriceheader.setTypeface(lightfont);
        sellhistoryheader.setTypeface(lightfont);
        sellchangeheader.setTypeface(lightfont);

        // As in SelledStockAdapter, only "PROFIT" is green; anything else is red.
        if ("PROFIT".equals(sellhistoryvalue)) {
            sellhistorytv.setTextColor(getResources().getColor(R.color.green));
            sellchangetv.setTextColor(getResources().getColor(R.color.green));
        } else {
            // A null result extra also takes this branch.
            sellhistorytv.setTextColor(getResources().getColor(R.color.red));
            sellchangetv.setTextColor(getResources().getColor(R.color.red));
        }

        // The name, date, count and result text are shown unchanged.
        stockname.setText(sellstocknamevalue);
        sellstockdatetv.setText(sellstockdatevalue);
        sellstockcounttv.setText(sellstockcountvalue);
        // Per-share prices are only prefixed with the rupee sign, with no reformatting; a null
        // extra shows as "₹null".
        stockbuypricepersharetv.setText("\u20B9" + stockbuypricepersharevalue);
        sellstockpricepersharetv.setText("\u20B9" + sellstockpricepersharevalue);
        // Totals are parsed and then formatted, so "250000" shows as "₹250,000". A null extra
        // throws NullPointerException and a non-numeric one throws NumberFormatException, either
        // of which stops onCreate here.
        stockbuypricetv.setText("\u20B9" + mcdecimalFormat.format(Double.parseDouble(stockbuypricevalue)));
        stocksellpricetv.setText("\u20B9" + mcdecimalFormat.format(Double.parseDouble(stocksellpricevalue)));
        sellhistorytv.setText(sellhistoryvalue);
        // A loss such as "-12.5" is shown as "₹12.5"; the colour and the result row carry the sign.
        if (sellchangevalue != null) {
            sellchangetv.setText("\u20B9" + mcdecimalFormat.format(Math.abs(Double.parseDouble(sellchangevalue))));
        }
    }
}
