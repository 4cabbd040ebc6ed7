/*
 * Click listener that forwards every click to its DrawerAdapter's rateApp method.
 */
package com.callaria.upgrowth_free.adapter;

import android.view.View;

class RateAppListener2 implements View.OnClickListener {
	
	final DrawerAdapter adapter;
	
	RateAppListener2(DrawerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.rateApp();
	}
}
