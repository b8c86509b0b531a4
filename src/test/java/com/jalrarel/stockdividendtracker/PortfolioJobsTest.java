/*
 * Drives the portfolio screens under Robolectric. seedLot writes lot records into the Firebase
 * node of one local user, and the Dashboard's Portfolio tab and the older PortfolioDash screen
 * group those lots into holdings. The add, details, edit and delete screens are reached by clicks
 * and checked against both the database and the text on screen. Current values come from the price
 * column of the web app's stocks.csv, read by price, so the expected figures follow whatever
 * prices that file holds. Lists are laid out tall enough for every row to exist before rowOf
 * searches them, and two tests rewrite stocks.csv and restore it afterwards.
 */
package com.jalrarel.stockdividendtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 10-14: the portfolio list, adding a holding, its details, editing and deleting a lot. */
public class PortfolioJobsTest extends AppTest {

    /**
     * Stock names exactly as they must appear in the second column of stocks.csv for price to find
     * them.
     */
    static final String RELIANCE = "Reliance Industries Ltd";
    static final String ITC = "ITC Ltd";
    /**
     * Database path under which the lots of this user are kept; tests read it back through read
     * and count its children.
     */
    static final String USER = "portfolio/portfolio_data/local-user";
    /**
     * Groups every three digits and keeps at most two decimals, with no trailing zeros: 20500
     * prints as 20,500 and 1010484.8 as 1,010,484.8.
     */
    static final DecimalFormat MONEY = new DecimalFormat("#,##0.##");

    /** A lot as AddPortfoliotofb writes it, under its timestamp key. */
    static void seedLot(String key, String name, String date, String count, String price) {
        // Every field except id is stored as a string.
        Map<String, Object> lot = new HashMap<>();
        lot.put("portfoliostockname", name);
        lot.put("investmentdate", date);
        lot.put("investmentstockcount", count);
        lot.put("pricepershare", price);
        // The product of the two parsed doubles, printed by String.valueOf, so 10 shares at 1300
        // store 13000.0.
        lot.put("netamount", String.valueOf(Double.parseDouble(count) * Double.parseDouble(price)));
        lot.put("currentdateandtime", key);
        lot.put("userid", "local-user");
        lot.put("id", 0);
        // setValue replaces any lot already under this key, which the tests use to change a lot in
        // place.
        FirebaseDatabase.getInstance().getReference(USER).child(key).setValue(lot);
    }

