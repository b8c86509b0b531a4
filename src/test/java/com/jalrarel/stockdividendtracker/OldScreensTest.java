/*
 * Checks the local-only screens of package old, which read and write the SQLite table through
 * DividendDatabaseHandler. seedLocal stores the same three payouts the Firebase tests use, so the
 * totals are again 45 for Asian Paints, 325 for Coal India and 370 in all. The tests reuse the row
 * and form helpers of DividendJobsTest to check the list, a stock's history, the add form, which
 * saves to Firebase, and the edit form, which updates the local row.
 */
package com.jalrarel.stockdividendtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.old.Adddividend;
import com.jalrarel.stockdividendtracker.old.Dividenddetails;
import com.jalrarel.stockdividendtracker.old.EditDividenddetails;
import com.jalrarel.stockdividendtracker.old.MainActivity;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** The older local-only screens of package old. */
public class OldScreensTest extends AppTest {

    /**
     * A handler on the test application's context, used to seed the table and read back what the
     * screens wrote.
     */
    private final DividendDatabaseHandler db = new DividendDatabaseHandler(RuntimeEnvironment.getApplication());

    private void seedLocal() {
        // Each record carries its net amount, count × per share, as text: 10 × 2.5 = "25.0".
        db.addDividend(new Dividend("Asian Paints Ltd", "5-1-2024", "10", "2.5", "25.0"));
        db.addDividend(new Dividend("Coal India Ltd", "1-3-2024", "100", "3.25", "325.0"));
        db.addDividend(new Dividend("Asian Paints Ltd", "10-6-2024", "4", "5", "20.0"));
    }

