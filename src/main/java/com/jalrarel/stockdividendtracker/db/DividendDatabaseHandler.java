/*
 * Stores dividend and portfolio records in a local SQLite database with two tables of the same
 * shape: an integer id plus five text columns. SQLiteOpenHelper creates the tables through
 * onCreate on first open, and recreates them through onUpgrade when DATABASE_VERSION rises. Each
 * method gets the database itself through getWritableDatabase or getReadableDatabase, so callers
 * need no setup order. The insert and single-row delete methods close the connection afterwards.
 * The two summary queries group rows by stock name and total the count and amount columns.
 */
package com.jalrarel.stockdividendtracker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.jalrarel.stockdividendtracker.pojo.Dividend;
import com.jalrarel.stockdividendtracker.pojo.Portfolio;

import java.util.ArrayList;
import java.util.List;

public class DividendDatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, and onUpgrade
     * discards stored dividend and portfolio rows instead of migrating them.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * File name under which SQLiteOpenHelper opens or creates the database in the app's storage.
     */
    private static final String DATABASE_NAME = "dividendManager";

    private static final String TABLE_DIVIDEND = "dividend";
    private static final String KEY_ID = "id";
    private static final String KEY_DIVIDENDSTOCKNAME = "dividendstockname";
    private static final String KEY_DIVIDENDDATE = "dividenddate";
    private static final String KEY_DIVIDENDSTOCKCOUNT = "dividendstockcount";
    private static final String KEY_DIVIDENDPERSHARE = "dividendpershare";
    private static final String KEY_NETDIVIDENDAMOUNT = "netamount";

    private static final String TABLE_PORTFOLIO = "portfolio";
    private static final String KEY_PORTFOLIOID = "id";
    private static final String KEY_PORTFOLIOSTOCKNAME = "portfoliostockname";
    private static final String KEY_PORTFOLIODATE = "portfoliodate";
    private static final String KEY_PORTFOLIOSTOCKCOUNT = "portfoliostockcount";
    private static final String KEY_PRICEPERSHARE = "portfoliopershare";
    private static final String KEY_NETPORTFOLIOAMOUNT = "portfolionetamount";

    public DividendDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here fixes positions 0 to 5, which getAllDivident reads by index, so
        // adding or reordering a column shifts those reads. Counts, prices and amounts are all
        // declared TEXT, and the summary queries rely on SQLite turning numeric text into numbers
        // inside SUM.
        String CREATE_DIVIDENDDETAILS_TABLE = "CREATE TABLE " + TABLE_DIVIDEND + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_DIVIDENDSTOCKNAME + " TEXT,"
                + KEY_DIVIDENDDATE + " TEXT," + KEY_DIVIDENDSTOCKCOUNT + " TEXT,"
                + KEY_DIVIDENDPERSHARE + " TEXT," + KEY_NETDIVIDENDAMOUNT + " TEXT" + ")";
        db.execSQL(CREATE_DIVIDENDDETAILS_TABLE);

        String CREATE_PORTFOLIODETAILS_TABLE = "CREATE TABLE " + TABLE_PORTFOLIO + "("
                + KEY_PORTFOLIOID + " INTEGER PRIMARY KEY," + KEY_PORTFOLIOSTOCKNAME + " TEXT,"
                + KEY_PORTFOLIODATE + " TEXT," + KEY_PORTFOLIOSTOCKCOUNT + " TEXT,"
                + KEY_PRICEPERSHARE + " TEXT," + KEY_NETPORTFOLIOAMOUNT + " TEXT" + ")";
        db.execSQL(CREATE_PORTFOLIODETAILS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Existing dividend and portfolio rows are dropped here, not migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DIVIDEND);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PORTFOLIO);

        // Recreates both tables, empty, with the current schema once the old ones are dropped.
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations following methods
     **/

    //Store dividend details
    public void addDividend(Dividend dividend) {
        // No id is put into the values, so the INTEGER PRIMARY KEY column makes SQLite assign the
        // next rowid.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_DIVIDENDSTOCKNAME, dividend.getDividendstockname());
        values.put(KEY_DIVIDENDDATE, dividend.getDividenddate());
        values.put(KEY_DIVIDENDSTOCKCOUNT, dividend.getDividendstockcount());
        values.put(KEY_DIVIDENDPERSHARE, dividend.getDividendpershare());
        values.put(KEY_NETDIVIDENDAMOUNT, dividend.getNetdividendamount());
        // Inserting Row
        db.insert(TABLE_DIVIDEND, null, values);
        // The next getWritableDatabase or getReadableDatabase call on this helper opens the
        // database again.
        db.close(); // Close database connection
    }

    //Store Portfolio details
    public void addPortfolio(Portfolio portfolio) {
        // Same insert pattern as addDividend. SQLite assigns the id, and the investment date,
        // count, price per share and net amount fill the other text columns.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_PORTFOLIOSTOCKNAME, portfolio.getPortfoliostockname());
        values.put(KEY_PORTFOLIODATE, portfolio.getInvestmentdate());
        values.put(KEY_PORTFOLIOSTOCKCOUNT, portfolio.getInvestmentstockcount());
        values.put(KEY_PRICEPERSHARE, portfolio.getPricepershare());
        values.put(KEY_NETPORTFOLIOAMOUNT, portfolio.getNetamount());
        // Inserting Row
        db.insert(TABLE_PORTFOLIO, null, values);
        db.close(); // Close database connection
    }

    /**
     * Returns every dividend row with all six columns, or an empty list for an empty table. Fields
     * are read by position, so they depend on the column order set in onCreate. The id text is
     * parsed back to an int; an INTEGER PRIMARY KEY column never holds null.
     */
    public List<Dividend> getAllDivident() {
        List<Dividend> dividendList = new ArrayList<Dividend>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_DIVIDEND;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Dividend dividend = new Dividend();
                dividend.setId(Integer.parseInt(cursor.getString(0)));
                dividend.setDividendstockname(cursor.getString(1));
                dividend.setDividenddate(cursor.getString(2));
                dividend.setDividendstockcount(cursor.getString(3));
                dividend.setDividendpershare(cursor.getString(4));
                dividend.setNetdividendamount(cursor.getString(5));

                // Adding dividend to list
                dividendList.add(dividend);
            } while (cursor.moveToNext());
        }

        // return dividend list
        return dividendList;
    }


    /**
     * Returns one Dividend per distinct stock name, holding the name, the summed share count and
     * the summed net amount. For example, two rows with counts "10" and "5" and amounts "100.5"
     * and "20" give count "15" and amount "120.5". GROUP BY compares names as exact text, so "ABC"
     * and "abc" form separate rows.
     */
    public ArrayList<Dividend> listDividend() {
        String selectQuery = "select " + KEY_DIVIDENDSTOCKNAME + "," + "SUM(" + KEY_DIVIDENDSTOCKCOUNT + ")," + "SUM(" + KEY_NETDIVIDENDAMOUNT + ") from " + TABLE_DIVIDEND + " GROUP BY " + KEY_DIVIDENDSTOCKNAME;
        Log.i("mysql_listDividend", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Dividend> dividendArrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                String dividendstockname = cursor.getString(0);
                String dividendstockcount = cursor.getString(1);
                // getDouble yields a double even when the total is whole, so an amount total of
                // 120 becomes "120.0".
                String netdividendamount = String.valueOf(cursor.getDouble(2));
                Dividend dividend = new Dividend(dividendstockname, dividendstockcount, netdividendamount);

                // Adding Dividend to list
                dividendArrayList.add(dividend);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return Dividend list
        return dividendArrayList;
    }

    /**
     * Portfolio version of listDividend, grouping and totalling the same way. A SQLException is
     * printed and swallowed. If it is thrown before the list is created, the method returns null.
     * If it is thrown while rows are read, the partly filled list is returned.
     */
    public ArrayList<Portfolio> listPortfolio() {
        String selectQuery = null;
        ArrayList<Portfolio> portfolioArrayList=null;
        try {
            selectQuery = "select " + KEY_PORTFOLIOSTOCKNAME + "," + "SUM(" + KEY_PORTFOLIOSTOCKCOUNT + ")," + "SUM(" + KEY_NETPORTFOLIOAMOUNT + ") from " + TABLE_PORTFOLIO + " GROUP BY " + KEY_PORTFOLIOSTOCKNAME;
            Log.i("mysql_listDividend", selectQuery);
            SQLiteDatabase db = this.getReadableDatabase();

            portfolioArrayList = new ArrayList<>();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    String portfoliostockname = cursor.getString(0);
                    String portfoliostockcount = cursor.getString(1);
                    String netportfolioamount = String.valueOf(cursor.getDouble(2));
                    Portfolio portfolio = new Portfolio(portfoliostockname, portfoliostockcount, netportfolioamount);

                    // Adding Portfolio to list
                    portfolioArrayList.add(portfolio);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (SQLException e){
            e.printStackTrace();
        }
        // return Portfolio list
        return portfolioArrayList;
    }

    /**
     * Returns every dividend row whose stock name matches under SQLite LIKE, with ids set so each
     * entry can go to updateDividend or deleteDividend. Without wildcards LIKE matches the whole
     * name and ignores ASCII case, so "abc" finds "ABC"; a % or _ in the name acts as a wildcard.
     * A null argument becomes the text "null" through String.valueOf.
     */
    public ArrayList<Dividend> listDividendDetails(String stockname) {
        String selectQuery = "select " + KEY_ID + "," + KEY_DIVIDENDSTOCKNAME + "," + KEY_DIVIDENDDATE + "," + KEY_DIVIDENDSTOCKCOUNT + "," + KEY_DIVIDENDPERSHARE + "," + KEY_NETDIVIDENDAMOUNT + " from " + TABLE_DIVIDEND + " where " + KEY_DIVIDENDSTOCKNAME + " LIKE ?";
        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<Dividend> dividendArrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(stockname)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int dividendid = cursor.getInt(0);
                String dividendstockname = cursor.getString(1);
                String dividenddate = cursor.getString(2);
                String dividendstockcount = cursor.getString(3);
                String dividendpershare = cursor.getString(4);
                String netdividendamount = cursor.getString(5);
                Dividend dividend = new Dividend(dividendstockname, dividenddate, dividendstockcount, dividendpershare, netdividendamount);
                dividend.setId(dividendid);
                dividendArrayList.add(dividend);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // return Dividend list
        return dividendArrayList;
    }

    /**
     * Overwrites all five data columns of the row whose id equals dividend.getId(). Returns 1 when
     * that id exists and 0 when it does not. The id is also written into its own column with the
     * same value, so the key stays unchanged.
     */
    public int updateDividend(Dividend dividend) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, dividend.getId());
        values.put(KEY_DIVIDENDSTOCKNAME, dividend.getDividendstockname());
        values.put(KEY_DIVIDENDDATE, dividend.getDividenddate());
        values.put(KEY_DIVIDENDPERSHARE, dividend.getDividendpershare());
        values.put(KEY_DIVIDENDSTOCKCOUNT, dividend.getDividendstockcount());
        values.put(KEY_NETDIVIDENDAMOUNT, dividend.getNetdividendamount());

        // updating row
        return db.update(TABLE_DIVIDEND, values, KEY_ID + " = ?",
                new String[]{String.valueOf(dividend.getId())});
    }

    // Deleting single dividend
    public void deleteDividend(Dividend dividend) {
        SQLiteDatabase db = this.getWritableDatabase();
        // An id with no matching row deletes nothing and raises no error.
        db.delete(TABLE_DIVIDEND, KEY_ID + " = ?",
                new String[]{String.valueOf(dividend.getId())});
        db.close();
    }

    // Deleting single portfolio
    public void deletePortfolio(Portfolio portfolio) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PORTFOLIO, KEY_PORTFOLIOID + " = ?",
                new String[]{String.valueOf(portfolio.getId())});
        db.close();
    }

    // Getting dividends Count
    public int getDividendCount() {
        // Counts by loading every dividend row into a cursor and reading its size; an empty table
        // gives 0.
        String countQuery = "SELECT  * FROM " + TABLE_DIVIDEND;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Deleting all rows of the dividend table
    public void deleteDividendTable() {
        // Empties the dividend table but keeps its schema, so later inserts still work. A
        // SQLException is printed instead of reaching the caller.
        try {
            Log.i("deleteDividendTable","deleteDividendTable");
            SQLiteDatabase db = this.getReadableDatabase();
            String deleteQuery = "delete from " + TABLE_DIVIDEND;
            db.execSQL(deleteQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Deleting all rows of the portfolio table
    public void deletePortfolioTable() {
        // Empties the portfolio table the same way deleteDividendTable empties the dividend table.
        try {
            Log.i("deletePortfolioTable","deletePortfolioTable");
            SQLiteDatabase db = this.getReadableDatabase();
            String deleteQuery = "delete from " + TABLE_PORTFOLIO;
            db.execSQL(deleteQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the schema version that SQLiteOpenHelper compares with the stored one to decide
     * whether onUpgrade runs.
     */
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }
}
