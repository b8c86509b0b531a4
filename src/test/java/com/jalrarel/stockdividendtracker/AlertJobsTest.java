/*
 * Drives the Dashboard and Upcomingdividends screens on top of the shared AppTest setup and checks
 * them against the web app replacement's CSV sheets. Each test opens screens through launch, next
 * or an ActivityController, and lets delivered work run with settle. It then compares list rows
 * and details texts with the csv tables. Feed activity is measured by counting log lines: fetches
 * tallies how often each feed's tag logged its message, so counts can be compared across time. The
 * failing-feed test renames the six sheet files so that every feed fails, and renames them back in
 * finally so later tests find their data.
 */
package com.jalrarel.stockdividendtracker;

import static com.jalrarel.stockdividendtracker.MarketScreens.csv;
import static com.jalrarel.stockdividendtracker.MarketScreens.rows;
import static com.jalrarel.stockdividendtracker.MarketScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalrarel.stockdividendtracker.fragments.BonusAlertFragment;
import com.jalrarel.stockdividendtracker.fragments.DividendAlertFragment;
import com.jalrarel.stockdividendtracker.fragments.SplitAlertFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/**
 * Jobs 21 and 22: the Alerts tab with its three pages, and the Upcomingdividends screen; with the
 * Market and Search tabs, how the Dashboard's web app feeds fare when they fail or are left.
 */
public class AlertJobsTest extends AppTest {

    /** Each fetch of a Dashboard feed, as the tag and message it logs when it runs. */
    private static final String[][] FETCHES = {{"DividendAlertFragment", "getDividendDetails"},
            {"BonusAlertFragment", "getBonusDetails"}, {"SplitAlertFragment", "getSplitDetails"},
            {"MarketFragments", "getIndicesQuotes"}, {"MarketFragments", "getAllStocks"}, {"getTrending", "getTrending"}};

    /**
     * Finds the Alerts fragment by its tag and returns the view of whichever child page is an
     * instance of the given type. A page that the child manager does not hold fails with an
     * AssertionError here, not with a null.
     */
    private static View page(Activity dashboard, Class<? extends Fragment> type) {
        Fragment alerts = ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentByTag("Alerts");
        for (Fragment fragment : alerts.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * For each FETCHES entry, counts the log items under its tag whose message equals its message
     * exactly. The log grows through a test, so only the difference between two calls means
     * anything: 4 before and 6 after is 2 runs in between.
     */
    private static long[] fetches() {
        long[] counts = new long[FETCHES.length];
        for (int i = 0; i < FETCHES.length; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(FETCHES[i][0])) {
                counts[i] += item.msg.equals(FETCHES[i][1]) ? 1 : 0;
            }
        }
        return counts;
    }

    /** The Dashboard with its Alerts (all three pages made), Market and Search tabs opened. */
    private static ActivityController<Dashboard> feedTabs() {
        // The extra opens the Dashboard on Alerts, and moving its pager to page 1 makes the pager
        // build the pages on both sides, so all three alert fragments exist.
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class,
                new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("tab", "Alerts")).setup();
        ((ViewPager) controller.get().findViewById(R.id.vpPager)).setCurrentItem(1);
        // Tabs 2 and 3 are Market and Search; selecting each in turn creates its fragment.
        TabLayout tabs = controller.get().findViewById(R.id.dashboard_tabs);
        tabs.getTabAt(2).select();
        tabs.getTabAt(3).select();
        // The tab selections commit their fragments through the main looper, so without this idle
        // the Market and Search fragments might not exist yet when a caller looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void alertsTabListsDividendsBonusAndSplitsAndOpensTheirDetails() throws Exception {
        // Opened on the Alerts tab, whose pager must title its first page Dividends.
        Activity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("tab", "Alerts"));
        ViewPager pager = dashboard.findViewById(R.id.vpPager);
        assertEquals("Dividends", pager.getAdapter().getPageTitle(0));

        // Each page is checked the same way. Its row count must equal the sheet's, and one row's
        // text must match that sheet row. A tap on that row's layout must then open a details
        // screen showing that row's values, so a row bound to the wrong position fails.
        List<Map<String, String>> dividends = csv("dividends");
        List<View> rows = rows(page(dashboard, DividendAlertFragment.class).findViewById(R.id.uprecyclerView));
        assertEquals(dividends.size(), rows.size());
        assertEquals(dividends.get(2).get("companyname"), text(rows.get(2), R.id.stockname));
        rows.get(2).findViewById(R.id.layout).performClick();
        Activity details = next(dashboard);
        assertEquals(dividends.get(2).get("companyname"), text(details, R.id.stockname));
        assertEquals(dividends.get(2).get("dividendpercentage"), text(details, R.id.dividendpercentagetv));
        assertEquals(dividends.get(2).get("exdividend"), text(details, R.id.exdividendtv));

        // Moving to page 1 and settling lets the bonus page load its feed; pages are found by type
        // through page, not by position.
        pager.setCurrentItem(1);
        settle();
        List<Map<String, String>> bonus = csv("bonus");
        rows = rows(page(dashboard, BonusAlertFragment.class).findViewById(R.id.uprecyclerView));
        assertEquals(bonus.size(), rows.size());
        assertEquals(bonus.get(3).get("bonusratio"), text(rows.get(3), R.id.bonusratiovalue));
        rows.get(3).findViewById(R.id.layout).performClick();
        details = next(dashboard);
        assertEquals(bonus.get(3).get("companyname"), text(details, R.id.stockname));
        assertEquals(bonus.get(3).get("remark"), text(details, R.id.remarktv));

