/*
 * Lists the library objectives through LibraryAdapter and, on a tap, starts
 * LibraryObjectiveActivity with the tapped row's position as the "position" extra.
 */
package com.callaria.upgrowth_free.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.callaria.upgrowth_free.activities.LibraryObjectiveActivity;
import com.callaria.upgrowth_free.adapter.LibraryAdapter;

/**
 * Drawer row 2: the library of ready objectives. A tap opens the objective at that position.
 */
public class HabitsFragment2 extends android.app.ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance, with the host activity as its
        // context.
        setListAdapter(new LibraryAdapter(getActivity()));
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), LibraryObjectiveActivity.class);
        // Every position, 0 included, opens an objective, unlike HomeFragment, which skips its
        // header row at position 0.
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
