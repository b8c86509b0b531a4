/*
 * Drives the quote screens under Robolectric from four starting points: a row of an index grid, a
 * company name passed in an intent, the Search tab's suggestions and trending list, and the Test
 * screen. Each test launches a screen, taps a view or calls its listener directly, then reads the
 * screen that opens. The expected text comes from the MarketScreens helpers, so prices are checked
 * against the same sheet rows the app reads. addTo and pick copy what a popup-menu tap and a
 * drop-down tap would send. The Test screen case also counts finished network requests through a
 * listener on the app's shared request queue.
 */
package com.jalrarel.stockdividendtracker;

import static com.jalrarel.stockdividendtracker.MarketScreens.csv;
import static com.jalrarel.stockdividendtracker.MarketScreens.members;
import static com.jalrarel.stockdividendtracker.MarketScreens.rows;
import static com.jalrarel.stockdividendtracker.MarketScreens.stock;
import static com.jalrarel.stockdividendtracker.MarketScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Jobs 18, 19, 20 and 24: stock quotes, the Search tab and the Test screen. */
public class QuoteJobsTest extends AppTest {

    /** Picks the menu item of the quote screen's "add to" menu and opens the screen it starts. */
    private static Activity addTo(Activity quote, int item) throws InterruptedException {
        // Clicking the button shows the popup, and Robolectric records it as the latest popup
        // menu. Its click listener is then called with the chosen item, so the item id must exist
        // in that menu or findItem gives null.
        quote.findViewById(R.id.addto).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        return next(quote);
    }

