/*
 * Binds a list of Dividend records to RecyclerView rows, showing each stock's name, its net
 * dividend amount prefixed with the rupee sign, and a logo that Glide loads from an address chosen
 * by matching the stock name. Each bind also records that row's amount string at its position and
 * recomputes the sum of all recorded amounts. The sum is pushed to the DashTotalListener and saved
 * under "total_dividend" in the default SharedPreferences, so rows RecyclerView has not yet bound
 * add nothing to it. Tapping a row starts Dividenddetailsfb with the row's stock name as an extra.
 * The nested view holder looks up a row's views once per inflated layout, and binds reuse them.
 */
package com.jalrarel.stockdividendtracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jalrarel.stockdividendtracker.Dividenddetailsfb;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DashTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter state is shared by every row: the fonts, the per-position amount list and the listener
 * are fields, so each bind reads and overwrites the same objects rather than keeping per-row
 * copies.
 */
public class DividendAdapter extends RecyclerView.Adapter<DividendAdapter.DividendViewHolder> {

    /**
     * Used to load font assets, as the Glide context, to open the default SharedPreferences and to
     * start the details activity.
     */
    Context mContext;
    DividendDatabaseHandler pdb;
    /**
     * Reloaded from assets on every bind, so these fields only ever hold the fonts from the most
     * recent bind; every row gets its own freshly created Typeface objects.
     */
    Typeface boldfont, regularfont, totaldividendfont, moneyfont;
    /**
     * Raw net amount strings, one per list position. Binding a row again replaces its entry, so
     * the total is the sum of the rows bound so far, each counted once.
     */
    List<String> totaldividend = new ArrayList<>();
    /**
     * Called with the raw double sum after every bind, synchronously inside onBindViewHolder.
     */
    private final DashTotalListener dashTotalListener;

    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up here once
     * RecyclerView is told to rebind; its indexes line up with those of totaldividend.
     */
    private final ArrayList<Dividend> dividendlist;

    /**
     * Needs a non-null context and listener: the context is used at once to build the database
     * handler, and both are used on every bind.
     */
    public DividendAdapter(Context mContext, ArrayList<Dividend> dividendlist, DashTotalListener dashTotalListener) {
        this.dividendlist = dividendlist;
        this.mContext = mContext;
        pdb = new DividendDatabaseHandler(mContext);
        this.dashTotalListener = dashTotalListener;
    }