    @Test
    public void listAndHistoryShowTheLocalTableWithTotals() throws Exception {
        seedLocal();
        Activity list = launch(MainActivity.class);
        assertTrue(texts(list).contains("\u20b9370"));
        assertEquals(List.of("Net dividend \u20b945 Asian Paints Ltd", "Net dividend \u20b9325 Coal India Ltd"),
                DividendJobsTest.rowTexts(list.findViewById(R.id.dividentlistrecycler_view)));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dividenddetails.class);
        intent.putExtra("stockname", "Asian Paints Ltd");
        Activity history = launch(intent);
        assertEquals(List.of("Date 5-1-2024 Shares 10 Per share \u20b92.5 Net amount \u20b925.0",
                "Date 10-6-2024 Shares 4 Per share \u20b95 Net amount \u20b920.0"),
                DividendJobsTest.rowTexts(history.findViewById(R.id.dividenddetailrecyclerView)));
        // The old history shows its total as "₹45" with no decimal.
        assertTrue(texts(history).contains("\u20b945"));
    }

    @Test
    public void addChecksEachFieldThenSavesTheRecordInItsFields() throws Exception {
        Activity list = launch(MainActivity.class);
        list.findViewById(R.id.mAddDividend).performClick();
        Activity add = next(list);
        DividendJobsTest.clickExpectingToast(add, R.id.adddividend, "Add Company Name");
        AutoCompleteTextView stocks = add.findViewById(R.id.stocks);
        ListView suggestions = new ListView(add);
        // A ListView with the suggestions' adapter serves as the parent view for the item click.
        suggestions.setAdapter(stocks.getAdapter());
        int position = 0;
        while (!stocks.getAdapter().getItem(position).equals("Asian Paints Ltd")) {
            position++;
        }
        stocks.getOnItemClickListener().onItemClick(suggestions, null, position, position);
        assertEquals("Asian Paints Ltd", stocks.getText().toString());
        // The picked name edited afterwards is saved as edited.
        DividendJobsTest.type(add, R.id.stocks, "Coal India Ltd");
        DividendJobsTest.clickExpectingToast(add, R.id.adddividend, "Add Dividend Issued Date");
        DividendJobsTest.type(add, R.id.dividentissuedatevalue, "1-3-2024");
        DividendJobsTest.clickExpectingToast(add, R.id.adddividend, "Add No.of Shares");
        DividendJobsTest.type(add, R.id.noofequitysharesvalue, "100");
        DividendJobsTest.clickExpectingToast(add, R.id.adddividend, "Add Dividend per share");
        DividendJobsTest.type(add, R.id.dividendpersharesvalue, ".");
        DividendJobsTest.clickExpectingToast(add, R.id.adddividend, "Enter a valid number");
        DividendJobsTest.press(add, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(add.isFinishing());
        DividendJobsTest.type(add, R.id.dividendpersharesvalue, "3.25");
        add.findViewById(R.id.adddividend).performClick();
        // Saving goes back to the old MainActivity list.
        assertTrue(next(add) instanceof MainActivity);

        // With no "userid" stored, the screen writes under "11".
        Map<String, Object> node = read("dividends/dividends_data/11");
        assertEquals(1, node.size());
        String key = node.keySet().iterator().next();
        Map<?, ?> saved = (Map<?, ?>) node.get(key);
        assertEquals("11", saved.get("userid"));
        assertEquals("Coal India Ltd", saved.get("dividendstockname"));
        assertEquals("1-3-2024", saved.get("dividenddate"));
        assertEquals("100", saved.get("dividendstockcount"));
        assertEquals("3.25", saved.get("dividendpershare"));
        assertEquals("325.0", saved.get("netdividendamount"));
        // The record's key is also its currentdateandtime field.
        assertEquals(key, saved.get("currentdateandtime"));
    }

    @Test
    public void editChecksEachFieldThenUpdatesThatRow() throws Exception {
        seedLocal();
        Dividend row = db.listDividendDetails("Coal India Ltd").get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditDividenddetails.class);
        // The form reads the row's id and current fields from these extras; the id picks the row
        // the update rewrites.
        intent.putExtra("dividendid", row.getId());
        intent.putExtra("dividendstockname", row.getDividendstockname());
        intent.putExtra("dividenddate", row.getDividenddate());
        intent.putExtra("dividendstockcount", row.getDividendstockcount());
        intent.putExtra("dividendpershare", row.getDividendpershare());
        intent.putExtra("netamount", row.getNetdividendamount());
        Activity edit = launch(intent);
        DividendJobsTest.type(edit, R.id.dividentissuedatevalue, "");
        DividendJobsTest.clickExpectingToast(edit, R.id.updatedividend, "Add Dividend Issued Date");
        DividendJobsTest.type(edit, R.id.dividentissuedatevalue, "2-3-2024");
        DividendJobsTest.type(edit, R.id.noofequitysharesvalue, "");
        DividendJobsTest.clickExpectingToast(edit, R.id.updatedividend, "Add No.of Shares");
        DividendJobsTest.type(edit, R.id.noofequitysharesvalue, "50");
        DividendJobsTest.type(edit, R.id.dividendpersharesvalue, "");
        DividendJobsTest.clickExpectingToast(edit, R.id.updatedividend, "Add Dividend per share");
        DividendJobsTest.type(edit, R.id.dividendpersharesvalue, ".");
        DividendJobsTest.clickExpectingToast(edit, R.id.updatedividend, "Enter a valid number");
        DividendJobsTest.type(edit, R.id.dividendpersharesvalue, "3.25");
        edit.findViewById(R.id.updatedividend).performClick();
        // It goes on to the home screen (not opened here: its ticker never lets the looper rest).
        assertEquals(MainActivityFb.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        Dividend updated = db.listDividendDetails("Coal India Ltd").get(0);
        assertEquals("2-3-2024", updated.getDividenddate());
        assertEquals("50", updated.getDividendstockcount());
        // 50 × 3.25 = 162.5, stored as text.
        assertEquals("162.5", updated.getNetdividendamount());
        // Both Asian Paints rows remain, so the update touched only the Coal India row.
        assertEquals(2, db.listDividendDetails("Asian Paints Ltd").size());
    }
}
