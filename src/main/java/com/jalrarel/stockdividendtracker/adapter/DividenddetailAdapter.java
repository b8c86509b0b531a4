/*
 * Binds a list of Dividend records to rows of dividentdetails_listitem and keeps a running total
 * of their net amounts. Each onBindViewHolder call fills one row, stores that row's net amount in
 * totaldividend by position and passes the new sum to the DetailTotalListener given at
 * construction. The row's overflow menu either opens EditDividenddetailsfb with the record's
 * fields as extras, or, after a confirm dialog, deletes the record from the local
 * DividendDatabaseHandler and from the Firebase node dividends/dividends_data/<userid>, then
 * reopens Dashboard on its Dividend tab. The Firebase user id is read once, in the constructor,
 * and reused by every delete.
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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalrarel.stockdividendtracker.Dashboard;
import com.jalrarel.stockdividendtracker.EditDividenddetailsfb;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DetailTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DividenddetailAdapter extends RecyclerView.Adapter<DividenddetailAdapter.DividendViewHolder> {
    /**
     * Name of the private SharedPreferences file that the delete path reads userid from and writes
     * the first flag to.
     */
    private static final String MY_PREFS_NAME = "userdata";
    /**
     * Held by reference, not copied: getItemCount and every bind read the caller's list directly,
     * so changes show only after the caller notifies the adapter.
     */
    private final ArrayList<Dividend> dividendlist;
    Typeface moneyfont, regularfont, boldfont, totaldividendfont;
    Context mContext;
    /**
     * Net amounts as strings, indexed by adapter position; entries are only added or overwritten,
     * never removed.
     */
    List<String> totaldividend = new ArrayList<String>();
    /**
     * Firebase uid set once by getCurrentUser in the constructor and used as the child key under
     * dividends_data when deleting.
     */
    String userid = null;
    DividendDatabaseHandler ddb;
    FirebaseAuth firebaseAuth;
    /**
     * DecimalFormat uses only the last grouping interval of a pattern, so this groups by three
     * with at most two decimals: 1234567.891 formats as 1,234,567.89.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    /**
     * Receives the recomputed sum of all bound net amounts after every bind.
     */
    private DetailTotalListener detailTotalListener;


    /**
     * getCurrentUser runs here, so a Firebase user must already be signed in when the adapter is
     * built; userid then keeps that uid for the adapter's lifetime.
     */
    public DividenddetailAdapter(Context mContext, ArrayList<Dividend> dividendlist, DetailTotalListener detailTotalListener) {
        this.dividendlist = dividendlist;
        this.mContext = mContext;
        ddb = new DividendDatabaseHandler(mContext);
        this.detailTotalListener = detailTotalListener;
        firebaseAuth = FirebaseAuth.getInstance();
        getCurrentUser();
    }

    @Override
    public DividendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dividentdetails_listitem, parent, false);
        return new DividendViewHolder(v);
    }


    @Override
    public void onBindViewHolder(DividendViewHolder holder, int position) {

        Dividend dividend = dividendlist.get(position);

        TextView dividenddate = holder.dividenddate;
        TextView dividendstockcount = holder.dividendstockcount;
        TextView dividendpershare = holder.dividendpershare;
        TextView netamount = holder.netamount;
        TextView dividenddateheader = holder.dividenddateheader;
        TextView dividendstockcountheader = holder.dividendstockcountheader;
        TextView dividendpershareheader = holder.dividendpershareheader;
        TextView netamountheader = holder.netamountheader;
        ImageView more = holder.more;
        RelativeLayout layout = holder.layout;


        Log.i("MyPortfolio", "" + dividendlist.size());

        // Typefaces are loaded from assets on every bind into the shared fields; here the four
        // values use Oswald-Medium and the four headers Quicksand-Bold.
        boldfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(mContext.getAssets(), "fonts/Oswald-Medium.ttf");

        dividenddate.setTypeface(moneyfont);
        dividendstockcount.setTypeface(moneyfont);
        dividendpershare.setTypeface(moneyfont);
        netamount.setTypeface(moneyfont);
        dividenddateheader.setTypeface(boldfont);
        dividendstockcountheader.setTypeface(boldfont);
        dividendpershareheader.setTypeface(boldfont);
        netamountheader.setTypeface(boldfont);

        dividenddate.setText(dividend.getDividenddate());
        dividendstockcount.setText(dividend.getDividendstockcount());
        // The per-share and net amounts are shown as stored, prefixed with the rupee sign.
        dividendpershare.setText("\u20B9" + dividend.getDividendpershare());
        netamount.setText("\u20B9" + dividend.getNetdividendamount());

        // Each bind stores this row's net amount at its position, so a row bound again is not
        // counted twice, and pushes the new sum straight away, so the listener gets a sum after
        // every bind rather than one final figure.
        while (totaldividend.size() <= position) {
            // Padding with "0" keeps indexes aligned with positions: binding position 2 first
            // gives ["0","0",amount], so rows not yet bound add nothing to the sum.
            totaldividend.add("0");
        }
        totaldividend.set(position, dividend.getNetdividendamount());
        addDatatoTotal();


        // A new listener replaces the old one on each bind, so the menu always acts on the record
        // bound last to this holder.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //creating a popup menu
                PopupMenu popup = new PopupMenu(mContext, holder.more);
                //inflating menu from xml resource
                popup.inflate(R.menu.editdelete_menu);
                // Showing the menu before setting its item listener works because a selection can
                // only arrive from a later touch event.
                popup.show();

                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                // FLAG_ACTIVITY_NEW_TASK lets the edit screen start from mContext
                                // even when it is not an Activity context.
                                Intent intent = new Intent(mContext, EditDividenddetailsfb.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Every field of the record travels as a separate extra keyed by
                                // name, so the edit screen needs no lookup to prefill its form.
                                intent.putExtra("dividendid", dividend.getId());
                                intent.putExtra("dividendstockname", dividend.getDividendstockname());
                                intent.putExtra("dividenddate", dividend.getDividenddate());
                                intent.putExtra("dividendstockcount", dividend.getDividendstockcount());
                                intent.putExtra("dividendpershare", dividend.getDividendpershare());
                                intent.putExtra("netamount", dividend.getNetdividendamount());
                                intent.putExtra("currentdateandtime", dividend.getCurrentdateandtime());
                                mContext.startActivity(intent);
                                return true;
                            case R.id.delete:
                                // Nothing is deleted until the user picks Yes; No and a touch
                                // outside the dialog both close it and leave the record untouched.
                                AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                                        .setTitle("Stock Dividends")
                                        .setMessage("Are you sure to delete this dividend ?")
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The local row is deleted first. The remote delete
                                                // only runs later, once Firebase delivers the user's
                                                // data, read once so later entries stay.
                                                ddb.deleteDividend(dividend);
                                                // The path is built from the uid captured at
                                                // construction; all entries for that user are
                                                // fetched and filtered on the client.
                                                FirebaseDatabase.getInstance().getReference("dividends").child("dividends_data").child(userid)
                                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                                            @Override
                                                            public void onDataChange(DataSnapshot dataSnapshot) {
                                                                // Every child whose dividendstockname and
                                                                // dividenddate both equal the record's is removed,
                                                                // not just the first, and each match also starts
                                                                // Dashboard again.
                                                                for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                                                                    String key = snapshot.getKey();
                                                                    String value = Objects.toString(snapshot.getValue());
                                                                    if (snapshot.child("dividendstockname").getValue().toString().equals(dividend.getDividendstockname()) && snapshot.child("dividenddate").getValue().toString().equals(dividend.getDividenddate())) {
                                                                        SharedPreferences prefs = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                                                                        // The stored userid, with "11" as fallback, is read
                                                                        // here only to be logged; the removal relies on the
                                                                        // snapshot's own reference.
                                                                        String restoredText = prefs.getString("userid", "11");
                                                                        Log.i("userids", restoredText);
                                                                        snapshot.getRef().removeValue();
                                                                        SharedPreferences.Editor editor = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                                                                        // Sets first to true in the userdata preferences
                                                                        // before Dashboard opens, with apply writing it in
                                                                        // the background.
                                                                        editor.putBoolean("first", true);
                                                                        editor.apply();

                                                                        Intent intent = new Intent(mContext, Dashboard.class);
                                                                        // The tab extra tells Dashboard to open on its
                                                                        // Dividend tab after the delete.
                                                                        intent.putExtra("tab","Dividend");
                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        mContext.startActivity(intent);
                                                                    }

                                                                }
                                                            }

                                                            @Override
                                                            public void onCancelled(DatabaseError databaseError) {

                                                            }
                                                        });
                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .create();
                                alertDialog.setCanceledOnTouchOutside(true);
                                alertDialog.show();
                                break;
                            default:
                                break;
                        }
                        // True is returned for every item, including ones not matched above, so
                        // the menu treats each click as handled.
                        return true;
                    }
                });
            }
        });

    }

    @Override
    public int getItemCount() {
        return  dividendlist.size();
    }


    /**
     * Sums totaldividend as addDatatoTotal does, but stores the result in the default
     * SharedPreferences under total_dividend with twelve decimals through String.format, so 200.5
     * becomes "200.500000000000" in an English locale.
     */
    private void addDatatoTotals() {

        double sum = 0;
        for (int i = 0; i < totaldividend.size(); i++) {
            sum += Double.parseDouble(totaldividend.get(i));
        }

        DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        decimalFormat.setMaximumFractionDigits(340);
        decimalFormat.format(sum);

        Log.i("sum_was", "sum is " + String.format("%.12f", sum));

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("total_dividend", String.format("%.12f", sum));
        editor.apply();
    }

    /**
     * Recomputes the sum over all entries on each call rather than adjusting a running value, so
     * an overwritten position replaces its old amount: with "120.5" and "80" stored the listener
     * receives 200.5. An entry that is not a number makes Double.parseDouble throw
     * NumberFormatException.
     */
    private void addDatatoTotal() {

        double sum = 0;
        for (int i = 0; i < totaldividend.size(); i++) {
            sum += Double.parseDouble(totaldividend.get(i));
        }

        DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        decimalFormat.setMaximumFractionDigits(340);
        decimalFormat.format(sum);

        detailTotalListener.getDetailTotal(sum);

    }

    /**
     * Copies the signed-in user's uid into the userid field and returns it; it reads
     * FirebaseAuth.getCurrentUser, so it relies on a user being present.
     */
    private String getCurrentUser() {
        if (firebaseAuth.getCurrentUser().getUid() != null) {
            userid = firebaseAuth.getCurrentUser().getUid();
        }
        return userid;
    }

    /**
     * Looks up each row's views once when the row is inflated, so later binds only set text, fonts
     * and listeners.
     */
    public class DividendViewHolder extends RecyclerView.ViewHolder {

        TextView dividenddate, dividendstockcount, dividendpershare, netamount,dividenddateheader,dividendstockcountheader,
                dividendpershareheader, netamountheader;


        ImageView more;
        RelativeLayout layout;

        public DividendViewHolder(View itemView) {
            super(itemView);
            dividenddate = itemView.findViewById(R.id.dividenddate);
            layout = itemView.findViewById(R.id.layout);
            dividendstockcount = itemView.findViewById(R.id.dividendstockcount);
            dividendpershare = itemView.findViewById(R.id.dividendpershare);
            netamount = itemView.findViewById(R.id.netamount);
            more = itemView.findViewById(R.id.more);
            dividenddateheader = itemView.findViewById(R.id.dividenddateheader);
            dividendstockcountheader = itemView.findViewById(R.id.dividendstockcountheader);
            dividendpershareheader = itemView.findViewById(R.id.dividendpershareheader);
            netamountheader = itemView.findViewById(R.id.netamountheader);
        }
    }

}
