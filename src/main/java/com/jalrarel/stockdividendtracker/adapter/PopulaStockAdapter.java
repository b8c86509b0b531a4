/*
 * Shows a list of Popular stock quotes as rows with ticker, price and change, and opens
 * Stockquotedetails for a tapped row. It reuses nifty50scroll_layout, so its rows share the ids
 * and look of the Nifty50 list. Each bind sets fonts, colours the change by its sign and installs
 * a click listener that copies the quote's fields into intent extras when tapped. The caller's
 * list is read directly, so changes to it need a notify call.
 */
package com.jalrarel.stockdividendtracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Stockquotedetails;
import com.jalrarel.stockdividendtracker.pojo.Popular;

import java.util.List;

public class PopulaStockAdapter extends RecyclerView.Adapter<PopulaStockAdapter.MyViewHolder> {

    Typeface boldfont, regularfont, totaldividendfont;
    Context mContext;
    /**
     * Taken from MyApplication when the adapter object is created.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    /**
     * The caller's list, held without copying; binds and getItemCount read it directly.
     */
    private List<Popular> popularList;

    /**
     * Keeps the context used for fonts, colour resources and starting Stockquotedetails.
     */
    public PopulaStockAdapter(Context mContext, List<Popular> popularList) {
        this.popularList = popularList;
        this.mContext = mContext;
    }

    @Override
    public PopulaStockAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the same row layout as the Nifty50 list; attachToRoot is false because
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nifty50scroll_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PopulaStockAdapter.MyViewHolder holder, final int listPosition) {
        RelativeLayout layout = holder.layout;
        TextView stockname = holder.stockname;
        TextView price = holder.price;
        TextView change = holder.change;

        // Fonts are loaded on each bind; ticker and price get Quicksand-Bold and change gets
        // Quicksand-Regular.
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");

        // A change starting with "-" is coloured red; every other value, zero such as "0.00"
        // included, is coloured green.
        if (popularList.get(listPosition).getChange().startsWith("-")){
            change.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        else{
            change.setTextColor(mContext.getResources().getColor(R.color.green));

        }


        // Values are shown as the Popular getters return them, with no formatting added.
        stockname.setText(popularList.get(listPosition).getTicker());
        price.setText(popularList.get(listPosition).getPrice());
        change.setText(popularList.get(listPosition).getChange());

        stockname.setTypeface(boldfont);
        price.setTypeface(boldfont);
        change.setTypeface(totaldividendfont);


        // listPosition is captured and the list is read at tap time, so a tap sends the item found
        // at that index then.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quote's fields each go into their own extra, letting the details screen
                // render without another request.
                Intent intent = new Intent(mContext, Stockquotedetails.class);
                intent.putExtra("ticker", popularList.get(listPosition).getTicker());
                intent.putExtra("price", popularList.get(listPosition).getPrice());
                intent.putExtra("name", popularList.get(listPosition).getName());
                intent.putExtra("priceopen", popularList.get(listPosition).getPriceopen());
                intent.putExtra("datadelay",popularList.get(listPosition).getDatadelay());
                intent.putExtra("change",popularList.get(listPosition).getChange());
                intent.putExtra("high",popularList.get(listPosition).getHigh());
                intent.putExtra("low", popularList.get(listPosition).getLow());
                intent.putExtra("volume",popularList.get(listPosition).getVolume());
                intent.putExtra("marketcap",popularList.get(listPosition).getMarketcap());
                intent.putExtra("eps",popularList.get(listPosition).getEps());
                intent.putExtra("pe",popularList.get(listPosition).getPe());
                intent.putExtra("low52",popularList.get(listPosition).getLow52());
                intent.putExtra("high52",popularList.get(listPosition).getHigh52());
                intent.putExtra("pe",popularList.get(listPosition).getPe());
                intent.putExtra("closeyest",popularList.get(listPosition).getCloseyest());
                intent.putExtra("shares",popularList.get(listPosition).getShares());
                intent.putExtra("changepct",popularList.get(listPosition).getChangepct());
                intent.putExtra("companylogo",popularList.get(listPosition).getCompanylogo());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count is the current size of the shared list.
        return popularList.size();
    }

    /**
     * Static holder, so it keeps no reference to the adapter; it looks up the row's views once
     * when the row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView stockname, price, change;
        RelativeLayout layout;
        NetworkImageView imageViewIcon;


        public MyViewHolder(View itemView) {
            super(itemView);
            stockname = itemView.findViewById(R.id.stockname);
            price = itemView.findViewById(R.id.price);
            change = itemView.findViewById(R.id.change);
            layout = itemView.findViewById(R.id.layout);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
        }

    }
}
