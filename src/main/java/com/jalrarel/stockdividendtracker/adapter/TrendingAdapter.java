/*
 * Shows trending companies as one-line RecyclerView rows, each holding only the company name in a
 * Roboto font. Tapping a row starts Stockquotesearch with that name as the "name" extra. The
 * holder caches the name view and the row layout. onBindViewHolder sets the text, font and click
 * handler for the item at the bound position.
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
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Stockquotesearch;
import com.jalrarel.stockdividendtracker.pojo.Trending;

import java.util.List;

public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.MyViewHolder> {

    /**
     * Final and held by reference, so the field always points to the caller's list. getItemCount
     * and each bind read that list directly, and any later change to it shows up after the
     * RecyclerView is notified.
     */
    private final List<Trending> trendingList;
    Context mContext;
    Typeface regularfont;
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();


    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView stockname;
        RelativeLayout layout;
        public MyViewHolder(View view) {
            super(view);
            stockname = view.findViewById(R.id.stockname);
            layout = view.findViewById(R.id.layout);

        }
    }


    public TrendingAdapter(Context context, List<Trending> trendingList) {
        this.trendingList = trendingList;
        mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trending_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        final RelativeLayout layout=holder.layout;

        final TextView stockname=holder.stockname;

        // The typeface is loaded from assets again each time a row is bound, and the result is
        // kept in a field shared by all rows.
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");


        // Fetches the shared loader again if it was null when the adapter was built.
        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();




            stockname.setText(trendingList.get(listPosition).getCompanyname());
            stockname.setTypeface(regularfont);







        // The click looks up the item at the position captured at bind time and passes only its
        // company name. Other screens use different extra keys; this one uses "name".
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(mContext, Stockquotesearch.class);
                intent.putExtra("name", trendingList.get(listPosition).getCompanyname());
                mContext.startActivity(intent);


            }
        });


    }


    @Override
    public int getItemCount() {
        return trendingList.size();
    }
}
