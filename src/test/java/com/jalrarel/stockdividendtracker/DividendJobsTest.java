/*
 * Drives the Dividend screens end to end against the test Firebase database and checks the totals,
 * the rows and the stored records. The helpers write records straight under NODE with seed, open
 * the Dashboard on its Dividend tab, and read a RecyclerView by laying it out on a fixed area and
 * joining each row's texts. Each test then walks the screens by clicks and key presses, moving
 * from one screen to the one it opened with next. The seeded payouts make the sums easy to trace:
 * 10 × 2.5 = 25 and 4 × 5 = 20 for Asian Paints, 100 × 3.25 = 325 for Coal India, 370 in all.
 */
package com.jalrarel.stockdividendtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.pojo.Dividend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The dividend jobs of the Dashboard's Dividend tab: the list rebuilt from Firebase, adding,
 * the history of one stock, editing and deleting a payout.
 */
public class DividendJobsTest extends AppTest {

    /**
     * Firebase path of the records of the user the tests run as; seed writes there and the tests
     * read it back to check what the screens saved.
     */
    static final String NODE = "dividends/dividends_data/local-user";

    /**
     * Writes one payout record in the same shape the screens save, under key, so the screens see
     * it as an existing entry.
     */
    static void seed(String key, String name, String date, String count, String perShare) {
        Map<String, Object> record = new HashMap<>();
        record.put("userid", "local-user");
        record.put("dividendstockname", name);
        record.put("dividenddate", date);
        record.put("dividendstockcount", count);
        record.put("dividendpershare", perShare);
        // The net amount is count × per share as a double turned to text, so "10" and "2.5" give
        // "25.0".
        record.put("netdividendamount", String.valueOf(Double.parseDouble(count) * Double.parseDouble(perShare)));
        // The record's key is also stored as its currentdateandtime field, as the saved records
        // checked in the add test have it.
        record.put("currentdateandtime", key);
        record.put("id", 0);
        FirebaseDatabase.getInstance().getReference(NODE).child(key).setValue(record);
    }

