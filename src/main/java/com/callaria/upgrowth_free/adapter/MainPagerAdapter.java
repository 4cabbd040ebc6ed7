package com.callaria.upgrowth_free.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.callaria.upgrowth_free.fragments.FragmentFactory;

/**
 * Adapter for the view pager
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private final int pageCount; // total number of pages

    /**
     * Construct a new adapter with the total number of fragments it will need to manage
     */
    public MainPagerAdapter(FragmentManager fm){
        super(fm);
        // Fixed at nine. getCount() returns it unchanged, so FragmentFactory.newInstance must produce a
        // fragment for each position this count covers.
        this.pageCount = 9;
    }

    @Override
    public Fragment getItem(int position) { // retrieve the apropriate fragment for this position
        return FragmentFactory.newInstance(position);
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
