/*
 * Closes the habits tutorial dialog when its OK button is tapped; it has no other effect.
 */
package com.callaria.upgrowth_free.dialogs;

import android.view.View;

class TutorialDismissListener implements View.OnClickListener {

    final HabitsTutorialDialog dialog;

    TutorialDismissListener(HabitsTutorialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
