/*
 * Binds a list of Nifty50 quotes into RecyclerView cards that show the ticker, price, change and
 * percent change, with the change text coloured by its sign. onCreateViewHolder inflates a card,
 * and MyViewHolder looks up its views once. onBindViewHolder then fills those views from the item
 * at the bound position and styles them with fonts loaded from assets. Tapping a card starts the
 * Niftydash screen and passes that item's quote fields as string extras. The list is held by
 * reference, so the count and contents follow any later change the caller makes to it.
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
import com.jalrarel.stockdividendtracker.Niftydash;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.pojo.Nifty50;

import java.util.List;

public class StockDashAdapter extends RecyclerView.Adapter<StockDashAdapter.MyViewHolder> {

    /**
     * Backing data read by binding, click handling and getItemCount. Nothing in this class copies
     * it or changes it.
     */
    private List<Nifty50> nifty50List;
    Context mContext;
    Typeface regularfont;
    Typeface boldfont;
    Typeface totaldividendfont;
    Typeface moneyfont;
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();



    /**
     * Caches the card's child views when the holder is created, so each bind sets text and fonts
     * without repeating findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView stockname;
        TextView price;
        TextView change;
        TextView changepct;
        RelativeLayout layout;
        NetworkImageView imageViewIcon;
        public MyViewHolder(View view) {
            super(view);
            stockname = view.findViewById(R.id.stockname);
            price = view.findViewById(R.id.price);
            change = view.findViewById(R.id.change);
            changepct = view.findViewById(R.id.changepct);
            layout = view.findViewById(R.id.layout);
            imageViewIcon = view.findViewById(R.id.imageViewIcon);
        }
    }


    public StockDashAdapter(Context context, List<Nifty50> nifty50List) {
        this.nifty50List = nifty50List;
        mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stockdash_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        final RelativeLayout layout=holder.layout;


        final TextView stockname=holder.stockname;
        final TextView price=holder.price;
        final TextView change=holder.change;
        final TextView changepct=holder.changepct;

        // The typefaces are created from the app's assets on every bind. They are stored in fields
        // that all rows share, so the most recent bind leaves its values there.
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Oswald-Medium.ttf");



        // The change is a string, and its first character picks the colour. A leading minus gives
        // red; anything else gives green, including zero. For example, "-4.20" is red, while
        // "4.20" and "0.00" are green. getChange() must not return null here.
        if(nifty50List.get(listPosition).getChange().startsWith("-")){

            change.setTextColor(mContext.getResources().getColor(R.color.red));

        }else{

            change.setTextColor(mContext.getResources().getColor(R.color.green));
        }



            // Values are shown as stored. Unlike the other Nifty card, the change text keeps its
            // minus sign, so both the sign and the colour show the direction.
            stockname.setText(nifty50List.get(listPosition).getTicker());
            price.setText(nifty50List.get(listPosition).getPrice());
            change.setText(nifty50List.get(listPosition).getChange());
            changepct.setText(nifty50List.get(listPosition).getChangepct());



        stockname.setTypeface(boldfont);
        price.setTypeface(moneyfont);
        change.setTypeface(moneyfont);



        // The listener captures the position given at bind time and reads that item again when the
        // card is clicked. It sends the ticker, price, percent change, change, open, previous
        // close, low and high under these string keys.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext, Niftydash.class);
                intent.putExtra("tickervalue", nifty50List.get(listPosition).getTicker());
                intent.putExtra("price", nifty50List.get(listPosition).getPrice());
                intent.putExtra("changepct", nifty50List.get(listPosition).getChangepct());
                intent.putExtra("change", nifty50List.get(listPosition).getChange());
                intent.putExtra("open", nifty50List.get(listPosition).getPriceopen());
                intent.putExtra("previousclose", nifty50List.get(listPosition).getCloseyest());
                intent.putExtra("low", nifty50List.get(listPosition).getLow());
                intent.putExtra("high", nifty50List.get(listPosition).getHigh());

                mContext.startActivity(intent);


            }
        });


    }


    @Override
    public int getItemCount() {
        return nifty50List.size();
    }
}
