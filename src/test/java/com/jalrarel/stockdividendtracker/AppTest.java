package com.jalrarel.stockdividendtracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.webapp.WebAppServer;

/**
 * What every test of the app starts from: the platform's part of a start (the manifest's
 * providers), the web app replacement running, an empty database and the local user signed in.
 * All run in one sandbox (native graphics, so that a screen can be saved as a picture), since
 * the web app replacement binds its port once per JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Before
    public void bootApp() {
        WebAppServer.start();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.jalrarel.stockdividendtracker.lifecycle-process");
        FirebaseDatabase.clearForTests();
        FirebaseAuth.signInForTests();
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Starts the activity of the intent and follows the screens it opens while it finishes. */
    static Activity launch(Intent intent) throws InterruptedException {
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        return activity;
    }

    static Activity launch(Class<? extends Activity> cls) throws InterruptedException {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the screen that the activity started last, as the platform would. */
    static Activity next(Activity from) throws InterruptedException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened no screen");
        }
        return launch(intent);
    }

    /** Lets the main thread run what the network and Firebase replacements deliver. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The value stored at the path of the Firebase replacement, as the app's readers get it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> read(String path) throws InterruptedException {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return (Map<String, Object>) value[0];
    }

    /** The texts of the visible views, in screen order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
