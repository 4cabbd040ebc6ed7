/*
 * Shows one built-in library objective, chosen by the "position" intent extra, and lets the user
 * copy it into their own objectives. onCreate loads the shared LibraryData titles and step counts.
 * bindViews collects the ten step rows, loadSteps parses the chosen string-array resource into
 * LibraryData's name and complexity tables, and showObjective fills the rows. The add menu action
 * calls saveObjective to write one my_objectives row and its step rows; the "statistics" and
 * "achievements" preference files then track add counts and unlocked flags.
 */
package com.callaria.upgrowth_free.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.LibraryData;
import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;

import java.util.ArrayList;

public class LibraryObjectiveActivity extends Activity {

    /**
     * Index into the library resource arrays, taken from the "position" extra. It must be within
     * 0..12, because loadSteps indexes a 13-entry array with it, and it must also be within
     * LibraryData.titles.
     */
    private int objectivePosition;

    private Typeface regularTypeface;
    private Typeface lightTypeface;

    private TextView titleView;
    /**
     * The two lists run in parallel: entry i of each belongs to step i. The layout offers exactly
     * ten rows, which caps how many steps an objective can show.
     */
    private ArrayList<TextView> stepNameViews;
    private ArrayList<RatingBar> ratingBars;

    /**
     * Drops the last two characters, the separator and the complexity digit. For an entry "Run 5k
     * 4" this returns "Run 5k"; an entry shorter than two characters makes substring throw.
     */
    private String getStepName(String step) {
        return step.substring(0, step.length() - 2);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.library_objective_activity_title);

        stepNameViews = new ArrayList<TextView>();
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

        ratingBars = new ArrayList<RatingBar>();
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

