/*
 * Backs a RecyclerView list of portfolio holdings. Each row shows a stock's name, unit count,
 * invested net amount and logo at once, and fills in current value and profit or loss once a price
 * arrives over the network. onBindViewHolder fills the static fields, records the row's net
 * amount, and pushes the running invested total to the DashTotalListener and the default
 * SharedPreferences. A Runnable posted to the main looper then picks a price-sheet URL from the
 * name's first character and queues a Volley GET. The response finds the row's stock by exact
 * name, computes units × price, records it per position and pushes the running current-value total
 * the same way.
 */
package com.jalrarel.stockdividendtracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.Portfoliodetailsfb;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DashTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Portfolio;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All rows write to the same fields (URL, sheet label, holding value, fonts, latest text). Each
 * such field is read back within the same bind or callback, and all of them run on the main
 * thread.
 */
public class PortfolioAdapter extends RecyclerView.Adapter<PortfolioAdapter.PortfolioViewHolder> {
    /**
     * Price-sheet URL. Each posted runnable overwrites it from the stock name's first character
     * just before building its request. This initial value is used only if the first runnable's
     * name matches no branch.
     */
    String ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY_DEFAULT&lib=YOUR_LIBRARY_ID_DEFAULT";
    /**
     * Used for assets, colour resources, the default preferences and starting the details screen.
     */
    Context mContext;
    /**
     * Rows in display order. Position i here is position i in totaldividend and totalcurrentvalue.
     */
    private ArrayList<Portfolio> portfoliolist;
    /**
     * These four faces are recreated on every bind; all rows end up sharing the same instances.
     */
    Typeface boldfont;
    Typeface moneyfont;
    Typeface totaldividendfont;
    Typeface regularfont;
    DividendDatabaseHandler pdb;
    /**
     * latestvalue holds the formatted current value from the most recent priced response;
     * stockcounts holds the unit-count text of the last bound row.
     */
    String stockcounts, latestvalue;
    boolean first = false;
    /**
     * Unit count of the most recently bound row, overwritten on each bind.
     */
    Double stockcount;
    /**
     * Sheet label set together with ALLSTOCKS_JSON_URL. In this class it only feeds the log lines.
     */
    String arrayname = "A_C";
    /**
     * Net amounts kept one per position, so addDatatoTotal sums each bound row once, however often
     * it is bound.
     */
    List<String> totaldividend = new ArrayList<>();
    /**
     * Current values (units × price) kept one per position, the latest priced response of each
     * row; addCurrentValuetoTotal sums the whole list.
     */
    List<String> totalcurrentvalue = new ArrayList<>();
    DecimalFormat decimalFormat = new DecimalFormat("#,#,##,###");
    /**
     * Formats money with at most two fraction digits, dropping trailing zeros and rounding
     * half-even by default. For example, 24505.0 shows as "24,505" and 1234.567 as "1,234.57".
     * Separator characters follow the device's default locale.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    /**
     * Loader from the application singleton, handed to every row's NetworkImageView when its logo
     * URL is set.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    RequestQueue requestQueue;
    /**
     * Receives both running totals: getDashTotal gets the invested sum and getCurrentTotal gets
     * the current-value sum. Each is called on the main thread after every change to its list.
     */
    private DashTotalListener dashTotalListener;
    /**
     * Last computed units × price. Every priced response overwrites it and reads it back within
     * the same callback.
     */
    Double holdingvalue = null;
    HashMap<String, String> resultp = new HashMap<String, String>();

    /**
     * Keeps the caller's list itself rather than a copy, and builds the database handler from the
     * same context.
     */
    public PortfolioAdapter(Context context, ArrayList<Portfolio> portfoliolist, DashTotalListener dashTotalListener) {
        this.portfoliolist = portfoliolist;
        this.mContext = context;
        pdb = new DividendDatabaseHandler(context);
        this.dashTotalListener = dashTotalListener;
    }

