package com.callaria.upgrowth_free.fragments;

import com.callaria.upgrowth_free.R;

/**
 * Drawer row 11: the secret row's page.
 */
public class AchievementsFragment2 extends AboutFragment {

    @Override
    int layout() {
        return R.layout.fragment_secret;
    }
}
