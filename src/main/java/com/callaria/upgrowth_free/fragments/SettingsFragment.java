/*
 * Shows the player's level, exp and stat points, read from the "player" shared preferences each
 * time the view is inflated, so values changed elsewhere appear the next time the page opens. All
 * three text views share one RobotoSlab-Regular typeface, loaded once per call.
 */
package com.callaria.upgrowth_free.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;

/**
 * Drawer row 4: the player's characteristics, that is level, exp and the stat points earned on
 * each level-up.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_characteristics, container, false);
        Typeface typeface = Typeface.createFromAsset(view.getContext().getAssets(), "RobotoSlab-Regular.ttf");
        // Missing keys fall back to level 1, exp 0 and stat points 0, which is what the page shows
        // before any progress is stored.
        SharedPreferences player = view.getContext().getSharedPreferences("player", Context.MODE_PRIVATE);

        TextView level = (TextView) view.findViewById(R.id.lvl);
        level.setTypeface(typeface);
        level.setText(getString(R.string.lvl) + " " + player.getInt("level", 1));
        TextView exp = (TextView) view.findViewById(R.id.exp);
        exp.setTypeface(typeface);
        // The 100 is a literal in this text only; exp 40 renders as the exp label, a space, then
        // 40/100.
        exp.setText(getString(R.string.exp) + " " + player.getInt("exp", 0) + "/100");
        TextView statPoints = (TextView) view.findViewById(R.id.stat_points);
        statPoints.setTypeface(typeface);
        // The key has a space in it, "stat points", and is the same key the objective tests read
        // back after a level-up.
        statPoints.setText(getString(R.string.stat_points) + " " + player.getInt("stat points", 0));
        return view;
    }
}
