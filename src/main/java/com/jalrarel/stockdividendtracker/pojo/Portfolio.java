package com.jalrarel.stockdividendtracker.pojo;

/**
 * One purchase lot of a stock. Counts, prices and amounts are kept as text. Saved with setValue,
 * it becomes a record with the keys currentdateandtime, id, investmentdate, investmentstockcount,
 * netamount, portfoliostockname, pricepershare and userid.
 */
public class Portfolio {

    private int id;
    private String userid;
    private String portfoliostockname;
    private String investmentdate;
    private String investmentstockcount;
    private String pricepershare;
    private String netamount;
    private String currentdateandtime;

    // Per-stock totals from the local table: name, summed count, summed net amount.
    public Portfolio(String portfoliostockname, String investmentstockcount, String netamount) {
        this.portfoliostockname = portfoliostockname;
        this.investmentstockcount = investmentstockcount;
        this.netamount = netamount;
    }

    public Portfolio(String portfoliostockname, String investmentdate, String investmentstockcount, String pricepershare, String netamount) {
        this.portfoliostockname = portfoliostockname;
        this.investmentdate = investmentdate;
        this.investmentstockcount = investmentstockcount;
        this.pricepershare = pricepershare;
        this.netamount = netamount;
    }

    public Portfolio(String portfoliostockname, String investmentdate, String investmentstockcount, String pricepershare, String netamount, String currentdateandtime) {
        this.portfoliostockname = portfoliostockname;
        this.investmentdate = investmentdate;
        this.investmentstockcount = investmentstockcount;
        this.pricepershare = pricepershare;
        this.netamount = netamount;
        this.currentdateandtime = currentdateandtime;
    }

    // The Firebase record: currentdateandtime is also the record's key under the user's node.
    public Portfolio(String userid, String portfoliostockname, String investmentdate, String investmentstockcount, String pricepershare, String netamount, String currentdateandtime) {
        this.userid = userid;
        this.portfoliostockname = portfoliostockname;
        this.investmentdate = investmentdate;
        this.investmentstockcount = investmentstockcount;
        this.pricepershare = pricepershare;
        this.netamount = netamount;
        this.currentdateandtime = currentdateandtime;
    }

    public int getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getPortfoliostockname() {
        return portfoliostockname;
    }

    public String getInvestmentdate() {
        return investmentdate;
    }

    public String getInvestmentstockcount() {
        return investmentstockcount;
    }

    public String getPricepershare() {
        return pricepershare;
    }

    public String getNetamount() {
        return netamount;
    }

    public String getCurrentdateandtime() {
        return currentdateandtime;
    }
}
