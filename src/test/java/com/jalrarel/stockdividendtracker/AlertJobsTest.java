package com.jalrarel.stockdividendtracker;

import static com.jalrarel.stockdividendtracker.MarketScreens.csv;
import static com.jalrarel.stockdividendtracker.MarketScreens.rows;
import static com.jalrarel.stockdividendtracker.MarketScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalrarel.stockdividendtracker.fragments.BonusAlertFragment;
import com.jalrarel.stockdividendtracker.fragments.DividendAlertFragment;
import com.jalrarel.stockdividendtracker.fragments.SplitAlertFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** Jobs 21 and 22: the Alerts tab with its three pages, and the Upcomingdividends screen. */
public class AlertJobsTest extends AppTest {

    private static View page(Activity dashboard, Class<? extends Fragment> type) {
        for (Fragment fragment : ((AppCompatActivity) dashboard).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void alertsTabListsDividendsBonusAndSplitsAndOpensTheirDetails() throws Exception {
        Activity dashboard = launch(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("tab", "Alerts"));
        ViewPager pager = dashboard.findViewById(R.id.vpPager);
        assertEquals("Dividends", pager.getAdapter().getPageTitle(0));

        List<Map<String, String>> dividends = csv("dividends");
        List<View> rows = rows(page(dashboard, DividendAlertFragment.class).findViewById(R.id.uprecyclerView));
        assertEquals(dividends.size(), rows.size());
        assertEquals(dividends.get(2).get("companyname"), text(rows.get(2), R.id.stockname));
        rows.get(2).findViewById(R.id.layout).performClick();
        Activity details = next(dashboard);
        assertEquals(dividends.get(2).get("companyname"), text(details, R.id.stockname));
        assertEquals(dividends.get(2).get("dividendpercentage"), text(details, R.id.dividendpercentagetv));
        assertEquals(dividends.get(2).get("exdividend"), text(details, R.id.exdividendtv));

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
        ActivityController<Upcomingdividends> controller = Robolectric.buildActivity(Upcomingdividends.class).setup();
        settle();
        Activity screen = controller.get();
        List<Map<String, String>> dividends = csv("dividends");
        List<View> rows = rows(screen.findViewById(R.id.uprecyclerView));
        assertEquals(dividends.size(), rows.size());
        assertEquals(dividends.get(0).get("companyname"), text(rows.get(0), R.id.stockname));
        rows.get(5).findViewById(R.id.layout).performClick();
        assertEquals(dividends.get(5).get("record"), text(next(screen), R.id.recordtv));

        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(dividends.size(), rows(screen.findViewById(R.id.uprecyclerView)).size());
    }
}