    @NonNull
    @Override
    public DividendAdapter.DividendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; passing
        // the parent still lets the layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.divident_layout, parent, false);
        return new DividendAdapter.DividendViewHolder(view);
    }

    /**
     * Runs in this order: fonts and name, formatted amount, running total, logo, click handler.
     * The amount must be parsed before it is stored, so a bad amount fails before it can reach the
     * total.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DividendAdapter.DividendViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // The position is used only for this lookup and the total update; the click lambda
        // captures the Dividend object, not the position, so a later move of the row cannot make
        // it read a different item.
        final Dividend dividend = dividendlist.get(position);
        final TextView stockname = holder.stockname;
        final TextView netdivident = holder.netdivident;
        final TextView netdividentheader = holder.netdividentheader;
        final RelativeLayout layout = holder.layout;
        ImageView imageViewIcon = holder.imageViewIcon;
        imageViewIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Typeface.createFromAsset throws a RuntimeException if any of these asset paths is
        // missing, which would abort the bind.
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Oswald-Medium.ttf");
        stockname.setTypeface(boldfont);
        netdivident.setTypeface(moneyfont);
        netdividentheader.setTypeface(regularfont);

        stockname.setText(dividend.getDividendstockname());//from dividendlist

        Log.i("getSumcalling", dividend.getDividendstockname());

        // Double.valueOf throws NumberFormatException for empty or non-numeric text and
        // NullPointerException for null, so every Dividend must carry a parseable amount string.
        Double amt = Double.valueOf(dividend.getNetdividendamount());
        // Pattern "0" with English symbols gives a '.' separator, no grouping and no forced
        // fraction digits, and 340 allows every fraction digit a double can have. For example
        // 2500.0 prints as "2500", 25.67 as "25.67" and 1.5E-7 as "0.00000015".
        @SuppressLint("DefaultLocale") DecimalFormat formatter = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        formatter.setMaximumFractionDigits(340);
        formatter.format(amt);
        netdivident.setText("\u20b9" + formatter.format(amt));//to display full value of decimal number without exponents

        // Store at this row's position first, then recompute, so the total includes this row's
        // amount once however often the row is bound.
        while (totaldividend.size() <= position) {
            totaldividend.add("0");
        }
        // Stores the raw string rather than the parsed Double, so addDatatoTotal parses each entry
        // again; it already parsed once above, so parseDouble cannot fail on it later.
        totaldividend.set(position, dividend.getNetdividendamount());
        // Runs on every bind, including rebinds while scrolling, so the listener call and the
        // preferences write happen once per bind, not once per data change.
        addDatatoTotal();

        String dividendImageUrl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
        // A String switch compares with equals, so a match must be exact and case-sensitive;
        // near-identical names are separate cases, any other name falls to default, and a null
        // name throws NullPointerException here.
        switch (dividend.getDividendstockname())
        {
            case "Divi's Laboratories" : dividendImageUrl = "https://www.dynamiclevels.com/wp-content/uploads/2016/08/divis-lab-.jpg";
                break;
            case "Dr. Reddy's Laboratories" : dividendImageUrl = "https://pbs.twimg.com/profile_images/1201731369757368320/nTbWXM3B.jpg";
                break;
            case "Axis Bank" : dividendImageUrl = "http://bw-image.s3.amazonaws.com/s3fs-public/old_img/1196880.jpg";
                break;
            case "ITC Ltd" : dividendImageUrl = "https://images.newindianexpress.com/uploads/user/imagelibrary/2018/12/7/w600X390/ITC_LOGO_PHOTO.JPG";
                break;
            case "Hindalco Industries" : dividendImageUrl = "https://upload.wikimedia.org/wikipedia/en/thumb/2/22/Hindalco_Logo.svg/250px-Hindalco_Logo.svg.png";
                break;
            case "Bharti Airtel" : dividendImageUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSMElSxVu8T2R3l1otQhwBJxwR393Qh4dxlG1ImafU51OkTvPf4YOcH-ohjMYbJkuRAZTM&usqp=CAU";
                break;
            case "Hero MotoCorp" : dividendImageUrl = "https://i.pinimg.com/originals/2b/9d/48/2b9d48838cd88e72a23310114641e06d.jpg";
                break;
            case "Tata Steel" : dividendImageUrl = "https://media.glassdoor.com/sqll/38323/tata-steel-squarelogo-1517927953706.png";
                break;
            case "Sun Pharmaceutical Industries" : dividendImageUrl = "https://lh3.googleusercontent.com/proxy/Ge-3VaEcOWdeBlvBBckZ74bp7rVD0yMeb3gxLvV15TqMEoTmY0epiqRN1-r21qB58mZlylqbWW5X56fvo2yNQjFiA2AEQiOMyW6muy_FYeQFlHKxo1YiaNeUwGiDhsWJ4VtArg0hJqfYKlY4X5GwRQ";
                break;
            case "Adani Total Gas" : dividendImageUrl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Indian Oil Corporation" : dividendImageUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQHtwM4jeaYPOtsOnhdUy_kGyqT0UWvj6S67hgHlngXC4Vv54yavUG_5PAlTtMqbKqJiDI&usqp=CAU";
                break;
            case "Infosys Ltd" : dividendImageUrl = "https://www.freshersvoice.com/wp-content/uploads/2017/11/Infosys-Off-Campus-Drive.png";
                break;
            case "Mahindra & Mahindra" : dividendImageUrl = "https://www.carlogos.org/logo/Mahindra-logo.png";
                break;
            case "UPL" : dividendImageUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQPxEUOKUUvuoC8vBJc-alc_YJuwPSbNUl_3Md8t0OYE7fCFWOwoOPzUMsE1LbKVIUXk14&usqp=CAU";
                break;
            case "HDFC Bank" : dividendImageUrl = "https://logodix.com/logo/1620061.png";
                break;
            case "Bajaj Auto" : dividendImageUrl = "https://seeklogo.com/images/B/bajaj-logo-581A18EFC1-seeklogo.com.png";
                break;
            case "Tech Mahindra" : dividendImageUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRCo_47Bp-FvNywOfXzjpq41ZU7xkT9Ux4pcO85IByOhOqcZ6RFvK84MqR6QS4o7icEStk&usqp=CAU";
                break;
            case "HCL Technologies" : dividendImageUrl = "https://www.hhmglobal.com/images/hhmglobal-clients-images/11683-hcl-logo.jpg";
                break;
            case "Titan Company Ltd" : dividendImageUrl = "https://upload.wikimedia.org/wikipedia/en/thumb/0/05/Logo_of_Titan_Company%2C_May_2018.svg/220px-Logo_of_Titan_Company%2C_May_2018.svg.png";
                break;
            case "UPL Ltd" : dividendImageUrl = "https://simconblog.files.wordpress.com/2014/06/united-phosphorus-logo.png?w=230";
                break;
            case "ICICI Bank" : dividendImageUrl = "http://www.logotaglines.com/wp-content/uploads/2016/08/ICICI-Logo.png";
                break;
            case "SBI Life Insurance Company" : dividendImageUrl = "https://media-exp1.licdn.com/dms/image/C510BAQHmLuSs6KS1zA/company-logo_200_200/0/1521459268515?e=2159024400&v=beta&t=r8t2zdBXG_VZTqzLpy3KsGR2jBhz8PYEwu8HI-yqSfc";
                break;
            case "State Bank of India" : dividendImageUrl = "https://timesofindia.indiatimes.com/thumb/msid-62922269,imgsize-45367,width-400,resizemode-4/62922269.jpg";
                break;
            case "Coal India Ltd" : dividendImageUrl = "https://www.tamilanwork.com/wp-content/uploads/2021/03/CIL-Recruitment-2021.jpg";
                break;
            case "HDFC Asset Management Company" : dividendImageUrl = "https://applyipo.com/wp-content/uploads/2018/06/HDFC-Asset-Management-Company-Ltd-IPO-HDFC-AMC-IPO-Details-Apply-IPO.png";
                break;
            case "Reliance Industries" : dividendImageUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcS1fU2iN1PMaqQFJVep6jiJdEbhmrmh-PILIY8qiFkRoXqciQVqW1p1YuybdQiIbGEQ2hs&usqp=CAU";
                break;
            case "Adani Transmission" : dividendImageUrl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Marico Ltd" : dividendImageUrl = "https://media-exp1.licdn.com/dms/image/C560BAQEJCF-OiIudlg/company-logo_200_200/0/1591934221318?e=2159024400&v=beta&t=hZnpC4IRqHRJMzNtZc8Yr9vs2Xacp44X2nFrj5Qtnuk";
                break;
            case "Eicher Motors" : dividendImageUrl = "https://companiesmarketcap.com/img/company-logos/256/EICHERMOT.NS.png";
                break;
            case "NTPC" : dividendImageUrl = "https://www.stockmaniacs.net/wp-content/uploads/2019/09/NTPC-Share-Price.jpg";
                break;
            case "ONGC" : dividendImageUrl = "https://etcompanylogos.indiatimes.com/11599_1_ongcindia.jpg";
                break;
            case "V-Guard Industries Ltd" : dividendImageUrl = "https://seeklogo.com/images/V/v-guard-industries-logo-E954AAE861-seeklogo.com.png";
                break;
            case "Maruti Suzuki India" : dividendImageUrl = "https://logoeps.com/wp-content/uploads/2013/03/maruti-suzuki-eps-vector-logo.png";
                break;
            case "Tata Consumer Products Ltd" : dividendImageUrl = "https://media.glassdoor.com/sqll/9651/tata-consumer-products-squarelogo-1582549339510.png";
                break;
            case "JSW Steel" : dividendImageUrl = "https://w7.pngwing.com/pngs/50/733/png-transparent-jsw-group-paryag-metals-co-jsw-cement-jsw-steel-ltd-chief-executive-freestyle-wrestling-blue-text-logo-thumbnail.png";
                break;
            case "IndusInd Bank" : dividendImageUrl = "https://media.glassdoor.com/sqll/399346/indusind-bank-squarelogo.png";
                break;
            case "Bharat Petroleum Corporation Ltd" : dividendImageUrl = "https://theibee.com/wp-content/uploads/2021/05/BPCL.png";
                break;
            case "UltraTech Cement" : dividendImageUrl = "https://upload.wikimedia.org/wikipedia/en/thumb/9/96/Ultratech_Cement_Logo.svg/250px-Ultratech_Cement_Logo.svg.png";
                break;
            case "Exide Industries Ltd" : dividendImageUrl = "https://companycontactinformation.com/wp-content/uploads/2020/04/Exide.png";
                break;
            case "Bajaj Consumer Care" : dividendImageUrl = "https://media-exp1.licdn.com/dms/image/C4E0BAQFSAqNI1VDG8g/company-logo_200_200/0/1551782981855?e=2159024400&v=beta&t=c77wG5NVJPhGKQLSUyhetMohO5uxDa3ENBT9SWsOuaU";
                break;
            case "Wipro" : dividendImageUrl = "https://seeklogo.com/images/W/wipro-new-logo-AE49EC166D-seeklogo.com.png";
                break;
            case "Tata Motors" : dividendImageUrl = "https://www.govrecruitment.com/wp-content/uploads/2016/07/tata-motors-logo.jpg";
                break;
            case "Kotak Mahindra Bank" : dividendImageUrl = "https://cdn.zeebiz.com/sites/default/files/styles/zeebiz_850x478/public/2020/07/06/123518-kb.jpg?itok=mxjGOhht";
                break;
            case "Bajaj Finserv" : dividendImageUrl = "https://companiesmarketcap.com/img/company-logos/256/BAJFINANCE.NS.png";
                break;
            case "Bajaj Electricals Ltd" : dividendImageUrl = "https://media-exp1.licdn.com/dms/image/C510BAQFvWx8q0vTueg/company-logo_200_200/0/1535091295682?e=2159024400&v=beta&t=dLH9cnbj0ng7mgFGZ4wjM5_Czy1F9pktOYsBPUqZN4A";
                break;
            case "Cipla" : dividendImageUrl = "https://companiesmarketcap.com/img/company-logos/256/CIPLA.NS.png";
                break;
            case "Britannia Industries" : dividendImageUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQFJ2bfpekIQElMjiMzEAhqqqBS_IIZLJrTnYRfAydxUEQHzdE_m7MVhFL3RAkRuz-QyFI&usqp=CAU";
                break;
            case "Tata Consultancy Services Ltd" : dividendImageUrl = "https://pbs.twimg.com/profile_images/1348913543983165440/MDrjijV6.png";
                break;
            case "Larsen & Toubro Ltd" : dividendImageUrl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,h_256,w_256,f_auto,q_auto:eco,dpr_1/v1425034625/rg6munbwsk5hssjgg0iw.jpg";
                break;
            case "HDFC Life Insurance Company" : dividendImageUrl = "https://www.india.com/wp-content/uploads/2015/10/0DldKG-h.jpg";
                break;
            case "Asian Paints Ltd" : dividendImageUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSXB3G9EvFlA3Ztjus7kqayoakQpCUFwU8YZFteaoTibrdcvdOAbHvE631HXtlHE5VYvJY&usqp=CAU";
                break;
            case "Nestle India" : dividendImageUrl = "https://toppng.com/uploads/preview/nestle-logo-vector-11574070624efmfzrvxlc.png";
                break;
            case "Grasim Industries Ltd" : dividendImageUrl = "https://www.adityabirlachemicals.com/images/grasimlogo.png";
                break;
            case "Shree Cement" : dividendImageUrl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSO9jR1w7u6hz9Nxc71HhSSkosUlrs3W2Uv69gI3pWOEHPZ7-TvKbrJ_LboDCjVGCsbOyw&usqp=CAU";
                break;
            case "KSE Ltd" : dividendImageUrl = "https://food.industry-report.net/wp-content/uploads/2019/06/kse-ltd.jpg";
                break;
            case "South Indian Bank Ltd" : dividendImageUrl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,f_auto,q_auto:eco,dpr_1/v1500314538/czwq02xrytep28kafssh.png";
                break;
            case "Power Grid Corporation of India" : dividendImageUrl = "https://icon2.cleanpng.com/20180417/rvw/kisspng-power-grid-corporation-of-india-electric-power-tra-india-5ad64eafa861c1.9498349715239942876897.jpg";
                break;
            case "Kotak Mahindra Bank Ltd" : dividendImageUrl = "https://www.kotak.com/content/dam/Kotak/about-us/kotak-logo-identity.jpg";
                break;
            case "Adani Ports and Special Economic Zone" : dividendImageUrl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Enterprises" : dividendImageUrl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Green Energy" : dividendImageUrl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Hindustan Unilever" : dividendImageUrl = "https://companiesmarketcap.com/img/company-logos/256/HINDUNILVR.NS.png";
                break;
            // Fallback for every name not listed above, the empty name included; as the last label
            // it needs no break.
            default: dividendImageUrl = "https://play-lh.googleusercontent.com/5RHgaoznV5beNhQmXwkTdNkXSx53JAZAiSPQZggIIkSRbEcdtX7QmWGu64OybzJBxro=s180-rw";

        }

        // An empty name skips the network load and shows the bundled drawable directly, even
        // though the switch above has already chosen the default address for it.
        if (!dividend.getDividendstockname().isEmpty()) {
            // override makes Glide decode and resize to 600 by 400 pixels instead of the view's
            // measured size, and AUTOMATIC lets Glide choose what to keep in its disk cache for
            // remote images.
            int targetWidth = 600;
            int targetHeight = 400;
            RequestOptions requestOptions = new RequestOptions().override(targetWidth, targetHeight).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Glide ties the request to the ImageView, so loading into a recycled row's view
            // replaces that view's earlier request; the placeholder shows while loading and the
            // same drawable is shown if the load fails.
            Glide.with(mContext)
                    .load(dividendImageUrl)
                    .apply(requestOptions
                            .placeholder(R.drawable.dividendtracker_small)
                            .error(R.drawable.dividendtracker_small))
                    .into(holder.imageViewIcon);
        }
        else
        {
            holder.imageViewIcon.setImageResource(R.drawable.dividendtracker_small);
        }

        // A new listener is set on each bind, replacing the one left by the row's previous item,
        // so a tap always opens the item currently shown.
        layout.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, Dividenddetailsfb.class);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK; with it the adapter works with any context it is given.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("stockname", dividend.getDividendstockname());//sends the stockname to detailed activity to view stock wise details of that stock
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // The list size alone decides how many positions RecyclerView binds; totaldividend grows
        // only as those positions are bound.
        return dividendlist.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; each findViewById runs once per
     * inflated row, and returns null if the layout lacks that id, which would fail at the first
     * bind.
     */
    public static class DividendViewHolder extends RecyclerView.ViewHolder {
        TextView stockname, netdivident, netdividentheader;
        RelativeLayout layout;
        ImageView imageViewIcon;

        public DividendViewHolder(@NonNull View itemView) {
            super(itemView);
            stockname = itemView.findViewById(R.id.stockname);
            netdivident = itemView.findViewById(R.id.netdivident);
            netdividentheader = itemView.findViewById(R.id.netdividentheader);
            layout = itemView.findViewById(R.id.layout);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
        }
    }

    //sums the net dividend amounts collected so far, reports the total to the dashboard
    //and stores it in the default shared preferences
    private void addDatatoTotal() {
        // Adds every stored entry, padding zeros included. For example ["25.67","0","10"] gives
        // 35.67. Binary floating point may leave tiny errors: 0.1 plus 0.2 gives
        // 0.30000000000000004.
        double sum = 0;

        for (int i = 0; i < totaldividend.size(); i++)//stg like 25.67
        {
            sum += Double.parseDouble(totaldividend.get(i));
        }

        @SuppressLint("DefaultLocale") DecimalFormat formatter = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        formatter.setMaximumFractionDigits(340);
        formatter.format(sum);
        // The listener gets the unrounded double, not a formatted string, so rounding and display
        // are up to the receiver.
        dashTotalListener.getDashTotal(sum);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // "%.12f" rounds to twelve decimal places, so 35.67 is saved as "35.670000000000";
        // String.format without a locale uses the device's default locale for the decimal
        // separator.
        editor.putString("total_dividend", String.format("%.12f", sum));
        // apply updates the in-memory preferences at once and writes to disk in the background,
        // returning no success result; a bind that follows sees the new value straight away.
        editor.apply();
    }

}
