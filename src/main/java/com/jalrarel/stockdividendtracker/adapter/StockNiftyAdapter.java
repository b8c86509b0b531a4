/*
 * Binds Nifty50 quotes into square RecyclerView cards that show the company name, ticker, price
 * and the day's change in absolute and percent form. Colour shows the direction: both change
 * fields turn red when the change string starts with a minus and green otherwise, and the minus is
 * stripped from the numbers shown. The holder caches the card's views. onBindViewHolder fills and
 * styles them from the item at the bound position. A tap opens Stockquotedetails with that item's
 * full set of quote fields as extras.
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

public class StockNiftyAdapter extends RecyclerView.Adapter<StockNiftyAdapter.MyViewHolder> {

    private List<Nifty50> nifty50List;
    Context mContext;
    Typeface regularfont;
    Typeface boldfont;
    Typeface totaldividendfont;
    Typeface moneyfont;
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();



    /**
     * Looks up each card view once when the holder is created, so binding only sets text, colours
     * and fonts.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView stockname;
        TextView price;
        TextView change;
        TextView ticker;
        TextView changepct;
        RelativeLayout layout;
        NetworkImageView imageViewIcon;
        public MyViewHolder(View view) {
            super(view);
            stockname = view.findViewById(R.id.stockname);
            price = view.findViewById(R.id.price);
            change = view.findViewById(R.id.change);
            ticker = view.findViewById(R.id.ticker);
            changepct = view.findViewById(R.id.changepct);
            layout = view.findViewById(R.id.layout);
            imageViewIcon = view.findViewById(R.id.imageViewIcon);
        }
    }


    public StockNiftyAdapter(Context context, List<Nifty50> nifty50List) {
        this.nifty50List = nifty50List;
        mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.niftydashsquare_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        final RelativeLayout layout=holder.layout;


        final TextView stockname=holder.stockname;
        final TextView price=holder.price;
        final TextView ticker=holder.ticker;
        final TextView change=holder.change;
        final TextView changepct=holder.changepct;


        // All four typefaces are created from assets on every bind and kept in fields shared by
        // every row. Only the bold and money fonts are applied below.
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Oswald-Medium.ttf");



        // The colour comes only from getChange(), so the percent field takes the sign of the
        // absolute change rather than its own sign.
        if(nifty50List.get(listPosition).getChange().startsWith("-")){
            change.setTextColor(mContext.getResources().getColor(R.color.red));
            changepct.setTextColor(mContext.getResources().getColor(R.color.red));
        }else{
            change.setTextColor(mContext.getResources().getColor(R.color.green));
            changepct.setTextColor(mContext.getResources().getColor(R.color.green));
        }



        // Name, price and ticker are shown exactly as the getters return them, with no formatting.
        stockname.setText(nifty50List.get(listPosition).getName());
        price.setText(nifty50List.get(listPosition).getPrice());
        ticker.setText(nifty50List.get(listPosition).getTicker());


        // A negative change is shown without its sign. For example, "-12.50" splits on the hyphen
        // into "" and "12.50", and index 1 is shown. Any text after a second hyphen is dropped.
        // The value needs characters after the minus so that index 1 exists.
        if(nifty50List.get(listPosition).getChange().startsWith("-")){

            change.setText(nifty50List.get(listPosition).getChange().split("-")[1]);
        }else{
            change.setText(nifty50List.get(listPosition).getChange());
        }




        // The percent value is wrapped as "(x%)", and the minus is dropped the same way. For
        // example, "-1.35" becomes "(1.35%)" and "0.80" becomes "(0.80%)".
        if(nifty50List.get(listPosition).getChangepct().startsWith("-")){

            changepct.setText("("+nifty50List.get(listPosition).getChangepct().split("-")[1]+"%)");

        }else{

            changepct.setText("("+nifty50List.get(listPosition).getChangepct()+"%)");
        }





        // The change and percent fields use the bold font here, while the price uses the money
        // font.
        stockname.setTypeface(boldfont);
        price.setTypeface(moneyfont);
        change.setTypeface(boldfont);
        changepct.setTypeface(boldfont);


        // A click rebuilds the extras from the item at the position captured at bind time. Every
        // value comes straight from the getters, so the next screen receives the raw signed change
        // strings, not the stripped text shown on the card.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext, Stockquotedetails.class);
                intent.putExtra("ticker", nifty50List.get(listPosition).getTicker());
                intent.putExtra("price", nifty50List.get(listPosition).getPrice());
                intent.putExtra("name", nifty50List.get(listPosition).getName());
                intent.putExtra("priceopen", nifty50List.get(listPosition).getPriceopen());
                intent.putExtra("datadelay", nifty50List.get(listPosition).getDatadelay());
                intent.putExtra("change", nifty50List.get(listPosition).getChange());
                intent.putExtra("high", nifty50List.get(listPosition).getHigh());
                intent.putExtra("low", nifty50List.get(listPosition).getLow());
                intent.putExtra("volume", nifty50List.get(listPosition).getVolume());
                intent.putExtra("marketcap", nifty50List.get(listPosition).getMarketcap());
                intent.putExtra("eps", nifty50List.get(listPosition).getEps());
                intent.putExtra("pe", nifty50List.get(listPosition).getPe());
                intent.putExtra("low52", nifty50List.get(listPosition).getLow52());
                intent.putExtra("high52", nifty50List.get(listPosition).getHigh52());
                intent.putExtra("pe", nifty50List.get(listPosition).getPe());
                intent.putExtra("closeyest", nifty50List.get(listPosition).getCloseyest());
                intent.putExtra("shares", nifty50List.get(listPosition).getShares());
                intent.putExtra("changepct", nifty50List.get(listPosition).getChangepct());
                intent.putExtra("companylogo", nifty50List.get(listPosition).getCompanylogo());

                mContext.startActivity(intent);


            }
        });



    }





    @Override
    public int getItemCount() {
        return nifty50List.size();
    }
}
