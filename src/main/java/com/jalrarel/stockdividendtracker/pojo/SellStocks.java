/*
 * Holds one sale as eleven text values, all set at once by the single constructor and read back
 * only through getters. The class has no setters, so a SellStocks cannot change after it is built.
 * Unlike Dividend, it has no no-argument constructor, so an instance can only be made with every
 * value in hand.
 */
package com.jalrarel.stockdividendtracker.pojo;

/**
 * One sale of shares from a portfolio lot, all values as text. Saved with setValue, it becomes a
 * record with the keys currentdateandtime, sellchange, sellhistory, sellstockcount, sellstockdate,
 * sellstockname, sellstockpricepershare, stockbuyprice, stockbuypricepershare, stocksellprice and
 * userid.
 */
public class SellStocks {

    private String userid;
    private String stockbuyprice;
    private String stockbuypricepershare;
    private String sellstockname;
    private String sellstockdate;
    private String sellstockcount;
    private String sellstockpricepershare;
    private String sellchange;
    private String sellhistory;
    private String stocksellprice;
    private String currentdateandtime;

    /**
     * Every parameter is a String, so swapping two arguments still compiles; callers must keep
     * this order, in which the two buy values come right after userid and before the stock name.
     */
    public SellStocks(String userid, String stockbuyprice, String stockbuypricepershare, String sellstockname, String sellstockdate, String sellstockcount, String sellstockpricepershare, String sellchange, String sellhistory, String stocksellprice, String currentdateandtime) {
        this.userid = userid;
        this.stockbuyprice = stockbuyprice;
        this.stockbuypricepershare = stockbuypricepershare;
        this.sellstockname = sellstockname;
        this.sellstockdate = sellstockdate;
        this.sellstockcount = sellstockcount;
        this.sellstockpricepershare = sellstockpricepershare;
        this.sellchange = sellchange;
        this.sellhistory = sellhistory;
        this.stocksellprice = stocksellprice;
        this.currentdateandtime = currentdateandtime;
    }

    /**
     * The getters are the only readers, and nothing here derives one value from another, so the
     * record holds whatever figures its caller worked out.
     */
    public String getUserid() {
        return userid;
    }

    public String getStockbuyprice() {
        return stockbuyprice;
    }

    public String getStockbuypricepershare() {
        return stockbuypricepershare;
    }

    public String getSellstockname() {
        return sellstockname;
    }

    public String getSellstockdate() {
        return sellstockdate;
    }

    public String getSellstockcount() {
        return sellstockcount;
    }

    public String getSellstockpricepershare() {
        return sellstockpricepershare;
    }

    public String getSellchange() {
        return sellchange;
    }

    public String getSellhistory() {
        return sellhistory;
    }

    public String getStocksellprice() {
        return stocksellprice;
    }

    public String getCurrentdateandtime() {
        return currentdateandtime;
    }
}
