/*
 * Holds one dividend payout as text values plus an int id. Its constructors cover each shape the
 * app builds: per-stock totals, a full local row, a row with its timestamp, and the record that
 * carries the owner's id. userid and currentdateandtime have no setters, so only constructors set
 * them. id is set only through setId, since no constructor takes it. The local table handler hands
 * these back and reads them through the getters, as its test shows.
 */
package com.jalrarel.stockdividendtracker.pojo;

/**
 * One dividend payout. Counts and amounts are kept as text, as the local table and Firebase store
 * them. Saved with setValue, it becomes a record with the keys currentdateandtime, dividenddate,
 * dividendpershare, dividendstockcount, dividendstockname, id, netdividendamount and userid.
 */
public class Dividend {

    /**
     * Row id in the local table; update and delete pick their row by it, and it stays 0 until
     * setId is called.
     */
    private int id;
    /**
     * Only the seven-argument constructor sets this, so it is null in every other instance.
     */
    private String userid;
    private String dividendstockname;
    private String dividenddate;
    /**
     * Kept as text so a fractional count keeps its written form; the local table sums these per
     * stock, 10 plus 5.5 giving 15.5.
     */
    private String dividendstockcount;
    private String dividendpershare;
    /**
     * In the test rows this equals count times per-share amount, 10 × 2.5 = 25.0, but nothing here
     * computes or checks that.
     */
    private String netdividendamount;
    /**
     * Null unless the six- or seven-argument constructor sets it.
     */
    private String currentdateandtime;

    /**
     * Empty instance; the handler test fills in only the id with setId, to name the row to delete.
     */
    public Dividend() {
    }

    // Per-stock totals from the local table: name, summed count, summed net amount.
    public Dividend(String dividendstockname, String dividendstockcount, String netdividendamount) {
        // Date and per-share amount stay null, which is why a summed row reads back as Asian
        // Paints Ltd|null|15.5|null|38.75 in the test.
        this.dividendstockname = dividendstockname;
        this.dividendstockcount = dividendstockcount;
        this.netdividendamount = netdividendamount;
    }

    /**
     * A full local row without owner or timestamp, the shape addDividend takes in the test;
     * listDividendDetails later hands the rows back with their ids.
     */
    public Dividend(String dividendstockname, String dividenddate, String dividendstockcount, String dividendpershare, String netdividendamount) {
        this.dividendstockname = dividendstockname;
        this.dividenddate = dividenddate;
        this.dividendstockcount = dividendstockcount;
        this.dividendpershare = dividendpershare;
        this.netdividendamount = netdividendamount;
    }

    /**
     * Same as the five-argument form plus the timestamp, but still without the owner's id.
     */
    public Dividend(String dividendstockname, String dividenddate, String dividendstockcount, String dividendpershare, String netdividendamount, String currentdateandtime) {
        this.dividendstockname = dividendstockname;
        this.dividenddate = dividenddate;
        this.dividendstockcount = dividendstockcount;
        this.dividendpershare = dividendpershare;
        this.netdividendamount = netdividendamount;
        this.currentdateandtime = currentdateandtime;
    }

    // The Firebase record: currentdateandtime is also the record's key under the user's node.
    public Dividend(String userid, String dividendstockname, String dividenddate, String dividendstockcount, String dividendpershare, String netdividendamount, String currentdateandtime) {
        this.userid = userid;
        this.dividendstockname = dividendstockname;
        this.dividenddate = dividenddate;
        this.dividendstockcount = dividendstockcount;
        this.dividendpershare = dividendpershare;
        this.netdividendamount = netdividendamount;
        this.currentdateandtime = currentdateandtime;
    }

    /**
     * Zero for an instance built by any constructor until setId is called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public String getDividendstockname() {
        return dividendstockname;
    }

    public void setDividendstockname(String dividendstockname) {
        this.dividendstockname = dividendstockname;
    }

    public String getDividenddate() {
        return dividenddate;
    }

    public void setDividenddate(String dividenddate) {
        this.dividenddate = dividenddate;
    }

    public String getDividendstockcount() {
        return dividendstockcount;
    }

    public void setDividendstockcount(String dividendstockcount) {
        this.dividendstockcount = dividendstockcount;
    }

    public String getDividendpershare() {
        return dividendpershare;
    }

    public void setDividendpershare(String dividendpershare) {
        this.dividendpershare = dividendpershare;
    }

    public String getNetdividendamount() {
        return netdividendamount;
    }

    public void setNetdividendamount(String netdividendamount) {
        this.netdividendamount = netdividendamount;
    }

    public String getCurrentdateandtime() {
        return currentdateandtime;
    }
}
