/*
 * Builds the alerts screen: a banner ad above a ViewPager whose pages come from AlertPagerAdapter,
 * with a styled tab strip. onCreateView inflates the layout, loads the regular font and places the
 * ad view. It then calls setupData, which needs root and regularfont already set, and finally
 * records a screen analytics event. In setupData, an IllegalStateException or NullPointerException
 * stops setup at the failing step and is only logged.
 */
package com.jalrarel.stockdividendtracker.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.jalrarel.stockdividendtracker.AdmobUtils;
import com.jalrarel.stockdividendtracker.Constants;
import com.jalrarel.stockdividendtracker.R;
import com.jalrarel.stockdividendtracker.Utils;
import com.jalrarel.stockdividendtracker.adapter.AlertPagerAdapter;

public class AlertFragments extends Fragment {
    AdView adView;

    AlertPagerAdapter alertPagerAdapter;
    ViewPager vpPager;
    PagerTabStrip strip;
    private static final String TAG = "AlertFragments";
    View root;
    Typeface regularfont;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_alert, container, false);
        // Loaded before setupData, because the loop there applies this typeface to the tab strip.
        regularfont = Typeface.createFromAsset(requireActivity().getAssets(), "fonts/Quicksand-Regular.ttf");

        FrameLayout adContainerView = root.findViewById(R.id.ad_view_container);

        adView = AdmobUtils.createAdView(requireContext());
        adContainerView.addView(adView);

        AdmobUtils.loadBannerAd(requireContext(), adContainerView, Constants.BANNER_AD_CODE, false);

        setupData(root);
        Utils.setStocksScreenAnalytics("Alerts", requireContext());
        return root;
    }

    private void setupData(View root) {
        Log.i(TAG, "setupData");
        try {
            vpPager = root.findViewById(R.id.vpPager);
            strip = root.findViewById(R.id.pager_header);
            // The child fragment manager ties the page fragments to this fragment's lifecycle, so
            // they are destroyed along with it.
            alertPagerAdapter = new AlertPagerAdapter(getChildFragmentManager());
            vpPager.setAdapter(alertPagerAdapter);
            strip.setDrawFullUnderline(false);
            strip.setNonPrimaryAlpha(0.5f);
            strip.setTextSpacing(10);
            strip.setGravity(Gravity.START);
            strip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            //Set font family
            for (int i = 0; i < strip.getChildCount(); ++i) {
                View nextChild = strip.getChildAt(i);
                if (nextChild instanceof TextView) {
                    TextView textViewToConvert = (TextView) nextChild;
                    textViewToConvert.setTypeface(regularfont);
                }
            }
        } catch (IllegalStateException | NullPointerException e) {
            Log.i(TAG, "Exception " + e);
        }
    }

    /**
     * onResume and onPause only log before deferring to Fragment.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();

    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();

    }
}
