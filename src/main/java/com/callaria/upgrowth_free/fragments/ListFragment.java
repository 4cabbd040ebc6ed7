package com.callaria.upgrowth_free.fragments;

import com.callaria.upgrowth_free.R;

/**
 * Drawer row 10: how the app is used.
 */
public class ListFragment extends AboutFragment {

    @Override
    int layout() {
        return R.layout.fragment_help;
    }
}
