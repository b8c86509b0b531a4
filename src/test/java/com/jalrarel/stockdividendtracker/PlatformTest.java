/*
 * Exercises the app's platform hooks under Robolectric: a messaging service fed raw receive
 * intents, a backup agent inspected through reflection, the banner and interstitial ad helpers,
 * analytics event naming, and the first-launch preference. Most checks read ShadowLog entries, so
 * they depend on the exact messages the app logs under each tag. Screens are started and followed
 * with the launch, settle and next helpers from AppTest, and every test works against the shared
 * Robolectric application.
 */
package com.jalrarel.stockdividendtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.backup.FileBackupHelper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Jobs 25-29: push messages, backup, ads, analytics and the first-launch flag. */
public class PlatformTest extends AppTest {

    /**
     * True when any log line under the tag carries exactly this message; lines whose message is
     * null are skipped rather than compared.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg != null && l.msg.equals(text));
    }

    /** The Alerts tab's pages carry their own containers; the tab's own banner comes last. */
    private static FrameLayout lastAdContainer(View view) {
        // Walks the tree depth first, and a match found further down or further along replaces the
        // one held so far. The result is therefore the last container in pre-order, or null when
        // the tree has none.
        FrameLayout found = view.getId() == R.id.ad_view_container ? (FrameLayout) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FrameLayout inner = lastAdContainer(((ViewGroup) view).getChildAt(i));
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /**
     * Blocks on the returned future and lists every request tagged with the worker's class name,
     * whatever its state, so the count grows by one for each enqueued request.
     */
    private static List<WorkInfo> workerRuns() throws Exception {
        return WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(MyWorker.class.getName()).get();
    }

    /**
     * Builds the intent that the messaging service's handleIntent takes for a downstream message.
     * The varargs are read as key, value pairs, so an odd count throws
     * ArrayIndexOutOfBoundsException on the last key; callers pass an id made unique with
     * System.nanoTime.
     */
    private static Intent message(String id, String... data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("from", "1234567890");
        intent.putExtra("google.message_id", id);
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        return intent;
    }

    @Test
    public void dataMessageRunsTheWorkerAndNewTokenIsLogged() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Taken as a baseline, so the checks below count only the requests enqueued by this test.
        int before = workerRuns().size();

        // A message without data schedules nothing.
        service.handleIntent(message("msg-" + System.nanoTime()));
        assertTrue(logged("MyFirebaseMsgService", "From: 1234567890"));
        assertEquals(before, workerRuns().size());

        service.handleIntent(message("msg-" + System.nanoTime(), "stock", "TCS", "type", "dividend"));
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").stream()
                .anyMatch(l -> l.msg.startsWith("Message data payload: ") && l.msg.contains("stock=TCS")));
        // Enqueueing runs on WorkManager's own thread. Whether the worker then runs here depends
        // on WorkManager taking the Robolectric process for the app's main one, so only the
        // enqueued request is checked.
        for (int i = 0; i < 50 && workerRuns().size() == before; i++) {
            // Polls 50 times at 100 ms, about five seconds in all, before the count is asserted.
            Thread.sleep(100);
        }
        assertEquals(before + 1, workerRuns().size());