    /** The stock's price in the web app's data file. */
    static double price(String name) throws Exception {
        // Reads the CSV from the directory in the webapp.dir system property, or from a relative
        // default when the property is unset. The second column is matched by exact name and the
        // third is parsed as the price.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("webapp.dir", "stubs/webapp"), "data", "stocks.csv"))) {
            String[] cells = line.split(",");
            if (cells[1].equals(name)) {
                return Double.parseDouble(cells[2]);
            }
        }
        // An unknown name fails the test rather than returning a default price.
        throw new AssertionError("no price for " + name);
    }

    static String rupees(double value) {
        // Rupee sign joined with no space, as the list and its totals show amounts.
        return "₹" + MONEY.format(value);
    }

    static Activity dashboard(String tab) throws InterruptedException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("tab", tab));
    }

    /**
     * Each Dashboard tab's fragment is registered under its tab name as tag.
     */
    static Fragment tab(Activity dashboard, String tab) {
        return ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentByTag(tab);
    }

    /** Lays the list out tall enough for every row and returns its rows. */
    static RecyclerView laidOut(RecyclerView list) throws InterruptedException {
        // Exact specs of 1080 by 6000 pixels leave room for every row, so the adapter binds all of
        // them before rowOf searches.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        settle();
        return list;
    }

    static View rowOf(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on any text inside the row, so either a stock name or a lot date selects the
            // row.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message lists every text in the list, to show what was there instead.
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void pick(View row, int item) {
        // The overflow button opens a PopupMenu; the shadow's listener is then called with the
        // chosen item, as a tap on that menu entry would call it.
        row.findViewById(R.id.more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** Opens the details of a stock from its row on the Portfolio tab. */
    static Activity details(String name) throws Exception {
        Activity dashboard = dashboard("Portfolio");
        RecyclerView list = laidOut(tab(dashboard, "Portfolio").getView().findViewById(R.id.portfoliolistrecycler_view));
        // The click target is the row's layout view rather than the row itself; next returns the
        // activity that the click started.
        rowOf(list, name).findViewById(R.id.layout).performClick();
        return next(dashboard);
    }

    @Test
    public void portfolioListShowsHoldingsWithTotalsAndProfitOrLoss() throws Exception {
        // Reliance's two lots, 10 at 1300 and 5 at 1500, form one holding of 15 shares with 20,500
        // invested. ITC's 100 at 450 adds 45,000, giving 65,500 in all.
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        seedLot("20240102_100000", ITC, "2-1-2024", "100", "450");
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1500");
        double relianceNow = 15 * price(RELIANCE);
        double itcNow = 100 * price(ITC);

        View view = tab(dashboard("Portfolio"), "Portfolio").getView();
        RecyclerView list = laidOut(view.findViewById(R.id.portfoliolistrecycler_view));
        // Two rows for three lots, because the lots of one stock merge into a single holding.
        assertEquals(2, list.getChildCount());
        View reliance = rowOf(list, RELIANCE);
        assertEquals("15 Nos", text(reliance, R.id.unitcount));
        assertEquals(rupees(20500), text(reliance, R.id.investedamountvalue));
        assertEquals(rupees(relianceNow), text(reliance, R.id.currentvalue));
        // The header word is chosen by comparing current value with cost, while the change amount
        // is compared as an absolute value.
        assertEquals(relianceNow > 20500 ? "Profit" : "Loss", text(reliance, R.id.changeheader));
        assertEquals(rupees(Math.abs(relianceNow - 20500)), text(reliance, R.id.changevalue));
        View itc = rowOf(list, ITC);
        assertEquals("100 Nos", text(itc, R.id.unitcount));
        assertEquals(rupees(itcNow), text(itc, R.id.currentvalue));
        assertEquals(itcNow > 45000 ? "Profit" : "Loss", text(itc, R.id.changeheader));
        assertEquals(rupees(Math.abs(itcNow - 45000)), text(itc, R.id.changevalue));

        assertEquals(rupees(65500), text(view, R.id.netportfolio));
        assertEquals(rupees(relianceNow + itcNow), text(view, R.id.grandtotalofportfoliotvheader));
        assertEquals(relianceNow + itcNow > 65500 ? "Profit" : "Loss", text(view, R.id.changeheader));
        assertEquals(rupees(Math.abs(relianceNow + itcNow - 65500)), text(view, R.id.changevalue));
        // Bound and priced again, each holding still counts once.
        list.getAdapter().notifyDataSetChanged();
        laidOut(list);
        assertEquals(rupees(relianceNow + itcNow), text(view, R.id.grandtotalofportfoliotvheader));
        // The invested total is also stored as a string in the default preferences with twelve
        // decimals: 65500.0 becomes 65500.000000000000.
        assertEquals(String.format("%.12f", 65500.0), PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("total_dividend", null));

        // The older home of the list shows the same totals.
        Activity dash = launch(PortfolioDash.class);
        // PortfolioDash must show the same invested total as the tab for the same lots.
        assertEquals(rupees(65500), text(dash.getWindow().getDecorView(), R.id.netportfolio));
        laidOut(dash.findViewById(R.id.portfoliolistrecycler_view));
        assertEquals(rupees(relianceNow + itcNow), text(dash.getWindow().getDecorView(), R.id.grandtotalofportfoliotvheader));
    }

    @Test
    public void breakEvenHoldingShowsNoChangeOnTheTabAndInItsDetails() throws Exception {
        // Two lots at today's price: their amounts add up a hair above the holding's value.
        String asianPaints = "Asian Paints Ltd";
        // Using the CSV's own price for both lots makes cost equal value in exact arithmetic, so
        // any floating-point residue must round away to ₹0 on the tab and in the details.
        String today = String.valueOf(price(asianPaints));
        seedLot("20240101_100000", asianPaints, "1-1-2024", "1", today);
        seedLot("20240102_100000", asianPaints, "2-1-2024", "9", today);
        View view = tab(dashboard("Portfolio"), "Portfolio").getView();
        assertEquals("₹0", text(rowOf(laidOut(view.findViewById(R.id.portfoliolistrecycler_view)), asianPaints), R.id.changevalue));
        assertEquals("₹0", text(details(asianPaints).getWindow().getDecorView(), R.id.changevalue));
    }

    @Test
    public void largeInvestedAmountKeepsEveryDigit() throws Exception {
        String threeM = "3M India Ltd";
        // 37 × 27310.40 = 1,010,484.8, over a million, so both the grouping and the decimal digit
        // must survive.
        seedLot("20240101_100000", threeM, "1-1-2024", "37", "27310.40");
        View view = tab(dashboard("Portfolio"), "Portfolio").getView();
        View row = rowOf(laidOut(view.findViewById(R.id.portfoliolistrecycler_view)), threeM);
        assertEquals(rupees(1010484.8), text(row, R.id.investedamountvalue));
        // The expected change is the plain difference without Math.abs, so this holds when the CSV
        // price is above 27310.40.
        assertEquals(rupees(37 * price(threeM) - 1010484.8), text(row, R.id.changevalue));
    }

    @Test
    public void addingAHoldingChecksEachFieldThenSavesIt() throws Exception {
        Activity dashboard = dashboard("Portfolio");
        // With no lots seeded, the list shows its empty message.
        assertTrue(texts(dashboard).contains("No stocks yet. Tap + to add one."));
        tab(dashboard, "Portfolio").getView().findViewById(R.id.mAddPortfolio).performClick();
        Activity add = next(dashboard);
        assertTrue(add instanceof AddPortfoliotofb);
        View save = add.findViewById(R.id.addportfolio);
        // A volume-up key must not close the add screen.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(add.isFinishing());

        // Empty fields are reported one at a time in the order name, date, share count and price
        // per share. Each field is filled only after its toast has been checked.
        save.performClick();
        assertEquals("Add Company Name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.stocks, ITC);
        save.performClick();
        assertEquals("Add Dividend Issued Date", ShadowToast.getTextOfLatestToast());
        type(add, R.id.dividentissuedatevalue, "4-3-2024");
        save.performClick();
        assertEquals("Add No.of Shares", ShadowToast.getTextOfLatestToast());
        type(add, R.id.noofequitysharesvalue, "40");
        save.performClick();
        assertEquals("Add Dividend per share", ShadowToast.getTextOfLatestToast());
        // Nothing reaches the database while a field is missing or invalid.
        assertNull(read(USER));
        // A lone dot passes the empty check but is no number, so it gets its own toast.
        type(add, R.id.dividendpersharesvalue, ".");
        save.performClick();
        assertEquals("Enter a valid number", ShadowToast.getTextOfLatestToast());
        assertNull(read(USER));
        type(add, R.id.dividendpersharesvalue, "412.5");
        save.performClick();
        assertEquals("Stock added successfully", ShadowToast.getTextOfLatestToast());

        Activity back = next(add);
        Map<String, Object> lots = read(USER);
        assertEquals(1, lots.size());
        @SuppressWarnings("unchecked")
        Map<String, Object> lot = (Map<String, Object>) lots.values().iterator().next();
        assertEquals(ITC, lot.get("portfoliostockname"));
        assertEquals("4-3-2024", lot.get("investmentdate"));
        assertEquals("40", lot.get("investmentstockcount"));
        assertEquals("412.5", lot.get("pricepershare"));
        // 40 × 412.5 = 16500.0, stored as a string.
        assertEquals("16500.0", lot.get("netamount"));
        // The lot's key and its currentdateandtime field hold the same value.
        assertEquals(lots.keySet().iterator().next(), lot.get("currentdateandtime"));

        View view = tab(back, "Portfolio").getView();
        RecyclerView list = laidOut(view.findViewById(R.id.portfoliolistrecycler_view));
        assertEquals("40 Nos", text(rowOf(list, ITC), R.id.unitcount));
        assertEquals(rupees(16500), text(view, R.id.netportfolio));
    }

    @Test
    public void detailsShowLivePriceLotsAndProfitOrLoss() throws Exception {
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        seedLot("20240102_100000", ITC, "2-1-2024", "100", "450");
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1500");
        // Current value of the whole Reliance holding: 15 shares at the CSV price.
        double now = 15 * price(RELIANCE);

        Activity details = details(RELIANCE);
        assertTrue(details instanceof Portfoliodetailsfb);
        View root = details.getWindow().getDecorView();
        assertEquals(RELIANCE, text(root, R.id.stockname));
        // The details price puts a space after the rupee sign, unlike rupees, so it is built here
        // directly.
        assertEquals("₹ " + MONEY.format(price(RELIANCE)), text(root, R.id.stockprice));
        assertEquals("15", text(root, R.id.totalstockcount));
        assertEquals(rupees(20500), text(root, R.id.sumofinvestmentportfoliotv));
        assertEquals(rupees(now), text(root, R.id.sumofportfoliotv));
        assertEquals(now > 20500 ? "Profit" : "Loss", text(root, R.id.changehint));
        assertEquals(now > 20500 ? "IN PROFIT" : "IN LOSS", text(root, R.id.stockstatus));
        assertEquals(rupees(Math.abs(now - 20500)), text(root, R.id.changevalue));

        RecyclerView lots = laidOut(details.findViewById(R.id.portfoliodetailrecyclerView));
        // Only Reliance's two lots appear; the ITC lot belongs to another stock.
        assertEquals(2, lots.getChildCount());
        View first = rowOf(lots, "1-1-2024");
        assertEquals("10", text(first, R.id.dividendstockcount));
        assertEquals("₹1300", text(first, R.id.pricepershare));
        assertEquals(rupees(13000), text(first, R.id.netamount));
        assertEquals(rupees(7500), text(rowOf(lots, "3-1-2024"), R.id.netamount));
        lots.getAdapter().notifyDataSetChanged();
        laidOut(lots);
        // After rebinding, the last logged total must still be 20500.0, which is 13000 plus 7500
        // counted once.
        List<ShadowLog.LogItem> totals = ShadowLog.getLogsForTag("getDetailTotal");
        assertEquals("20500.0", totals.get(totals.size() - 1).msg);
    }

    @Test
    public void aPriceThatIsNoNumberLeavesTheOtherHoldingsPriced() throws Exception {
        Path stocks = Paths.get(System.getProperty("webapp.dir"), "data", "stocks.csv");
        List<String> lines = Files.readAllLines(stocks);
        try {
            // Replaces ITC's price cell, as written in the file after its name, with a dash that
            // is no number. The finally block writes the saved lines back whatever the assertions
            // do.
            Files.write(stocks, Files.readString(stocks).replace("," + ITC + ",422.00,", "," + ITC + ",-,").getBytes());
            seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
            seedLot("20240102_100000", ITC, "2-1-2024", "100", "450");
            View view = tab(dashboard("Portfolio"), "Portfolio").getView();
            RecyclerView list = laidOut(view.findViewById(R.id.portfoliolistrecycler_view));
            // Reliance is still priced at 10 × its CSV price, and ITC still gets its row and unit
            // count.
            assertEquals(rupees(10 * price(RELIANCE)), text(rowOf(list, RELIANCE), R.id.currentvalue));
            assertEquals("100 Nos", text(rowOf(list, ITC), R.id.unitcount));
        } finally {
            Files.write(stocks, lines);
        }
    }

    @Test
    public void editingALotChecksEachFieldThenRewritesIt() throws Exception {
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1500");
        Activity details = details(RELIANCE);
        // Opens the edit screen for the 10-share lot through the menu on its row.
        pick(rowOf(laidOut(details.findViewById(R.id.portfoliodetailrecyclerView)), "1-1-2024"), R.id.edit);
        Activity edit = next(details);
        assertTrue(edit instanceof EditPortfolio);
        assertEquals(RELIANCE, ((TextView) edit.findViewById(R.id.companynamevalue)).getText().toString());
        assertEquals("10", ((TextView) edit.findViewById(R.id.noofequitysharesvalue)).getText().toString());
        View update = edit.findViewById(R.id.updateportfolio);

        // Fields are checked in the order date, share count and price per share. Each blanked
        // field gives its toast, and the stored lot keeps its 10 shares meanwhile.
        type(edit, R.id.investmentdatevalue, "");
        update.performClick();
        assertEquals("Add Dividend Issued Date", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.investmentdatevalue, "5-1-2024");
        type(edit, R.id.noofequitysharesvalue, "");
        update.performClick();
        assertEquals("Add No.of Shares", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.noofequitysharesvalue, "8");
        type(edit, R.id.pricepersharesvalue, "");
        update.performClick();
        assertEquals("Add Dividend per share", ShadowToast.getTextOfLatestToast());
        assertEquals("10", read(USER + "/20240101_100000").get("investmentstockcount"));
        type(edit, R.id.pricepersharesvalue, "1250");
        // A dot in the share count is caught only once every field is filled, and the screen stays
        // open.
        type(edit, R.id.noofequitysharesvalue, ".");
        update.performClick();
        assertEquals("Enter a valid number", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.noofequitysharesvalue, "8");
        update.performClick();

        Activity back = next(edit);
        Map<String, Object> lot = read(USER + "/20240101_100000");
        assertEquals("5-1-2024", lot.get("investmentdate"));
        assertEquals("8", lot.get("investmentstockcount"));
        assertEquals("1250", lot.get("pricepershare"));
        // 8 × 1250 = 10000, compared as a number with a small tolerance rather than as the stored
        // string.
        assertEquals(10000.0, Double.parseDouble(lot.get("netamount").toString()), 0.001);
        // The other lot must be untouched by the edit.
        assertEquals("5", read(USER + "/20240103_100000").get("investmentstockcount"));
        View view = tab(back, "Portfolio").getView();
        RecyclerView list = laidOut(view.findViewById(R.id.portfoliolistrecycler_view));
        // 8 + 5 = 13 shares, and 10000 + 7500 = 17,500 invested.
        assertEquals("13 Nos", text(rowOf(list, RELIANCE), R.id.unitcount));
        assertEquals(rupees(17500), text(view, R.id.netportfolio));
    }

    @Test
    public void deletingALotRemovesOnlyThatLot() throws Exception {
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1500");
        Activity details = details(RELIANCE);
        RecyclerView lots = laidOut(details.findViewById(R.id.portfoliodetailrecyclerView));

        pick(rowOf(lots, "3-1-2024"), R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation leaves both lots in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(2, read(USER).size());

        pick(rowOf(lots, "3-1-2024"), R.id.delete);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming deletes only the 3-1-2024 lot; the 20240101_100000 lot must remain.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Map<String, Object> left = read(USER);
        assertEquals(1, left.size());
        assertNotNull(left.get("20240101_100000"));
        Activity back = next(details);
        View view = tab(back, "Portfolio").getView();
        RecyclerView list = laidOut(view.findViewById(R.id.portfoliolistrecycler_view));
        assertEquals("10 Nos", text(rowOf(list, RELIANCE), R.id.unitcount));
        // Only the lot of 10 shares at 1300 is left, which is 13,000.
        assertEquals(rupees(13000), text(view, R.id.netportfolio));
        // The details list that stayed open must also have dropped the deleted row.
        List<String> shown = texts(details.findViewById(R.id.portfoliodetailrecyclerView));
        assertFalse(shown.contains("3-1-2024"));
    }

    @Test
    public void detailsFollowAChangedLotUntilClosedAndSkipAPriceThatIsNoNumber() throws Exception {
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1500");
        double now = 15 * price(RELIANCE);
        // Opens the details screen directly with the two extras a row click supplies: the stock
        // name and its share count.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Portfoliodetailsfb.class)
                .putExtra("stockname", RELIANCE).putExtra("stockcounts", "15");
        ActivityController<Portfoliodetailsfb> controller = Robolectric.buildActivity(Portfoliodetailsfb.class, open).setup();
        settle();
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(controller.get().isFinishing());
        View root = controller.get().getWindow().getDecorView();
        // Overwrites the 5-share lot at 1400 while the screen is open: 13000 + 7000 = 20,000, and
        // the screen must follow the change.
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1400");
        settle();
        assertEquals(rupees(20000), text(root, R.id.sumofinvestmentportfoliotv));
        assertEquals(rupees(Math.abs(now - 20000)), text(root, R.id.changevalue));
        // After destroy, restoring the lot to 1500 must leave the old view at 20,000, showing that
        // the screen stopped listening.
        controller.pause().stop().destroy();
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1500");
        settle();
        assertEquals(rupees(20000), text(root, R.id.sumofinvestmentportfoliotv));

        Path csv = Paths.get(System.getProperty("webapp.dir"), "data", "stocks.csv");
        byte[] stocks = Files.readAllBytes(csv);
        // The regex replaces the cell after Reliance's name with #N/A, so its price is no number;
        // the original bytes are written back in the finally block.
        Files.write(csv, new String(stocks, "UTF-8").replaceAll(RELIANCE + ",[^,]*,", RELIANCE + ",#N/A,").getBytes("UTF-8"));
        try {
            Activity details = launch(open);
            // The invested total of 20,500 is still shown even though the price can't be parsed.
            assertEquals(rupees(20500), text(details.getWindow().getDecorView(), R.id.sumofinvestmentportfoliotv));
        } finally {
            Files.write(csv, stocks);
        }
    }

    @Test
    public void olderPortfolioHomeKeepsOneBannerAndStopsFollowingTheListWhenClosed() throws Exception {
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        // The older screen follows a lot added after it opens: 13000 + 45000 = 58,000.
        ActivityController<PortfolioDash> controller = Robolectric.buildActivity(PortfolioDash.class).setup();
        settle();
        seedLot("20240102_100000", ITC, "2-1-2024", "100", "450");
        settle();
        View root = controller.get().getWindow().getDecorView();
        // Exactly one banner in its container.
        assertEquals(1, ((FrameLayout) root.findViewById(R.id.ad_view_container)).getChildCount());
        assertEquals(rupees(58000), text(root, R.id.netportfolio));
        controller.pause().stop().destroy();
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1500");
        settle();
        // After destroy, the extra 7,500 lot is ignored and the total stays at 58,000.
        assertEquals(rupees(58000), text(root, R.id.netportfolio));
    }

    private static long portfolioLoads() {
        // Counts the loadList log lines under the PortfolioFragments tag, one for each time its
        // data arrives.
        return ShadowLog.getLogsForTag("PortfolioFragments").stream().filter(item -> item.msg.equals("loadList")).count();
    }

    /**
     * The Dividend, Portfolio and Sell tabs hear their nodes once each while the Dashboard is
     * open, however often it comes back, and not at all once it is left.
     */
    @Test
    public void tabsHearTheirDataOnceWhileOpenAndNotOnceLeft() throws Exception {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("tab", "Dividend")).setup();
        TabLayout tabs = controller.get().findViewById(R.id.dashboard_tabs);
        // Switches through two other tabs by index before the pause and resume cycles below.
        tabs.getTabAt(5).select();
        tabs.getTabAt(1).select();
        settle();
        // Three pause and resume cycles must not add listeners: one seeded lot then has to produce
        // exactly one more load, not several.
        for (int i = 0; i < 3; i++) {
            controller.pause().resume(); // back from a screen that a tab opened
        }
        settle();
        // Baseline taken after all the cycles, so only the loads caused by the seed below are
        // counted.
        long loads = portfolioLoads();
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        settle();
        assertEquals(loads + 1, portfolioLoads());

        controller.pause().stop().destroy();
        seedLot("20240102_100000", ITC, "2-1-2024", "100", "450");
        // Seeding through the other test classes' helpers as well gives the destroyed screen more
        // changes, and none of them may produce a load.
        DividendJobsTest.seedThree();
        SellJobsTest.seedSale("20240605_100000", RELIANCE, "5-6-2024", "4", "1300", "1405.5");
        settle();
        assertEquals(loads + 1, portfolioLoads());
    }
}
