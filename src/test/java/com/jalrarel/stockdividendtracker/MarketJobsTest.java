/*
 * Checks the market data screens against the web app's CSV sheets that the test server serves: the
 * Market tab and StockDash headlines and lists, the stock search, and the Niftydash index screen
 * they open. Expected values come from MarketScreens.csv reading the same files, so the tests
 * follow the sheets' contents by position. Two tests make the server fail by moving sheets aside
 * or rewriting its route table, then count the requests through a RequestQueue finish listener to
 * check that a failed request is sent again after a pause while a screen is open and stops once it
 * closes. Every file change is undone in a finally block, as later tests read the same files.
 */
package com.jalrarel.stockdividendtracker;

import static com.jalrarel.stockdividendtracker.MarketScreens.csv;
import static com.jalrarel.stockdividendtracker.MarketScreens.members;
import static com.jalrarel.stockdividendtracker.MarketScreens.rows;
import static com.jalrarel.stockdividendtracker.MarketScreens.stock;
import static com.jalrarel.stockdividendtracker.MarketScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Jobs 17 and 23: the Market tab and StockDash, with the index screen Niftydash they open. */
public class MarketJobsTest extends AppTest {

    @Test
    public void marketTabShowsIndicesSearchesAndOpensNiftydash() throws Exception {
        Activity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("tab", "Market"));
        // requireView fails at once if the Market fragment has no view yet, rather than a later
        // null.
        View market = ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentByTag("Market").requireView();
        List<Map<String, String>> indices = csv("indices");

        // Headline: Nifty 50 and Sensex, the first two quotes of the indices sheet.
        assertEquals(indices.get(0).get("price"), text(market, R.id.nifty50price));
        // The Nifty 50 change is −326.75, which is −1.26% of its earlier value; the two ids show
        // these texts as asserted here.
        assertEquals("-326.75", text(market, R.id.nifty50changepct));
        assertEquals("-1.26%", text(market, R.id.nifty50change));
        assertEquals(indices.get(1).get("price"), text(market, R.id.sensexprice));
        assertEquals("0.56%", text(market, R.id.sensexchange));

        // Index list (the next nine quotes) and market indices (the four after them).
        List<View> indexRows = rows(market.findViewById(R.id.nifty50recyclerView));
        // The index list holds the quotes at positions 2 to 10 of the sheet, nine rows.
        assertEquals(9, indexRows.size());
        assertEquals(indices.get(2).get("ticker"), text(indexRows.get(0), R.id.stockname));
        assertEquals(indices.get(10).get("price"), text(indexRows.get(8), R.id.price));
        List<View> marketRows = rows(market.findViewById(R.id.marketindicesrecyclerView));
        assertEquals(4, marketRows.size());
        // The market indices list starts at position 11, just after the nine index rows.
        assertEquals(indices.get(11).get("ticker"), text(marketRows.get(0), R.id.stockname));

        // Stock search: every stock of the sheet is offered; a pick opens its quote.
        AutoCompleteTextView search = market.findViewById(R.id.stocks);
        assertTrue(market.findViewById(R.id.tray).isShown());
        // The search offers one entry per row of stocks.csv.
        assertEquals(csv("stocks").size(), search.getAdapter().getCount());
        // A ListView holding the search adapter stands in as the parent view for the item click,
        // as the dropdown would pass.
        ListView popup = new ListView(dashboard);
        popup.setAdapter(search.getAdapter());
        int infosys = 0;
        // Finds the adapter position of "Infosys Ltd" so the click below picks that entry.
        while (!search.getAdapter().getItem(infosys).equals("Infosys Ltd")) {
            infosys++;
        }
        search.getOnItemClickListener().onItemClick(popup, null, infosys, infosys);
        Activity quote = next(dashboard);
        // The quote screen shows the rupee sign before the price from stocks.csv.
        assertEquals("\u20B9" + stock("Infosys Ltd").get("price"), text(quote, R.id.pricetv));

