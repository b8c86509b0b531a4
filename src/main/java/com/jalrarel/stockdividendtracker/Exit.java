package com.jalrarel.stockdividendtracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks whether to leave the app. Yes finishes every activity of the app's task, No returns to the
 * screen that opened this one.
 */
public class Exit extends AppCompatActivity {

    TextView exittitle;
    Button exityes, exitno;
    Typeface boldfont, lightfont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit);
        getSupportActionBar().hide();
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        lightfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");

        exittitle = findViewById(R.id.exittitle);
        exityes = findViewById(R.id.exityes);
        exitno = findViewById(R.id.exitno);

        exittitle.setTypeface(boldfont);
        exityes.setTypeface(lightfont);
        exitno.setTypeface(lightfont);

        exityes.setOnClickListener(v -> finishAffinity());
        exitno.setOnClickListener(v -> finish());
    }
}
