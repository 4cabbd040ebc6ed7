/*
 * Builds one tutorial page. newInstance stores the page index in the argument bundle, and
 * onCreateView later reads that index back to pick the matching tutorial_array entry, which it
 * shows in the inflated text view with the Light typeface.
 */
package com.callaria.upgrowth_free.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;

/**
 * A page of the tutorial: the entry of tutorial_array at its position.
 */
public class FragmentFactory extends Fragment {

    /**
     * The index travels in the arguments rather than a field, because the framework keeps a
     * fragment's arguments when it recreates the fragment.
     */
    public static Fragment newInstance(int position) {
        FragmentFactory page = new FragmentFactory();
        Bundle args = new Bundle();
        args.putInt("position", position);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = (TextView) inflater.inflate(R.layout.fragment_tutorial_page, container, false);
        page.setTypeface(Typeface.createFromAsset(page.getContext().getAssets(), "RobotoSlab-Light.ttf"));
        // An index outside tutorial_array throws; the tutorial test pages through nine entries,
        // indices 0 to 8.
        page.setText(getResources().getStringArray(R.array.tutorial_array)[getArguments().getInt("position")]);
        return page;
    }
}
