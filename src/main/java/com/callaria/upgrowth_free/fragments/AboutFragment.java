package com.callaria.upgrowth_free.fragments;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;

/**
 * Drawer row 3: a page of text about the app. The other pages of text extend it and name their
 * own layout.
 */
public class AboutFragment extends Fragment {

    int layout() {
        return R.layout.fragment_about;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout(), container, false);
        TextView text = (TextView) view.findViewById(R.id.page_text);
        text.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), "RobotoSlab-Light.ttf"));
        return view;
    }
}
