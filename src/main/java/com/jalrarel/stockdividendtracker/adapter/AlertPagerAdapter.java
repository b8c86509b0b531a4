package com.jalrarel.stockdividendtracker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalrarel.stockdividendtracker.fragments.BonusAlertFragment;
import com.jalrarel.stockdividendtracker.fragments.DividendAlertFragment;
import com.jalrarel.stockdividendtracker.fragments.SplitAlertFragment;

public class AlertPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles are indexed by page position, so their order must match the cases in getItem and
     * their count must match NUM_ITEMS.
     */
    private final String pageTitle[] = {"Dividends","Bonus","Split"};

    // get the number of pages
    private static final int NUM_ITEMS = 3;

    public AlertPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0: // Fragment # 0 - This will show Dividends Alerts
                return DividendAlertFragment.newInstance();

            case 1: // Fragment # 1 - This will show Bonus Alerts
                return BonusAlertFragment.newInstance();

            case 2: // Fragment # 2  - This will show Split Alerts
                return SplitAlertFragment.newInstance();

            default:
                // Only positions 0 to 2 have a page; getCount keeps the pager within that range.
                return null;
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return pageTitle[position];
    }

    // Returns the number of pages
    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

}
