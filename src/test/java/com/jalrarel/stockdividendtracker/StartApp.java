package com.jalrarel.stockdividendtracker;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * The app's start, as a user starts it: the manifest's launcher activity, then each screen it
 * opens. Prints the texts of the visible views of the screen it ends on and saves it as
 * target/screen.png.
 */
public class StartApp extends AppTest {

    @Test
    public void startsFromTheLauncher() throws Exception {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalrarel.stockdividendtracker");
        Activity screen = launch(start);
        System.out.println("Screen " + screen.getClass().getSimpleName() + " shows:");
        texts(screen).forEach(text -> System.out.println("  " + text));
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(screen instanceof Dashboard);
    }
}