    /**
     * Builds a custom toast from R.layout.toast in the Roboto Slab regular font. The font is
     * loaded from assets on each call and does not reuse regularTypeface.
     */
    private void showToast(int messageId, int duration) {
        View layout = getLayoutInflater().inflate(R.layout.toast,
                (ViewGroup) findViewById(R.id.toast_root));

        Typeface toastTypeface = Typeface.createFromAsset(
                this.getAssets(), "RobotoSlab-Regular.ttf");
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(messageId);
        text.setTypeface(toastTypeface);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Parses only the final character, so "Run 5k 4" gives 4. A two-digit complexity would lose
     * its first digit, and a non-digit ending throws NumberFormatException.
     */
    private int getComplexity(String step) {
        return Integer.valueOf(step.substring(step.length() - 1));
    }

    private void loadSteps() {
        Resources res = getResources();
        int stepsArrays[] = {
                R.array.library_steps_array_0,
                R.array.library_steps_array_1,
                R.array.library_steps_array_2,
                R.array.library_steps_array_3,
                R.array.library_steps_array_4,
                R.array.library_steps_array_5,
                R.array.library_steps_array_6,
                R.array.library_steps_array_7,
                R.array.library_steps_array_8,
                R.array.library_steps_array_9,
                R.array.library_steps_array_10,
                R.array.library_steps_array_11,
                R.array.library_steps_array_12
        };
        // Picks the resource for this objective; a position outside 0..12 throws
        // ArrayIndexOutOfBoundsException.
        int chosenStepsArray = stepsArrays[objectivePosition];
        String steps[] = res.getStringArray(chosenStepsArray);

        // Both tables are reallocated on every call and sized by LibraryData.titles, so titles
        // must already be loaded. Only the row for objectivePosition gets filled; other rows keep
        // nulls and zeros. Each row has ten slots, so a resource array with more than ten entries
        // overflows in the loop below.
        LibraryData.stepNames = new String[LibraryData.titles.length][10];
        LibraryData.stepValues = new int[LibraryData.titles.length][10];

        for (int i = 0; i < steps.length; i++) {
            LibraryData.stepNames[objectivePosition][i] = getStepName(
                    steps[i]);
            LibraryData.stepValues[objectivePosition][i] =
                    getComplexity(steps[i]);
        }
    }

    private void showObjective() {
        titleView.setTypeface(regularTypeface);
        titleView.setText(LibraryData.titles[objectivePosition]);

        // Hides the rows past the step count: for a count of 4, rows 4 to 9 are hidden and rows 0
        // to 3 are filled below. The count comes from a separate resource, so it must not exceed
        // ten or the length of the chosen steps array, or lookups fail or show null names.
        for (int i = LibraryData.stepCounts[objectivePosition]; i < 10; i++) {
            stepNameViews.get(i).setVisibility(View.GONE);
            ratingBars.get(i).setVisibility(View.GONE);
        }

        for (int i = 0; i < LibraryData.stepCounts[objectivePosition]; i++) {
            stepNameViews.get(i).setTypeface(lightTypeface);
            stepNameViews.get(i).setText(LibraryData.stepNames[objectivePosition][i]);
            ratingBars.get(i).setClickable(false);
            // The int complexity becomes the number of stars shown.
            ratingBars.get(i).setRating(LibraryData.stepValues[objectivePosition][i]);
        }
    }

    /**
     * Sets the flag so checkLibraryAchievements skips this achievement next time, then raises the
     * total-achievements counter and announces the unlock. commit writes synchronously before the
     * toast appears.
     */
    private void unlockAchievement(String key) {
        SharedPreferences preferences = getSharedPreferences("achievements",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, true);
        editor.commit();
        incrementAchievementCount();
        showToast(R.string.achievement_unlocked, Toast.LENGTH_SHORT);
    }

    /**
     * Inserts the objective, then one row per step linked to it by the new row id. Returns true
     * unless the database error handler runs.
     */
    private boolean saveObjective() {
        try {
            UpgrowthDatabaseHelper dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Reloads titles and counts from resources, replacing the arrays set in onCreate; the
            // step tables filled by loadSteps are left as they are.
            LibraryData.titles = getResources().getStringArray(R.array.library_titles_array);
            LibraryData.stepCounts = getResources().getIntArray(R.array.library_steps_count_array);

            // save the objective
            ContentValues objectiveValues = new ContentValues();
            // The stored name is the on-screen text, which showObjective took from
            // LibraryData.titles.
            objectiveValues.put("name", String.valueOf(titleView.getText()));
            objectiveValues.put("completed", 0);
            objectiveValues.put("total", LibraryData.stepCounts[objectivePosition]);
            // The new row id links each step row below to this objective through main_id.
            long id = db.insert("my_objectives", null, objectiveValues);

            // save the steps of the objective

            for (int j = 0; j < LibraryData.stepCounts[objectivePosition]; j++) {
                // Steps are written in display order with done set to 0, matching completed 0 on
                // the parent row.
                ContentValues values = new ContentValues();
                values.put("main_id", id);
                values.put("description", LibraryData.stepNames[objectivePosition][j]);
                values.put("complexity", LibraryData.stepValues[objectivePosition][j]);
                values.put("done", 0);
                db.insert("steps", null, values);
            }

            db.close(); // Closing database connection

            return true;

        } catch (SQLiteException e) {
            // When this returns false, the caller also shows db_error.
            e.printStackTrace();
            showToast(R.string.db_error, Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * Reads the library counter that incrementObjectiveStats has just raised. Each threshold is
     * checked against its own flag, so each achievement unlocks at most once. With a counter of 5
     * only the first one unlocks; the second follows on the tenth add.
     */
    private void checkLibraryAchievements() {
        SharedPreferences statsPref = getSharedPreferences("statistics",
                MODE_PRIVATE);
        SharedPreferences achievementsPref = getSharedPreferences(
                "achievements",
                MODE_PRIVATE);

        String achievement = "add 5 objectives from the library";
        if (!achievementsPref.getBoolean(achievement, false)
                && statsPref.getInt("objectives added from library", 0) >= 5) {
            unlockAchievement(achievement);
        }

        achievement = "add 10 objectives from the library";
        if (!achievementsPref.getBoolean(achievement, false)
                && statsPref.getInt("objectives added from library", 0) >= 10) {
            unlockAchievement(achievement);
        }
    }

    /**
     * Read-modify-write on "total achievements earned". A missing key counts as 0, so the first
     * unlock stores 1.
     */
    private void incrementAchievementCount() {
        SharedPreferences preferences = getSharedPreferences("statistics",
                MODE_PRIVATE);
        int value = preferences.getInt("total achievements earned", 0);
        value++;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("total achievements earned", value);
        editor.commit();
    }

    /**
     * Raises the overall add counter and the library add counter in one commit; for example, 3 and
     * 1 become 4 and 2.
     */
    private void incrementObjectiveStats() {
        SharedPreferences preferences = getSharedPreferences("statistics",
                MODE_PRIVATE);
        int objectivesAdded = preferences.getInt("objectives added", 0);
        int addedFromLibrary = preferences.getInt("objectives added from library", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("objectives added", ++objectivesAdded);
        editor.putInt("objectives added from library", ++addedFromLibrary);
        editor.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_objective);

        AssetManager am = getAssets();
        regularTypeface = Typeface.createFromAsset(am,
                "RobotoSlab-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(am,
                "RobotoSlab-Light.ttf");

        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);

        // A missing extra falls back to the first library objective.
        objectivePosition = getIntent().getIntExtra("position", 0);
        // Titles and counts must be loaded before loadSteps, which sizes its tables from titles,
        // and before showObjective, which reads the counts.
        LibraryData.titles = getResources().getStringArray(R.array.library_titles_array);
        LibraryData.stepCounts = getResources().getIntArray(R.array.library_steps_count_array);

        // bindViews must run before showObjective, which uses the view lists.
        bindViews();
        loadSteps();
        showObjective();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_library_objective_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            // Stats and achievements run only after a successful save. incrementObjectiveStats
            // must come before checkLibraryAchievements because the check reads the counter it
            // raises.
            case R.id.add_objective_to_list:
                if (saveObjective()) {
                    incrementObjectiveStats();
                    checkLibraryAchievements();
                    showToast(R.string.success, Toast.LENGTH_SHORT);

                    // The activity closes only after a successful save; on failure it stays open.
                    finish();
                } else {
                    showToast(R.string.db_error, Toast.LENGTH_SHORT);
                }

                break;

            default:
                break;
        }

        // Every branch, including the handled ones, still passes the item to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
