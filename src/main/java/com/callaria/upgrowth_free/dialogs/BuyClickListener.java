/*
 * Sends a view intent for the buy_link string through the owning dialog's context, then dismisses
 * that dialog, so one tap both opens the link and closes the dialog.
 */
package com.callaria.upgrowth_free.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.callaria.upgrowth_free.R;

class BuyClickListener implements View.OnClickListener {

    final BuyDialog dialog;

    BuyClickListener(BuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.context.getString(R.string.buy_link)));
        dialog.context.startActivity(intent);
        dialog.dismiss();
    }
}
