/*
 * Shows a list of stock bonus records in a RecyclerView and opens a detail screen when a row is
 * tapped. onCreateViewHolder inflates bonuslist_layout for each row, MyViewHolder finds its child
 * views once, and onBindViewHolder fills them from the Bonus at that position. bonusList is the
 * caller's list, not a copy, so getItemCount and every bind read its current contents. A tap packs
 * all fields of the tapped record into an Intent for BonusDetails.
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
import com.jalrarel.stockdividendtracker.BonusDetails;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.pojo.Bonus;

import java.util.List;

public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.MyViewHolder>{

    private List<Bonus> bonusList;

    /**
     * Taken from the application singleton when the adapter is built; onBindViewHolder asks again
     * if this was null.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    Context mContext;
    /**
     * The three typefaces are loaded from assets again on every bind and overwrite these fields,
     * so all rows end up sharing the most recently loaded instances.
     */
    Typeface boldfont;
    Typeface regularfont;
    Typeface totaldividendfont;

    public BonusAdapter(Context mContext,List<Bonus> bonusList) {
        this.bonusList = bonusList;
        this.mContext = mContext;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bonuslist_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Local copies of the holder's views keep the binding code below short; the click lambda
        // captures only layout's listener target and position.
        final RelativeLayout layout = holder.layout;

        final TextView stockname = holder.stockname;

        final TextView exbonusheader = holder.exbonusheader;
        final TextView exbonusvalue = holder.exbonusvalue;

        final TextView bonusratioheader = holder.bonusratioheader;
        final TextView bonusratiovalue = holder.bonusratiovalue;

        final NetworkImageView imageViewIcon = holder.imageViewIcon;

        //Assign font to the text
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont =Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");

        if (imageLoader == null)
            imageLoader = MyApplication.getInstance().getImageLoader();

        //Update component with data
        stockname.setText(bonusList.get(position).getCompanyname());
        exbonusvalue.setText(bonusList.get(position).getExbonus());
        bonusratiovalue.setText(bonusList.get(position).getBonusratio());

        //Bold the displayed item
        stockname.setTypeface(boldfont);
        exbonusvalue.setTypeface(boldfont);
        bonusratiovalue.setTypeface(boldfont);

        //Regular font
        exbonusheader.setTypeface(regularfont);
        bonusratioheader.setTypeface(regularfont);

        // The default drawable shows while the logo loads, and it is all that shows when the logo
        // string is empty, because setImageUrl is then skipped.
        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);
        if(!bonusList.get(position).getCompanylogo().isEmpty()){
            imageViewIcon.setImageUrl(bonusList.get(position).getCompanylogo(), imageLoader);
        }

        //Set clicklistener to the item layout
        layout.setOnClickListener(view -> {
            // The lambda uses the position captured at bind time, so the extras always come from
            // the record that was shown in this row at bind time.
            Intent intent = new Intent(mContext,BonusDetails.class);
            intent.putExtra("stockname",bonusList.get(position).getCompanyname());
            intent.putExtra("stockimg",bonusList.get(position).getCompanylogo());

            // The receiving activity must read these exact key strings; changing one here without
            // changing it there leaves that extra missing.
            intent.putExtra("bonusratio",bonusList.get(position).getBonusratio());
            intent.putExtra("annoucement",bonusList.get(position).getAnnouncement());
            intent.putExtra("record",bonusList.get(position).getRecord());
            intent.putExtra("exbonus",bonusList.get(position).getExbonus());
            intent.putExtra("remark",bonusList.get(position).getRemark());
            mContext.startActivity(intent);
        });  }



    @Override
    public int getItemCount() {
        // Size is read live from the shared list; after changing the list, the caller must notify
        // the adapter so the counts stay in step.
        return bonusList.size();
    }


    /**
     * Looks up each child view by id once per inflated row so that binding avoids repeated
     * findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView stockname;

        TextView exbonusheader;
        TextView exbonusvalue;

        RelativeLayout layout;

        TextView bonusratioheader;
        TextView bonusratiovalue;

        NetworkImageView imageViewIcon;

        public MyViewHolder(View view) {
            super(view);

            stockname = view.findViewById(R.id.stockname);

            exbonusheader = view.findViewById(R.id.exbonusheader);
            exbonusvalue = view.findViewById(R.id.exbonusvalue);

            layout = view.findViewById(R.id.layout);

            bonusratioheader = view.findViewById(R.id.bonusratioheader);
            bonusratiovalue = view.findViewById(R.id.bonusratiovalue);

            imageViewIcon = view.findViewById(R.id.imageViewIcon);

        }
    }
}
