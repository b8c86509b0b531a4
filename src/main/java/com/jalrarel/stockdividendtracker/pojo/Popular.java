package com.jalrarel.stockdividendtracker.pojo;

/**
 * One quote row of the popular stocks sheet: the same row as a Nifty 50 quote, every value as the
 * sheet's text. volume, marketcap, eps, pe and shares are never filled and stay null.
 */
public class Popular extends Nifty50 {
}