        // The headline opens the Nifty 50 screen with the same quote and the index's stocks.
        market.findViewById(R.id.nifty50layout).performClick();
        Activity nifty = next(dashboard);
        assertEquals("NIFTY_50", text(nifty, R.id.niftyname));
        assertEquals(indices.get(0).get("price"), text(nifty, R.id.niftyprice));
        assertEquals("-1.26%", text(nifty, R.id.niftychangepct));
        assertEquals("-326.75", text(nifty, R.id.niftychange));
        assertEquals(indices.get(0).get("high"), text(nifty, R.id.high));
        // Niftydash lists one row per stock whose "indices" column names NIFTY_50.
        assertEquals(members("NIFTY_50").size(), rows(nifty.findViewById(R.id.nifty50recyclerView)).size());
    }

    @Test
    public void stockDashShowsIndicesAndOpensNiftydash() throws Exception {
        Activity dash = launch(StockDash.class);
        List<Map<String, String>> indices = csv("indices");
        assertEquals(indices.get(1).get("price"), text(dash, R.id.sensexprice));
        assertEquals(9, rows(dash.findViewById(R.id.nifty50recyclerView)).size());
        List<View> marketRows = rows(dash.findViewById(R.id.marketindicesrecyclerView));
        assertEquals(4, marketRows.size());
        // Market indices row 2 is sheet position 11 + 2 = 13.
        assertEquals(indices.get(13).get("ticker"), text(marketRows.get(2), R.id.stockname));

        dash.findViewById(R.id.nifty50layout).performClick();
        Activity nifty = next(dash);
        assertEquals(indices.get(0).get("price"), text(nifty, R.id.niftyprice));
        assertEquals("-1.26%", text(nifty, R.id.niftychangepct));
        assertEquals("-326.75", text(nifty, R.id.niftychange));

        // A sheet whose first entry lacks the quote keys: the headline stays blank, a tap opens nothing.
        Path routes = Paths.get(System.getProperty("webapp.dir"), "routes.properties");
        String table = new String(Files.readAllBytes(routes), StandardCharsets.UTF_8);
        // Routing the indices path to the splits sheet gives StockDash a first entry without the
        // quote keys.
        Files.write(routes, table.replace("object:Indices indices", "object:Indices splits").getBytes(StandardCharsets.UTF_8));
        try {
            dash = launch(StockDash.class);
        } finally {
            // The route table is written back in finally, even if the launch fails, so later tests
            // see the original routes.
            Files.write(routes, table.getBytes(StandardCharsets.UTF_8));
        }
        // Without a quote the headline price stays empty and the tap below starts no activity.
        assertEquals("", text(dash, R.id.nifty50price));
        dash.findViewById(R.id.nifty50layout).performClick();
        assertNull(shadowOf(dash).getNextStartedActivity());
    }

    /** A server error is sent again after a pause while the screen is open, and no more once it is closed. */
    @Test
    public void screensRetryAServerErrorAfterAPauseWhileOpen() throws Exception {
        Path data = Paths.get(System.getProperty("webapp.dir"), "data");
        List<String> tables = Arrays.asList("indices", "stocks", "dividends");
        Map<String, Integer> sent = new ConcurrentHashMap<>();
        // Counts finished requests by URL; ConcurrentHashMap is used since the listener is called
        // from the queue's delivery side.
        RequestQueue.RequestFinishedListener<Object> counter = request -> sent.merge(request.getUrl(), 1, Integer::sum);
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        for (String t : tables) {
            // With the three sheets renamed to .off the server fails each request for them, which
            // is the error the screens retry.
            Files.move(data.resolve(t + ".csv"), data.resolve(t + ".off"));
        }
        queue.addRequestFinishedListener(counter);
        try {
            List<Activity> screens = Arrays.asList(launch(StockDash.class), launch(Upcomingdividends.class),
                    launch(com.jalrarel.stockdividendtracker.Test.class),
                    launch(new Intent(RuntimeEnvironment.getApplication(), Niftydash.class)
                            .putExtra("tickervalue", "NIFTY_50").putExtra("change", "1").putExtra("changepct", "1")));
            // Requests sent during launch are dropped from the count so only those sent during
            // settle are counted.
            sent.clear();
            settle();
            // StockDash, Upcomingdividends, Niftydash and the two sheets of Test, each once or twice in 3 s
            assertEquals(sent.toString(), 5, sent.size());
            // At most two sends of each URL in that time.
            assertTrue(sent.toString(), sent.values().stream().allMatch(n -> n <= 2));
            for (Activity screen : screens) {
                screen.finish();
            }
            // One settle lets requests already sent finish before the count is cleared again.
            settle();
            sent.clear();
            settle();
            // After the screens closed, a second settle must send nothing at all.
            assertEquals(Map.of(), sent);
        } finally {
            // The listener is removed and the sheets renamed back even if an assertion failed.
            queue.removeRequestFinishedListener(counter);
            for (String t : tables) {
                Files.move(data.resolve(t + ".off"), data.resolve(t + ".csv"));
            }
        }
    }

    /** A failing ticker sheet on the old home is asked again after a pause, and not once it has closed. */
    @Test
    public void homeTickerRetriesAfterAPauseWhileOpen() throws Exception {
        File csv = new File(System.getProperty("webapp.dir"), "data/stocks.csv");
        File off = new File(csv.getPath() + ".off");
        List<Request<?>> sent = new ArrayList<>();
        RequestQueue.RequestFinishedListener<Object> counter = sent::add;
        MyApplication.getInstance().getRequestQueue().addRequestFinishedListener(counter);
        // The rename must succeed, or the ticker request would not fail and the counts would mean
        // nothing.
        assertTrue(csv.renameTo(off));
        try {
            Activity home = launch(MainActivityFb.class);
            int first = sent.size();
            // One or two requests go out while the home screen starts.
            assertTrue(first + " requests", first >= 1 && first <= 2);
            settle();
            // After a pause at least one more request and at most two more were sent.
            assertTrue(sent.size() + " requests", sent.size() > first && sent.size() <= first + 2);
            home.finish();
            int last = sent.size();
            settle();
            settle();
            // After finish at most one more may arrive, such as a send already made before the
            // screen closed.
            assertTrue(sent.size() + " requests", sent.size() <= last + 1);
        } finally {
            off.renameTo(csv);
            MyApplication.getInstance().getRequestQueue().removeRequestFinishedListener(counter);
        }
    }

    /** Each index row opens Niftydash on its own sheet; a ticker it does not list gets Sensex. */
    @Test
    public void niftydashLoadsTheStocksOfEachIndex() throws Exception {
        for (String ticker : new String[] {"NIFTY_NEXT_50", "NIFTY_BANK", "NIFTY_MIDCAP_100", "SENSEX"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), Niftydash.class)
                    .putExtra("tickervalue", ticker).putExtra("change", "1.5").putExtra("changepct", "0.5");
            Activity nifty = launch(intent);
            List<View> grid = rows(nifty.findViewById(R.id.nifty50recyclerView));
            List<Map<String, String>> members = members(ticker);
            // Each index screen lists exactly the stocks.csv rows tagged with that index, the
            // first of them in the sheet's order.
            assertEquals(ticker, members.size(), grid.size());
            assertEquals(ticker, members.get(0).get("ticker"), text(grid.get(0), R.id.ticker));
            // A positive change is shown with a leading "+", "1.5" becoming "+1.5".
            assertEquals("+1.5", text(nifty, R.id.niftychange));
        }
    }
}