    /**
     * Opens the Dashboard with the "tab" extra set to "Dividend", so the Dividend fragment is the
     * one shown.
     */
    static Activity dashboard() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class);
        intent.putExtra("tab", "Dividend");
        return launch(intent);
    }

    static View dividendTab(Activity dashboard) {
        // Finds the Dividend fragment by its tag to reach its views; it must have been added by
        // then, or getView is called on null.
        return ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentByTag("Dividend").getView();
    }

    /** The rows of the list, laid out on a tall enough area to hold them all. */
    static List<View> rows(RecyclerView rv) {
        // An exact 1080 × 5000 measure and layout make the RecyclerView create a child for every
        // row that fits in that height, so getChildCount counts the list and not only what a phone
        // screen would show.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    static List<String> rowTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv)) {
            // Each row becomes its texts joined by single spaces, so one string such as "Net
            // dividend ₹45 Asian Paints Ltd" can be compared as a whole.
            out.add(String.join(" ", texts(row)));
        }
        return out;
    }

    static View rowWith(RecyclerView rv, String text) {
        for (View row : rows(rv)) {
            // Matches a whole text of a view in the row, not part of one, so "5-1-2024" does not
            // match "15-1-2024".
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // The failure message lists every row's text, so a test that misses a row shows what the
        // list held instead.
        throw new AssertionError("no row shows " + text + ": " + rowTexts(rv));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void clickExpectingToast(Activity activity, int button, String toast) {
        // The toast is read only after the click, so the check needs that click to be the one that
        // raised it.
        activity.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A screen that is not finishing after the toast shows that the failed check kept the user
        // on the form.
        assertFalse(activity.isFinishing());
    }

    /** Seeds two payouts of one stock and one of another: 25 + 20 for Asian Paints, 325 for Coal India. */
    static void seedThree() {
        // The keys sort in date order, so the January and March records come before the June one
        // wherever the keys are listed in order.
        seed("20240105_101500", "Asian Paints Ltd", "5-1-2024", "10", "2.5");
        seed("20240301_093000", "Coal India Ltd", "1-3-2024", "100", "3.25");
        seed("20240610_120000", "Asian Paints Ltd", "10-6-2024", "4", "5");
    }

    /** Opens the history of a stock the way a user does: the Dividend tab, then its row. */
    static Activity history(String stock) throws InterruptedException {
        Activity dashboard = dashboard();
        RecyclerView list = dividendTab(dashboard).findViewById(R.id.dividentlistrecycler_view);
        // The click goes to the row's "layout" view, the part of the row that opens the history.
        rowWith(list, stock).findViewById(R.id.layout).performClick();
        return next(dashboard);
    }

    static void press(Activity activity, int key) {
        // A key press is sent as a down event followed by an up event, as a real key gives both.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    static void menu(View row, int item) {
        // Tapping the row's "more" view shows its popup menu; the latest popup Robolectric saw is
        // then taken as that menu.
        row.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the item found by id, as a tap on that
        // entry would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void dividendTabRebuildsLocalTableAndListsOneRowPerStock() throws Exception {
        // A record written to the local table before the tab opens; the count of 3 checked below
        // shows it was dropped when the table was rebuilt.
        DividendDatabaseHandler db = new DividendDatabaseHandler(RuntimeEnvironment.getApplication());
        db.addDividend(new Dividend("Stale Ltd", "1-1-2020", "1", "1", "1.0"));
        seedThree();
        View tab = dividendTab(dashboard());
        // 25 + 20 + 325 = 370, shown with the rupee sign and no decimals.
        assertTrue(texts(tab).contains("\u20b9370"));
        RecyclerView list = tab.findViewById(R.id.dividentlistrecycler_view);
        // Asian Paints' two payouts make one row of 25 + 20 = 45.
        assertEquals(List.of("Net dividend \u20b945 Asian Paints Ltd", "Net dividend \u20b9325 Coal India Ltd"), rowTexts(list));
        // The local table holds exactly the Firebase records, with their own dates.
        assertEquals(3, db.getDividendCount());
        // Coal India's date comes from its Firebase record, "1-3-2024".
        assertEquals("1-3-2024", db.listDividendDetails("Coal India Ltd").get(0).getDividenddate());
    }

    @Test
    public void homeScreenShowsNifty50TickerAndDividends() throws Exception {
        seedThree();
        ActivityController<MainActivityFb> controller = Robolectric.buildActivity(MainActivityFb.class).setup();
        // settle runs after setup so the ticker and dividend data the home screen loads are in
        // place before its views are read.
        settle();
        Activity home = controller.get();
        RecyclerView ticker = home.findViewById(R.id.nifty50recyclerView);
        // The first NIFTY_50 stock of stocks.csv: ADANIPORTS at 1437.75, closed at 1412.35.
        assertEquals(List.of("ADANIPORTS", "25.40", "1437.75"), texts(rows(ticker).get(0)));
        assertTrue(texts(home).contains("\u20b9370"));
        assertEquals(List.of("Net dividend \u20b945 Asian Paints Ltd", "Net dividend \u20b9325 Coal India Ltd"),
                rowTexts(home.findViewById(R.id.dividentlistrecycler_view)));

        // Once the home screen is left for Add, a later change no longer rewrites the local table.
        home.findViewById(R.id.mAddDividend).performClick();
        // The home screen is destroyed after the Add click, so the seed below arrives while it is
        // gone.
        controller.pause().stop().destroy();
        seed("20240701_090000", "Coal India Ltd", "1-7-2024", "10", "1");
        settle();
        // The count stays at the three seeded records, so the July record was not copied into the
        // local table.
        assertEquals(3, new DividendDatabaseHandler(RuntimeEnvironment.getApplication()).getDividendCount());
    }

    @Test
    public void listsBoundAgainCountEachPayoutOnceInTheirTotals() throws Exception {
        seedThree();
        RecyclerView list = dividendTab(dashboard()).findViewById(R.id.dividentlistrecycler_view);
        rows(list);
        // Binding the rows again after a change is how a total added up during binding would count
        // a payout twice.
        list.getAdapter().notifyDataSetChanged();
        rows(list);
        // The stored total must stay 370 written with twelve decimals, "370.000000000000", after
        // two bindings and not 740.
        assertEquals(String.format("%.12f", 370.0), PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("total_dividend", null));
        RecyclerView payouts = history("Asian Paints Ltd").findViewById(R.id.dividenddetailrecyclerView);
        rows(payouts);
        payouts.getAdapter().notifyDataSetChanged();
        rows(payouts);
        List<ShadowLog.LogItem> totals = ShadowLog.getLogsForTag("getDetailTotal");
        // The last total logged under "getDetailTotal" is 25 + 20 = 45.0 after the history rows
        // were bound twice.
        assertEquals("45.0", totals.get(totals.size() - 1).msg);
    }

    @Test
    public void addDividendChecksEachFieldThenSavesAndReturnsToTheList() throws Exception {
        seed("20240105_101500", "Asian Paints Ltd", "5-1-2024", "10", "2.5");
        Activity dashboard = dashboard();
        dividendTab(dashboard).findViewById(R.id.mAddDividend).performClick();
        Activity add = next(dashboard);
        // The checks run in form order: company name, date, share count, per share, each one's
        // toast shown while its field is empty.
        clickExpectingToast(add, R.id.adddividend, "Add Company Name");
        type(add, R.id.stocks, "Coal India Ltd");
        clickExpectingToast(add, R.id.adddividend, "Add Dividend Issued Date");
        type(add, R.id.dividentissuedatevalue, "1-3-2024");
        clickExpectingToast(add, R.id.adddividend, "Add No.of Shares");
        type(add, R.id.noofequitysharesvalue, "100");
        clickExpectingToast(add, R.id.adddividend, "Add Dividend per share");
        // A lone "." fills the field but is not a number, so it gets its own toast.
        type(add, R.id.dividendpersharesvalue, ".");
        clickExpectingToast(add, R.id.adddividend, "Enter a valid number");
        // The volume key is not a back key, so the form must stay open.
        press(add, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(add.isFinishing());
        type(add, R.id.dividendpersharesvalue, "3.25");
        add.findViewById(R.id.adddividend).performClick();
        Activity back = next(add);
        // Saving goes back to the Dashboard on its Dividend tab.
        assertEquals("Dividend", back.getIntent().getStringExtra("tab"));
        View tab = dividendTab(back);
        // Only one Asian Paints payout was seeded here, so the total is 25 + 325 = 350.
        assertTrue(texts(tab).contains("\u20b9350"));
        assertEquals(List.of("Net dividend \u20b925 Asian Paints Ltd", "Net dividend \u20b9325 Coal India Ltd"),
                rowTexts(tab.findViewById(R.id.dividentlistrecycler_view)));
        Map<String, Object> node = read(NODE);
        // Two records: the seeded one and the one just saved.
        assertEquals(2, node.size());
        Map<?, ?> saved = null;
        for (Map.Entry<String, Object> entry : node.entrySet()) {
            // The saved record is the one under a key other than the seeded one; its key must
            // equal its own currentdateandtime field.
            if (!entry.getKey().equals("20240105_101500")) {
                saved = (Map<?, ?>) entry.getValue();
                assertEquals(entry.getKey(), saved.get("currentdateandtime"));
            }
        }
        assertEquals("Coal India Ltd", saved.get("dividendstockname"));
        assertEquals("1-3-2024", saved.get("dividenddate"));
        assertEquals("100", saved.get("dividendstockcount"));
        assertEquals("3.25", saved.get("dividendpershare"));
        // 100 × 3.25 stored as the text "325.0".
        assertEquals("325.0", saved.get("netdividendamount"));
        assertEquals("local-user", saved.get("userid"));
    }

    @Test
    public void historyListsThePayoutsOfOneStockWithTheirTotal() throws Exception {
        seedThree();
        Activity history = history("Asian Paints Ltd");
        // Tapping a stock row on the Dividend tab opens Dividenddetailsfb.
        assertTrue(history instanceof Dividenddetailsfb);
        // The history total keeps one decimal, "₹45.0", unlike the tab's "₹45".
        assertTrue(texts(history).contains("\u20b945.0"));
        List<String> rows = rowTexts(history.findViewById(R.id.dividenddetailrecyclerView));
        assertEquals(2, rows.size());
        assertTrue(rows.contains("Date 5-1-2024 Shares 10 Per share \u20b92.5 Net amount \u20b925.0"));
        assertTrue(rows.contains("Date 10-6-2024 Shares 4 Per share \u20b95 Net amount \u20b920.0"));
    }

    @Test
    public void editChecksEachFieldThenRewritesThePayout() throws Exception {
        seedThree();
        Activity history = history("Asian Paints Ltd");
        // The edit form is opened from the January payout's row menu.
        menu(rowWith(history.findViewById(R.id.dividenddetailrecyclerView), "5-1-2024"), R.id.edit);
        Activity edit = next(history);
        // Each field is cleared in turn to hit its toast; the company name is not checked here.
        type(edit, R.id.dividentissuedatevalue, "");
        clickExpectingToast(edit, R.id.updatedividend, "Add Dividend Issued Date");
        type(edit, R.id.dividentissuedatevalue, "6-1-2024");
        type(edit, R.id.noofequitysharesvalue, "");
        clickExpectingToast(edit, R.id.updatedividend, "Add No.of Shares");
        type(edit, R.id.noofequitysharesvalue, "8");
        type(edit, R.id.dividendpersharesvalue, "");
        clickExpectingToast(edit, R.id.updatedividend, "Add Dividend per share");
        type(edit, R.id.dividendpersharesvalue, "2.5");
        edit.findViewById(R.id.updatedividend).performClick();
        Activity back = next(edit);
        Map<?, ?> record = (Map<?, ?>) read(NODE).get("20240105_101500");
        assertEquals("6-1-2024", record.get("dividenddate"));
        assertEquals("8", record.get("dividendstockcount"));
        // The edited net amount, 8 × 2.5 = 20, comes back from Firebase as the whole number 20L,
        // not as the text "20.0".
        assertEquals(20L, record.get("netdividendamount"));
        // 20 + 20 + 325 = 365, and Asian Paints' row now shows 20 + 20 = 40.
        assertTrue(texts(dividendTab(back)).contains("\u20b9365"));
        assertTrue(rowTexts(dividendTab(back).findViewById(R.id.dividentlistrecycler_view))
                .contains("Net dividend \u20b940 Asian Paints Ltd"));
    }

    @Test
    public void historyKeepsToBackAndEditRefusesALoneDot() throws Exception {
        seedThree();
        Activity history = history("Asian Paints Ltd");
        // The volume key must leave the history open; the back key at the end is what closes it.
        press(history, KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(history.isFinishing());
        menu(rowWith(history.findViewById(R.id.dividenddetailrecyclerView), "5-1-2024"), R.id.edit);
        Activity edit = next(history);
        type(edit, R.id.noofequitysharesvalue, ".");
        edit.findViewById(R.id.updatedividend).performClick();
        // settle lets any write the click started reach the database before it is read back.
        settle();
        assertEquals("Enter a valid number", ShadowToast.getTextOfLatestToast());
        // The January record still holds its seeded share count, so the refused edit wrote
        // nothing.
        assertEquals("10", ((Map<?, ?>) read(NODE).get("20240105_101500")).get("dividendstockcount"));
        press(history, KeyEvent.KEYCODE_BACK);
        assertTrue(history.isFinishing());
    }

    @Test
    public void deleteRemovesOnlyThatPayout() throws Exception {
        seedThree();
        Activity history = history("Asian Paints Ltd");
        menu(rowWith(history.findViewById(R.id.dividenddetailrecyclerView), "10-6-2024"), R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Only the June key is gone; the January and March records stay.
        assertEquals(List.of("20240105_101500", "20240301_093000"), new ArrayList<>(read(NODE).keySet()));
        View tab = dividendTab(next(history));
        // Removing the 20 payout leaves 25 + 325 = 350.
        assertTrue(texts(tab).contains("\u20b9350"));
        assertEquals(List.of("Net dividend \u20b925 Asian Paints Ltd", "Net dividend \u20b9325 Coal India Ltd"),
                rowTexts(tab.findViewById(R.id.dividentlistrecycler_view)));
    }

    @Test
    public void aPayoutEnteredAgainAfterItsDeleteStays() throws Exception {
        seedThree();
        Activity history = history("Asian Paints Ltd");
        menu(rowWith(history.findViewById(R.id.dividenddetailrecyclerView), "10-6-2024"), R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Moves on to the screen the history went to after the delete, before the history is
        // opened again from the tab.
        next(history);
        history = history("Asian Paints Ltd");
        // The history's own add button opens the form; no company name is typed below, yet the
        // save goes through.
        history.findViewById(R.id.addto).performClick();
        Activity add = next(history);
        type(add, R.id.dividentissuedatevalue, "10-6-2024");
        type(add, R.id.noofequitysharesvalue, "5");
        type(add, R.id.dividendpersharesvalue, "5");
        add.findViewById(R.id.adddividend).performClick();
        settle();
        // Three records again: the re-entered June payout was kept and not removed by the delete
        // made before it.
        assertEquals(3, read(NODE).size());
        // Asian Paints is now 25 + 5 × 5 = 50.
        assertTrue(rowTexts(dividendTab(next(add)).findViewById(R.id.dividentlistrecycler_view))
                .contains("Net dividend \u20b950 Asian Paints Ltd"));
    }
}
