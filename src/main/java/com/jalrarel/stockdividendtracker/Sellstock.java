/*
 * Records the sale of all or part of one portfolio slot for the signed-in user. The slot's name,
 * purchase date, share count, per-share price and creation key arrive as intent extras and are
 * shown read-only. The user picks a sell date, enters a quantity and a price, and taps the sell
 * button. After the checks pass, a SellStocks record is written under the user's id and a
 * timestamp. The portfolio slot is then either removed, when the whole slot is sold, or rewritten
 * with the remaining count and amount, and the screen hands over to Dashboard. The screen closes
 * as soon as these writes and reads are started; they finish in the background.
 */
package com.jalrarel.stockdividendtracker;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jalrarel.stockdividendtracker.pojo.SellStocks;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Sellstock extends AppCompatActivity {
    Typeface boldfont,regularfont,moneyfont,totaldividendfont;

    TextView stockslotcount,stockslotcountvalue,stockpurchasedate,stockpurchasedatevalue,stockpurchaseprice,stockpurchasepricevalue,sellprice;
    TextView selldateheader,companyname,sellpriceheader,sellquantityheader,selldate,sellquantity;
    /**
     * Text copies of the slot's intent extras plus the user id. Counts and prices stay strings and
     * are parsed at each place they are used.
     */
    String investmentstockcount,investmentdates,stockbuypriceper,portfoliostockname,currentdateandtime,userid,netamount,companynamevalue;
    /**
     * Remaining value of the slot, set only in the partial-sale branch just before it is written
     * back.
     */
    double netamountvalue;
    NetworkImageView imageViewIcon;
    Button sellstock;

    ImageView datepicker;
    /**
     * Today's date, used only as the date picker's starting day.
     */
    private int mYear, mMonth, mDay;
    //firebase auth object
    private FirebaseAuth firebaseAuth;
    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;
    int ids ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellstockpage);

        getSupportActionBar().hide();

        // Fonts are loaded from the app's assets. Of these, moneyfont is the one applied on this
        // screen, to the three purchase values.
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Medium.ttf");

        imageViewIcon = findViewById(R.id.imageViewIcon);

        datepicker = findViewById(R.id.datepicker);


        stockslotcount = findViewById(R.id.stockslotcount);
        stockslotcountvalue = findViewById(R.id.stockslotcountvalue);

        stockpurchasedate = findViewById(R.id.stockpurchasedate);
        stockpurchasedatevalue = findViewById(R.id.stockpurchasedatevalue);

        stockpurchaseprice = findViewById(R.id.stockpurchaseprice);
        stockpurchasepricevalue = findViewById(R.id.stockpurchasepricevalue);

        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);

        selldateheader = findViewById(R.id.selldateheader);
        companyname = findViewById(R.id.companyname);
        sellquantityheader = findViewById(R.id.sellquantityheader);
        sellpriceheader = findViewById(R.id.sellpriceheader);

        selldate = findViewById(R.id.selldate);
        sellquantity = findViewById(R.id.sellquantity);
        sellprice = findViewById(R.id.sellprice);

        sellstock = findViewById(R.id.sellstock);

        // on below line we are getting
        // the instance of our calendar.
        final Calendar c = Calendar.getInstance();

        // on below line we are getting
        // our day, month and year.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Built once here and shown again on each tap of the calendar icon, so it opens on the
        // last picked date or, at first, on today.
        DatePickerDialog datePickerDialog=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1. Day 5 with month index 2 gives "5-3-"
                // followed by the four-digit year, with no zero padding.
                selldate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
            }
        }, mYear, mMonth, mDay);

        // Days after now are disabled in the picker, so a sale date cannot be in the future.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });



        //getting firebase auth object
        firebaseAuth = FirebaseAuth.getInstance();

        // Sets the userid field, which every database path below needs.
        getCurrentUser();


        // These extra keys must match the ones SellstockDash's Next handler puts on the intent.
        Intent intent=getIntent();

        portfoliostockname=intent.getStringExtra("portfoliostockname");
        investmentdates=intent.getStringExtra("investmentdate");
        investmentstockcount=intent.getStringExtra("investmentstockcount");
        stockbuypriceper=intent.getStringExtra("pricepershare");
        netamount=intent.getStringExtra("netamount");
        currentdateandtime=intent.getStringExtra("currentdateandtime");

        // The quantity starts at the full slot count, so the default is to sell the whole slot.
        sellquantity.setText(investmentstockcount);
        companyname.setText(portfoliostockname);
        stockslotcountvalue.setText(investmentstockcount);
        stockpurchasedatevalue.setText(investmentdates);
        stockpurchasepricevalue.setText(stockbuypriceper);

        stockslotcountvalue.setTypeface(moneyfont);
        stockpurchasedatevalue.setTypeface(moneyfont);
        stockpurchasepricevalue.setTypeface(moneyfont);


        sellstock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in the order date, quantity, price. Only the first empty field
                // gets its toast.
                if(!selldate.getText().toString().equals("")){
                    if(!sellquantity.getText().toString().equals("")){
                        if(!sellprice.getText().toString().equals("")){
                            // A quantity that is no whole number, or a price that is no number,
                            // is refused before anything is stored.
                            try {
                                Integer.parseInt(sellquantity.getText().toString());
                                Double.parseDouble(sellprice.getText().toString());
                            } catch (NumberFormatException e) {
                                Toast.makeText(Sellstock.this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A quantity above the slot count is refused. Equal to the count means
                            // a whole-slot sale further down.
                            if(Integer.parseInt(sellquantity.getText().toString())>Integer.parseInt(investmentstockcount)){
                                Toast.makeText(Sellstock.this, "Stock Count should be equal or less than Slot Count", Toast.LENGTH_SHORT).show();
                            }else {

                                firebaseDatabase = FirebaseDatabase.getInstance();

                                databaseReference = firebaseDatabase.getReference().child("stocksell/stocksell_data");

                                // The timestamp is the child key of the sale record. It has
                                // one-second resolution, so writes by the same user within one
                                // second share a key.
                                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

                                // This is the cost of the shares being sold, not a per-share
                                // price. Selling 10 shares bought at 100.5 gives 1005.0. At a sell
                                // price of 120, stocksellprice is 1200.0 and prof is 195.0.
                                double stockbuyprice = Double.parseDouble(stockbuypriceper) * Double.parseDouble(sellquantity.getText().toString());
                                double stocksellprice = Double.parseDouble(sellprice.getText().toString()) * Double.parseDouble(sellquantity.getText().toString());

                                double prof = stocksellprice - stockbuyprice;

                                // Text from String.valueOf(double), such as "195.0" or "-30.0".
                                // LOSS is chosen only when that text starts with "-". A sell price
                                // equal to the buy price gives 0.0 and PROFIT.
                                String profit = String.valueOf(prof);

                                String profitmsg;
                                if (profit.startsWith("-")) {
                                    profitmsg = "LOSS";
                                } else {
                                    profitmsg = "PROFIT";
                                }

                                // Every amount is passed as text: the sold shares' total cost, the
                                // per-share buy price, the stock name, the sell date, the
                                // quantity, the per-share sell price, the profit, the label, the
                                // total sale value and the timestamp.
                                SellStocks upload = new SellStocks(userid, String.valueOf(stockbuyprice), stockbuypriceper, portfoliostockname, selldate.getText().toString(), sellquantity.getText().toString(), sellprice.getText().toString(), profit, profitmsg, String.valueOf(stocksellprice), timeStamp);


                                // Path is stocksell/stocksell_data/<uid>/<timestamp>. setValue
                                // replaces whatever is already at that key.
                                databaseReference.child(userid).child(timeStamp).setValue(upload);

                                if (sellquantity.getText().toString().equals(investmentstockcount)) {
                                    // whole slot sold: remove the matching portfolio entry
                                    FirebaseDatabase.getInstance().getReference("portfolio")
                                            .child("portfolio_data")
                                            .child(userid)
                                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                                    // Scans all of the user's slots and removes every
                                                    // slot whose name and creation key both equal this
                                                    // slot's. Each slot is expected to carry both
                                                    // fields.
                                                    for (DataSnapshot ds : dataSnapshot.getChildren()) {

                                                        if (ds.child("portfoliostockname").getValue().toString().equals(portfoliostockname) && ds.child("currentdateandtime").getValue().toString().equals(currentdateandtime)) {
                                                            ds.getRef().removeValue();
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError databaseError) {

                                                }
                                            });
                                } else {

                                    // part of the slot sold: update the remaining count and amount
                                    int stockcountdiff = Integer.parseInt(investmentstockcount) - Integer.parseInt(sellquantity.getText().toString());

                                    // Here the slot is reached directly, using currentdateandtime
                                    // as its child key. The removal branch instead finds the slot
                                    // by comparing field values.
                                    DatabaseReference slotreference = FirebaseDatabase.getInstance().getReference("portfolio")
                                            .child("portfolio_data")
                                            .child(userid).child(currentdateandtime);

                                    Log.i("keeeyss", slotreference.toString());

                                    // This one-time read serves only as a trigger. The snapshot's
                                    // contents are not used, and the update below is built from
                                    // the intent extras.
                                    slotreference.addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                            HashMap<String, Object> hashMap = new HashMap<>();

                                            // A slot of 25 shares at 100.5 with 10 sold leaves 15,
                                            // so netamount becomes 1507.5. It is stored as a
                                            // number, while the count and price are stored as
                                            // text.
                                            netamountvalue = stockcountdiff * Double.parseDouble(stockbuypriceper);

                                            hashMap.put("investmentdate", investmentdates);
                                            hashMap.put("pricepershare", stockbuypriceper);
                                            hashMap.put("investmentstockcount", String.valueOf(stockcountdiff));
                                            hashMap.put("portfoliostockname", portfoliostockname);
                                            // id is written as 1 on every partial sale.
                                            hashMap.put("id", 1);
                                            hashMap.put("userid", userid);
                                            hashMap.put("netamount", netamountvalue);
                                            hashMap.put("currentdateandtime", currentdateandtime);
                                            // updateChildren writes only the keys in the map.
                                            // Other children of the slot stay as they are.
                                            slotreference.updateChildren(hashMap);
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {

                                        }
                                    });


                                }

                                // Opens Dashboard on the "Search" tab. finish() removes this form,
                                // so Back does not return to it.
                                Intent setDashboard = new Intent(getApplicationContext(), Dashboard.class);
                                setDashboard.putExtra("tab", "Search");
                                startActivity(setDashboard);
                                finish();
                            }

                        }else {
                            Toast.makeText(Sellstock.this, "Enter Stock Sell Price", Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(Sellstock.this, "Enter Stock Sell Quantity", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Sellstock.this, "Enter Stock Sell Date", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies the signed-in user's uid into the userid field and returns it. It assumes a user is
     * signed in, since getCurrentUser() is dereferenced directly.
     */
    private String getCurrentUser() {


        if(firebaseAuth.getCurrentUser().getUid()!= null){

            userid = firebaseAuth.getCurrentUser().getUid();

        }

        return userid;
    }
}
