/*
 * Tests selling shares from a bought slot and the list of sales. The tests work on the Firebase
 * database paths the app reads: lots are seeded with PortfolioJobsTest helpers, and sales are
 * seeded with seedSale or written by a sell through the screens. sellScreen walks the real path
 * from the Sell tab's button through SellstockDash's stock and slot spinners to Sellstock, and
 * choose calls a spinner's listener as a pick would. onlySale reads the single sale written and
 * empties the sales node, so a test can sell again and find just the new sale. Most steps settle
 * pending work before reading the database or the started screen.
 */
package com.jalrarel.stockdividendtracker;

import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.ITC;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.RELIANCE;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.USER;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.dashboard;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.laidOut;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.price;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.rowOf;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.rupees;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.seedLot;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.tab;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.text;
import static com.jalrarel.stockdividendtracker.PortfolioJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs 15-16: selling part or all of a slot, and the list of sales with its details. */
public class SellJobsTest extends AppTest {

    /**
     * Database path holding the local test user's sales, one child per sale key.
     */
    static final String SALES = "stocksell/stocksell_data/local-user";

    /**
     * Fails unless exactly one sale is stored, then clears the node so the next call in the same
     * test again sees only the newest sale.
     */
    static Map<String, Object> onlySale() throws InterruptedException {
        Map<String, Object> sales = read(SALES);
        assertEquals(1, sales.size());
        @SuppressWarnings("unchecked")
        Map<String, Object> sale = (Map<String, Object>) sales.values().iterator().next();
        FirebaseDatabase.getInstance().getReference(SALES).setValue(null);
        return sale;
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // The adapter is checked on every pass, so a spinner with no adapter gives an empty list.
        // Items are compared by their toString.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.add(spinner.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** A pick from the spinner's list: the app's listener gets the picked row's view. */
    static void choose(Spinner spinner, String item) throws InterruptedException {
        // Finds the row by its text. When texts repeat, as with two slots of "10", indexOf takes
        // the first one.
        int position = items(spinner).indexOf(item);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, new TextView(spinner.getContext()), position, position);
        // Settles so that work started by the listener, such as filling the slot spinner for the
        // picked stock, ends before the next step.
        settle();
    }

    /** From the Sell tab's button: picks the stock and then the slot, and opens Sellstock. */
    static Activity sellScreen(String stock, String slot) throws InterruptedException {
        Activity dashboard = dashboard("Sell");
        tab(dashboard, "Sell").getView().findViewById(R.id.mAddSellStocks).performClick();
        // The tab button only starts an intent. The dash is built from that intent and set up here
        // so its controller can be paused and destroyed below.
        ActivityController<SellstockDash> controller = Robolectric.buildActivity(SellstockDash.class,
                shadowOf(dashboard).getNextStartedActivity()).setup();
        settle();
        Activity dash = controller.get();
        // The stock is chosen before the slot, because the slot list is built for the picked
        // stock.
        choose(dash.findViewById(R.id.stockspinner), stock);
        choose(dash.findViewById(R.id.slotspinner), slot);
        dash.findViewById(R.id.next).performClick();
        settle();
        Activity sell = next(dash);
        // Sellstock now covers it: on a device a stopped screen's views are not laid out again.
        controller.pause().stop().destroy();
        return sell;
    }

    @Test
    public void sellingPartOfASlotLowersItAndSellingTheRestRemovesIt() throws Exception {
        // Seeds two RELIANCE lots (10 at 1300 and 5 at 1500) and one ITC lot; slot "10" picks the
        // first RELIANCE lot.
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        seedLot("20240102_100000", ITC, "2-1-2024", "100", "450");
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "5", "1500");

        Activity sell = sellScreen(RELIANCE, "10");
        assertTrue(sell instanceof Sellstock);
        assertEquals(RELIANCE, text(sell.getWindow().getDecorView(), R.id.companyname));
        // The quantity starts filled with the whole slot count.
        assertEquals("10", text(sell.getWindow().getDecorView(), R.id.sellquantity));
        View button = sell.findViewById(R.id.sellstock);
        button.performClick();
        // The checks run in the order date, quantity, price, slot limit, whole number, and each
        // toast below shows the first one that fails.
        assertEquals("Enter Stock Sell Date", ShadowToast.getTextOfLatestToast());
        ((TextView) sell.findViewById(R.id.selldate)).setText("5-6-2024"); // as the date picker sets it
        type(sell, R.id.sellquantity, "");
        button.performClick();
        assertEquals("Enter Stock Sell Quantity", ShadowToast.getTextOfLatestToast());
        // 11 with no price yet fails on price, which shows the price check comes before the slot
        // limit.
        type(sell, R.id.sellquantity, "11");
        button.performClick();
        assertEquals("Enter Stock Sell Price", ShadowToast.getTextOfLatestToast());
        double now = price(RELIANCE);
        type(sell, R.id.sellprice, String.valueOf(now));
        button.performClick();
        assertEquals("Stock Count should be equal or less than Slot Count", ShadowToast.getTextOfLatestToast());
        // A refused sale writes nothing to the sales node.
        assertNull(read(SALES));
        // 2.5 is within the slot count, so this toast comes from a separate check that the
        // quantity is a whole number.
        type(sell, R.id.sellquantity, "2.5");
        button.performClick();
        assertEquals("Enter a valid number", ShadowToast.getTextOfLatestToast());

