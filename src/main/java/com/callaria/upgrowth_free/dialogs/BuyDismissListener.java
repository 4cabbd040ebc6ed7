/*
 * Closes the buy dialog when its later button is tapped, without recording anything.
 */
package com.callaria.upgrowth_free.dialogs;

import android.view.View;

class BuyDismissListener implements View.OnClickListener {

    final BuyDialog dialog;

    BuyDismissListener(BuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
