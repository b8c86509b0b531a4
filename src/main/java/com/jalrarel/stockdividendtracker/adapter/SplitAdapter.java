/*
 * Shows a list of stock Split records, one row each with the company name, the split date and a
 * company logo. The logo is loaded through Volley's shared ImageLoader when its URL is non-empty
 * and falls back to a bundled drawable otherwise. Tapping a row starts SplitDetails with the name,
 * logo URL, oldfv, newfv and split date as extras.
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
import com.jalrarel.stockdividendtracker.SplitDetails;
import com.jalrarel.stockdividendtracker.pojo.Split;

import java.util.List;

public class SplitAdapter extends RecyclerView.Adapter<SplitAdapter.MyViewHolder> {

    Typeface boldfont,regularfont,totaldividendfont;
    /**
     * Taken from the MyApplication singleton when the adapter is created; it is fetched again on
     * bind if it is null.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    /**
     * Static holder that looks up each row's views once, so binding only sets text, fonts and
     * images.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView stockname,splitdate,splitdateheader;
        NetworkImageView imageViewIcon;
        RelativeLayout layout;

        public MyViewHolder(View view) {
            super(view);

            stockname = view.findViewById(R.id.stockname);
            layout = view.findViewById(R.id.layout);

            splitdate = view.findViewById(R.id.splitdate);
            splitdateheader = view.findViewById(R.id.splitdateheader);
            imageViewIcon = view.findViewById(R.id.imageViewIcon);

        }
    }


    /**
     * Held by reference as passed in; each bind and each tap reads it by position.
     */
    private List<Split> splitList;
    Context mContext;

    public SplitAdapter(Context mContext,List<Split> splitlist) {
        this.splitList = splitlist;
        this.mContext = mContext;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.splitlist_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        RelativeLayout layout = holder.layout;

        TextView stockname = holder.stockname;
        TextView splitdate = holder.splitdate;
        TextView splitdateheader = holder.splitdateheader;

        NetworkImageView imageViewIcon = holder.imageViewIcon;

        // Typefaces are loaded from assets on every bind and stored in the shared fields.
        boldfont = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Quicksand-Regular.ttf");

        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();

        stockname.setText(splitList.get(position).getCompanyname());
        splitdate.setText(splitList.get(position).getSplitdate());

        stockname.setTypeface(boldfont);
        splitdate.setTypeface(boldfont);
        splitdateheader.setTypeface(regularfont);

        // The placeholder is set before any URL, so a row with no logo URL gets only the bundled
        // drawable.
        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);

        // An empty logo string skips the network load; getCompanylogo must not be null, because
        // equals is called on it.
        if (!splitList.get(position).getCompanylogo().equals("")){
            imageViewIcon.setImageUrl(splitList.get(position).getCompanylogo(), imageLoader);
        }


        // The lambda reads splitList at the position captured when the row was bound. The extras
        // use the keys stockname, stockimg, oldfv, newfv and splidate, which SplitDetails must
        // read by those exact names.
        layout.setOnClickListener(view -> {
            // No FLAG_ACTIVITY_NEW_TASK is added here, so this startActivity relies on mContext
            // being an Activity.
            Intent intsplitdetails = new Intent(mContext, SplitDetails.class);

            intsplitdetails.putExtra("stockname",splitList.get(position).getCompanyname());
            intsplitdetails.putExtra("stockimg",splitList.get(position).getCompanylogo());
            intsplitdetails.putExtra("oldfv",splitList.get(position).getOldfv());
            intsplitdetails.putExtra("newfv",splitList.get(position).getNewfv());
            intsplitdetails.putExtra("splidate",splitList.get(position).getSplitdate());
            mContext.startActivity(intsplitdetails);
        });
    }

    @Override
    public int getItemCount() {
        return splitList.size();
    }
}