        pager.setCurrentItem(2);
        settle();
        List<Map<String, String>> splits = csv("splits");
        rows = rows(page(dashboard, SplitAlertFragment.class).findViewById(R.id.uprecyclerView));
        assertEquals(splits.size(), rows.size());
        rows.get(1).findViewById(R.id.layout).performClick();
        details = next(dashboard);
        assertEquals(splits.get(1).get("companyname"), text(details, R.id.stockname));
        assertEquals(splits.get(1).get("newfv"), text(details, R.id.newfvtv));
        assertEquals(splits.get(1).get("splitdate"), text(details, R.id.splitdatetv));
    }

    /** The list is loaded again on every return to the screen, and still holds each row once. */
    @Test
    public void upcomingDividendsListsTheSheetAndKeepsItOnReturn() throws Exception {
        // setup runs create, start and resume, so the first load starts here; settle then lets the
        // fetched rows reach the list.
        ActivityController<Upcomingdividends> controller = Robolectric.buildActivity(Upcomingdividends.class).setup();
        settle();
        Activity screen = controller.get();
        List<Map<String, String>> dividends = csv("dividends");
        List<View> rows = rows(screen.findViewById(R.id.uprecyclerView));
        assertEquals(dividends.size(), rows.size());
        assertEquals(dividends.get(0).get("companyname"), text(rows.get(0), R.id.stockname));
        // Row 5 is tapped so the details screen must show the record value of sheet row 5, not of
        // the first row.
        rows.get(5).findViewById(R.id.layout).performClick();
        assertEquals(dividends.get(5).get("record"), text(next(screen), R.id.recordtv));

        // A full stop and restart runs onRestart, onStart and onResume again. The count check
        // below fails if the new rows are added to the old ones rather than replacing them.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(dividends.size(), rows(screen.findViewById(R.id.uprecyclerView)).size());
    }

    /** A failing feed is asked again after a pause while its screen is open, and not once it is left. */
    @Test
    public void failingFeedsAreAskedAgainAfterAPauseUntilTheDashboardIsLeft() throws Exception {
        // Sheets live under the webapp.dir property, or stubs/webapp when it is unset. Renaming
        // each to .off makes its feed fail while keeping the file on disk to be put back.
        Path data = Paths.get(System.getProperty("webapp.dir", "stubs/webapp"), "data");
        String[] tables = {"dividends", "bonus", "splits", "indices", "stocks", "trending"};
        for (String table : tables) {
            Files.move(data.resolve(table + ".csv"), data.resolve(table + ".off"));
        }
        try {
            // The first settle lets the initial, failing fetches happen. The counts are then taken
            // across one more settle, which is 30 rounds of 100 ms, or 3 s of looper time. In that
            // window each feed must be asked again at least once and at most twice.
            ActivityController<Dashboard> controller = feedTabs();
            settle();
            long[] before = fetches();
            settle();
            long[] after = fetches();
            for (int i = 0; i < FETCHES.length; i++) {
                long again = after[i] - before[i];
                assertTrue(FETCHES[i][1] + " ran " + again + " times in 3 s", again >= 1 && again <= 2);
            }
            // Once the Dashboard is paused, stopped and destroyed, another 3 s of looper time must
            // add no log line for any feed, so a retry still pending after leaving shows up as a
            // changed count.
            controller.pause().stop().destroy();
            long[] left = fetches();
            settle();
            assertArrayEquals(left, fetches());
        } finally {
            // Runs even when an assertion fails, so the other tests find their sheets under the
            // .csv names again.
            for (String table : tables) {
                Files.move(data.resolve(table + ".off"), data.resolve(table + ".csv"));
            }
        }
    }

    /** Back on the Dashboard, the lists stay whole and scroll while their feeds load again. */
    @Test
    public void feedListsScrollWhileReloadingOnReturnAndHoldEachRowOnce() throws Exception {
        ActivityController<Dashboard> controller = feedTabs();
        settle();
        Activity dashboard = controller.get();
        View search = ((AppCompatActivity) dashboard).getSupportFragmentManager().findFragmentByTag("Search").requireView();
        RecyclerView[] lists = {page(dashboard, DividendAlertFragment.class).findViewById(R.id.uprecyclerView),
                page(dashboard, BonusAlertFragment.class).findViewById(R.id.uprecyclerView),
                page(dashboard, SplitAlertFragment.class).findViewById(R.id.uprecyclerView),
                search.findViewById(R.id.trendingrecyclerView)};
        // Each list gets a fixed 1080 by 300 pixel size, so it is shorter than its rows.
        for (RecyclerView list : lists) {
            // A short list, with rows still to come below.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 300);
        }
        // pause then resume starts the feeds loading again. The 3000-pixel scroll right after runs
        // while those loads are in flight, so each list is scrolled during its reload.
        controller.pause().resume();
        for (RecyclerView list : lists) {
            list.scrollBy(0, 3000);
        }
        settle();
        // Only the trending and dividend lists are counted; the bonus and split lists are scrolled
        // but their row counts are not checked.
        assertEquals(csv("trending").size(), rows(search.findViewById(R.id.trendingrecyclerView)).size());
        assertEquals(csv("dividends").size(), rows(lists[0]).size());
    }
}