        // Sells 4 at today's price: cost is 4 * 1300 = 5200, proceeds are 4 * now, and the change
        // is proceeds minus 5200, marked PROFIT only when now is above 1300.
        type(sell, R.id.sellquantity, "4");
        button.performClick();
        settle();
        assertTrue(next(sell) instanceof Dashboard);
        Map<String, Object> sale = onlySale();
        assertEquals(RELIANCE, sale.get("sellstockname"));
        assertEquals("5-6-2024", sale.get("sellstockdate"));
        assertEquals("4", sale.get("sellstockcount"));
        assertEquals("1300", sale.get("stockbuypricepershare"));
        assertEquals(5200, Double.parseDouble((String) sale.get("stockbuyprice")), 0.001);
        assertEquals(4 * now, Double.parseDouble((String) sale.get("stocksellprice")), 0.001);
        assertEquals(4 * now - 5200, Double.parseDouble((String) sale.get("sellchange")), 0.001);
        assertEquals(now > 1300 ? "PROFIT" : "LOSS", sale.get("sellhistory"));
        // The slot keeps 10 - 4 = 6 shares and its net amount becomes 6 * 1300 = 7800. No lot is
        // removed, so three remain.
        Map<String, Object> slot = read(USER + "/20240101_100000");
        assertEquals("6", slot.get("investmentstockcount"));
        assertEquals(7800, Double.parseDouble(slot.get("netamount").toString()), 0.001);
        assertEquals(3, read(USER).size());

