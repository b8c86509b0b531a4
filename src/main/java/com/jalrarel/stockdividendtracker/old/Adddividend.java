/*
 * Presents a form for recording one dividend payment and saves it to Firebase Realtime Database.
 * onCreate loads company names from the allstocklist.json asset as autocomplete suggestions. It
 * also wires one date picker that both the date field and the calendar icon open, and installs the
 * save handler. On save, the four fields are checked in order, the net amount is computed as
 * shares times dividend per share, and a Dividend record is written under the user id kept in the
 * userdata preferences. A successful save and the Back key both start MainActivity and finish this
 * screen.
 */
package com.jalrarel.stockdividendtracker.old;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.adapter.StockAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adddividend extends AppCompatActivity {
    private static final String MY_PREFS_NAME = "userdata";
    FirebaseDatabase firebaseDatabase;
    DatabaseReference databaseReference;
    Button adddividend;
    /**
     * Today's date when the screen is created, used only as the date picker's starting selection.
     */
    private int mYear, mMonth, mDay;
    DividendDatabaseHandler db;
    ImageView pickdate;

    String selectedstock;
    private AutoCompleteTextView stocksautoCompleteTextView;
    StockAdapter stockAdapter;
    /**
     * Raw list of company name strings read from the asset; it is also the list the autocomplete
     * adapter draws its suggestions from.
     */
    ArrayList stockArrayList;
    TextView addnewdividend, companynametitle, dividentissuedate, noofequityshares, dividendpershares;
    EditText dividentissuedatevalue, noofequitysharesvalue, dividendpersharesvalue;
    Typeface boldfont, regularfont, totaldividendfont;
    /**
     * Product of the two numeric fields from the latest save attempt; the record stores its string
     * form.
     */
    double netamountvalue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adddividend);
        getSupportActionBar().hide();
        // Captured once here, so the picker's default date is the day this screen was created, not
        // the day the dialog is opened.
        final Calendar c = Calendar.getInstance();
        pickdate = findViewById(R.id.pickdate);
        addnewdividend = findViewById(R.id.addnewdividend);
        companynametitle = findViewById(R.id.companynametitle);
        dividentissuedate = findViewById(R.id.dividentissuedate);
        noofequityshares = findViewById(R.id.noofequityshares);
        dividendpershares = findViewById(R.id.dividendpershares);
        dividentissuedatevalue = findViewById(R.id.dividentissuedatevalue);
        noofequitysharesvalue = findViewById(R.id.noofequitysharesvalue);
        dividendpersharesvalue = findViewById(R.id.dividendpersharesvalue);
        adddividend = findViewById(R.id.adddividend);
        stocksautoCompleteTextView = findViewById(R.id.stocks);
        //Initializing typeface
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        //Setting typeface
        addnewdividend.setTypeface(boldfont);
        companynametitle.setTypeface(boldfont);
        dividentissuedate.setTypeface(boldfont);
        noofequityshares.setTypeface(boldfont);
        dividendpershares.setTypeface(boldfont);
        stocksautoCompleteTextView.setTypeface(regularfont);
        dividentissuedatevalue.setTypeface(regularfont);
        noofequitysharesvalue.setTypeface(regularfont);
        dividendpersharesvalue.setTypeface(regularfont);
        adddividend.setTypeface(totaldividendfont);
        //Setting stock details
        String stockscompanyname;
        stockArrayList = new ArrayList();
        try {
            // Expects an object with a "stocks" array whose entries each carry a "company_name"
            // string. A JSONException ends the loop but keeps any names already added, and the
            // screen still opens with whatever list it has.
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray m_jArry = obj.getJSONArray("stocks");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                stockscompanyname = jo_inside.getString("company_name");
                stockArrayList.add(stockscompanyname);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, stockArrayList);
        stocksautoCompleteTextView.setAdapter(adapter);
        // The picked suggestion is kept in selectedstock and written into the field; the field's
        // text is the stock name saved with the entry.
        stocksautoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedstock = parent.getItemAtPosition(position).toString();
                stocksautoCompleteTextView.setText(selectedstock);
            }
        });
        db = new DividendDatabaseHandler(this);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // Built once and shared by both click listeners below.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, hence the +1. The text is day-month-year
                        // without zero padding, so day 5 with month index 2 is written as
                        // 5-3-<year>, and this text is saved as it stands.
                        dividentissuedatevalue.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    }
                }, mYear, mMonth, mDay);
        // Caps selection at the current moment, so no future issue date can be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dividentissuedatevalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        pickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.show();
            }
        });
        adddividend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in field order, and only the first empty field is reported. Only
                // exactly empty text fails, so text made only of spaces passes on to the number
                // parse below.
                if (!stocksautoCompleteTextView.getText().toString().equals("")) {
                    if (!dividentissuedatevalue.getText().toString().equals("")) {
                        if (!noofequitysharesvalue.getText().toString().equals("")) {
                            if (!dividendpersharesvalue.getText().toString().equals("")) {
                                try {
                                    // If either value fails to parse, one toast is shown and the
                                    // method returns before anything is written. Example: 10
                                    // shares at 2.5 gives 25.0, saved as "25.0".
                                    netamountvalue = (Double.parseDouble(noofequitysharesvalue.getText().toString()) * Double.parseDouble(dividendpersharesvalue.getText().toString()));
                                } catch (NumberFormatException e) {
                                    Toast.makeText(Adddividend.this, "Enter a valid number", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                                // Uses the given default id when no userid was stored; this id
                                // names the node the record is written under.
                                String userid = prefs.getString("userid", "11");
                                Log.i("userids", userid);
                                firebaseDatabase = FirebaseDatabase.getInstance();
                                databaseReference = firebaseDatabase.getReference().child("dividends/dividends_data");
                                // Key with one-second resolution, taken from the device clock in
                                // the default locale; the same string is also stored inside the
                                // record.
                                String timestamps = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                                Dividend dividendlist = new Dividend(
                                        userid, stocksautoCompleteTextView.getText().toString(), dividentissuedatevalue.getText().toString(), noofequitysharesvalue.getText().toString(), dividendpersharesvalue.getText().toString(), String.valueOf(netamountvalue), timestamps
                                );
                                // Writes to dividends/dividends_data/<userid>/<timestamp>.
                                // setValue replaces whatever is at that path, so two saves by one
                                // user within the same second leave only the later one. The write
                                // is not awaited, and navigation below happens straight away.
                                databaseReference.child(userid).child(timestamps).setValue(dividendlist);
                                Intent mainpage = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(mainpage);
                                finish();
                            } else {
                                Toast.makeText(Adddividend.this, "Add Dividend per share", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Adddividend.this, "Add No.of Shares", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Adddividend.this, "Add Dividend Issued Date", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Adddividend.this, "Add Company Name", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; returns
     * null if the asset cannot be opened or read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getApplicationContext().getAssets().open("allstocklist.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves this screen for MainActivity; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent mainpage = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainpage);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
