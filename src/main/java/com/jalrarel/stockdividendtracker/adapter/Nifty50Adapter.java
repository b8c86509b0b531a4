/*
 * Shows a list of Nifty50 quotes as rows of nifty50scroll_layout with ticker, price and change,
 * and opens Stockquotedetails when a row is tapped. onBindViewHolder colours the change text by
 * its sign and applies fonts, and the row's click listener copies the quote's fields into intent
 * extras at the moment of the tap. The list is held by reference, so the caller changes it and
 * then notifies the adapter.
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
import com.jalrarel.stockdividendtracker.pojo.Nifty50;

import java.util.List;

public class Nifty50Adapter extends RecyclerView.Adapter<Nifty50Adapter.MyViewHolder> {

    Typeface boldfont, regularfont, totaldividendfont;
    Context mContext;
    /**
     * Taken from MyApplication when the adapter object is created.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    /**
     * The caller's list, not a copy; getItemCount and binds read it directly.
     */
    private List<Nifty50> nifty50List;

    /**
     * Keeps the context for fonts, colours and starting Stockquotedetails.
     */
    public Nifty50Adapter(Context mContext, List<Nifty50> nifty50List) {
        this.nifty50List = nifty50List;
        this.mContext = mContext;
    }

    @Override
    public Nifty50Adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nifty50scroll_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Nifty50Adapter.MyViewHolder holder, final int listPosition) {
        RelativeLayout layout = holder.layout;
        TextView stockname = holder.stockname;
        TextView price = holder.price;
        TextView change = holder.change;

        // Fonts are loaded on each bind; ticker and price use Quicksand-Bold, change uses
        // Quicksand-Regular.
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");

        // Only a change string starting with "-" is red; anything else, zero such as "0.00"
        // included, is green.
        if (nifty50List.get(listPosition).getChange().startsWith("-")){
            change.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        else{
            change.setTextColor(mContext.getResources().getColor(R.color.green));

        }


        // Ticker, price and change are shown exactly as the Nifty50 getters return them.
        stockname.setText(nifty50List.get(listPosition).getTicker());
        price.setText(nifty50List.get(listPosition).getPrice());
        change.setText(nifty50List.get(listPosition).getChange());

        stockname.setTypeface(boldfont);
        price.setTypeface(boldfont);
        change.setTypeface(totaldividendfont);


        // The listener captures listPosition and reads the list when tapped, so it sends whatever
        // item sits at that index then.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field of the quote goes out as a separate extra, so the details screen can
                // show it without refetching.
                Intent intent = new Intent(mContext, Stockquotedetails.class);
                intent.putExtra("ticker", nifty50List.get(listPosition).getTicker());
                intent.putExtra("price", nifty50List.get(listPosition).getPrice());
                intent.putExtra("name", nifty50List.get(listPosition).getName());
                intent.putExtra("priceopen", nifty50List.get(listPosition).getPriceopen());
                intent.putExtra("datadelay",nifty50List.get(listPosition).getDatadelay());
                intent.putExtra("change",nifty50List.get(listPosition).getChange());
                intent.putExtra("high",nifty50List.get(listPosition).getHigh());
                intent.putExtra("low", nifty50List.get(listPosition).getLow());
                intent.putExtra("volume",nifty50List.get(listPosition).getVolume());
                intent.putExtra("marketcap",nifty50List.get(listPosition).getMarketcap());
                intent.putExtra("eps",nifty50List.get(listPosition).getEps());
                intent.putExtra("pe",nifty50List.get(listPosition).getPe());
                intent.putExtra("low52",nifty50List.get(listPosition).getLow52());
                intent.putExtra("high52",nifty50List.get(listPosition).getHigh52());
                intent.putExtra("pe",nifty50List.get(listPosition).getPe());
                intent.putExtra("closeyest",nifty50List.get(listPosition).getCloseyest());
                intent.putExtra("shares",nifty50List.get(listPosition).getShares());
                intent.putExtra("changepct",nifty50List.get(listPosition).getChangepct());
                intent.putExtra("companylogo",nifty50List.get(listPosition).getCompanylogo());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count follows the current size of the shared list.
        return nifty50List.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it caches the row's views once on
     * creation.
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
