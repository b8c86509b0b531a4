/*
 * Shows a list of Portfolio purchase lots, one row each with investment date, share count,
 * per-share price and net amount, and reports a running total of the net amounts to a
 * DetailTotalListener each time a row is bound. Each row's overflow icon opens a popup menu. Sell
 * and edit start their screens with the lot's fields as extras. Delete asks for confirmation,
 * removes the lot from the local DividendDatabaseHandler, then removes matching entries from
 * Firebase and reopens Dashboard. The Firebase uid is read once in the constructor and kept in
 * userid for the delete path, so a user must already be signed in when the adapter is built.
 */
package com.jalrarel.stockdividendtracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalrarel.stockdividendtracker.Dashboard;
import com.jalrarel.stockdividendtracker.EditPortfolio;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Sellstock;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DetailTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Portfolio;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class PortfoliodetailAdapter extends RecyclerView.Adapter<PortfoliodetailAdapter.PortfolioViewHolder>{
    /**
     * Held by reference as passed in; positions in this list are the positions used for
     * totalportfolio.
     */
    private final ArrayList<Portfolio> portfoliolist;
    Context mContext;
    DividendDatabaseHandler ddb;
    String userid = null;
    /**
     * Name of the private SharedPreferences file that the delete path writes the "first" flag
     * into.
     */
    private final static String MY_PREFS_NAME = "userdata";
    /**
     * Net amounts as strings, indexed by adapter position; the reported sum covers only positions
     * bound so far, so it can be partial until every row has been bound once.
     */
    List<String> totalportfolio = new ArrayList<>();
    FirebaseAuth firebaseAuth;
    /**
     * DecimalFormat applies only the last grouping interval, here three digits, with at most two
     * fraction digits; in an English locale 1234567.891 formats as 1,234,567.89.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    /**
     * Receives the summed net amount after every bind, through addDatatoTotal.
     */
    private final DetailTotalListener detailTotalListener;
    Typeface moneyfont,boldfont,regularfont,totaldividendfont;

    /**
     * Builds the local database handler and reads the signed-in user's uid before any row is
     * bound, so the delete path can build its Firebase path.
     */
    public PortfoliodetailAdapter(Context mContext, ArrayList<Portfolio> portfoliolist, DetailTotalListener mdtListener) {
        this.portfoliolist = portfoliolist;
        this.mContext = mContext;
        ddb = new DividendDatabaseHandler(mContext);
        detailTotalListener = mdtListener;
        firebaseAuth = FirebaseAuth.getInstance();
        getCurrentUser();
    }


    @NonNull
    @Override
    public PortfolioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.portfoliodetails_listitem, parent, false);

        return new PortfolioViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull PortfolioViewHolder holder, int i) {
        // Final so the menu and dialog callbacks below can use this row's lot after the bind
        // returns.
        final Portfolio port = portfoliolist.get(i);
        TextView dividendDate = holder.dividenddate;
        TextView dividentstock = holder.dividendstockcount;
        ImageView more = holder.more;
        TextView pricepershare = holder.pricepershare;
        TextView netamount = holder.netamount;
        TextView portfoliodateheader = holder.portfoliodateheader;
        TextView portfoliostockcountheader = holder.portfoliostockcountheader;
        TextView pricepershareheader = holder.pricepershareheader;
        TextView netamountheader = holder.netamountheader;
        RelativeLayout layout = holder.layout;

        Log.i("MyPortfolio",""+portfoliolist.size());

        // Typefaces are loaded from assets again on every bind and kept in the shared fields, so
        // the last bind's instances are the ones stored.
        boldfont = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(),  "fonts/Quicksand-Regular.ttf");
        moneyfont=Typeface.createFromAsset(mContext.getAssets(),  "fonts/Oswald-Medium.ttf");

        dividendDate.setTypeface(moneyfont);
        dividentstock.setTypeface(moneyfont);
        pricepershare.setTypeface(moneyfont);
        netamount.setTypeface(moneyfont);

        portfoliodateheader.setTypeface(regularfont);
        portfoliostockcountheader.setTypeface(regularfont);
        pricepershareheader.setTypeface(regularfont);
        netamountheader.setTypeface(regularfont);

        dividendDate.setText(port.getInvestmentdate());
        dividentstock.setText(port.getInvestmentstockcount());
        pricepershare.setText("\u20b9"+port.getPricepershare());
        // getNetamount must be a numeric string: parseDouble throws on anything else. The same
        // string is stored in totalportfolio below, so the later sum can parse it.
        netamount.setText("\u20b9"+mcdecimalFormat.format(Double.parseDouble(port.getNetamount())));
        // Each bind stores this row's amount at its position, so a row bound again is not counted
        // twice, and then reports the sum of the rows bound so far.
        while (totalportfolio.size() <= i) {
            // Padding with "0" keeps set(i) in range and adds nothing to the sum; if position 3 is
            // bound first, indices 0 to 2 stay "0" until their rows are bound.
            totalportfolio.add("0");
        }
        totalportfolio.set(i, port.getNetamount());
        // Recomputes the whole sum from totalportfolio and passes it to the listener, so the
        // listener sees a new total after every bind.
        addDatatoTotal();
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is anchored to this row's overflow icon, and a new menu is built on
                // each tap.
                PopupMenu menu = new PopupMenu(mContext, holder.more);
                menu.inflate(R.menu.selleditdelete_menu);
                menu.show();
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            // Sell passes the lot's fields but not its id. FLAG_ACTIVITY_NEW_TASK
                            // lets startActivity work when mContext is not an Activity.
                            case R.id.sell:
                                Intent intsellstock  = new Intent(mContext, Sellstock.class);
                                intsellstock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intsellstock.putExtra("portfoliostockname",port.getPortfoliostockname());
                                intsellstock.putExtra("investmentdate",port.getInvestmentdate());
                                intsellstock.putExtra("investmentstockcount",port.getInvestmentstockcount());
                                intsellstock.putExtra("pricepershare",port.getPricepershare());
                                intsellstock.putExtra("netamount",port.getNetamount());
                                intsellstock.putExtra("currentdateandtime", port.getCurrentdateandtime());
                                mContext.startActivity(intsellstock);
                                return true;
                            case R.id.edit:
                                Intent inteditstock = new Intent(mContext, EditPortfolio.class);
                                inteditstock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Edit also passes the lot's id as portfolioid, alongside the same
                                // fields that sell passes.
                                inteditstock.putExtra("portfolioid", port.getId());
                                inteditstock.putExtra("portfoliostockname",port.getPortfoliostockname());
                                inteditstock.putExtra("investmentdate",port.getInvestmentdate());
                                inteditstock.putExtra("investmentstockcount",port.getInvestmentstockcount());
                                inteditstock.putExtra("pricepershare",port.getPricepershare());
                                inteditstock.putExtra("netamount",port.getNetamount());
                                inteditstock.putExtra("currentdateandtime", port.getCurrentdateandtime());
                                mContext.startActivity(inteditstock);
                                return true;
                            case R.id.delete:


                                // Nothing is removed until the user taps Yes; No and a tap outside
                                // the dialog both just dismiss it.
                                AlertDialog diaBox = new AlertDialog.Builder(mContext)
                                        .setTitle("Stock Portfolio")
                                        .setMessage("Are you sure to delete this stock ?")
                                        .setPositiveButton("Yes",  new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The local row is deleted before the Firebase read
                                                // starts, so it is gone even if that read fails or
                                                // finds no match.
                                                ddb.deletePortfolio(port);

                                                // This reads the children under
                                                // portfolio/portfolio_data/<userid> once, using the
                                                // uid captured in the constructor.
                                                FirebaseDatabase.getInstance().getReference("portfolio").child("portfolio_data").child(userid).addListenerForSingleValueEvent(new ValueEventListener() {
                                                    @Override
                                                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                        // A child matches only when both portfoliostockname
                                                        // and currentdateandtime equal this lot's values.
                                                        // Every matching child is removed, and Dashboard is
                                                        // started once per match. requireNonNull throws if a
                                                        // child lacks either field.
                                                        for (DataSnapshot lot : snapshot.getChildren()) {
                                                            String member = lot.getKey();
                                                            String data = Objects.toString(lot.getValue());

                                                            String stockname = Objects.requireNonNull(lot.child("portfoliostockname").getValue()).toString();
                                                            String datetime = Objects.requireNonNull(lot.child("currentdateandtime").getValue()).toString();
                                                            if(stockname.equals(port.getPortfoliostockname()) && datetime.equals(port.getCurrentdateandtime())){
                                                                Log.i("userids",mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).getString("userid", "11"));
                                                                // Removes only this child's subtree; the other lots
                                                                // under the same uid stay.
                                                                lot.getRef().removeValue();
                                                                SharedPreferences.Editor editor = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                                                                // Sets "first" to true in the userdata prefs before
                                                                // Dashboard is reopened.
                                                                editor.putBoolean("first", true);
                                                                editor.apply();

                                                                Intent inthome1 = new Intent(mContext, Dashboard.class);
                                                                // The "tab" extra asks Dashboard for its Portfolio
                                                                // tab; NEW_TASK is added again because mContext may
                                                                // not be an Activity.
                                                                inthome1.putExtra("tab","Portfolio");
                                                                inthome1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                mContext.startActivity(inthome1);
                                                            }

                                                        }

                                                    }

                                                    // If the read is cancelled, no Firebase entry is
                                                    // removed and no navigation happens, but the local
                                                    // delete above has already run.
                                                    @Override
                                                    public void onCancelled(@NonNull DatabaseError error) {

                                                    }
                                                });
                                            }
                                        })
                                        .setNegativeButton("No",  new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {

                                            }
                                        })
                                        .create();
                                // Lets a tap outside the dialog dismiss it, which cancels the
                                // delete.
                                diaBox.setCanceledOnTouchOutside(true);
                                diaBox.show();
                                return true;
                            default:
                                return true;
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return portfoliolist.size();
    }

    /**
     * Looks up each row's views once when the holder is created, so onBindViewHolder only reads
     * these fields.
     */
    public class PortfolioViewHolder extends RecyclerView.ViewHolder {

        TextView dividenddate, dividendstockcount, pricepershare, netamount,portfoliodateheader,portfoliostockcountheader,pricepershareheader,netamountheader;
        RelativeLayout layout;
        ImageView more;

        public PortfolioViewHolder(@NonNull View itemView) {
            super(itemView);

            dividenddate = itemView.findViewById(R.id.dividenddate);
            layout = itemView.findViewById(R.id.layout);

            dividendstockcount = itemView.findViewById(R.id.dividendstockcount);
            pricepershare = itemView.findViewById(R.id.pricepershare);
            netamount = itemView.findViewById(R.id.netamount);
            more = itemView.findViewById(R.id.more);
            portfoliodateheader = itemView.findViewById(R.id.portfoliodateheader);
            portfoliostockcountheader = itemView.findViewById(R.id.portfoliostockcountheader);
            pricepershareheader = itemView.findViewById(R.id.pricepershareheader);
            netamountheader = itemView.findViewById(R.id.netamountheader);
        }
    }

    private void addDatatoTotals() {
        double sum = 0;
        for (int i = 0; i < totalportfolio.size(); i++) {
            sum += Double.parseDouble(totalportfolio.get(i));
        }
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setMaximumFractionDigits(340);
        format.format(sum);
        Log.i("sum_was", "sum is "+String.format("%.12f", sum));
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("total_dividend", String.format("%.12f", sum));
        editor.apply();
    }

    /**
     * Adds up every stored net amount, with "0" placeholders counting as zero; for entries
     * "100.5", "0" and "200" the listener receives 300.5.
     */
    private void addDatatoTotal() {
        double sum = 0;
        for (int i = 0; i < totalportfolio.size(); i++) {
            sum += Double.parseDouble(totalportfolio.get(i));
        }
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setMaximumFractionDigits(340);
        format.format(sum);


        detailTotalListener.getDetailTotal(sum);
    }

    /**
     * Stores the current user's uid in userid; the constructor ignores the return value and relies
     * on the field.
     */
    private String getCurrentUser(){
        if(firebaseAuth.getCurrentUser().getUid()!=null) {
            userid = firebaseAuth.getCurrentUser().getUid();
        }
        return userid;
        }


}
