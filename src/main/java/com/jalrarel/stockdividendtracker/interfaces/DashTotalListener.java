/*
 * Callback pair through which a caller hands two totals to its implementer.
 */
package com.jalrarel.stockdividendtracker.interfaces;

public interface DashTotalListener {
    void getDashTotal(Double total);

    void getCurrentTotal(Double currentTotal);
}
