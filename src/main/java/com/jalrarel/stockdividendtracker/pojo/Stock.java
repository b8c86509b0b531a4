package com.jalrarel.stockdividendtracker.pojo;

/**
 * A row of the stock autocomplete list: the stock's name and its icon URL.
 */
public class Stock {

    private String stockName;
    private String stockImage;

    public String getStockName() {
        return stockName;
    }

    public String getStockImage() {
        return stockImage;
    }
}
