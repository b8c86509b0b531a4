/*
 * Each test fills the handler's table through add, which builds a Dividend with the five-argument
 * constructor. It then compares what the handler reads back, flattened by describe into
 * name|date|count|pershare|net strings in which an unset field prints as null. The tests rely on
 * ids starting at 1 in each test and counting up in insert order.
 */
package com.jalrarel.stockdividendtracker;

import static org.junit.Assert.assertEquals;

import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The local dividend table: per-stock sums, one stock's rows, update and delete by id. */
@RunWith(RobolectricTestRunner.class)
public class DividendDatabaseHandlerTest {

    private final DividendDatabaseHandler db = new DividendDatabaseHandler(RuntimeEnvironment.getApplication());

    private void add(String name, String date, String count, String perShare, String net) {
        db.addDividend(new Dividend(name, date, count, perShare, net));
    }

    private static List<String> describe(List<Dividend> dividends) {
        List<String> out = new ArrayList<>();
        for (Dividend d : dividends) {
            out.add(d.getDividendstockname() + "|" + d.getDividenddate() + "|" + d.getDividendstockcount()
                    + "|" + d.getDividendpershare() + "|" + d.getNetdividendamount());
        }
        return out;
    }

    @Test
    public void listDividendSumsCountsAndAmountsPerExactName() {
        // Grouping is by exact name. The two Asian Paints Ltd rows sum to a count of 10 + 5.5 =
        // 15.5 and a net of 25.0 + 13.75 = 38.75, while the lower-case name stays a group of its
        // own. The expected order is both the order in which names first appeared and their binary
        // sort order, so the test does not tell these two apart.
        add("Asian Paints Ltd", "5-1-2024", "10", "2.5", "25.0");
        // 4321 × 12.35 = 53364.35, and this one-row group must come back as exactly that text.
        add("Coal India Ltd", "1-3-2024", "4321", "12.35", "53364.35");
        add("Asian Paints Ltd", "10-6-2024", "5.5", "2.5", "13.75");
        add("asian paints ltd", "1-7-2024", "1", "2.5", "2.5");
        assertEquals(List.of("Asian Paints Ltd|null|15.5|null|38.75", "Coal India Ltd|null|4321|null|53364.35",
                "asian paints ltd|null|1|null|2.5"), describe(db.listDividend()));
    }

    @Test
    public void listDividendDetailsGivesEveryRowOfOneStockWithItsId() {
        add("Asian Paints Ltd", "5-1-2024", "10", "2.5", "25.0");
        add("Coal India Ltd", "1-3-2024", "100", "3.25", "325.0");
        add("Asian Paints Ltd", "10-6-2024", "4", "5", "20.0");
        // Coal India Ltd, inserted second, takes id 2, so the Asian Paints Ltd rows carry ids 1
        // and 3. They come back in insert order with their dates and per-share values, unlike the
        // summed list.
        List<Dividend> rows = db.listDividendDetails("Asian Paints Ltd");
        assertEquals(List.of("Asian Paints Ltd|5-1-2024|10|2.5|25.0", "Asian Paints Ltd|10-6-2024|4|5|20.0"), describe(rows));
        assertEquals(1, rows.get(0).getId());
        assertEquals(3, rows.get(1).getId());
    }

    @Test
    public void getAllDividentGivesEveryRowWithItsDate() {
        // No grouping here: each row comes back on its own with its date, in insert order.
        add("Asian Paints Ltd", "5-1-2024", "10", "2.5", "25.0");
        add("Coal India Ltd", "1-3-2024", "100", "3.25", "325.0");
        assertEquals(List.of("Asian Paints Ltd|5-1-2024|10|2.5|25.0", "Coal India Ltd|1-3-2024|100|3.25|325.0"),
                describe(db.getAllDivident()));
    }

    @Test
    public void updateAndDeleteTouchOnlyTheRowWithThatId() {
        add("Asian Paints Ltd", "5-1-2024", "10", "2.5", "25.0");
        add("Asian Paints Ltd", "10-6-2024", "4", "5", "20.0");
        Dividend edited = new Dividend("Asian Paints Ltd", "11-6-2024", "6", "5", "30.0");
        edited.setId(2);
        // updateDividend returns the number of rows changed: 1 for the existing id 2, and 0 for id
        // 9, which matches no row and must leave the table as it was.
        assertEquals(1, db.updateDividend(edited));
        edited.setId(9);
        assertEquals(0, db.updateDividend(edited));
        assertEquals(List.of("Asian Paints Ltd|5-1-2024|10|2.5|25.0", "Asian Paints Ltd|11-6-2024|6|5|30.0"),
                describe(db.listDividendDetails("Asian Paints Ltd")));

        // Delete needs only the id, so a Dividend with every other field null is enough to remove
        // row 1.
        Dividend first = new Dividend();
        first.setId(1);
        db.deleteDividend(first);
        assertEquals(List.of("Asian Paints Ltd|11-6-2024|6|5|30.0"), describe(db.listDividendDetails("Asian Paints Ltd")));
        // After deleteDividendTable, getDividendCount still answers, and with zero rows.
        db.deleteDividendTable();
        assertEquals(0, db.getDividendCount());
    }
}
