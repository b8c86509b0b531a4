package com.jalrarel.stockdividendtracker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Launcher: a signed-in user goes to the Dashboard, anyone else to the sign-in screen.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            startActivity(new Intent(this, Dashboard.class));
        } else {
            startActivity(new Intent(this, Samples.class));
        }
        finish();
    }
}
