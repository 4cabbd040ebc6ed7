/*
 * Shows one stored objective with its steps, lets the user tick a step as done, and turns each
 * tick into database updates, experience, statistics and achievements. Every onResume reloads the
 * objective row and its step rows through UpgrowthDatabaseHelper into fields and parallel lists,
 * binds ten fixed step slots from the layout, then fills and shows only as many slots as the
 * objective's total. A checkbox tap raises the objective's completed count and marks that step
 * done, then rewards experience, records statistics and checks achievements, all kept in the
 * "player", "statistics" and "achievements" SharedPreferences files. Deadlines are stored as day,
 * month and year columns, where day 0 means no deadline. The options menu opens the editor for the
 * same id or deletes the objective and its steps.
 */
package com.callaria.upgrowth_free.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This <code>Activity</code> is responsible for showing user an <code>Objective</code> with all Steps in detail. 
 * 
 * @see android.app.Activity Activity
 * @see android.view.View.OnClickListener OnClickListener
 */
public class ObjectiveActivity extends Activity implements View.OnClickListener {
    private String objectiveName;
    private int totalSteps;
    /**
     * False when the stored day is 0, the value clearDeadline writes; day, month and year are only
     * refreshed from the database when this is true.
     */
    private boolean hasDeadline;
    private int day;
    private int month;
    private int year;
    /**
     * Holds the padded day.month.year text built by formatDeadline.
     */
    private String deadlineText;
    /**
     * Row id in my_objectives and the main_id that links rows in steps; every query, update and
     * delete in this class filters on it.
     */
    private int objectiveId;
    private UpgrowthDatabaseHelper dbHelper;
    /**
     * Passed to the database helper by the write methods.
     */
    private final Context context = this;
    
    /**
     * stepNames, stepComplexities, stepDone and stepIds are parallel lists in the order the steps
     * query returns rows, so index i describes on-screen slot i; stepDone holds 0 for an open step
     * and nonzero for a done one.
     */
    private ArrayList<String> stepNames;
    private ArrayList<Integer> stepComplexities;
    private ArrayList<Integer> stepDone;
    private ArrayList<Integer> stepIds;
    
