/*
 * Adapter for the main objectives list. Row 0 is a level and experience header, then come active
 * objectives, then completed ones. The constructor adds a placeholder header item, loads every row
 * of my_objectives, and splits it by progress. It then reads today's date and checks deadlines, in
 * that order. A missed deadline counts a failure and clears the stored date. It also removes
 * experience and sets a flag, and the next getView call turns that flag into a toast.
 */
package com.callaria.upgrowth_free.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.Objective;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ObjectiveAdapter extends BaseAdapter {
	
	private final Context context;
	private final Typeface regularFont;
	private final Typeface lightFont;
	private final String completedLabel;
	/**
	 * Index 0 is always the header placeholder, so real active objectives start at index 1.
	 */
	private ArrayList<Objective> activeObjectives;
	private ArrayList<Objective> completedObjectives;
	/**
	 * Today's date with a 1-based month, filled by loadToday.
	 */
	private int day;
	private int year;
	private int month;
	private ViewGroup parent;
	/**
	 * Set by failObjective and cleared by the first getView call after it. One toast therefore
	 * covers several failures found in the same pass.
	 */
	private boolean justFailed = false;
	
	public ObjectiveAdapter(Context context) {
		this.context = context;
		
		AssetManager assets = context.getAssets();
		regularFont = Typeface.createFromAsset(assets, "RobotoSlab-Regular.ttf");
		lightFont = Typeface.createFromAsset(assets, "RobotoSlab-Light.ttf");
		completedLabel = context.getResources().getString(R.string.completed);
		activeObjectives = new ArrayList<Objective>();
		completedObjectives = new ArrayList<Objective>();
		// Placeholder that reserves position 0 for the header row. Only its title is set.
		Objective o = new Objective();
		o.title = "LVL";
		activeObjectives.add(o);
		loadObjectives(context);
		loadToday();
		// Must come after loadToday, since it compares against the day, month and year fields.
		checkDeadlines();
		
	}
	
	/**
	 * Completed rows follow the active ones. With three active entries including the header,
	 * position 4 maps to completed index 1.
	 */
	private int toCompletedIndex(int position) {
		return position - activeObjectives.size();
	}
	
	/**
	 * Starts at index 1 to skip the header placeholder. A day of 0 means no deadline.
	 */
	private void checkDeadlines() {
		for (int i=1; i<activeObjectives.size(); i++) {
			Objective obj = (Objective) activeObjectives.get(i);
			if (obj.day != 0) {
				Calendar c = Calendar.getInstance();
				// Calendar months are 0-based while the stored months are 1-based, hence the minus
				// one. Both dates come from the same instance, so their time of day is the same
				// and only the dates decide.
				c.set(year, month-1, day);
				Date todayDate = c.getTime();
				c.set(obj.year, obj.month-1, obj.day);
				Date objDate = c.getTime();
				// An objective fails only once today is past its deadline day. A deadline on day 5
				// fails on day 6 but not on day 5 itself.
				if (todayDate.after(objDate)) {
					failObjective(obj);
				}
			}
		}
	}
	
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
	
	private void loadObjectives(Context context) {
		UpgrowthDatabaseHelper dbHelper = new UpgrowthDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.query("my_objectives", null, null, null, null, null, null);
		// An empty table leaves both lists unchanged, apart from the header.
		if (c.moveToFirst()) {
			int columnIdIndex = c.getColumnIndex("id");
			int columnNameIndex = c.getColumnIndex("name");
			int columnCompletedIndex = c.getColumnIndex("completed");
			int columnTotalIndex = c.getColumnIndex("total");
			int columnDayIndex = c.getColumnIndex("day");
			int columnMonthIndex = c.getColumnIndex("month");
			int columnYearIndex = c.getColumnIndex("year");
			do {
				Objective loadedObjective = new Objective();
				loadedObjective.id = c.getInt(columnIdIndex);
				loadedObjective.title = c.getString(columnNameIndex);
				loadedObjective.completed = c.getInt(columnCompletedIndex);
				loadedObjective.total = c.getInt(columnTotalIndex);
				int day = c.getInt(columnDayIndex);
				// Without a deadline, the object's day, month and year stay at 0.
				if (day == 0) {
					loadedObjective.hasDeadline = false;
				} else {
					loadedObjective.hasDeadline = true;
					loadedObjective.day = day;
					loadedObjective.month = c.getInt(columnMonthIndex);
					loadedObjective.year = c.getInt(columnYearIndex);
				}
				// A row counts as completed once completed reaches total, so a 5 of 5 objective
				// goes to the completed list.
				if (loadedObjective.completed < loadedObjective.total) {
					activeObjectives.add(loadedObjective);
				} else {
					completedObjectives.add(loadedObjective);
				}
			} while (c.moveToNext());
		}
		
		c.close();
		dbHelper.close();
	}
	
	/**
	 * Marks the objective failed only in memory. The stored deadline is cleared, so the next load
	 * treats it as having no deadline and does not fail it again.
	 */
	private void failObjective(Objective obj) {
		obj.failed = true;
		incrementFailedStat();
		// The in-memory object keeps its date and hasDeadline flag, so this adapter still shows
		// the date, now in red.
		resetObjectiveDates(obj);
		deductExp();
		justFailed = true;
	}
	
	private void deductExp() {
		SharedPreferences playerPrefs = context.getSharedPreferences("player", Context.MODE_PRIVATE);
		int playerExp = playerPrefs.getInt("exp", 0);
		// Math.random gives a value in [0, 1), so scaling by 21 and adding 30 and truncating
		// yields a whole number from 30 to 50.
		int expDrop = (int) ((Math.random() * (50-30+1)) + 30);
		// Experience never drops below zero. With 80 experience and a drop of 35, 45 remains,
		// while 40 experience and a drop of 45 leave 0.
		if (expDrop < playerExp) {
			playerExp = playerExp - expDrop;
		} else {
			playerExp = 0;
		}
		SharedPreferences.Editor editor = playerPrefs.edit();
		editor.putInt("exp", playerExp);
		editor.commit();
	}
	
	private void resetObjectiveDates(Objective obj) {
		UpgrowthDatabaseHelper dbHelper = new UpgrowthDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		Cursor c = db.query("my_objectives", null, "id = " + obj.id, null, null, null, null);
		c.moveToFirst();
		
		ContentValues cv = new ContentValues();
		// Zeroing the day marks the row as having no deadline from then on.
		cv.put("day", 0);
		cv.put("month", 0);
		cv.put("year", 0);
		db.update("my_objectives", cv, "id = " + obj.id, null);
		
		c.close();
		dbHelper.close();
	}
	
	private void incrementFailedStat() {
		SharedPreferences statisticsPrefs = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
		int totalFailed = statisticsPrefs.getInt("objectives failed", 0) + 1;
		SharedPreferences.Editor editor = statisticsPrefs.edit();
		editor.putInt("objectives failed", totalFailed);
		editor.commit();
	}
	
	/**
	 * Stores the current day, the 1-based month and the year in the adapter's fields.
	 */
	private void loadToday() {
		Calendar c = Calendar.getInstance();
		day = c.get(Calendar.DAY_OF_MONTH);
		month = c.get(Calendar.MONTH) + 1;
		year = c.get(Calendar.YEAR);
	}

	@Override
	public int getCount() {
		return activeObjectives.size() + completedObjectives.size();
	}

	@Override
	public Object getItem(int position) {
		Object o;
		// True exactly when the position falls inside the active list, header included.
		if (position + 1 <= activeObjectives.size()) {
			o = activeObjectives.get(position);
		} else {
			int completedPos = toCompletedIndex(position);
			o = completedObjectives.get(completedPos);
		}
		return o;
	}

	@Override
	public long getItemId(int position) {
		if (position + 1 <= activeObjectives.size()) {
			// The id is the index within whichever list holds the row, so an active row and a
			// completed row can share an id.
			return activeObjectives.indexOf(getItem(position));
		} else {
			return completedObjectives.indexOf(getItem(position));
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View objectiveView = null;
		
		this.parent = parent;
		
		// The toast needs the parent saved just above, which is why it is shown here and not in
		// failObjective.
		if (justFailed) {
			justFailed = false;
			showToast(R.string.objective_failed, Toast.LENGTH_LONG);
		}
		
		if (position + 1 <= activeObjectives.size()) {
			if (position == 0) {
				// display level and exp
				objectiveView = inflater.inflate(R.layout.item_level, null);
				SharedPreferences playerPrefs = context.getSharedPreferences("player", Context.MODE_PRIVATE);
				int level = playerPrefs.getInt("level", 1);
				int exp = playerPrefs.getInt("exp", 0);
				
				TextView lvlText = (TextView) objectiveView.findViewById(R.id.lvl);
				lvlText.setTypeface(regularFont);
				lvlText.setText(context.getResources().getString(R.string.lvl) + " " + level);
				
				TextView expText = (TextView) objectiveView.findViewById(R.id.exp);
				expText.setTypeface(lightFont);
				// Experience is shown out of 100 and also sets the progress bar.
				expText.setText(context.getResources().getString(R.string.exp) + " " + exp + "/100");
				
				ProgressBar pb = (ProgressBar) objectiveView.findViewById(R.id.progressBar);
				pb.setProgress(exp);
				
			} else {
				objectiveView = inflater.inflate(R.layout.item_objective, null);
				
				TextView objIdTv = (TextView) objectiveView.findViewById(R.id.objective_id);
				// Each row carries its database id in a text view, so other code can find the row.
				objIdTv.setText(String.valueOf(activeObjectives.get(position).id));
				
				TextView objTitleTv = (TextView) objectiveView.findViewById(R.id.objective_title);
				objTitleTv.setText(activeObjectives.get(position).title);
				objTitleTv.setTypeface(regularFont);
				
				TextView objProgressTv = (TextView) objectiveView.findViewById(R.id.objective_progress);
				objProgressTv.setText(completedLabel + " " +
						activeObjectives.get(position).completed + "/" + activeObjectives.get(position).total);
				objProgressTv.setTypeface(lightFont);
				
				// hide the completed status because this objective is not completed yet
				ImageView ribbon = (ImageView) objectiveView.findViewById(R.id.status);
				// INVISIBLE hides the ribbon but keeps its space in the layout.
				ribbon.setVisibility(View.INVISIBLE);
				
				if (activeObjectives.get(position).hasDeadline) {
					TextView deadlineTv = (TextView) objectiveView.findViewById(R.id.date);
					if (activeObjectives.get(position).failed) {
						deadlineTv.setTextColor(context.getResources().getColor(R.color.red));
					}
					
					// Pads the day and month to two digits. Day 7 and month 3 give "07.03."
					// followed by the year.
					String dateString = "";
					if (activeObjectives.get(position).day < 10) {
						dateString += "0";
					}
					dateString += (activeObjectives.get(position).day + ".");
					
					if (activeObjectives.get(position).month < 10) {
						dateString += "0";
					}
					dateString += (activeObjectives.get(position).month + ".");
					
					dateString += activeObjectives.get(position).year;
					
					deadlineTv.setText(context.getString(R.string.deadline) + " " + dateString);
					deadlineTv.setTypeface(lightFont);
					
				} else {				
					// remove the deadline TextView because this objective doesn't have a deadline
					TextView deadlineTv = (TextView) objectiveView.findViewById(R.id.date);
					deadlineTv.setVisibility(View.GONE);
				}
				
			}
			
		} else {
			// display completed objectives
			int completedPosition = toCompletedIndex(position);
			objectiveView = inflater.inflate(R.layout.item_objective, null);
			
			TextView objIdTv = (TextView) objectiveView.findViewById(R.id.objective_id);
			objIdTv.setText(String.valueOf(completedObjectives.get(completedPosition).id));
			
			TextView objTitleTv = (TextView) objectiveView.findViewById(R.id.objective_title);
			objTitleTv.setText(completedObjectives.get(completedPosition).title);
			objTitleTv.setTypeface(regularFont);
			
			TextView objProgressTv = (TextView) objectiveView.findViewById(R.id.objective_progress);
			objProgressTv.setText(completedLabel + " " +
					completedObjectives.get(completedPosition).completed + "/" + completedObjectives.get(completedPosition).total);
			objProgressTv.setTypeface(lightFont);
			
			ImageView ribbon = (ImageView) objectiveView.findViewById(R.id.status);
			// Completed rows show the ribbon image and never show a deadline.
			ribbon.setImageResource(R.drawable.ribbon);
			
			// no deadline for completed objectives
			TextView deadlineTv = (TextView) objectiveView.findViewById(R.id.date);
			deadlineTv.setVisibility(View.GONE);
		}

		return objectiveView;
	}

}
