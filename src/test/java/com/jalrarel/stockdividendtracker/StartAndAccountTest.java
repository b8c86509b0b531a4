/*
 * Covers what a user meets first: the launcher intent leading to Dashboard or to the sign-in
 * screen, the Dashboard's tab chosen by an intent extra, the profile screen's close and sign-out,
 * and the Exit screen reached by Back on the older home screen. The signed-in state is changed
 * through FirebaseAuth between launches. The process lifecycle and the log are driven by hand to
 * check the foreground message. Started screens are read from Robolectric's record of started
 * intents.
 */
package com.jalrarel.stockdividendtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.jalrarel.stockdividendtracker.fragments.DividendFragments;
import com.jalrarel.stockdividendtracker.fragments.PortfolioFragments;
import com.jalrarel.stockdividendtracker.fragments.SearchFragments;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1-4: start, the Dashboard's tabs, the profile and the exit screen. */
public class StartAndAccountTest extends AppTest {

    private static boolean logged(String tag, String text) {
        // True when any log line under the tag contains the text; lines with no message are
        // skipped.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    private static Intent dashboard(String tab) {
        return new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("tab", tab);
    }

    @Test
    public void launcherOpensDashboardForAUserAndSignInWithout() throws Exception {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalrarel.stockdividendtracker");
        // A user is signed in at this point, as the later signOut shows, and the launcher opens
        // Dashboard.
        assertTrue(launch(start) instanceof Dashboard);
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertNotNull(MyApplication.getInstance().getImageLoader());
        // The image loader is made once, and every call returns the same instance.
        assertSame(MyApplication.getInstance().getImageLoader(), MyApplication.getInstance().getImageLoader());
        // The process's lifecycle is one per JVM, as per process: its ON_START is driven here.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // LifecycleRegistry skips an event that does not change its state, so ON_STOP first makes
        // ON_START a real move to the foreground. The log is cleared in between so only that
        // move's message counts.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        ShadowLog.clear();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertTrue(logged(Constants.TAG, "App moved to foreground"));

        FirebaseAuth.getInstance().signOut();
        Activity samples = launch(start);
        // Once signed out, the same launcher intent opens Samples instead.
        assertTrue(samples instanceof Samples);
        // The Google button is a wrapper; the button a user taps is its child. Robolectric's
        // Credential Manager never answers, so there is no result to log: the screen stays.
        ((ViewGroup) samples.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        settle();
        assertFalse(samples.isFinishing());
    }

    @Test
    public void dashboardOpensTheNamedTabAndSwitches() throws Exception {
        AppCompatActivity a = (AppCompatActivity) launch(dashboard("Portfolio"));
        FragmentManager fm = a.getSupportFragmentManager();
        TabLayout tabs = a.findViewById(R.id.dashboard_tabs);
        // Portfolio is tab 1 and only its fragment exists; the Dividend fragment is not created
        // until it is shown.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(fm.findFragmentByTag("Portfolio") instanceof PortfolioFragments);
        assertTrue(fm.findFragmentByTag("Portfolio").isVisible());
        assertNull(fm.findFragmentByTag("Dividend"));

        // Tab 3 is Search. Switching to it hides the Portfolio fragment rather than removing it.
        tabs.getTabAt(3).select();
        settle();
        Fragment search = fm.findFragmentByTag("Search");
        assertTrue(search instanceof SearchFragments);
        assertTrue(search.isVisible());
        assertTrue(fm.findFragmentByTag("Portfolio").isHidden());

        // An unknown name opens the Dividend tab.
        a = (AppCompatActivity) launch(dashboard("Nothing"));
        assertEquals(0, ((TabLayout) a.findViewById(R.id.dashboard_tabs)).getSelectedTabPosition());
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("Dividend") instanceof DividendFragments);
    }

    @Test
    public void profileShowsTheUserClosesAndSignsOut() throws Exception {
        // The property is set only for the signed-in block and cleared in finally, so later
        // launches do not see it.
        System.setProperty("stubs.auth.photo", "https://127.0.0.1/photo.png");
        try {
            FirebaseAuth.signInForTests();
            AppCompatActivity a = (AppCompatActivity) launch(dashboard("Dividend"));
            Fragment dividends = a.getSupportFragmentManager().findFragmentByTag("Dividend");
            dividends.requireView().findViewById(R.id.myprofile).performClick();
            Activity profile = next(a);
            assertTrue(profile instanceof MyProfile);
            assertTrue(texts(profile).contains("Local User"));
            String synced = ((TextView) profile.findViewById(R.id.lastsynced)).getText().toString();
            // The last-synced text must have the form dd-dd-dddd dd:dd:dd, with every field
            // zero-padded.
            assertTrue(synced, synced.matches("\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2}:\\d{2}"));
            // NetworkImageView keeps its URL in the private field mUrl, which is read here by
            // reflection.
            assertEquals("https://127.0.0.1/photo.png", ReflectionHelpers.getField(
                    (NetworkImageView) profile.findViewById(R.id.profilenameIcon), "mUrl"));

            // Close only finishes the screen; the user stays signed in.
            profile.findViewById(R.id.close).performClick();
            assertTrue(profile.isFinishing());
            assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        } finally {
            System.clearProperty("stubs.auth.photo");
        }

        // Sign-out finishes the profile, clears the current user and opens Samples.
        Activity profile = launch(MyProfile.class);
        profile.findViewById(R.id.signout).performClick();
        assertTrue(profile.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(next(profile) instanceof Samples);
    }

    @Test
    public void backOnTheOldHomeOpensExit() throws Exception {
        Activity home = launch(MainActivityFb.class);
        // A key other than Back starts nothing.
        DividendJobsTest.press(home, KeyEvent.KEYCODE_VOLUME_UP);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Back opens Exit, and the home screen stays under it.
        DividendJobsTest.press(home, KeyEvent.KEYCODE_BACK);
        assertFalse(home.isFinishing());
        Activity exit = Robolectric.buildActivity(Exit.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertTrue(texts(exit).contains("Do you want to exit?"));
        exit.findViewById(R.id.exitno).performClick();
        assertTrue(exit.isFinishing());

        // A single ACTION_DOWN of Back is enough to start Exit again, which is then closed with
        // exityes.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(Exit.class.getName(), again.getComponent().getClassName());
        exit = Robolectric.buildActivity(Exit.class, again).setup().get();
        exit.findViewById(R.id.exityes).performClick();
        assertTrue(exit.isFinishing());
    }
}