        // The rest of the same slot, at a price below what was paid.
        sell = sellScreen(RELIANCE, "6");
        ((TextView) sell.findViewById(R.id.selldate)).setText("6-6-2024"); // as the date picker sets it
        // The quantity is left at the prefilled 6, so the whole slot sells: 6 * 1200 - 6 * 1300 =
        // -600, a LOSS.
        type(sell, R.id.sellprice, "1200");
        sell.findViewById(R.id.sellstock).performClick();
        settle();
        sale = onlySale();
        assertEquals("6", sale.get("sellstockcount"));
        assertEquals(-600, Double.parseDouble((String) sale.get("sellchange")), 0.001);
        assertEquals("LOSS", sale.get("sellhistory"));
        // Settles again so the removal of the emptied slot is done before the lots are read.
        settle();
        Map<String, Object> left = read(USER);
        // Only the emptied slot is deleted; the other RELIANCE lot keeps its 5 shares.
        assertEquals(2, left.size());
        assertNull(left.get("20240101_100000"));
        assertEquals("5", read(USER + "/20240103_100000").get("investmentstockcount"));
    }

    @Test
    public void sellListsEachStockAndSlotOnceAndOneTapOpensOneSaleScreen() throws Exception {
        // Both RELIANCE lots hold 10 shares, so the slot list will contain repeated texts.
        seedLot("20240101_100000", RELIANCE, "1-1-2024", "10", "1300");
        seedLot("20240102_100000", ITC, "2-1-2024", "100", "450");
        seedLot("20240103_100000", RELIANCE, "3-1-2024", "10", "1500");
        // The dash is built directly rather than from the tab, and the controller is kept so the
        // screen can be destroyed at the end.
        ActivityController<SellstockDash> controller = Robolectric.buildActivity(SellstockDash.class).setup();
        settle();
        Activity dash = controller.get();
        Spinner stocks = dash.findViewById(R.id.stockspinner);
        Spinner slots = dash.findViewById(R.id.slotspinner);
        // Picking ITC and then RELIANCE checks that switching stock replaces the slot list rather
        // than adding to it.
        choose(stocks, ITC);
        choose(stocks, RELIANCE);
        // A lot added while RELIANCE is picked appears in the slot list right away, once, after
        // the two older slots.
        seedLot("20240104_100000", RELIANCE, "4-1-2024", "7", "1400");
        settle();
        assertEquals(Arrays.asList("10", "10", "7"), items(slots));

        choose(slots, "10");
        dash.findViewById(R.id.next).performClick();
        settle();
        // The first "10" is the 1-1-2024 lot. Reading the next started screen a second time gives
        // null, so one tap opened one screen.
        assertEquals("1-1-2024", shadowOf(dash).getNextStartedActivity().getStringExtra("investmentdate"));
        assertNull(shadowOf(dash).getNextStartedActivity());
        // ITC is sold in full elsewhere: its name leaves the list and no sale screen opens again.
        FirebaseDatabase.getInstance().getReference(USER).child("20240102_100000").setValue(null);
        settle();
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertEquals(Arrays.asList(RELIANCE), items(stocks));

        // Keeps the adapters to check that a database change after destroy does not give the
        // spinners new adapters.
        Object stockList = stocks.getAdapter();
        Object slotList = slots.getAdapter();
        controller.pause().stop().destroy();
        seedLot("20240105_100000", RELIANCE, "5-1-2024", "3", "1400");
        settle();
        assertSame(stockList, stocks.getAdapter());
        assertSame(slotList, slots.getAdapter());
    }

    /**
     * Writes a sale under SALES with every value as a string. Cost is count times buy, proceeds
     * are count times sell, and the change is their difference, marked LOSS only when below zero.
     * The key is also stored as currentdateandtime. For 4 bought at 1300 and sold at 1405.5: cost
     * 5200.0, proceeds 5622.0, change 422.0, PROFIT.
     */
    static void seedSale(String key, String name, String date, String count, String buy, String sell) {
        double cost = Double.parseDouble(count) * Double.parseDouble(buy);
        double paid = Double.parseDouble(count) * Double.parseDouble(sell);
        Map<String, Object> sale = new HashMap<>();
        sale.put("userid", "local-user");
        sale.put("stockbuyprice", String.valueOf(cost));
        sale.put("stockbuypricepershare", buy);
        sale.put("sellstockname", name);
        sale.put("sellstockdate", date);
        sale.put("sellstockcount", count);
        sale.put("sellstockpricepershare", sell);
        sale.put("sellchange", String.valueOf(paid - cost));
        sale.put("sellhistory", paid - cost < 0 ? "LOSS" : "PROFIT");
        sale.put("stocksellprice", String.valueOf(paid));
        sale.put("currentdateandtime", key);
        FirebaseDatabase.getInstance().getReference(SALES).child(key).setValue(sale);
    }

    @Test
    public void soldListShowsEachSaleWithTheTotalAndOpensItsDetails() throws Exception {
        Activity empty = dashboard("Sell");
        // With no sales stored, the Sell tab shows its empty-list text.
        assertEquals(View.VISIBLE, tab(empty, "Sell").getView().findViewById(R.id.emptylisttv).getVisibility());

        seedSale("20240605_100000", RELIANCE, "5-6-2024", "4", "1300", "1405.5");
        seedSale("20240606_100000", ITC, "6-6-2024", "16", "1650.20", "1702.35");
        Activity dashboard = dashboard("Sell");
        View view = tab(dashboard, "Sell").getView();
        // The total is 4 * 1405.5 = 5622 plus 16 * 1702.35 = 27237.6, formatted by the shared
        // rupees helper.
        assertEquals(rupees(5622 + 27237.6), text(view, R.id.netselledstockvalue));
        RecyclerView list = laidOut(view.findViewById(R.id.sellstockrecyclerView));
        assertEquals(2, list.getChildCount());
        // List rows show proceeds without thousands separators, unlike the details screen below.
        assertEquals("₹5622", text(rowOf(list, RELIANCE), R.id.stocksellpricevalue));
        View itc = rowOf(list, ITC);
        assertEquals("6-6-2024", text(itc, R.id.stockselldatevalue));
        assertEquals("₹27237.6", text(itc, R.id.stocksellpricevalue));

        itc.findViewById(R.id.layout).performClick();
        Activity details = next(dashboard);
        assertTrue(details instanceof Sellstockdetails);
        View root = details.getWindow().getDecorView();
        assertEquals(ITC, text(root, R.id.stockname));
        assertEquals("16", text(root, R.id.sellstockcounttv));
        // Per-share prices are shown as stored, keeping the trailing zero of 1650.20, while totals
        // get separators. Cost 16 * 1650.20 = 26403.2 shows as ₹26,403.2, and the change is
        // 27237.6 - 26403.2 = 834.4.
        assertEquals("₹1650.20", text(root, R.id.stockbuypricepersharetv));
        assertEquals("₹1702.35", text(root, R.id.sellstockpricepersharetv));
        assertEquals("₹26,403.2", text(root, R.id.stockbuypricetv));
        assertEquals("₹27,237.6", text(root, R.id.stocksellpricetv));
        assertEquals("PROFIT", text(root, R.id.sellhistorytv));
        assertEquals("₹834.4", text(root, R.id.sellchangetv));
    }
}
