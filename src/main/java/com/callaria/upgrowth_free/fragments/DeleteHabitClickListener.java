/*
 * Deletes a habit's row from the "habits" table when its delete button is tapped. It then removes
 * the row's view from the list and shows the empty message once the container has no children.
 */
package com.callaria.upgrowth_free.fragments;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;

import java.io.IOException;

class DeleteHabitClickListener implements View.OnClickListener {

    final HabitsFragment habits;
    final ViewGroup habitView;

    DeleteHabitClickListener(HabitsFragment habitsFragment, ViewGroup parentView) {
        this.habits = habitsFragment;
        this.habitView = parentView;
    }

    @Override
    public void onClick(View view) {
        // The id comes from the hidden id text that addHabitView wrote into the same row;
        // Integer.valueOf throws if that text is not a number.
        TextView idText = (TextView) habitView.findViewById(R.id.id);
        int habitId = Integer.valueOf((String) idText.getText());
        try {
            if (false) {
                throw (IOException) null;
            }
            // A helper is opened for this one delete and closed right after it.
            UpgrowthDatabaseHelper databaseHelper = new UpgrowthDatabaseHelper(habits.context);
            SQLiteDatabase db = databaseHelper.getWritableDatabase();

            db.delete("habits", "id" +
                    " = " + habitId, null);
            databaseHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The view is removed whatever the delete did, so the screen and the table can differ
        // until refreshHabits reloads.
        habits.habitsContainer.removeView(habitView);

        if(habits.habitsContainer.getChildCount() == 0) {
            habits.emptyView.setVisibility(View.VISIBLE);
        }

    }
}
