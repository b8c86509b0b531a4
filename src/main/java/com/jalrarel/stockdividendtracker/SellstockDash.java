/*
 * Lets the user choose which portfolio slot to sell, then opens Sellstock for it. It reads the
 * user's portfolio/portfolio_data node in three ways. A lasting listener fills the stock spinner
 * with distinct stock names. A lasting listener, replaced on each stock selection, fills the slot
 * spinner with that stock's share counts. A one-time read on Next finds the slot matching both
 * selections and passes its fields to Sellstock as extras. The two selections are kept in fields
 * between the spinner callbacks and the Next tap, and the lasting listeners are detached in
 * onDestroy.
 */
package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.Calendar;

public class SellstockDash extends AppCompatActivity {
    Typeface boldfont,regularfont,moneyfont,totaldividendfont;

    TextView stockslotcount,stockslotcountvalue,stockpurchasedate,stockpurchasedatevalue,stockpurchaseprice,stockpurchasepricevalue,sellprice;
    TextView selldateheader,companyname,sellpriceheader,sellquantityheader,selldate,sellquantity;
    String investmentstockcount,investmentdates,stockbuypriceper,portfoliostockname,currentdateandtime,userid,netamount,companynamevalue;
    double netamountvalue;
    NetworkImageView imageViewIcon;
    Button next;

    /**
     * Backing lists for the two spinners. stocknames gets one entry per slot, so it can repeat
     * names. slotvalue holds the investmentstockcount text of each slot of the selected stock.
     */
    ArrayList<String> stocknames,slotvalue;

    ImageView datepicker;
    Spinner stockspinner,slotspinner;
    private int mYear, mMonth, mDay;
    //firebase auth object
    private FirebaseAuth firebaseAuth;
    DatabaseReference databaseReference;
    FirebaseDatabase firebaseDatabase;
    int ids ;

