/*
 * Shows the signed-in Firebase user's photo and display name with a last-synced time, and lets the
 * user sign out or close the screen. All wiring happens in onCreate: views are looked up, fonts
 * applied, the time stamped, the current user read from FirebaseAuth, and then two click listeners
 * are set. Signing out sends the user back to Splash.
 */
package com.jalrarel.stockdividendtracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.firebase.auth.FirebaseAuth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyProfile extends Activity {
    Typeface totaldividendfont,boldfont;
    Typeface regularfont;
    ImageView close;
    Button signout;
    TextView profilename,lastsynced,lastsyncedheader;
    NetworkImageView profilenameIcon;
    FirebaseAuth firebaseAuth;
    /**
     * Taken from the app-wide MyApplication instance when the activity object is constructed;
     * NetworkImageView needs it to fetch the photo URL.
     */
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);
        close=findViewById(R.id.close);
        signout=findViewById(R.id.signout);
        profilenameIcon =findViewById(R.id.profilenameIcon);
        profilename=findViewById(R.id.profilename) ;
        lastsynced=findViewById(R.id.lastsynced);
        lastsyncedheader=findViewById(R.id.lastsyncedheader);
        totaldividendfont=Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Regular.ttf");
        boldfont=Typeface.createFromAsset(getAssets(),"fonts/Quicksand-Bold.ttf");
        profilename.setTypeface(totaldividendfont);
        signout.setTypeface(totaldividendfont);
        lastsyncedheader.setTypeface(boldfont);
        lastsynced.setTypeface(totaldividendfont);
        // The time shown is the moment this screen is created, not a stored sync time, written
        // day-month-year with a 24-hour clock in the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        String currentDate = sdf.format(new Date());
        lastsynced.setText(currentDate);
        firebaseAuth = FirebaseAuth.getInstance();
        // With no current user, or no display name, the NullPointerException is caught and
        // printed, and any view not yet updated keeps what the layout gives it.
        try {
            // With no photo URL the bundled profile drawable is shown instead of a network image.
            if (firebaseAuth.getCurrentUser().getPhotoUrl() == null) {
                profilenameIcon.setDefaultImageResId(R.drawable.ic_profile);
            } else {
                profilenameIcon.setImageUrl(firebaseAuth.getCurrentUser().getPhotoUrl().toString(), imageLoader);
            }
            profilename.setText(firebaseAuth.getCurrentUser().getDisplayName().toString());
        }catch (NullPointerException ne){
            ne.printStackTrace();
        }

        signout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                firebaseAuth.signOut();
                Intent mainIntent = new Intent(getApplicationContext(), Splash.class);
                startActivity(mainIntent);
                // finish removes this screen, so pressing Back from Splash does not return to the
                // profile of a user who has signed out.
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

}