    @NonNull
    @Override
    public PortfolioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout whatever viewType is; viewType only keeps holders
        // apart by position (see getItemViewType). attachToRoot is false because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.portfoliodash_layout, parent, false);
        return new PortfolioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PortfolioViewHolder holder, int position) {
        Log.i("onBindViewHolder", "onBindViewHolder");
        // Captured as final, so the posted runnable, the response listener and the click listener
        // all read this row's holding.
        final Portfolio portfolio = portfoliolist.get(position);

        // Local references to the holder's views, captured by the lambdas below. A late response
        // writes into exactly these views.
        TextView stockname = holder.stockname,
                currentvalueheader = holder.currentvalueheader,
                currentvalue = holder.currentvalue,
                changeheader = holder.changeheader,
                changevalue = holder.changevalue,
                investedamountvalue = holder.investedamountvalue,
                units = holder.units,
                unitsheader = holder.unitsheader,
                investedamountheader = holder.investedamountheader;
        LinearLayout changemarker = holder.changemarker;

        RelativeLayout layout = holder.layout;
        NetworkImageView imageViewIcon = holder.imageViewIcon;
        imageViewIcon.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Created from assets on every bind; the Quicksand, Roboto and Oswald files must exist
        // under assets/fonts or this call throws.
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Oswald-Medium.ttf");
        changevalue.setTypeface(moneyfont);
        stockname.setTypeface(boldfont);
        investedamountvalue.setTypeface(moneyfont);
        currentvalue.setTypeface(moneyfont);
        units.setTypeface(moneyfont);
        changeheader.setTypeface(regularfont);
        investedamountheader.setTypeface(regularfont);
        currentvalueheader.setTypeface(regularfont);
        unitsheader.setTypeface(regularfont);
        Log.i("sss", "Setting data");
        stockname.setText(portfolio.getPortfoliostockname());
        // A count of "10" shows as "10 Nos".
        units.setText(portfolio.getInvestmentstockcount() + " Nos");
        stockcounts = portfolio.getInvestmentstockcount();
        // The net amount and unit count must be numeric strings. Otherwise Double.valueOf here, or
        // Double.parseDouble further down, throws NumberFormatException (NullPointerException on
        // null) out of the bind before either total is touched.
        Double investedamount = Double.valueOf(portfolio.getNetamount());
        DecimalFormat regularFormatter = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        regularFormatter.setMaximumFractionDigits(340);
        String strValue = regularFormatter.format(investedamount);
        // A net amount of "20000" shows as "₹20,000".
        investedamountvalue.setText("₹" + mcdecimalFormat.format(investedamount));

        // A Handler on the binding thread's looper. With a zero delay, the runnable still runs
        // only after onBindViewHolder returns. So the row's static texts and the invested total
        // are in place before any price request is queued.
        Handler mHandler = new Handler();
        mHandler.postDelayed(() -> {

            // Prices are served from one sheet per leading character of the stock name
            if (portfolio.getPortfoliostockname().startsWith("A")) {
                this.arrayname = "A";
                ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY_A&lib=YOUR_LIBRARY_ID_A";
            } else if (portfolio.getPortfoliostockname().startsWith("2")) {
                this.arrayname = "A";
                ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY_A&lib=YOUR_LIBRARY_ID_A";
            } else if (portfolio.getPortfoliostockname().startsWith("3")) {
                this.arrayname = "A";
                ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY_A&lib=YOUR_LIBRARY_ID_A";
            } else if (portfolio.getPortfoliostockname().startsWith("5")) {
                this.arrayname = "A";
                ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY_A&lib=YOUR_LIBRARY_ID_A";
            } else if (portfolio.getPortfoliostockname().startsWith("6")) {
                this.arrayname = "A";
                ALLSTOCKS_JSON_URL = "https://script.googleusercontent.com/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY_A&lib=YOUR_LIBRARY_ID_A";
            } else if (portfolio.getPortfoliostockname().startsWith("B")) {
                this.arrayname = "B";
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_B/exec";
            } else if (portfolio.getPortfoliostockname().startsWith("C")) {
                this.arrayname = "C";
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_C/exec";
            } else if (portfolio.getPortfoliostockname().startsWith("D")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_D/exec";
                this.arrayname = "D";
            } else if (portfolio.getPortfoliostockname().startsWith("E")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_E/exec";
                this.arrayname = "E";
            } else if (portfolio.getPortfoliostockname().startsWith("F")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_F/exec";
                this.arrayname = "F";
            } else if (portfolio.getPortfoliostockname().startsWith("G")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_G/exec";
                this.arrayname = "G";
            } else if (portfolio.getPortfoliostockname().startsWith("H")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_H/exec";
                this.arrayname = "H";
            } else if (portfolio.getPortfoliostockname().startsWith("I")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_I/exec";
                this.arrayname = "I";
            } else if (portfolio.getPortfoliostockname().startsWith("J")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_J/exec";
                this.arrayname = "J";
            } else if (portfolio.getPortfoliostockname().startsWith("K")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_K/exec";
                this.arrayname = "K";
            } else if (portfolio.getPortfoliostockname().startsWith("L")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_L/exec";
                this.arrayname = "L";
            } else if (portfolio.getPortfoliostockname().startsWith("M")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_M/exec";
                this.arrayname = "M";
            } else if (portfolio.getPortfoliostockname().startsWith("N")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_N/exec";
                this.arrayname = "N";
            } else if (portfolio.getPortfoliostockname().startsWith("O")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_O/exec";
                this.arrayname = "O";
            } else if (portfolio.getPortfoliostockname().startsWith("P")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_P/exec";
                this.arrayname = "P";
            } else if (portfolio.getPortfoliostockname().startsWith("Q")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_Q_R/exec";
                this.arrayname = "Q-R";
            } else if (portfolio.getPortfoliostockname().startsWith("R")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_Q_R/exec";
                this.arrayname = "Q-R";
            } else if (portfolio.getPortfoliostockname().startsWith("S")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_S/exec";
                this.arrayname = "S";
            } else if (portfolio.getPortfoliostockname().startsWith("T")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_T/exec";
                this.arrayname = "T";
            } else if (portfolio.getPortfoliostockname().startsWith("U")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_U/exec";
                this.arrayname = "U";
            } else if (portfolio.getPortfoliostockname().startsWith("V")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_V/exec";
                this.arrayname = "V";
            } else if (portfolio.getPortfoliostockname().startsWith("W")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_W/exec";
                this.arrayname = "W";
            } else if (portfolio.getPortfoliostockname().startsWith("X")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_X/exec";
                this.arrayname = "X";
            } else if (portfolio.getPortfoliostockname().startsWith("Y")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_Y/exec";
                this.arrayname = "Y";
            } else if (portfolio.getPortfoliostockname().startsWith("Z")) {
                ALLSTOCKS_JSON_URL = "https://script.google.com/macros/s/YOUR_DEPLOYMENT_ID_Z/exec";
                this.arrayname = "Z";
            }
            Log.i("STOCKS", portfolio.getPortfoliostockname() + "----" + arrayname);
            Log.i("STOCKS", ALLSTOCKS_JSON_URL);


            // The URL string is taken now, at construction, so a later runnable changing the field
            // does not redirect this request. Volley delivers the listener's callback on the main
            // thread, where the captured views can be touched.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, ALLSTOCKS_JSON_URL, new Response.Listener<String>() {
                String arr = arrayname;

                // Expects a JSON array of objects with "name" and "price". Entries named "#N/A" or
                // not equal to this row's name are skipped, and a "#N/A" price leaves the row
                // unpriced. A non-array body or a missing key throws JSONException, which ends the
                // scan at that entry; matches already applied stay.
                @Override
                public void onResponse(String response) {
                    JSONArray array = null;

                    try {
                        Log.i("STOCKS", response);
                        array = new JSONArray(response);

                        Log.i("STOCKS", "Inside Array");
                        // Every matching entry is applied in turn. With duplicate names, the last
                        // one found decides both the shown value and the stored total.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject json = array.getJSONObject(i);
                            Log.i("STOCKS", json.getString("name"));
                            if (!json.getString("name").equals("#N/A")) {
                                if (portfolio.getPortfoliostockname().equals(json.getString("name"))) {
                                    if (!json.getString("price").equals("#N/A")) {

                                        // Units × price, e.g. "10" units at "2450.5" gives
                                        // 24505.0. A non-numeric price throws
                                        // NumberFormatException, which the catch below takes, so
                                        // the row keeps its current value.
                                        holdingvalue = Double.parseDouble(portfolio.getInvestmentstockcount()) * Double.parseDouble(json.getString("price"));

                                        // Kept at this row's position, so a row priced again is
                                        // not counted twice.
                                        while (totalcurrentvalue.size() <= position) {
                                            totalcurrentvalue.add("0");
                                        }
                                        // Suppose a price for position 3 arrives first: the list
                                        // grows to four "0" entries before this set. Rows not yet
                                        // priced count as 0 in the sum.
                                        totalcurrentvalue.set(position, String.valueOf(holdingvalue));
                                        // Recomputes the whole sum from the list on every priced
                                        // response, then pushes it to the listener and
                                        // preferences.
                                        addCurrentValuetoTotal();

                                        DecimalFormat regularFormatter = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                                        regularFormatter.setMaximumFractionDigits(340);
                                        // With a holding value of 24505.0, this gives "₹24,505".
                                        latestvalue = "₹" + mcdecimalFormat.format(holdingvalue);

                                        currentvalue.setText(latestvalue);


                                        // Profit or loss is current value minus invested net
                                        // amount. 24505.0 − 20000 gives 4505.0, shown as "₹4,505"
                                        // under Profit. 18000.0 − 20000 gives −2000.0, shown as
                                        // "₹2,000" under Loss. A change of exactly 0.0 prints
                                        // without a minus, so it goes under Profit.
                                        double totalchange = holdingvalue - Double.parseDouble(portfolio.getNetamount());
                                        changevalue.setText(String.valueOf(totalchange));
                                        // The sign is read from the text just set; the
                                        // magnitude is shown under the Loss header.
                                        if (changevalue.getText().toString().startsWith("-")) {
                                            changeheader.setText("Loss");
                                            // Header, text colour and marker are set in both
                                            // branches. So a row whose result changes sign on a
                                            // later response keeps no styling from the earlier
                                            // one.
                                            changevalue.setTextColor(mContext.getResources().getColor(R.color.red));
                                            changemarker.setBackgroundColor(mContext.getResources().getColor(R.color.red));
                                            changevalue.setText("₹" + mcdecimalFormat.format(Math.abs(totalchange)));

                                        } else {
                                            changeheader.setText("Profit");
                                            changevalue.setTextColor(mContext.getResources().getColor(R.color.green));
                                            changemarker.setBackgroundColor(mContext.getResources().getColor(R.color.green));
                                            changevalue.setText("₹" + mcdecimalFormat.format(totalchange));
                                        }
                                        Log.i("STOCKS", String.valueOf(stockcount) + " x" + json.getString("price") + "=" + latestvalue);
                                    }
                                }
                            }

                        }
                    } catch (JSONException | NumberFormatException e) {
                        // Parse and number errors are only printed; whatever the row showed before
                        // stays.
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                // Network and HTTP errors change nothing. The row keeps its current-value and
                // change texts from the layout or an earlier response, and its totalcurrentvalue
                // entry is kept too.
                @Override
                public void onErrorResponse(VolleyError error) {


                }
            });
            // The application-wide queue. Adding the request is all that is needed to send it.
            RequestQueue requestQueue = MyApplication.getInstance().getRequestQueue();
            requestQueue.add(stringRequest);
        }, 0);


        stockcount = Double.parseDouble(portfolio.getInvestmentstockcount());
        // Counted as soon as the row binds, before any price arrives, so the invested total can be
        // ahead of the current-value total. Kept at this row's position, so a row bound again is
        // not counted twice.
        while (totaldividend.size() <= position) {
            totaldividend.add("0");
        }
        // For example, with positions 0 and 2 bound to net amounts "1000" and "2500", the list
        // becomes ["1000","0","2500"].
        totaldividend.set(position, portfolio.getNetamount());


        // Pushes the invested total on every bind, even before any price. The listener sees it
        // grow as rows scroll into view, and rows never bound are not counted.
        addDatatoTotal();

        // Logo URL chosen by exact stock name. Two listed names break without assigning, so they
        // keep this initial URL. Any name not listed falls to the default branch's URL.
        String imgurl="https://pbs.twimg.com/profile_images/1348913543983165440/MDrjijV6.png";
        switch (portfolio.getPortfoliostockname()) {
            case "Shree Cement":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSO9jR1w7u6hz9Nxc71HhSSkosUlrs3W2Uv69gI3pWOEHPZ7-TvKbrJ_LboDCjVGCsbOyw&usqp=CAU";
                break;
            case "Asian Paints Ltd":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSXB3G9EvFlA3Ztjus7kqayoakQpCUFwU8YZFteaoTibrdcvdOAbHvE631HXtlHE5VYvJY&usqp=CAU";
                break;
            case "Reliance Industries":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcS1fU2iN1PMaqQFJVep6jiJdEbhmrmh-PILIY8qiFkRoXqciQVqW1p1YuybdQiIbGEQ2hs&usqp=CAU";
                break;
            case "Coal India Ltd":
                imgurl = "https://www.tamilanwork.com/wp-content/uploads/2021/03/CIL-Recruitment-2021.jpg";
                break;
            case "South Indian Bank Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,f_auto,q_auto:eco,dpr_1/v1500314538/czwq02xrytep28kafssh.png";
                break;
            case "KSE Ltd":
                imgurl = "https://food.industry-report.net/wp-content/uploads/2019/06/kse-ltd.jpg";
                break;
            case "Eicher Motors":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/EICHERMOT.NS.png";
                break;
            case "Nestle India":
                imgurl = "https://toppng.com/uploads/preview/nestle-logo-vector-11574070624efmfzrvxlc.png";
                break;
            case "ITC Ltd":
                imgurl = "https://images.newindianexpress.com/uploads/user/imagelibrary/2018/12/7/w600X390/ITC_LOGO_PHOTO.JPG";
                break;
            case "Britannia Industries":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQFJ2bfpekIQElMjiMzEAhqqqBS_IIZLJrTnYRfAydxUEQHzdE_m7MVhFL3RAkRuz-QyFI&usqp=CAU";
                break;
            case "Hindustan Unilever":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/HINDUNILVR.NS.png";
                break;
            case "Tata Consultancy Services Ltd":
                break;
            case "Tata Consultancy Services Limited":
                break;
            case "Infosys Ltd":
                imgurl = "https://www.freshersvoice.com/wp-content/uploads/2017/11/Infosys-Off-Campus-Drive.png";
                break;
            case "HCL Technologies":
                imgurl = "https://www.hhmglobal.com/images/hhmglobal-clients-images/11683-hcl-logo.jpg";
                break;
            case "Tech Mahindra":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRCo_47Bp-FvNywOfXzjpq41ZU7xkT9Ux4pcO85IByOhOqcZ6RFvK84MqR6QS4o7icEStk&usqp=CAU";
                break;
            case "Wipro":
                imgurl = "https://seeklogo.com/images/W/wipro-new-logo-AE49EC166D-seeklogo.com.png";
                break;
            case "HDFC Asset Management Company":
                imgurl = "https://applyipo.com/wp-content/uploads/2018/06/HDFC-Asset-Management-Company-Ltd-IPO-HDFC-AMC-IPO-Details-Apply-IPO.png";
                break;
            case "ICICI Bank":
                imgurl = "http://www.logotaglines.com/wp-content/uploads/2016/08/ICICI-Logo.png";
                break;
            case "SBI Life Insurance Company":
                imgurl = "https://media-exp1.licdn.com/dms/image/C510BAQHmLuSs6KS1zA/company-logo_200_200/0/1521459268515?e=2159024400&v=beta&t=r8t2zdBXG_VZTqzLpy3KsGR2jBhz8PYEwu8HI-yqSfc";
                break;
            case "HDFC Life Insurance Company":
                imgurl = "https://www.india.com/wp-content/uploads/2015/10/0DldKG-h.jpg";
                break;
            case "Power Grid Corporation of India":
                imgurl = "https://icon2.cleanpng.com/20180417/rvw/kisspng-power-grid-corporation-of-india-electric-power-tra-india-5ad64eafa861c1.9498349715239942876897.jpg";
                break;
            case "Indian Oil Corporation":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQHtwM4jeaYPOtsOnhdUy_kGyqT0UWvj6S67hgHlngXC4Vv54yavUG_5PAlTtMqbKqJiDI&usqp=CAU";
                break;
            case "ONGC":
                imgurl = "https://etcompanylogos.indiatimes.com/11599_1_ongcindia.jpg";
                break;
            case "Bharat Petroleum Corporation Ltd":
                imgurl = "https://theibee.com/wp-content/uploads/2021/05/BPCL.png";
                break;
            case "NTPC":
                imgurl = "https://www.stockmaniacs.net/wp-content/uploads/2019/09/NTPC-Share-Price.jpg";
                break;
            case "UPL Ltd":
                imgurl = "https://simconblog.files.wordpress.com/2014/06/united-phosphorus-logo.png?w=230";
                break;
            case "UPL":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcQPxEUOKUUvuoC8vBJc-alc_YJuwPSbNUl_3Md8t0OYE7fCFWOwoOPzUMsE1LbKVIUXk14&usqp=CAU";
                break;
            case "Bajaj Electricals Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C510BAQFvWx8q0vTueg/company-logo_200_200/0/1535091295682?e=2159024400&v=beta&t=dLH9cnbj0ng7mgFGZ4wjM5_Czy1F9pktOYsBPUqZN4A";
                break;
            case "V-Guard Industries Ltd":
                imgurl = "https://seeklogo.com/images/V/v-guard-industries-logo-E954AAE861-seeklogo.com.png";
                break;
            case "HDFC Bank Ltd":
                imgurl = "https://logodix.com/logo/1620061.png";
                break;
            case "Kotak Mahindra Bank Ltd":
                imgurl = "https://www.kotak.com/content/dam/Kotak/about-us/kotak-logo-identity.jpg";
                break;
            case "Bajaj Consumer Care":
                imgurl = "https://media-exp1.licdn.com/dms/image/C4E0BAQFSAqNI1VDG8g/company-logo_200_200/0/1551782981855?e=2159024400&v=beta&t=c77wG5NVJPhGKQLSUyhetMohO5uxDa3ENBT9SWsOuaU";
                break;
            case "Tata Consumer Products Ltd":
                imgurl = "https://media.glassdoor.com/sqll/9651/tata-consumer-products-squarelogo-1582549339510.png";
                break;
            case "Marico Ltd":
                imgurl = "https://media-exp1.licdn.com/dms/image/C560BAQEJCF-OiIudlg/company-logo_200_200/0/1591934221318?e=2159024400&v=beta&t=hZnpC4IRqHRJMzNtZc8Yr9vs2Xacp44X2nFrj5Qtnuk";
                break;
            case "Sun Pharmaceutical Industries":
                imgurl = "https://lh3.googleusercontent.com/proxy/Ge-3VaEcOWdeBlvBBckZ74bp7rVD0yMeb3gxLvV15TqMEoTmY0epiqRN1-r21qB58mZlylqbWW5X56fvo2yNQjFiA2AEQiOMyW6muy_FYeQFlHKxo1YiaNeUwGiDhsWJ4VtArg0hJqfYKlY4X5GwRQ";
                break;
            case "Divi's Laboratories":
                imgurl = "https://www.dynamiclevels.com/wp-content/uploads/2016/08/divis-lab-.jpg";
                break;
            case "Cipla":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/CIPLA.NS.png";
                break;
            case "Dr. Reddy's Laboratories":
                imgurl = "https://pbs.twimg.com/profile_images/1201731369757368320/nTbWXM3B.jpg";
                break;
            case "UltraTech Cement":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/9/96/Ultratech_Cement_Logo.svg/250px-Ultratech_Cement_Logo.svg.png";
                break;
            case "Grasim Industries Ltd":
                imgurl = "https://www.adityabirlachemicals.com/images/grasimlogo.png";
                break;
            case "JSW Steel":
                imgurl = "https://w7.pngwing.com/pngs/50/733/png-transparent-jsw-group-paryag-metals-co-jsw-cement-jsw-steel-ltd-chief-executive-freestyle-wrestling-blue-text-logo-thumbnail.png";
                break;
            case "Tata Steel":
                imgurl = "https://media.glassdoor.com/sqll/38323/tata-steel-squarelogo-1517927953706.png";
                break;
            case "Hindalco Industries":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/2/22/Hindalco_Logo.svg/250px-Hindalco_Logo.svg.png";
                break;
            case "Hero MotoCorp":
                imgurl = "https://i.pinimg.com/originals/2b/9d/48/2b9d48838cd88e72a23310114641e06d.jpg";
                break;
            case "Bajaj Auto":
                imgurl = "https://seeklogo.com/images/B/bajaj-logo-581A18EFC1-seeklogo.com.png";
                break;
            case "Bajaj Finserv":
                imgurl = "https://companiesmarketcap.com/img/company-logos/256/BAJFINANCE.NS.png";
                break;
            case "Mahindra & Mahindra":
                imgurl = "https://www.carlogos.org/logo/Mahindra-logo.png";
                break;
            case "Tata Motors":
                imgurl = "https://www.govrecruitment.com/wp-content/uploads/2016/07/tata-motors-logo.jpg";
                break;
            case "Adani Total Gas":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Ports and Special Economic Zone":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Transmission":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Green Energy":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Adani Enterprises":
                imgurl = "https://media.glassdoor.com/sqll/638709/adani-ports-and-special-economic-zone-limited-apsez-squarelogo-1425995835561.png";
                break;
            case "Titan Company Ltd":
                imgurl = "https://upload.wikimedia.org/wikipedia/en/thumb/0/05/Logo_of_Titan_Company%2C_May_2018.svg/220px-Logo_of_Titan_Company%2C_May_2018.svg.png";
                break;
            case "Bharti Airtel":
                imgurl = "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSMElSxVu8T2R3l1otQhwBJxwR393Qh4dxlG1ImafU51OkTvPf4YOcH-ohjMYbJkuRAZTM&usqp=CAU";
                break;
            case "IndusInd Bank":
                imgurl = "https://media.glassdoor.com/sqll/399346/indusind-bank-squarelogo.png";
                break;
            case "Axis Bank":
                imgurl = "http://bw-image.s3.amazonaws.com/s3fs-public/old_img/1196880.jpg";
                break;
            case "State Bank of India":
                imgurl = "https://timesofindia.indiatimes.com/thumb/msid-62922269,imgsize-45367,width-400,resizemode-4/62922269.jpg";
                break;
            case "Larsen & Toubro Ltd":
                imgurl = "https://res.cloudinary.com/crunchbase-production/image/upload/c_lpad,h_256,w_256,f_auto,q_auto:eco,dpr_1/v1425034625/rg6munbwsk5hssjgg0iw.jpg";
                break;
            case "Exide Industries Ltd":
                imgurl = "https://companycontactinformation.com/wp-content/uploads/2020/04/Exide.png";
                break;
            case "Maruti Suzuki India":
                imgurl = "https://logoeps.com/wp-content/uploads/2013/03/maruti-suzuki-eps-vector-logo.png";
                break;
            case "Kotak Mahindra Bank":
                imgurl = "https://cdn.zeebiz.com/sites/default/files/styles/zeebiz_850x478/public/2020/07/06/123518-kb.jpg?itok=mxjGOhht";
                break;
            default:
                imgurl = "https://play-lh.googleusercontent.com/5RHgaoznV5beNhQmXwkTdNkXSx53JAZAiSPQZggIIkSRbEcdtX7QmWGu64OybzJBxro=s180-rw";
                break;
        }
        // An empty name skips setImageUrl, so the view keeps whatever image it already shows.
        if (!portfolio.getPortfoliostockname().equals("")) {
            imageViewIcon.setImageUrl(imgurl, imageLoader);
        }
        // Tapping the row opens Portfoliodetailsfb with the name and unit count as string extras
        // "stockname" and "stockcounts". FLAG_ACTIVITY_NEW_TASK lets the start succeed when
        // mContext is not an Activity, which Android requires for starts from other contexts.
        layout.setOnClickListener(view -> {
            Intent i = new Intent(mContext, Portfoliodetailsfb.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("stockname", portfolio.getPortfoliostockname());
            i.putExtra("stockcounts", String.valueOf(portfolio.getInvestmentstockcount()));
            mContext.startActivity(i);
        });

    }

    @Override
    public int getItemCount() {
        // Read live from the caller's list. Any change to that list must reach RecyclerView
        // through its notify calls before the next layout.
        return portfoliolist.size();
    }

    /**
     * Sums every stored net amount from scratch: ["1000","0","2500"] gives 3500.0, and an empty
     * list gives 0. The sum goes to the listener's getDashTotal and is stored under
     * "total_dividend" with twelve fraction digits, as "3500.000000000000". Each entry already
     * passed Double.valueOf during its bind, so parsing here does not fail.
     */
    private void addDatatoTotal() {
        double sum = 0;
        for (int i = 0; i < totaldividend.size(); i++) {
            sum += Double.parseDouble(totaldividend.get(i));
        }
        DecimalFormat regularFormatter = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        regularFormatter.setMaximumFractionDigits(340);
        String strValue = regularFormatter.format(sum);


        dashTotalListener.getDashTotal(sum);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        // String.format uses the default locale, so the decimal separator in the stored text
        // follows the device setting. apply() updates the in-memory preferences at once and writes
        // to disk in the background.
        editor.putString("total_dividend", String.format("%.12f", sum));
        editor.apply();

    }

    /**
     * Same pattern for current values. Entries holding "24505.0" and "18000.0" sum to 42505.0,
     * which goes to getCurrentTotal and is stored under the key below. Entries are only "0" or
     * String.valueOf of a double, so parseDouble here does not fail.
     */
    private void addCurrentValuetoTotal() {
        double sum = 0;
        for (int i = 0; i < totalcurrentvalue.size(); i++) {
            sum += Double.parseDouble(totalcurrentvalue.get(i));
        }
        DecimalFormat regularFormatter = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        regularFormatter.setMaximumFractionDigits(340);
        String strValue = regularFormatter.format(sum);


        dashTotalListener.getCurrentTotal(sum);
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("total_curenctvalue", String.format("%.12f", sum));
        editor.apply();

    }


    /**
     * Returns the position as the view type, so every row has its own type and its own recycled
     * pool. A holder is then only reused for the same position, so a response arriving after
     * scrolling writes into views that can only be re-bound to that same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Looks each child view up once when the holder is created. onBindViewHolder then reads these
     * fields instead of searching the view tree on every bind.
     */
    public class PortfolioViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        NetworkImageView imageViewIcon;
        LinearLayout changemarker;
        TextView stockname, currentvalueheader, currentvalue, changeheader, changevalue, units, investedamountvalue, unitsheader, investedamountheader;

        public PortfolioViewHolder(@NonNull View itemView) {
            super(itemView);
            stockname = itemView.findViewById(R.id.stockname);
            currentvalueheader = itemView.findViewById(R.id.currentvalueheader);
            changevalue = itemView.findViewById(R.id.changevalue);
            currentvalue = itemView.findViewById(R.id.currentvalue);
            investedamountvalue = itemView.findViewById(R.id.investedamountvalue);
            // The unit-count text lives under the id unitcount, not units.
            units = itemView.findViewById(R.id.unitcount);
            unitsheader = itemView.findViewById(R.id.unitsheader);
            investedamountheader = itemView.findViewById(R.id.investedamountheader);
            layout = itemView.findViewById(R.id.layout);
            changeheader = itemView.findViewById(R.id.changeheader);
            imageViewIcon = itemView.findViewById(R.id.imageViewIcon);
            changemarker = itemView.findViewById(R.id.changemarker);

        }
    }


}