    /**
     * Last selected stock name and slot count. Both stay null until their spinner first reports a
     * selection, and Next compares slots against them.
     */
    String stockspinner_selecteditem,slotspinner_selecteditem;
    /** The portfolio node and the stock and slot list listeners on it, removed in onDestroy. */
    DatabaseReference portfolioreference;
    ValueEventListener stocklistener,slotlistener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellstockdash);

        getSupportActionBar().hide();

        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        moneyfont = Typeface.createFromAsset(getAssets(), "fonts/Oswald-Medium.ttf");

        stockspinner = findViewById(R.id.stockspinner);
        slotspinner = findViewById(R.id.slotspinner);
        next = findViewById(R.id.next);

        imageViewIcon = findViewById(R.id.imageViewIcon);

        imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);


        // on below line we are getting
        // the instance of our calendar.
        final Calendar c = Calendar.getInstance();

        // on below line we are getting
        // our day, month and year.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        stocknames = new ArrayList<>();
        slotvalue = new ArrayList<>();

        //getting firebase auth object
        firebaseAuth = FirebaseAuth.getInstance();
        getCurrentUser();

        // Reads portfolio_data/<uid> to fill the stock spinner. The listener stays attached until
        // onDestroy, so every later change to the portfolio runs it again.
        try {
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            // Each child of portfolio/portfolio_data/<uid> is one slot holding fields such as
            // portfoliostockname and investmentstockcount.
            DatabaseReference portfoliodata = firebaseDatabase.getReference("portfolio").child("portfolio_data").child(userid);
            ValueEventListener eventListener = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    try {
                        // With no portfolio node, only a toast is shown, and the spinner keeps
                        // whatever adapter it already had.
                        if (dataSnapshot.exists()) {

                            // Emptied on each run, so a stock that has left the portfolio leaves
                            // the spinner too.
                            stocknames.clear();
                            for (DataSnapshot dsp : dataSnapshot.getChildren()) {

                                if (dsp.exists()) {
                                    // The key and value are joined only to be logged and tested
                                    // for emptiness.
                                    String keyandvalue = dsp.getKey() + dsp.getValue();
                                    Log.i("keys", keyandvalue);
                                    if (!keyandvalue.equals("")) {
                                        // A stock bought in three slots is added three times here.
                                        stocknames.add(dsp.child("portfoliostockname").getValue().toString());
                                    }
                                }
                            }

                            SellstockDash.removeDuplicates(stocknames);

                            // The adapter gets a new list with repeats dropped in first-seen
                            // order, so [A, B, A] is shown as A, B.
                            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, SellstockDash.removeDuplicates(stocknames));

                            //Dropdown layout style
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            stockspinner.setPrompt("Select your stock");

                            //attaching data adapter to spinner
                            stockspinner.setAdapter(adapter);
                        } else {
                            Toast.makeText(SellstockDash.this, "No Stocks available in portfolio to sell", Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            };
            portfolioreference = portfoliodata;
            // addValueEventListener returns the listener it was given. It is kept with its
            // reference so onDestroy can detach it.
            stocklistener = portfoliodata.addValueEventListener(eventListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        stockspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.primarytextcolor));
                // Each new stock selection drives the slot lookup below.
                stockspinner_selecteditem = parent.getItemAtPosition(position).toString();

                // The slot adapter is backed by this same list, so clearing it here empties the
                // slot spinner's data before the new read arrives.
                slotvalue.clear();

                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                DatabaseReference portfoliodata = firebaseDatabase.getReference("portfolio").child("portfolio_data").child(userid);
                ValueEventListener eventListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        try {


                            if (dataSnapshot.exists()) {

                                // Emptied on each run, so each slot is listed once.
                                slotvalue.clear();
                                for (DataSnapshot dsp : dataSnapshot.getChildren()) {

                                    if (dsp.exists()) {
                                        String keyandvalue = dsp.getKey() + dsp.getValue();
                                        Log.i("keys", keyandvalue);
                                        if (!keyandvalue.equals("")) {
                                            // Only slots whose name equals the selected stock add
                                            // their count, so the slot spinner shows entries such
                                            // as "10" and "25".
                                            if(stockspinner_selecteditem.equals(dsp.child("portfoliostockname").getValue().toString())){
                                                slotvalue.add(dsp.child("investmentstockcount").getValue().toString());
                                            }
                                        }
                                    }
                                }

                                // A new adapter replaces the previous one on each run, so the slot
                                // list always reflects the latest portfolio data.
                                ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, slotvalue);

                                //Dropdown layout style
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                //attaching data adapter to spinner
                                slotspinner.setAdapter(adapter);
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                };
                // The listener of an earlier selection is removed, so only this one refills
                // slotvalue when the portfolio changes.
                if (slotlistener != null) {
                    portfoliodata.removeEventListener(slotlistener);
                }
                // The newest listener is kept, both for removal on the next selection and for
                // onDestroy.
                slotlistener = portfoliodata.addValueEventListener(eventListener);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        slotspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {

                    ((TextView) view).setTextColor(getResources().getColor(R.color.primarytextcolor));
                    // Kept together with the stock selection. The Next button looks for the slot
                    // that matches both. While a newly chosen stock's slots are read, slotvalue
                    // is empty and the catch below takes the failed read; the new list selects
                    // again.
                    slotspinner_selecteditem = parent.getItemAtPosition(position).toString();

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Next looks up the chosen slot in fresh data instead of the lists behind the
                // spinners.
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                DatabaseReference portfoliodata = firebaseDatabase.getReference("portfolio").child("portfolio_data").child(userid);
                ValueEventListener eventListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        try {


                            if (dataSnapshot.exists()) {

                                for (DataSnapshot dsp : dataSnapshot.getChildren()) {

                                    if (dsp.exists()) {
                                        String keyandvalue = dsp.getKey() + dsp.getValue();
                                        Log.i("keys", keyandvalue);
                                        if (!keyandvalue.equals("")) {
                                            // A slot matches when both its name and its count
                                            // equal the selections. Only the first matching slot
                                            // starts Sellstock, so two slots with equal counts
                                            // open one screen, for the earlier slot.
                                            if(stockspinner_selecteditem.equals(dsp.child("portfoliostockname").getValue().toString()) && slotspinner_selecteditem.equals(dsp.child("investmentstockcount").getValue().toString())){

                                                Intent intent = new Intent(getApplicationContext(), Sellstock.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                // These keys are the ones Sellstock reads. If a slot
                                                // lacks any of these fields, toString() throws, the
                                                // catch below handles it, and no screen opens.
                                                intent.putExtra("portfoliostockname", dsp.child("portfoliostockname").getValue().toString());
                                                intent.putExtra("investmentdate", dsp.child("investmentdate").getValue().toString());
                                                intent.putExtra("investmentstockcount", dsp.child("investmentstockcount").getValue().toString());
                                                intent.putExtra("pricepershare", dsp.child("pricepershare").getValue().toString());
                                                intent.putExtra("netamount", dsp.child("netamount").getValue().toString());
                                                intent.putExtra("currentdateandtime", dsp.child("currentdateandtime").getValue().toString());
                                                startActivity(intent);
                                                break;
                                            }
                                        }

                                    }
                                }

                                // The slot spinner gets a fresh adapter over slotvalue after every
                                // tap, whether or not a slot matched.
                                ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, slotvalue);

                                //Dropdown layout style
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                                //attaching data adapter to spinner
                                slotspinner.setAdapter(adapter);
                            }
                        } catch (NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                };
                // Read once per tap, so later portfolio changes, such as the sale itself, do not
                // run the matching again.
                portfoliodata.addListenerForSingleValueEvent(eventListener);

            }
        });
    }

    /**
     * Detaches the lasting stock and slot listeners, so portfolio changes after the screen closes
     * no longer refill its spinners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stocklistener != null) {
            portfolioreference.removeEventListener(stocklistener);
        }
        if (slotlistener != null) {
            portfolioreference.removeEventListener(slotlistener);
        }
    }

    /**
     * Works like Sellstock's version, except that with no signed-in user the exception is caught
     * and userid stays null.
     */
    private String getCurrentUser() {

        try {
            if (firebaseAuth.getCurrentUser().getUid() != null) {

                userid = firebaseAuth.getCurrentUser().getUid();

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        return userid;
    }

    /**
     * Returns a new list that keeps the first occurrence of each element in order, comparing with
     * equals through contains. The input list is left unchanged. Each element is checked against
     * everything kept so far, so the work grows with the square of the size. [x, y, x, z] gives
     * [x, y, z].
     */
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> list)
    {

        // Create a new ArrayList
        ArrayList<T> newList = new ArrayList<T>();

        // Traverse through the first list
        for (T element : list) {

            // If this element is not present in newList
            // then add it
            if (!newList.contains(element)) {

                newList.add(element);
            }
        }

        // return the new list
        return newList;
    }
}
