package com.callaria.upgrowth_free.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.activities.ObjectiveActivity;
import com.callaria.upgrowth_free.adapter.ObjectiveAdapter;

/**
 * Drawer row 0: the level header and the player's objectives. A tap on an objective opens it.
 */
public class HomeFragment extends android.app.ListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment rebuilt from saved state is replaced at once by MainActivity.onResume, so only
        // the one shown builds the adapter, which fails overdue objectives.
        if (savedInstanceState == null) {
            setListAdapter(new ObjectiveAdapter(getActivity()));
        }
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // Position 0 is the level header, which opens nothing.
        if (position > 0) {
            TextView objectiveId = (TextView) view.findViewById(R.id.objective_id);
            Intent intent = new Intent(getActivity(), ObjectiveActivity.class);
            intent.putExtra("objective_id", Integer.parseInt(String.valueOf(objectiveId.getText())));
            startActivity(intent);
        }
    }
}
