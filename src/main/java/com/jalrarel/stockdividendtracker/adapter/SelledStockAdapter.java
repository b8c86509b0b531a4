/*
 * Shows a list of SellStocks records, one row each with stock name, sell date and total sell
 * price. A side marker is green when the record's sellhistory is "PROFIT" and red otherwise.
 * Tapping a row opens Sellstockdetails with every field of the record as an extra. Each bind also
 * stores the row's sell price in totalsell at the row's position.
 */
package com.jalrarel.stockdividendtracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Sellstockdetails;
import com.jalrarel.stockdividendtracker.interfaces.DashTotalListener;
import com.jalrarel.stockdividendtracker.pojo.SellStocks;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SelledStockAdapter extends RecyclerView.Adapter<SelledStockAdapter.SelledStockViewHolder>{
    boolean first=false;
    /**
     * Sell prices as strings, indexed by adapter position and filled in as rows are bound.
     */
    List<String> totalsell = new ArrayList<String>();
    DecimalFormat decimalFormat = new DecimalFormat("#,#,##,###");
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    Typeface moneyfont,boldfont,regularfont,totaldividendfont;
    /**
     * Fetched from the MyApplication singleton when the adapter is created, so the application
     * instance must exist by then.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    private DashTotalListener dashTotalListener;

    private ArrayList<SellStocks> sellStocksList;
    Context mContext;

    HashMap<String, String> resultp = new HashMap<String, String>();

    /**
     * Keeps the passed list by reference; the adapter reads rows from it on each bind.
     */
    public SelledStockAdapter(Context mContext,ArrayList<SellStocks> sellStocksList) {
        this.sellStocksList = sellStocksList;
        this.mContext = mContext;

    }

    @NonNull
    @Override
    public SelledStockAdapter.SelledStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sellstock_layout, parent, false);

        return new SelledStockAdapter.SelledStockViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SelledStockAdapter.SelledStockViewHolder holder, int i) {

        final SellStocks sellStocks = sellStocksList.get(i);

        TextView stockname = holder.stockname;

        TextView stocksellpricevalue = holder.stocksellpricevalue;
        TextView stocksellprice = holder.stocksellprice;
        TextView stockselldatevalue = holder.stockselldatevalue;
        TextView stockselldate = holder.stockselldate;

        LinearLayout changemarker = holder.changemarker;

        RelativeLayout layout = holder.layout;

        NetworkImageView imageViewIcon = holder.imageViewIcon;
        // The icon is drawn in a software layer and gets the bundled dividendtracker_small
        // drawable as its placeholder.
        imageViewIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);

        // Typefaces are loaded from assets again on every bind and stored in the shared fields.
        boldfont = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Quicksand-Regular.ttf");
        moneyfont=Typeface.createFromAsset(mContext.getAssets(),  "fonts/Oswald-Medium.ttf");

        stockname.setTypeface(boldfont);
        stocksellpricevalue.setTypeface(moneyfont);
        stocksellprice.setTypeface(regularfont);
        stockselldatevalue.setTypeface(moneyfont);
        stockselldate.setTypeface(regularfont);

        stockname.setText(sellStocks.getSellstockname());
        stockselldatevalue.setText(sellStocks.getSellstockdate());

        // getStocksellprice must be a numeric string; Double.valueOf throws NumberFormatException
        // otherwise.
        Double parseval = Double.valueOf(sellStocks.getStocksellprice());
        // Pattern "0" with English symbols and up to 340 fraction digits prints the plain decimal
        // with no grouping or exponent: 1.5E7 shows as 15000000 and 1234.5 as 1234.5.
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setMaximumFractionDigits(340);
        format.format(parseval);
        stocksellpricevalue.setText("\u20b9" + format.format(parseval));

        // Kept at this row's position, so a row bound again is not counted twice.
        while (totalsell.size() <= i) {
            totalsell.add("0");
        }
        // Stores the raw price string, not the formatted text, so it can be parsed back as a
        // number.
        totalsell.set(i, sellStocks.getStocksellprice());

        // The match is exact and case-sensitive: any sellhistory other than "PROFIT" gives red,
        // and a null value throws.
        if (sellStocks.getSellhistory().equals("PROFIT")) {
            changemarker.setBackgroundColor(mContext.getResources().getColor(R.color.green));
        } else {
            changemarker.setBackgroundColor(mContext.getResources().getColor(R.color.red));

        }

        // The whole row is the tap target, and sellStocks is the final row object captured at bind
        // time. NEW_TASK lets startActivity work when mContext is not an Activity.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intselldetails = new Intent(mContext, Sellstockdetails.class);
                intselldetails.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intselldetails.putExtra("currentdateandtime",sellStocks.getCurrentdateandtime());
                intselldetails.putExtra("sellchange",sellStocks.getSellchange());
                intselldetails.putExtra("sellhistory",sellStocks.getSellhistory());
                intselldetails.putExtra("stockbuypricepershare",sellStocks.getStockbuypricepershare());
                intselldetails.putExtra("sellstockcount",sellStocks.getSellstockcount());
                intselldetails.putExtra("sellstockdate",sellStocks.getSellstockdate());
                intselldetails.putExtra("sellstockname",sellStocks.getSellstockname());
                intselldetails.putExtra("sellstockpricepershare",sellStocks.getSellstockpricepershare());
                intselldetails.putExtra("stockbuyprice",sellStocks.getStockbuyprice());
                intselldetails.putExtra("stocksellprice",sellStocks.getStocksellprice());
                intselldetails.putExtra("userid",sellStocks.getUserid());
                mContext.startActivity(intselldetails);
            }
        });

    }

    @Override
    public int getItemCount() {
        return sellStocksList.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so binding only reads these
     * fields.
     */
    public class SelledStockViewHolder extends RecyclerView.ViewHolder {

        TextView stockname, stocksellpricevalue, stocksellprice, stockselldate, stockselldatevalue;
        RelativeLayout layout;
        LinearLayout changemarker;
        NetworkImageView imageViewIcon;

        public SelledStockViewHolder(@NonNull View itemView) {
            super(itemView);

            stockname = itemView.findViewById(R.id.stockname);
            stocksellpricevalue = itemView.findViewById(R.id.stocksellpricevalue);
            stocksellprice = itemView.findViewById(R.id.stocksellprice);
            stockselldate = itemView.findViewById(R.id.stockselldate);
            stockselldatevalue = itemView.findViewById(R.id.stockselldatevalue);
            layout = itemView.findViewById(R.id.layout);

            changemarker = itemView.findViewById(R.id.changemarker);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
        }
    }

    private void addDatatoTotal() {
        double sum = 0;
        for (int i = 0; i < totalsell.size(); i++) {
            sum += Double.parseDouble(totalsell.get(i));
        }
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setMaximumFractionDigits(340);
        format.format(sum);

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("total_dividend", String.format("%.12f", sum));
        editor.apply();
    }


}
