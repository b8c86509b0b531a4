/*
 * Supplies the rows for a list of Stock items, each row showing the stock's name and a
 * network-loaded icon that falls back to a bundled drawable. Because it extends ArrayAdapter, the
 * items stay in the list given to the constructor and getView reads them by position.
 */
package com.jalrarel.stockdividendtracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.pojo.Stock;

import java.util.ArrayList;

public class StockAdapter extends ArrayAdapter<Stock> {
    /**
     * Shared Volley loader taken from the application singleton when the adapter is built. It can
     * still be null at that point, so getView checks it again.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    public StockAdapter(Context context, int resource, ArrayList<Stock> stockArrayList) {
        // The layout id passed to super is 0 because getView inflates its own row layout. The list
        // passed in becomes the adapter's backing data.
        super(context, 0, stockArrayList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are recycled, so a new row is inflated only when there is no old view to refill.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.stock_autocomplete_row, parent, false);
        }
        // Get the data item for this position
        Stock stock = getItem(position);
        NetworkImageView imageView = convertView.findViewById(R.id.imageViewIcon);

        imageView.setDefaultImageResId(R.drawable.dividendtracker_small);

        // If the loader is null, it is fetched now and this row's icon URL is not set during this
        // pass. Only binds that already find a loader call setImageUrl.
        if (imageLoader == null) {
            imageLoader = MyApplication.getInstance().getImageLoader();
        } else {
            imageView.setImageUrl(stock.getStockImage(), imageLoader);
        }


        TextView textViewName = convertView.findViewById(R.id.text_view_name);
        // Populate the data into the template view using the data object
        textViewName.setText(stock.getStockName());
        // Return the completed view to render on screen
        return convertView;
    }

}