        // A token refresh arrives as its own intent action, with the token in the token extra, and
        // the service is expected to log it.
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN");
        token.putExtra("token", "token-42");
        service.handleIntent(token);
        assertTrue(logged("MyFirebaseMsgService", "Refreshed token: token-42"));
    }

    @Test
    public void backupAgentBacksUpTheDatabaseFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Opening and closing a writable database creates the file, so the path checked below
        // exists before the agent is built.
        new DividendDatabaseHandler(app).getWritableDatabase().close();
        File database = app.getDatabasePath("dividendManager");
        assertTrue(database.exists());

        MyBackupAgent agent = Robolectric.setupBackupAgent(MyBackupAgent.class);
        // The agent's helper registry is private, so reflection reaches the dispatcher's helper
        // map and takes the FileBackupHelper registered under the key dbs.
        Object dispatcher = ReflectionHelpers.callInstanceMethod(agent, "getDispatcher");
        Map<String, Object> helpers = ReflectionHelpers.getField(dispatcher, "mHelpers");
        FileBackupHelper helper = (FileBackupHelper) helpers.get("dbs");
        File dir = ReflectionHelpers.getField(helper, "mFilesDir");
        String[] files = ReflectionHelpers.getField(helper, "mFiles");
        assertEquals(1, files.length);
        // Compared in canonical form, so a file name given relative to the helper's directory,
        // with any .. segments, still resolves to the database file.
        assertEquals(database.getCanonicalFile(), new File(dir, files[0]).getCanonicalFile());
    }

    @Test
    public void bannersStayEmptyAndInterstitialNavigatesStraightOn() throws Exception {
        AppCompatActivity a = (AppCompatActivity) launch(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class));
        TabLayout tabs = a.findViewById(R.id.dashboard_tabs);
        // Each name is both a tab label and the tag of that tab's fragment; contentEquals is used
        // because tab text is a CharSequence.
        for (String name : new String[]{"Dividend", "Portfolio", "Market", "Alerts", "Sell"}) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (name.contentEquals(tabs.getTabAt(i).getText())) {
                    tabs.getTabAt(i).select();
                }
            }
            settle();
            Fragment fragment = a.getSupportFragmentManager().findFragmentByTag(name);
            FrameLayout container = lastAdContainer(fragment.requireView());
            // One AdView per banner container, with no children inside it, means the banner was
            // placed but no ad was loaded.
            assertEquals(name, 1, container.getChildCount());
            assertTrue(name, container.getChildAt(0) instanceof AdView);
            assertEquals(name, 0, ((AdView) container.getChildAt(0)).getChildCount());
        }
        // Each failed banner load is reported to analytics as "B_" and the error code.
        assertTrue(logged(Utils.TAG, "Stocks_B_3"));
        assertNotNull(AdmobUtils.createSquareAdView(a));
        assertNotNull(AdmobUtils.createSmallSquareAdView(a));

        AdmobUtils.loadInterstitialAd(a);
        settle();
        // With no interstitial loaded, showInterstitialAd must still open the target screen, so
        // the next started activity has to be Exit.
        assertFalse(AdmobUtils.isInterstitialAdLoaded());
        AdmobUtils.showInterstitialAd(a, Exit.class);
        assertTrue(next(a) instanceof Exit);

        // The ad status reads zero when nothing is stored, and a value that is set is read back on
        // the next get.
        assertEquals("zero", AdmobUtils.getAdOnStatus(a));
        AdmobUtils.setAdOnStatus(a, "one");
        assertEquals("one", AdmobUtils.getAdOnStatus(a));
    }

    @Test
    public void analyticsEventNamesAreBuiltFromTheTitles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // After spaces become underscores, event names are cut to 22 characters: Stocks_ plus
        // Dividend History Page gives Stocks_Dividend_Histor. The second argument, TCS, follows
        // after a space.
        Utils.setStocksAnalytics("Dividend History Page", "TCS", app);
        Utils.setStocksAnalytics("Sell", "INFY", app);
        Utils.setStocksButtonAnalytics("Add Dividend Button", app);
        Utils.setStocksAdsClickAnalytics("Banner Dashboard", app);
        // Error events take the AS_error_ prefix followed by the first argument; the expected
        // message holds nothing of the second argument.
        Utils.setStocksErrorAnalytics("timeout", "x", app);
        assertTrue(logged(Utils.TAG, "Stocks_Dividend_Histor TCS"));
        assertTrue(logged(Utils.TAG, "Stocks_Sell INFY"));
        assertTrue(logged(Utils.TAG, "Stocks_Add_Dividend_Bu"));
        assertTrue(logged(Utils.TAG, "AS_Ads_Banner_Dashboar"));
        assertTrue(logged(Utils.TAG, "AS_error_timeout"));

        // The screens report themselves when they open.
        launch(new Intent(app, Dashboard.class).putExtra("tab", "Market"));
        assertTrue(logged(Utils.TAG, "Stocks_Market"));
    }

    @Test
    public void prefManagerKeepsTheFirstLaunchFlag() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh install reads as a first launch. Each new PrefManager reads the stored value, so
        // the later checks show that the flag persists between instances.
        assertTrue(new PrefManager(app).isFirstTimeLaunch());
        new PrefManager(app).setFirstTimeLaunch(true);
        assertTrue(new PrefManager(app).isFirstTimeLaunch());
        new PrefManager(app).setFirstTimeLaunch(false);
        assertFalse(new PrefManager(app).isFirstTimeLaunch());
    }
}
