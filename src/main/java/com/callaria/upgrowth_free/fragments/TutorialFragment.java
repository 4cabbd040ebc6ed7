package com.callaria.upgrowth_free.fragments;

import com.callaria.upgrowth_free.R;

/**
 * Drawer row 9: where feedback goes.
 */
public class TutorialFragment extends AboutFragment {

    @Override
    int layout() {
        return R.layout.fragment_send_feedback;
    }
}
