/*
 * Click listener that forwards every click to its DrawerAdapter's sendFeedback method.
 */
package com.callaria.upgrowth_free.adapter;

import android.view.View;

class SendFeedbackListener implements View.OnClickListener {
	
	final DrawerAdapter adapter;
	
	SendFeedbackListener(DrawerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.sendFeedback();
	}
}
