/*
 * Main dashboard that loads every dividend from the local database into a single-column
 * RecyclerView, or shows an empty-state message when there are none. The profile image comes from
 * the userimg intent extra, with a bundled drawable used when the extra is absent. The list
 * adapter is given this activity as its DashTotalListener, and getDashTotal writes the formatted
 * grand total into the header. A floating button opens Adddividend and closes this screen.
 */
package com.jalrarel.stockdividendtracker.old;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.jalrarel.stockdividendtracker.MyApplication;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.adapter.DividendAdapter;
import com.jalrarel.stockdividendtracker.db.DividendDatabaseHandler;
import com.jalrarel.stockdividendtracker.interfaces.DashTotalListener;
import com.jalrarel.stockdividendtracker.pojo.Dividend;
import com.jalrarel.stockdividendtracker.pojo.Users;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements DashTotalListener {


    /**
     *
     * Overriding methods of DashTotalListener
     *
     */

    @Override
    public void getDashTotal(Double dashdividenddelivered) {
        Log.i("getDashTotal" ,""+dashdividenddelivered);
        // With only the last grouping interval applied, 1234567.891 shows as ₹1,234,567.89.
        grandtotalofdividendtv.setText("₹" +mcdecimalFormat.format(dashdividenddelivered));
    }

    @Override
    public void getCurrentTotal(Double dashcurrentdividenddelivered) {

    }



    /**
     *
     * Declaration
     *
     */

    Handler sumhandler = new Handler();
    /**
     * Created fresh in loginSuccess on each call.
     */
    DividendDatabaseHandler db;
    ArrayList<Dividend> allDividend;
    TextView grandtotalofdividendtv, grandtotalofdividendtvheader, emptylisttv,title, headertitle, loginhint;
    ArrayList<Dividend> dividendlists;
    String grandtotalofdividend_,sumofdividend;
    Typeface boldfont, regularfont,totaldividendfont;
    FloatingActionButton mAddDividend;
    DividendAdapter dividendAdapter;
    /**
     * Static, so it outlives this activity instance; it is reassigned in each onCreate.
     */
    private static RecyclerView dividendlistrecyclerView;
    private RecyclerView.LayoutManager dividendrecyclerViewManager;
    boolean showned = false;
    SignInButton signInButton;
    GoogleSignInClient mGoogleSignInClient = null;
    NetworkImageView imageViewIcon;
    String user_img = null;

    /**
     * DecimalFormat uses only the interval after the last comma, so this groups by three and shows
     * no decimals.
     */
    DecimalFormat formatter = new DecimalFormat("#,#,##,###");
    /**
     * Also groups by three, keeping at most two decimal places.
     */
    DecimalFormat mcdecimalFormat = new DecimalFormat("#,#,#,#,##,###.##");
    ImageLoader imageLoader = MyApplication.getInstance().getImageLoader();

    public static final int REQUEST_CODE_SIGN_IN = 0;
    public static final int REQUEST_CODE_OPENING = 1;
    public static final int REQUEST_CODE_CREATION = 2;
    public static final int REQUEST_CODE_PERMISSIONS = 2;
    public static final String TABLE_NAME = "dividend";
    public static final String DATABASE_NAME = "dividendManager";
    public static final String PACKAGE_NAME = "com.jalrarel.stockdividendtracker";
    /**
     * Both the path string and the file point to this package's database file under the app data
     * directory.
     */
    private static final String DATABASE_PATH = "/data/data/" + PACKAGE_NAME + "/databases/" + DATABASE_NAME;
    private static final File DATA_DIRECTORY_DATABASE = new File(Environment.getDataDirectory()
            + "/data/" + PACKAGE_NAME + "/databases/" + DATABASE_NAME);
    private static final String TAG = "DividendTracker";

    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener authStateListener;
    private int RC_SIGN_IN = 1;
    Users users;
    private boolean isBackup = true;

    //Getting the reference of the logins node
    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("User").child("userId").child("Logins");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getSupportActionBar().hide();

        //getting values
        final Intent iin = getIntent();
        // Null when the extra is absent, which makes loginSuccess fall back to the bundled
        // drawable.
        user_img = iin.getStringExtra("userimg");

        //assign id's of xml file
        imageViewIcon = findViewById(R.id.imageViewIcon);
        emptylisttv = findViewById(R.id.emptylisttv);
        title = findViewById(R.id.title);
        headertitle = findViewById(R.id.headertitle);
        mAddDividend = findViewById(R.id.mAddDividend);
        grandtotalofdividendtvheader = findViewById(R.id.grandtotalofdividendtvheader);
        grandtotalofdividendtv = findViewById(R.id.netdividend);
        dividendlistrecyclerView = findViewById(R.id.dividentlistrecycler_view);


        //Assign fonts
        boldfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Bold.ttf");
        regularfont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        totaldividendfont = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Regular.ttf");
        users = new Users();
        // Must run after the findViewById calls above, because it reads and changes those views.
        loginSuccess();


        //Assign design fonts
        grandtotalofdividendtv.setTypeface(totaldividendfont);
        grandtotalofdividendtvheader.setTypeface(regularfont);
        title.setTypeface(totaldividendfont);
        headertitle.setTypeface(totaldividendfont);
        emptylisttv.setTypeface(totaldividendfont);

        //Adding dividend
        mAddDividend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Adddividend.class);
                startActivity(intent);
                // Finishing removes the dashboard from the back stack while the add screen is
                // open.
                finish();
            }
        });

    }

    /**
     * Sets the profile icon and rebuilds the list from the database on each call. With records it
     * attaches a new adapter and shows the header; with none it hides both total views and shows
     * the empty message.
     */
    public void loginSuccess() {
        //profile image
        if (user_img == null) {
            imageViewIcon.setDefaultImageResId(R.drawable.dividendtracker_small);
        } else {
            imageViewIcon.setImageUrl(user_img, imageLoader);
        }

        allDividend = new ArrayList<Dividend>();
        db = new DividendDatabaseHandler(getApplicationContext());
        allDividend.clear();
        // The handler's returned list replaces the one created above, so the size check applies to
        // the database contents.
        allDividend = db.listDividend();
        if (allDividend.size() > 0) {
            // Passing this activity lets the adapter report totals back through getDashTotal.
            dividendAdapter = new DividendAdapter(getApplicationContext(), allDividend, this);
            dividendlistrecyclerView.setAdapter(dividendAdapter);

            // Starts the view at the first row.
            dividendlistrecyclerView.smoothScrollToPosition(0);

            // A grid with span 1 lays the items out as one column.
            dividendrecyclerViewManager = new GridLayoutManager(getApplicationContext(), 1);
            dividendlistrecyclerView.setLayoutManager(dividendrecyclerViewManager);
            // A limit of zero for view type 0 keeps no recycled rows in the pool, so rows are not
            // taken from it for reuse.
            dividendlistrecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);

            headertitle.setVisibility(View.VISIBLE);
            emptylisttv.setVisibility(View.GONE);



        } else {
            // In the empty case the total and its header stay hidden, so any total that
            // getDashTotal writes later is not visible.
            grandtotalofdividendtv.setVisibility(View.GONE);
            grandtotalofdividendtvheader.setVisibility(View.GONE);
            emptylisttv.setVisibility(View.VISIBLE);
            headertitle.setVisibility(View.GONE);
        }

    }

}