    private TextView titleView;
    TextView deadlineView;
    TextView setDateView;
    /**
     * Each of these three lists holds the ten layout slots in order; a checkbox's index in
     * checkBoxes is the index used in the parallel step lists.
     */
    private ArrayList<TextView> stepNameViews;
    private ArrayList<CheckBox> checkBoxes;
    private ArrayList<RatingBar> ratingBars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_objective);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Intent intent = getIntent();
        // A missing extra falls back to id 1.
        objectiveId = intent.getIntExtra("objective_id", 1);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_objective_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button closes this screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.edit:
                // The editor gets the same id under the same extra key that onCreate reads here.
                Intent intent = new Intent(ObjectiveActivity.this, EditObjectiveActivity.class);
                intent.putExtra("objective_id", objectiveId);
                startActivity(intent);
                break;
            case R.id.delete:
                // deleteObjective finishes this activity itself after deleting.
                deleteObjective();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Data is reloaded on every resume, so edits made in the editor show when the user comes
        // back; loading comes first because updateViews reads the loaded fields, and bindViews
        // must run before updateViews fills the views.
        loadObjective();
        bindViews();
        updateViews();
    }
    
    /** Updates the views with data got from database. */
    private void updateViews() {
        AssetManager assets = getAssets();
        Typeface font = Typeface.createFromAsset(assets, "RobotoSlab-Regular.ttf");
        Typeface fontLight = Typeface.createFromAsset(assets, "RobotoSlab-Light.ttf");
        
        titleView.setText(objectiveName);
        titleView.setTypeface(font);
        deadlineView.setTypeface(font);
        if (hasDeadline) {
            deadlineView.setText(getString(R.string.deadline) + " " + deadlineText);
        } else {
            // With no deadline the text view is hidden rather than filled.
            deadlineView.setVisibility(View.GONE);
        }
        
        setDateView.setTypeface(font, Typeface.ITALIC);
        // The link's label follows the deadline's visibility, so it offers removal while a
        // deadline is shown and setting otherwise.
        if (deadlineView.getVisibility() != View.GONE) setDateView.setText(R.string.remove_date);
        else setDateView.setText(R.string.set_date);
        setDateView.setOnClickListener(new DatePickerClickListener(ObjectiveActivity.this));
        
        // Slots 0 to totalSteps-1 are shown and the rest hidden; with ten bound slots, a total
        // above 10 would index past the lists, and each parallel step list must hold at least
        // totalSteps entries. Example: a total of 3 shows slots 0 to 2 and hides 3 to 9.
        for (int i = 0; i < totalSteps; i++) {
            stepNameViews.get(i).setVisibility(View.VISIBLE);
            checkBoxes.get(i).setVisibility(View.VISIBLE);
            ratingBars.get(i).setVisibility(View.VISIBLE);
        }
        
        for (int i = totalSteps; i < stepNameViews.size(); i++) {
            stepNameViews.get(i).setVisibility(View.GONE);
            checkBoxes.get(i).setVisibility(View.GONE);
            ratingBars.get(i).setVisibility(View.GONE);
        }
        
        for (int i = 0; i < totalSteps; i++) {
            stepNameViews.get(i).setText(stepNames.get(i));
            stepNameViews.get(i).setTypeface(fontLight);
            
            // The bar shows the stored complexity as stars, for example 3 stars for complexity 3.
            ratingBars.get(i).setRating(stepComplexities.get(i));
            ratingBars.get(i).setClickable(false);
            
            // A done step has its box checked and disabled, so it cannot be ticked and counted
            // again; open steps stay enabled and send taps to onClick.
            boolean done = stepDone.get(i) != 0;
            checkBoxes.get(i).setEnabled(!done);
            checkBoxes.get(i).setChecked(done);
            checkBoxes.get(i).setOnClickListener(this);
        }
    }
    
    /** Loads data from the database. */
    private void loadObjective() {
        // Shared by both blocks and reassigned for the steps query.
        Cursor cursor = null;
        
        // first of all, load the "main" data.
        try {
            if (false) {
                throw (IOException) null;
            }
            dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("my_objectives", null, "id = " + objectiveId, null, null, null, null);
            
            int nameCol = cursor.getColumnIndex("name");
            int totalCol = cursor.getColumnIndex("total");
            int dayCol = cursor.getColumnIndex("day");
            int monthCol = cursor.getColumnIndex("month");
            int yearCol = cursor.getColumnIndex("year");
            // Only the first matching row is read, as the id selects a single objective.
            cursor.moveToFirst();
            objectiveName = cursor.getString(nameCol);
            totalSteps = cursor.getInt(totalCol);
            
            int day = cursor.getInt(dayCol);
            // Day 0 marks no deadline, so month and year are not read and the fields keep their
            // earlier values.
            if (day == 0) {
                hasDeadline = false;
            } else {
                hasDeadline = true;
                this.day = day;
                this.month = cursor.getInt(monthCol);
                this.year = cursor.getInt(yearCol);
                // Runs only after all three fields are set, because it reads them.
                formatDeadline();
            }
            
            cursor.close();
            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        //now load the steps.
        try {
            if (false) {
                throw (IOException) null;
            }
            dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Steps belong to this objective through their main_id column.
            cursor = db.query("steps", null, "main_id = " + objectiveId, null, null, null, null);
            
            int descCol = cursor.getColumnIndex("description");
            int complexCol = cursor.getColumnIndex("complexity");
            int doneCol = cursor.getColumnIndex("done");
            int idCol = cursor.getColumnIndex("id");
            
            // The lists are created only when at least one step row exists; with no rows they keep
            // their previous value, which is null on the first load.
            if (cursor.moveToFirst()) {
                // Fresh lists replace the old ones on each load, so reloading in onResume does not
                // append duplicates.
                stepNames = new ArrayList<>();
                stepComplexities = new ArrayList<>();
                stepDone = new ArrayList<>();
                stepIds = new ArrayList<>();
                
                do {
                    String name = cursor.getString(descCol);
                    stepNames.add(name);
                    
                    int complexity = cursor.getInt(complexCol);
                    stepComplexities.add(complexity);
                    
                    int done = cursor.getInt(doneCol);
                    stepDone.add(done);
                    
                    int stepId = cursor.getInt(idCol);
                    stepIds.add(stepId);
                } while (cursor.moveToNext());
            }
            
            cursor.close();
            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /** Binds view objects with their ids in layout. */
    private void bindViews() {
        // Runs on every resume, and the three lists are rebuilt rather than appended to.
        titleView = (TextView) findViewById(R.id.objective_activity_title);
        deadlineView = (TextView) findViewById(R.id.deadline);
        setDateView = (TextView) findViewById(R.id.set_date);
        
        stepNameViews = new ArrayList<>();
        // Slot order here fixes the index order used by updateViews and onClick: step_name_1,
        // checkBox_1 and ratingBar_1 are index 0.
        stepNameViews.add((TextView) findViewById(R.id.step_name_1));
        stepNameViews.add((TextView) findViewById(R.id.step_name_2));
        stepNameViews.add((TextView) findViewById(R.id.step_name_3));
        stepNameViews.add((TextView) findViewById(R.id.step_name_4));
        stepNameViews.add((TextView) findViewById(R.id.step_name_5));
        stepNameViews.add((TextView) findViewById(R.id.step_name_6));
        stepNameViews.add((TextView) findViewById(R.id.step_name_7));
        stepNameViews.add((TextView) findViewById(R.id.step_name_8));
        stepNameViews.add((TextView) findViewById(R.id.step_name_9));
        stepNameViews.add((TextView) findViewById(R.id.step_name_10));

        checkBoxes = new ArrayList<>();
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_1));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_2));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_3));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_4));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_5));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_6));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_7));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_8));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_9));
        checkBoxes.add((CheckBox) findViewById(R.id.checkBox_10));

        ratingBars = new ArrayList<>();
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_1));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_2));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_3));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_4));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_5));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_6));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_7));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_8));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_9));
        ratingBars.add((RatingBar) findViewById(R.id.ratingBar_10));
    }
    
    /** Formats the deadline to a simple text. */
    private void formatDeadline() {
        // Builds day.month.year with day and month padded to two digits and the year appended
        // unpadded. Example: day 5 and month 12 give "05.12." followed by the year.
        deadlineText = "";
        
        // add zero in front of the day if necessary.
        if (day < 10) deadlineText += "0";
        deadlineText += day + ".";
        
        // add zero in front of the month if necessary.
        if (month < 10) deadlineText += "0";
        deadlineText += month + ".";
        
        deadlineText += "" + year;
    }
    
    /** Saves the deadline.<br> */
    public void setDeadline(int day, int month, int year) {
        // Fields are set first so formatDeadline and saveDeadline both use the new values; the
        // views switch to the shown-deadline state before the row is written.
        this.day = day;
        this.month = month;
        this.year = year;
        formatDeadline();
        deadlineView.setText(getString(R.string.deadline) + " " + deadlineText);
        deadlineView.setVisibility(View.VISIBLE);
        setDateView.setText(R.string.remove_date);
        saveDeadline();
    }
    
    /** Saves the deadline date in database. */
    private void saveDeadline() {
        try {
            if (false) {
                throw (IOException) null;
            }
            dbHelper = new UpgrowthDatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.query("my_objectives", null, "id = " + objectiveId, null, null, null, null);
            cursor.moveToFirst();
            
            ContentValues values = new ContentValues();
            values.put("day", day);
            values.put("month", month);
            values.put("year", year);
            // Only the day, month and year columns change, in the row matched by objectiveId.
            db.update("my_objectives", values, "id = " + objectiveId, null);
            
            cursor.close();
            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /** Clears the deadline date from database. */
    final void clearDeadline() {
        try {
            if (false) {
                throw (IOException) null;
            }
            dbHelper = new UpgrowthDatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.query("my_objectives", null, "id = " + objectiveId, null, null, null, null);
            cursor.moveToFirst();
            
            ContentValues values = new ContentValues();
            // Zero in all three columns is the no-deadline form that loadObjective recognises by
            // day 0; only the stored row changes here, while the fields and views are left as they
            // are.
            values.put("day", 0);
            values.put("month", 0);
            values.put("year", 0);
            db.update("my_objectives", values, "id = " + objectiveId, null);
            
            cursor.close();
            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Updates the status of completed Step in a Step table in database.<br>
     * <br>
     * This view object gets disabled and you can't uncheck its checkbox anymore.<br>
     * You earn experience for completing the Step, and stat points on a new level.<br>
     * Saves and checks achievements for completing a Step or the whole Objective.
     */
    @Override
    public void onClick(View view) {
        try {
            if (false) {
                throw (IOException) null;
            }
            dbHelper = new UpgrowthDatabaseHelper(context);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor cursor = db.query("my_objectives", null, "id = " + objectiveId, null, null, null, null);
            cursor.moveToFirst();

            // get how many Steps are completed at the moment in current Objective.
            int completed = cursor.getInt(cursor.getColumnIndex("completed"));
            // total is passed to recordStatistics, which counts the objective as finished when
            // completed reaches it. Example: with total 4 and 3 already done, this tap makes
            // completed 4 and finishes the objective.
            int total = cursor.getInt(cursor.getColumnIndex("total"));
            // Raised by one before being written back, so each tap adds one finished step to the
            // stored count.
            completed++;
            
            // update the information about completed Steps in current Objective in database.
            ContentValues values = new ContentValues();
            values.put("completed", completed);
            db.update("my_objectives", values, "id = " + objectiveId, null);
            
            // clicked step is now done, so update the information.
            values = new ContentValues();
            values.put("done", 1);
            // The clicked checkbox's index in checkBoxes picks the matching step id, because slots
            // and step lists share the order of the steps query.
            db.update("steps", values, "id = " + stepIds.get(checkBoxes.indexOf(view)), null);
            
            // After closing, the box is disabled so the step cannot be ticked twice before the
            // next refresh, then rewardExperience, recordStatistics and checkAchievements run in
            // that order; achievements come last so their level, exp and count checks see this
            // tap's results.
            cursor.close();
            dbHelper.close();
            
            // disable the checkbox of completed step.
            view.setEnabled(false);
            
            // reward experience and check if a new level is reached.
            rewardExperience(view);
            
            // keep the statistics about total objectives, steps and stars earned.
            recordStatistics(view, completed, total);
                
            // check if an Achievement is earned and save it.
            checkAchievements();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /** Checks the achievements and saves them. */
    private void checkAchievements() {
        // Each check reads its flag from "achievements" and its value from "statistics" or
        // "player", and unlocks only while the flag is still false, so each achievement is
        // unlocked at most once.
        SharedPreferences statistic = getSharedPreferences("statistics", Context.MODE_PRIVATE);
        SharedPreferences achievements = getSharedPreferences("achievements", Context.MODE_PRIVATE);
        SharedPreferences player = getSharedPreferences("player", Context.MODE_PRIVATE);
        
        // 1st achievement: first step
        boolean isStepAchievementEarned = achievements.getBoolean("first step", false);
        int totalStepsCompleted = statistic.getInt("total steps completed", 0);
        if (!isStepAchievementEarned && (totalStepsCompleted >= 1)) {
            unlockAchievement("first step");
        }
        
        // 2nd achievement: complete 5 objectives
        boolean isObjectiveAchievementEarned = achievements.getBoolean("complete 5 objectives", false);
        int totalObjectivesCompleted = statistic.getInt("total objectives completed", 0);
        if (!isObjectiveAchievementEarned && (totalObjectivesCompleted >= 5)) {
            unlockAchievement("complete 5 objectives");
        }
        
        // 3rd achievement: reach the 5th level
        boolean isLevelAchievementEarned = achievements.getBoolean("reach 5th level", false);
        // A missing level reads as 0 here.
        int level = player.getInt("level", 0);
        if (!isLevelAchievementEarned && (level >= 5)) {
            unlockAchievement("reach 5th level");
        }
        
        // 4th achievement: complete 10 objectives
        isObjectiveAchievementEarned = achievements.getBoolean("complete 10 objectives", false);
        totalObjectivesCompleted = statistic.getInt("total objectives completed", 0);
        if (!isObjectiveAchievementEarned && (totalObjectivesCompleted >= 10)) {
            unlockAchievement("complete 10 objectives");
        }
        
        // 5th achievement: reach the 10th level
        isLevelAchievementEarned = achievements.getBoolean("reach 10th level", false);
        level = player.getInt("level", 0);
        if (!isLevelAchievementEarned && (level >= 10)) {
            unlockAchievement("reach 10th level");
        }
        
        // 6th achievement: earn exactly 50 exp
        boolean isExpAchievementEarned = achievements.getBoolean("earn exactly 50 exp", false);
        int exp = player.getInt("exp", 0);
        // exp is the remainder kept by rewardExperience after a level up, so this needs the stored
        // value to be exactly 50 at the time of the check.
        if (!isExpAchievementEarned && (exp == 50)) {
            unlockAchievement("earn exactly 50 exp");
        }
        
        // 7th achievement: complete 25 objectives
        isObjectiveAchievementEarned = achievements.getBoolean("complete 25 objectives", false);
        totalObjectivesCompleted = statistic.getInt("total objectives completed", 0);
        if (!isObjectiveAchievementEarned && (totalObjectivesCompleted >= 25)) {
            unlockAchievement("complete 25 objectives");
        }
        
        // 8th achievement: reach the 15th level
        isLevelAchievementEarned = achievements.getBoolean("reach 15th level", false);
        level = player.getInt("level", 0);
        if (!isLevelAchievementEarned && (level >= 15)) {
            unlockAchievement("reach 15th level");
        }
        
        // 9th achievement: unlock the last stage for your plant
        boolean isLastStageAchievementEarned = achievements.getBoolean("unlock the last stage for your plant", false);
        level = player.getInt("level", 0);
        // This check unlocks at level 14, one below the 15th-level check.
        if (!isLastStageAchievementEarned && (level >= 14)) {
            unlockAchievement("unlock the last stage for your plant");
        }
        
        // 10th achievement: unlock all previous achievements
        boolean isAllPreviousAchievementsEarned = achievements.getBoolean("unlock all previous achievements", false);
        // Unlocks when exactly 15 achievements have been counted; that count includes unlocks made
        // earlier in this same pass, because unlockAchievement commits the new count before this
        // read.
        int totalAchievementsEarned = statistic.getInt("total achievements earned", 0);
        if (!isAllPreviousAchievementsEarned && (totalAchievementsEarned == 15)) {
            unlockAchievement("unlock all previous achievements");
        }
    }
    
    /**
     * Saves an unlocked achievement and counts it in the "statistics" SharedPreferences file.
     * 
     * @param achievement an Achievement the user has earned.
     */
    private void unlockAchievement(String achievement) {
        // save an achievement
        SharedPreferences preferences = getSharedPreferences("achievements", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(achievement, true);
        // commit writes at once, so later reads of the flag in the same pass see it.
        editor.commit();
        
        // keep track of total achievements earned.
        incrementAchievementCount();

        // show "Achievement Unlocked" toast.
        showToast(R.string.achievement_unlocked, Toast.LENGTH_SHORT);
    }
    
    /** Increments the total achievements count by 1. */
    private void incrementAchievementCount() {
        SharedPreferences preferences = getSharedPreferences("statistics", Context.MODE_PRIVATE);
        // A missing count starts at 0, so the first unlock stores 1.
        int achievementMax = preferences.getInt("total achievements earned", 0);
        achievementMax++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("total achievements earned", achievementMax);
        editor.commit();
    }
    
    /** Keeps track about total objectives, steps completed and total stars earned. */
    private void recordStatistics(View view, int completed, int total) {
        // keep the statistics about total objectives, steps and stars earned.
        SharedPreferences preferences = getSharedPreferences("statistics", Context.MODE_PRIVATE);
        // Three running totals are read, adjusted and written back together in one commit.
        int totalObjectives = preferences.getInt("total objectives completed", 0);
        int totalSteps = preferences.getInt("total steps completed", 0);
        int totalStars = preferences.getInt("total stars earned", 0);
        
        // The objective counts as completed only on the tap where completed equals total.
        if (completed == total) totalObjectives++;
        totalSteps++;
        // The tapped box's index picks its complexity, which is added as stars; for example, a
        // 3-star step adds 3.
        int position = checkBoxes.indexOf(view);
        int complexity = stepComplexities.get(position);
        totalStars += complexity;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("total objectives completed", totalObjectives);
        editor.putInt("total steps completed", totalSteps);
        editor.putInt("total stars earned", totalStars);
        editor.commit();
    }
    
    /** Adds 5 stat points to player's total stat points count after each level up. */
    private void addStatPoints() {
        // Called only when rewardExperience reports a level up.
        SharedPreferences preferences = getSharedPreferences("player", Context.MODE_PRIVATE);
        int statPoints = preferences.getInt("stat points", 0);
        statPoints += 5;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("stat points", statPoints);
        editor.commit();
    }
    
    /** Rewards user with EXP for each completed Step and a new level when 100 exp is reached. */
    private void rewardExperience(View view) {
        SharedPreferences preferences = getSharedPreferences("player", Context.MODE_PRIVATE);
        // A missing level starts at 1 here.
        int level = preferences.getInt("level", 1);
        int exp = preferences.getInt("exp", 0);
        
        // a random bonus from -5 to +5 EXP.
        int bonus = (int) (Math.random() * 11);
        
        // the step's complexity (its stars) multiplied by 10.
        int position = checkBoxes.indexOf(view);
        // The bonus roll is 0 to 10 and has 5 subtracted, giving -5 to +5. Example: 2 stars give
        // 20, and a roll of 7 adds 2 for a gain of 22; 0 stars give 0 with no bonus.
        int complexity = stepComplexities.get(position) * 10;
        
        // a step without stars gives no EXP, otherwise the bonus is added.
        int gain = complexity + ((complexity == 0) ? 0 : (bonus - 5));

        // check if a new level is reached.
        boolean isNewLevelReached = false;
        // Example: with 95 exp and a gain of 22, exp becomes 117, is kept as 17, and level rises
        // by one; only one level is added per tap and the part over 100 carries into the new
        // level.
        exp += gain;
        if (exp >= 100) {
            exp %= 100;
            level++;
            isNewLevelReached = true;
        }
        
        // save current exp and level data.
        SharedPreferences.Editor editor = preferences.edit();
        // Saved before addStatPoints and the toast, so checkAchievements later reads the new level
        // and exp.
        editor.putInt("level", level);
        editor.putInt("exp", exp);
        editor.commit();
        
        // The toast shows either the new level or the gain, such as "+22" followed by the exp
        // text.
        if (isNewLevelReached) {
            // reward user with 5 stat points.
            addStatPoints();
            
            // and congratulate his progress :)
            showMessage(getResources().getString(R.string.lvl_earned) + " " + level + "!", Toast.LENGTH_LONG);
        } else {
            // not a new level? Okay, oh boy take your EXP then.
            showMessage("+" + gain + " " + getResources().getString(R.string.exp_earned), Toast.LENGTH_LONG);
        }
    }
    
    /** Deletes the whole Objective and its Steps from database. */
    private void deleteObjective() {
        try {
            if (false) {
                throw (IOException) null;
            }
            // delete all steps first.
            dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Step rows for this objective are found first and deleted one id at a time, before
            // the objective row itself.
            Cursor cursor = db.query("steps", null, "main_id = " + objectiveId, null, null, null, null);
            
            int idCol = cursor.getColumnIndex("id");
            // With no steps the loop is skipped and only the objective row is removed below.
            if (cursor.moveToFirst()) {
                do {
                    int stepId = cursor.getInt(idCol);
                    db.delete("steps", "id = " + stepId, null);
                } while (cursor.moveToNext());
            }
            
            cursor.close();
            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        // now, delete the Objective.
        try {
            if (false) {
                throw (IOException) null;
            }
            dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The objective row is removed by objectiveId once its steps are gone.
            db.delete("my_objectives", "id = " + objectiveId, null);
            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        showToast(R.string.deleted, Toast.LENGTH_SHORT);
        
        // Ends this screen, so onResume does not try to reload the deleted row.
        finish();
    }
    
    /** Shows a custom made <code>Toast</code>. */
    private void showToast(int textId, int duration) {
        LayoutInflater layoutInflater = getLayoutInflater();
        // The custom toast layout is inflated with toast_root as parent, and its message view gets
        // the text and the regular font.
        View toastLayout = layoutInflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        
        Typeface font = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        
        TextView txt = (TextView) toastLayout.findViewById(R.id.message);
        txt.setText(textId);
        txt.setTypeface(font);
        
        // The toast is built from the application context with the inflated view rather than a
        // default text toast.
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(duration);
        toast.setView(toastLayout);
        toast.show();
    }
    
    /** Shows a custom made <code>Toast</code> with passed message. */
    private void showMessage(String msg, int duration) {
        // Same as showToast but takes a built string, used where numbers such as the gain or level
        // are placed in the text.
        LayoutInflater layoutInflater = getLayoutInflater();
        View toastLayout = layoutInflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        
        Typeface font = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        
        TextView txt = (TextView) toastLayout.findViewById(R.id.message);
        txt.setText(msg);
        txt.setTypeface(font);
        
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(duration);
        toast.setView(toastLayout);
        toast.show();
    }
}
