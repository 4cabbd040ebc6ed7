/*
 * Hosts the tutorial pages in a ViewPager whose pages come from MainPagerAdapter, with a
 * CirclePageIndicator bound to the pager to mark the current page, and hides the action bar.
 */
package com.callaria.upgrowth_free.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;
import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.adapter.MainPagerAdapter;

/**
 * Shows some infos to user about how to play this game.<br>
 * The <code>ActionBar</code> is hidden here.
 */
public class TutorialActivity extends FragmentActivity {

    private ViewPager pager;
    private CirclePageIndicator indicator;
    private MainPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        
        getActionBar().hide();

        adapter = new MainPagerAdapter(getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        // The pager gets its adapter before the indicator is bound, so the indicator finds the
        // pages when it attaches.
        pager.setAdapter(adapter);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }
}
