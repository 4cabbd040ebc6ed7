/*
 * Forwards the OK tap to saveHabit, which validates the name and then either saves and closes or
 * shows a toast.
 */
package com.callaria.upgrowth_free.dialogs;

import android.view.View;

class NewHabitSaveListener implements View.OnClickListener {

    final NewHabitDialog dialog;

    NewHabitSaveListener(NewHabitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.saveHabit();
    }
}