    /** Picks the suggestion as a tap on the search field's drop-down would. */
    private static void pick(AutoCompleteTextView search, String name) {
        ListAdapter adapter = search.getAdapter();
        // A spare ListView holding the same adapter is passed as the parent, so a listener that
        // reads the item through the parent's adapter at the given position gets the picked name.
        ListView popup = new ListView(search.getContext());
        popup.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).equals(name)) {
                // Position and id are both the index i, and the row view is null, so the listener
                // must not depend on the row's view.
                search.getOnItemClickListener().onItemClick(popup, null, i, i);
                return;
            }
        }
        // Reached only when no adapter entry equals the name, so a name that is not offered fails
        // here, not at a later screen check.
        throw new AssertionError(name + " not offered");
    }

    /**
     * Drops the sign and rounds to two decimals with Locale.ROOT, so the decimal mark is a dot
     * whatever the machine's locale; -10.5 becomes 10.50.
     */
    private static String signless(double d) {
        return String.format(Locale.ROOT, "%.2f", Math.abs(d));
    }

    @Test
    public void quoteFromTheIndexGridAddsToPortfolioOrDividends() throws Exception {
        Activity nifty = launch(new Intent(RuntimeEnvironment.getApplication(), Niftydash.class)
                .putExtra("tickervalue", "NIFTY_50").putExtra("change", "0").putExtra("changepct", "0"));
        List<Map<String, String>> members = members("NIFTY_50");
        // The index's member list must contain BHARTIARTL, since the loop has no upper bound; row
        // is then the grid position of that member.
        int row = 0;
        while (!members.get(row).get("ticker").equals("BHARTIARTL")) {
            row++;
        }
        rows(nifty.findViewById(R.id.nifty50recyclerView)).get(row).findViewById(R.id.layout).performClick();
        Activity quote = next(nifty);
        Map<String, String> airtel = stock("Bharti Airtel Ltd");
        // The expected change is price minus yesterday's close. With price 1610.5 and close 1600,
        // the change text is 10.50 and the percentage text is " (0.66%)", from 10.5 / 1600 * 100 =
        // 0.65625.
        double change = Double.parseDouble(airtel.get("price")) - Double.parseDouble(airtel.get("closeyest"));
        assertEquals("Bharti Airtel Ltd", text(quote, R.id.nametv));
        assertEquals("\u20B9" + airtel.get("price"), text(quote, R.id.pricetv));
        assertEquals(signless(change), text(quote, R.id.changetv));
        assertEquals(" (" + signless(change / Double.parseDouble(airtel.get("closeyest")) * 100) + "%)", text(quote, R.id.changepct));
        assertEquals("\u20B9" + airtel.get("closeyest"), text(quote, R.id.prevclosetv));

        // The same quote screen opens both the portfolio and the dividend entry screens in turn,
        // and each is prefilled with the company name.
        Activity portfolio = addTo(quote, R.id.addtoportfolio);
        assertTrue(portfolio instanceof AddPortfoliotofb);
        assertEquals("Bharti Airtel Ltd", text(portfolio, R.id.stocks));
        Activity dividend = addTo(quote, R.id.addtodividend);
        assertTrue(dividend instanceof Adddividendtofb);
        assertEquals("Bharti Airtel Ltd", text(dividend, R.id.stocks));
    }

    @Test
    public void quoteByNameAddsToDividendsOrPortfolio() throws Exception {
        Activity quote = launch(new Intent(RuntimeEnvironment.getApplication(), Stockquotesearch.class)
                .putExtra("name", "Reliance Industries Ltd"));
        // The ticker is found from the name alone, because the intent carries no ticker.
        assertEquals("RELIANCE", text(quote, R.id.tickertv));
        assertEquals("\u20B9" + stock("Reliance Industries Ltd").get("price"), text(quote, R.id.pricetv));
        assertEquals("Reliance Industries Ltd", text(addTo(quote, R.id.addtodividend), R.id.stocks));
        assertEquals("Reliance Industries Ltd", text(addTo(quote, R.id.addtoportfolio), R.id.stocks));
    }

    /** Each name is looked up in the sheet of its first letter (digits in the A sheet). */
    @Test
    public void quoteByNameUsesTheSheetOfItsFirstLetterAndMissesUnknownNames() throws Exception {
        for (String name : new String[] {"3M India Ltd", "Quess Corp Ltd", "Zee Entertainment Enterprises Ltd", "NMDC Ltd"}) {
            Activity quote = launch(new Intent(RuntimeEnvironment.getApplication(), Stockquotesearch.class).putExtra("name", name));
            // The name is the assertion message, so a failure shows which lookup missed.
            assertEquals(name, stock(name).get("ticker"), text(quote, R.id.tickertv));
            assertEquals(name, "\u20B9" + stock(name).get("price"), text(quote, R.id.pricetv));
        }
        Activity missing = launch(new Intent(RuntimeEnvironment.getApplication(), Stockquotesearch.class)
                .putExtra("name", "Acme Widgets Ltd"));
        // A name found in no sheet still shows the name, but price and ticker stay empty.
        assertEquals("Acme Widgets Ltd", text(missing, R.id.nametv));
        assertEquals("", text(missing, R.id.pricetv));
        assertEquals("", text(missing, R.id.tickertv));
    }

    @Test
    public void searchTabSuggestsFromTheBundledListAndShowsTrending() throws Exception {
        Activity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("tab", "Search"));
        // The Search fragment is found by its tag. requireView throws if its view has not been
        // created, so the tab must be shown at launch.
        View search = ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentByTag("Search").requireView();
        AutoCompleteTextView stocks = search.findViewById(R.id.stocks);
        String bundled = new String(Files.readAllBytes(Paths.get("src/main/assets/allstocklist.json")), "UTF-8");
        // Counts the "company_name" keys in the bundled JSON. A text with two occurrences splits
        // into three pieces, so pieces minus one is the number of entries the adapter must hold.
        assertEquals(bundled.split("company_name").length - 1, stocks.getAdapter().getCount());

        List<View> trending = rows(search.findViewById(R.id.trendingrecyclerView));
        List<Map<String, String>> sheet = csv("trending");
        assertEquals(sheet.size(), trending.size());
        // Index 4 needs at least five trending rows, and the fifth row's name must match the fifth
        // sheet row.
        assertEquals(sheet.get(4).get("company"), text(trending.get(4), R.id.stockname));

        pick(stocks, "Tata Steel Ltd");
        Activity quote = next(dashboard);
        assertEquals("\u20B9" + stock("Tata Steel Ltd").get("price"), text(quote, R.id.pricetv));

        trending.get(4).findViewById(R.id.layout).performClick();
        quote = next(dashboard);
        assertEquals(sheet.get(4).get("company"), text(quote, R.id.nametv));
        assertEquals("\u20B9" + stock(sheet.get(4).get("company")).get("price"), text(quote, R.id.pricetv));
    }

    @Test
    public void testScreenShowsPopularSearchesAllStocksAndAddsAnItem() throws Exception {
        Activity test = launch(com.jalrarel.stockdividendtracker.Test.class);
        List<Map<String, String>> popular = csv("popular");
        RecyclerView strip = test.findViewById(R.id.nifty50recyclerView);
        assertEquals(popular.size(), strip.getAdapter().getItemCount());
        // The strip is fetched again every half second into the same list, each row once.
        RecyclerView.Adapter<?> adapter = strip.getAdapter();
        Map<String, Integer> sent = new ConcurrentHashMap<>();
        // Counts each finished request by its URL, which shows which sheets were fetched and how
        // often.
        RequestQueue.RequestFinishedListener<Object> counter = request -> sent.merge(request.getUrl(), 1, Integer::sum);
        MyApplication.getInstance().getRequestQueue().addRequestFinishedListener(counter);
        settle();
        assertSame(adapter, strip.getAdapter());
        assertEquals(popular.size(), adapter.getItemCount());
        View shown = rows(strip).get(0);
        // Maps the first visible row back to its adapter position, so the check holds even when
        // the list is scrolled. Rows show the ticker in the stockname view.
        assertEquals(popular.get(strip.getChildAdapterPosition(shown)).get("ticker"), text(shown, R.id.stockname));

        AutoCompleteTextView stocks = test.findViewById(R.id.stocks);
        assertTrue(stocks.isShown());
        assertEquals(csv("stocks").size(), stocks.getAdapter().getCount());
        pick(stocks, "Wipro Ltd");
        settle();
        Activity quote = next(test);
        assertTrue(quote instanceof Stockquotedetails);
        assertEquals("WIPRO", text(quote, R.id.tickertv));
        assertEquals("\u20B9" + stock("Wipro Ltd").get("price"), text(quote, R.id.pricetv));

        ((EditText) test.findViewById(R.id.nameet)).setText("Notebook");
        ((EditText) test.findViewById(R.id.passwordet)).setText("Classmate");
        test.findViewById(R.id.addbutton).performClick();
        settle();
        // The toast names the item, and the new row is appended last to the items sheet. It holds
        // the name and, as brand, the password field's text.
        assertEquals("Success: Notebook added to sheet Items", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> items = csv("items");
        assertEquals("Notebook", items.get(items.size() - 1).get("itemName"));
        assertEquals("Classmate", items.get(items.size() - 1).get("brand"));

        ((EditText) test.findViewById(R.id.nameet)).setText("");
        ((EditText) test.findViewById(R.id.passwordet)).setText("Camlin");
        test.findViewById(R.id.addbutton).performClick();
        settle();
        // With an empty name the add still writes a row. It lands at the old size index, just
        // after Notebook, and holds brand Camlin.
        assertEquals("Camlin", csv("items").get(items.size()).get("brand"));

        // Closed, the screen fetches no more.
        assertTrue(sent.toString(), sent.keySet().stream().anyMatch(url -> url.endsWith("sheet=Popular")));
        // The first settle lets requests already in flight finish before the map is cleared. Only
        // requests that finish during the second settle stay in the map, and there must be none.
        test.finish();
        settle();
        sent.clear();
        settle();
        // Removes the listener from the app's shared queue so it stops counting into this map
        // after the test.
        MyApplication.getInstance().getRequestQueue().removeRequestFinishedListener(counter);
        assertEquals(Map.of(), sent);
    }
}
