/*
 * Title-less dialog that offers the buy action. Its buy button is wired to BuyClickListener, and
 * its later button simply dismisses the dialog. The constructor loads both Roboto Slab faces from
 * assets, and onCreate applies them to the message and buttons once the layout is set.
 */
package com.callaria.upgrowth_free.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;

public class BuyDialog extends Dialog {

    final Context context;

    final private Typeface regularFont;
    final private Typeface lightFont;

    public BuyDialog(Context context) {
        super(context);
        this.context = context;
        AssetManager am = context.getAssets();
        regularFont = Typeface.createFromAsset(am, "RobotoSlab-Regular.ttf");
        lightFont = Typeface.createFromAsset(am, "RobotoSlab-Light.ttf");
    }

    private void setupButtons() {
        TextView buyButton = (TextView) findViewById(R.id.buy_button);
        buyButton.setTypeface(regularFont);
        buyButton.setOnClickListener(new BuyClickListener(this));
        TextView laterButton = (TextView) findViewById(R.id.later_button);
        laterButton.setTypeface(regularFont);
        laterButton.setOnClickListener(new BuyDismissListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView; otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy);
        ((TextView) findViewById(R.id.buy_dialog_text)).setTypeface(lightFont);
        // The buttons are looked up only after the content view exists, because findViewById finds
        // nothing before then.
        setupButtons();
    }
}
