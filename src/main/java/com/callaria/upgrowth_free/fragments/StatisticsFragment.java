package com.callaria.upgrowth_free.fragments;

import android.os.Bundle;

import com.callaria.upgrowth_free.adapter.StatisticsAdapter;

/**
 * Drawer row 5: the level header and the statistics counters.
 */
public class StatisticsFragment extends android.app.ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new StatisticsAdapter(getActivity()));
    }
}
