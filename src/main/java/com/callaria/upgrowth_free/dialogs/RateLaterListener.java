/*
 * Closes the rate dialog from the later button without recording an achievement or opening the
 * review link.
 */
package com.callaria.upgrowth_free.dialogs;

import android.view.View;

class RateLaterListener implements View.OnClickListener {

    final RateDialog dialog;

    RateLaterListener(RateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
