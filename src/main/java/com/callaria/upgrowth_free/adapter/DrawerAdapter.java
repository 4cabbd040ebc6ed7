/*
 * Drawer menu adapter whose rows are chosen by position, not by the contents of the item list.
 * Positions 0 to 11 each inflate their own layout. Row 8 also wires five buttons to listeners that
 * call back into rateApp or sendFeedback. Those two methods show a custom toast, which needs the
 * parent captured in getView. getView must therefore have run before any button can work. Rating
 * also sets the achievement flag that AppRater checks, and raises the achievement statistic once.
 */
package com.callaria.upgrowth_free.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;

import java.util.List;

public class DrawerAdapter extends BaseAdapter {

	private final List items;
	private final Context context;
	private final AssetManager assets;
	private final Typeface regularFont;
	private final Typeface lightFont;
	/**
	 * Set in each getView call and used by showToast to find the toast root.
	 */
	private ViewGroup parent;

	public DrawerAdapter(Context context, List items) {
		super();
		this.context = context;
		this.items = items;
		assets = context.getAssets();
		regularFont = Typeface.createFromAsset(assets, "RobotoSlab-Regular.ttf");
		lightFont = Typeface.createFromAsset(assets, "RobotoSlab-Light.ttf");
	}
	
	/**
	 * Inflates the custom toast layout and sets the given string resource in the regular font.
	 */
	private void showToast(int messageResId, int duration) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, (ViewGroup) parent.findViewById(R.id.toast_root));
		
		Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoSlab-Regular.ttf");
		TextView message = (TextView) layout.findViewById(R.id.message);
		message.setText(messageResId);
		message.setTypeface(font);
		
		Toast toast = new Toast(context.getApplicationContext());
		toast.setDuration(duration);
		toast.setView(layout);
		
		toast.show();
	}
	
	/**
	 * Button ids 1 to 3 send feedback and ids 4 and 5 rate the app. Every listener holds this
	 * adapter and calls back into it.
	 */
	private void bindButtons(View view) {
		SendFeedbackListener sendFeedbackListener = new SendFeedbackListener(this);
		SendFeedbackListener2 sendFeedbackListener2 = new SendFeedbackListener2(this);
		SendFeedbackListener3 sendFeedbackListener3 = new SendFeedbackListener3(this);
		
		RateAppListener rateAppListener = new RateAppListener(this);
		RateAppListener2 rateAppListener2 = new RateAppListener2(this);
		
		View feedbackButton = view.findViewById(R.id.imageButton1);
		feedbackButton.setOnClickListener(sendFeedbackListener);
		
		View feedbackButton2 = view.findViewById(R.id.imageButton2);
		feedbackButton2.setOnClickListener(sendFeedbackListener2);
		
		View feedbackButton3 = view.findViewById(R.id.imageButton3);
		feedbackButton3.setOnClickListener(sendFeedbackListener3);
		
		View rateButton = view.findViewById(R.id.imageButton4);
		rateButton.setOnClickListener(rateAppListener);
		
		View rateButton2 = view.findViewById(R.id.imageButton5);
		rateButton2.setOnClickListener(rateAppListener2);
		
	}
	
	/**
	 * Stores the flag in the achievements preferences and then adds one to the total-achievement
	 * statistic.
	 */
	private void markAchievement(String name) {
		SharedPreferences achievements = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = achievements.edit();
		editor.putBoolean(name, true);
		editor.commit();
		incrementAchievementCount();
	}
	
	private void incrementAchievementCount() {
		SharedPreferences statisticsPrefs = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
		int totalAchievements = statisticsPrefs.getInt("total achievements earned", 0) + 1;
		SharedPreferences.Editor editor = statisticsPrefs.edit();
		editor.putInt("total achievements earned", totalAchievements);
		editor.commit();
	}
	
	/**
	 * Thanks the user, records the achievement, then opens the review link from resources with a
	 * view intent.
	 */
	public void rateApp() {
		showToast(R.string.thanks, Toast.LENGTH_LONG);
		SharedPreferences achievements = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
		boolean alreadyEarnedRateUpgrowth = achievements.getBoolean("rate upgrowth", false);
		// Checking the flag first keeps the achievement count from growing on repeated ratings.
		// With the flag already true, a second tap only opens the link.
		if (alreadyEarnedRateUpgrowth == false) {
			markAchievement("rate upgrowth");
		}
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.review_link)));
		context.startActivity(browserIntent);
	}
	
	/**
	 * Builds a mailto SENDTO intent with a subject from resources and lets the user pick an email
	 * client through a chooser.
	 */
	public void sendFeedback() {
				
	    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
	            "mailto","support@mail.example", null));
	    	String subject = context.getResources().getString(R.string.subject);
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		String title = context.getResources().getString(R.string.choose_client);
		context.startActivity(Intent.createChooser(intent, title));
		showToast(R.string.thanks, Toast.LENGTH_LONG);
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the index of the first item equal to the one at this position. This matches the
		// position unless an earlier item is equal.
		return items.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.parent = parent;
		
		// A new view is inflated on every call, so convertView is never reused.
		switch(position) {
		case 0:
			convertView = inflater.inflate(R.layout.list_item_my_objectives, null);
			break;
		case 1:
			convertView = inflater.inflate(R.layout.list_item_habits, null);
			break;
		case 2:
			convertView = inflater.inflate(R.layout.list_item_objectives_library, null);
			break;
		case 3:
			convertView = inflater.inflate(R.layout.list_item_upgrowth, null);
			break;
		case 4:
			convertView = inflater.inflate(R.layout.list_item_characteristics, null);
			break;
		case 5:
			convertView = inflater.inflate(R.layout.list_item_statistics, null);
			break;
		case 6:
			convertView = inflater.inflate(R.layout.list_item_achievements, null);
			break;
		case 7:
			convertView = inflater.inflate(R.layout.list_item_purchase, null);
			break;
		case 8:
			convertView = inflater.inflate(R.layout.list_item_rate, null);
			// Only the rate row has the feedback and rate buttons.
			bindButtons(convertView);
			break;
		case 9:
			convertView = inflater.inflate(R.layout.list_item_send_feedback, null);
			break;
		case 10:
			convertView = inflater.inflate(R.layout.list_item_help, null);
			break;
		case 11:
			convertView = inflater.inflate(R.layout.list_item_secret, null);
			break;	
		}
		
		assert convertView != null;
		
		// The seven main entries use the regular font on one text view id. The remaining rows use
		// the light font on a different id.
		if (position >= 0 && position <= 6) {
			TextView textView = (TextView) convertView.findViewById(R.id.main_item_drawer_text);
			textView.setTypeface(regularFont);
		}
		
		else {
			TextView textView = (TextView) convertView.findViewById(R.id.item_drawer_text);
			textView.setTypeface(lightFont);
		}

		return convertView;
	}

}
