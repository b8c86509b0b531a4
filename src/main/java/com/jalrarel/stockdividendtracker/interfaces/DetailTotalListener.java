/*
 * Single callback for passing one total; Dividenddetails implements it to show that total.
 */
package com.jalrarel.stockdividendtracker.interfaces;

public interface DetailTotalListener {
    void getDetailTotal(Double total);
}
