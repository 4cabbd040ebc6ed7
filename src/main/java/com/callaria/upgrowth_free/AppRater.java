package com.callaria.upgrowth_free;

import android.content.Context;
import android.content.SharedPreferences;

import com.callaria.upgrowth_free.dialogs.RateDialog;

public class AppRater {

	/**
	 * Counts launches. From the third launch on, it shows the dialog on every call once three days
	 * have passed since the first recorded launch.
	 */
	public static void showRateDialogIfDue(Context context) {

		// only display dialog box if the user did not click on the rate app button on the dialog box from the drawer menu
		
		SharedPreferences preferences = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
		if (!(preferences.getBoolean("rate upgrowth", false))) {
			
			preferences = context.getSharedPreferences("app rater", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = preferences.edit();
	        
	        long launch_count = preferences.getLong("launch count", 0) + 1;
	        editor.putLong("launch count", launch_count);
	     
	        // date firstlaunch is the date that the app was launched for the first time
	        long date_firstlaunch = preferences.getLong("date firstlaunch", 0);
	        // 0 means no first launch is stored yet, so the current time is saved once.
	        if (date_firstlaunch == 0) {
	            date_firstlaunch = System.currentTimeMillis();
	            editor.putLong("date firstlaunch", date_firstlaunch);
	        }
	 
	        if (launch_count >= 3) {
		        if (System.currentTimeMillis() >= date_firstlaunch + 259200000) { // this is 3 days in milliseconds
		            RateDialog rd = new RateDialog(context);
		            rd.show();
		        }
	        }
	        // Committed whether or not the dialog shows, so every call counts as one launch.
	        editor.commit();
		}
    }
	
}
