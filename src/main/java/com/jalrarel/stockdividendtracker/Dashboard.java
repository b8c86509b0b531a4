package com.jalrarel.stockdividendtracker;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.jalrarel.stockdividendtracker.fragments.AlertFragments;
import com.jalrarel.stockdividendtracker.fragments.DividendFragments;
import com.jalrarel.stockdividendtracker.fragments.MarketFragments;
import com.jalrarel.stockdividendtracker.fragments.PortfolioFragments;
import com.jalrarel.stockdividendtracker.fragments.SearchFragments;
import com.jalrarel.stockdividendtracker.fragments.SellFragment;

import java.util.Arrays;

/**
 * The app's hub: one tab per fragment, showing one fragment at a time in a container. The "tab"
 * extra names the tab to open ("Dividend", "Portfolio", "Search", ...); without it, or with an
 * unknown name, the Dividend tab opens.
 */
public class Dashboard extends AppCompatActivity {

    private static final String TAG = "Dashboard";
    private static final String[] TABS = {"Dividend", "Portfolio", "Market", "Search", "Alerts", "Sell"};

    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        getSupportActionBar().hide();

        // After a configuration change the tab the user was on is kept, not the intent's one.
        String tab = savedInstanceState != null ? savedInstanceState.getString("tab") : getIntent().getStringExtra("tab");
        int selected = Math.max(Arrays.asList(TABS).indexOf(tab), 0);

        tabLayout = findViewById(R.id.dashboard_tabs);
        for (int i = 0; i < TABS.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(TABS[i]), i == selected);
        }
        showTab(selected);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Each tab's fragment is added on its first selection, under the tab's name as tag, and is
     * then only hidden and shown. The fragments' Volley callbacks call requireActivity() and
     * requireContext(), which throw once a fragment is removed, so nothing is removed on a tab
     * change. After a configuration change the restored fragments are found by their tags.
     */
    private void showTab(int position) {
        Log.i(TAG, "showTab " + TABS[position]);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TABS[i]);
            if (fragment != null && i != position) {
                transaction.hide(fragment);
            }
        }
        Fragment selected = fragmentManager.findFragmentByTag(TABS[position]);
        if (selected == null) {
            transaction.add(R.id.dashboard_container, newFragment(position), TABS[position]);
        } else {
            transaction.show(selected);
        }
        transaction.commit();
    }

    private Fragment newFragment(int position) {
        switch (position) {
            case 1:
                return new PortfolioFragments();
            case 2:
                return new MarketFragments();
            case 3:
                return new SearchFragments();
            case 4:
                return new AlertFragments();
            case 5:
                return SellFragment.newInstance();
            default:
                return new DividendFragments();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", TABS[tabLayout.getSelectedTabPosition()]);
    }
}
