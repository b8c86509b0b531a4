/*
 * Binds upcoming dividend announcements into RecyclerView cards. Each card lists the company,
 * dividend type and percentage, announcement, record and ex-dividend values, each under a header
 * label, with a company logo loaded over the network. MyViewHolder finds all value and header
 * views once. onBindViewHolder copies the item's strings into them, applies three asset fonts, and
 * chooses between the logo URL and a default drawable. Tapping a card opens
 * Upcomingdividenddetails, carrying the same fields as string extras.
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
import com.jalrarel.stockdividendtracker.Upcomingdividenddetails;
import com.jalrarel.stockdividendtracker.pojo.UpComing;

import java.util.List;

public class UpcomingdividendsAdapter extends RecyclerView.Adapter<UpcomingdividendsAdapter.MyViewHolder> {

    /**
     * Backing list held by reference. Binding, clicks and the item count all read it.
     */
    private List<UpComing> upComingList;
    Context mContext;
    Typeface regularfont;
    Typeface boldfont;
    Typeface totaldividendfont;
    /**
     * Shared Volley loader from the application singleton. It can be null when the adapter is
     * built, so onBindViewHolder checks it before handing it the logo URL.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    /**
     * Holds the five value fields, their matching header labels, the logo view and the clickable
     * card layout. They are found once for each inflated card.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView stockname;
        TextView dividendtype;
        TextView dividendpercentage;
        TextView annoucement;
        TextView record;
        RelativeLayout layout;
        TextView exdividend;
        NetworkImageView imageViewIcon;

        TextView dividendtypeheader;
        TextView dividendpercentageheader;
        TextView annoucementheader;
        TextView recordheader;
        TextView exdividendheader;






        public MyViewHolder(View view) {
            super(view);
            stockname = view.findViewById(R.id.stockname);
            dividendtype = view.findViewById(R.id.dividendtype);
            dividendpercentage = view.findViewById(R.id.dividendpercentage);
            annoucement = view.findViewById(R.id.annoucement);
            record = view.findViewById(R.id.record);
            layout = view.findViewById(R.id.layout);
            exdividend = view.findViewById(R.id.exdividend);
            imageViewIcon = view.findViewById(R.id.imageViewIcon);
            //header
            dividendtypeheader = view.findViewById(R.id.dividendtypeheader);
            dividendpercentageheader = view.findViewById(R.id.dividendpercentageheader);
            annoucementheader = view.findViewById(R.id.annoucementheader);
            recordheader= view.findViewById(R.id.recordheader);
            exdividendheader= view.findViewById(R.id.exdividendheader);





        }
    }


    public UpcomingdividendsAdapter(Context context, List<UpComing> upComingList) {
        this.upComingList = upComingList;
        mContext=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        final RelativeLayout layout=holder.layout;


        final TextView stockname=holder.stockname;
        final TextView dividendtype= holder.dividendtype;
        final TextView dividendpercentage=holder.dividendpercentage;
        final TextView annoucement=holder.annoucement;
        final TextView record=holder.record;
        final TextView exdividend=holder.exdividend;
        NetworkImageView imageViewIcon = holder.imageViewIcon;

        //header
        final TextView dividendtypeheader=holder.dividendtypeheader;
        final TextView dividendpercentageheader=holder.dividendpercentageheader;
        final TextView annoucementheader=holder.annoucementheader;
        final TextView recordheader=holder.recordheader;
        final TextView exdividendheader=holder.exdividendheader;

        // Three typefaces are created from assets on every bind and kept in fields shared across
        // rows.
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");


        // Gets the loader if it was missing, before the logo URL is passed to it below.
        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();

            // Values are shown exactly as the getters return them, with no formatting and no null
            // handling.
            stockname.setText(upComingList.get(listPosition).getCompanyname());
            dividendtype.setText(upComingList.get(listPosition).getDividendtype());
            dividendpercentage.setText(upComingList.get(listPosition).getDividendpercentage());
            annoucement.setText(upComingList.get(listPosition).getAnnoucement());
            record.setText(upComingList.get(listPosition).getRecord());
            exdividend.setText(upComingList.get(listPosition).getExdividend());

            // Value texts use the bold font, except the record and ex-dividend values, which use
            // the regular Quicksand font. Every header uses Roboto.
            stockname.setTypeface(boldfont);
            dividendtype.setTypeface(boldfont);
            dividendpercentage.setTypeface(boldfont);
            annoucement.setTypeface(boldfont);
            record.setTypeface(totaldividendfont);
            exdividend.setTypeface(totaldividendfont);
            dividendtypeheader.setTypeface(regularfont);
            dividendpercentageheader.setTypeface(regularfont);
            annoucementheader.setTypeface(regularfont);
            recordheader.setTypeface(regularfont);
            exdividendheader.setTypeface(regularfont);



        // The default drawable shows while a logo loads and whenever the URL is cleared below.
        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);
        // An empty logo string skips the network request and clears the URL a reused row may
        // still hold, so the default drawable shows. getCompanylogo() must not be null, because
        // equals is called on it.
        if (!upComingList.get(listPosition).getCompanylogo().equals("")) {
            imageViewIcon.setImageUrl(upComingList.get(listPosition).getCompanylogo(), imageLoader);
        } else {
            imageViewIcon.setImageUrl(null, imageLoader);
        }





        // The lambda reads the item at the position captured at bind time. It sends that item's
        // raw strings as extras, including the logo value even when it is empty.
        layout.setOnClickListener(view -> {

            Intent intent=new Intent(mContext, Upcomingdividenddetails.class);
            intent.putExtra("stockname", upComingList.get(listPosition).getCompanyname());
            intent.putExtra("stockimg", upComingList.get(listPosition).getCompanylogo());
            intent.putExtra("dividendtype", upComingList.get(listPosition).getDividendtype());
            intent.putExtra("dividendpercentage", upComingList.get(listPosition).getDividendpercentage());
            intent.putExtra("annoucement", upComingList.get(listPosition).getAnnoucement());
            intent.putExtra("record", upComingList.get(listPosition).getRecord());
            intent.putExtra("exdividend", upComingList.get(listPosition).getExdividend());
            mContext.startActivity(intent);


        });


    }


    /**
     * The row count is the backing list's size, so an empty list shows no cards.
     */
    @Override
    public int getItemCount() {
        return upComingList.size();
    }
}
