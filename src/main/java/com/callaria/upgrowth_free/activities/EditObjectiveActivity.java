/*
 * Lets the user change a stored objective's title and its steps, each step being a description, a
 * star rating and a done checkbox. onCreate reads the objective id from the intent, loadObjective
 * pulls the name and step rows from SQLite into parallel lists, and populateSteps turns those
 * lists into one inflated row per step in stepViews. The add and remove buttons grow or shrink
 * stepViews. The accept menu item calls saveObjective, which reads the rows back from the views,
 * rewrites the objective's name and counts, deletes its old step rows and inserts the non-blank
 * ones again.
 */
package com.callaria.upgrowth_free.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class EditObjectiveActivity extends Activity {

    int stepCount;
    /**
     * Reassigned to a new helper by loadObjective and deleteSteps each time they open the
     * database; saveObjective builds its own helpers instead.
     */
    private UpgrowthDatabaseHelper dbHelper;
    private int objectiveId;
    private String title;
    /**
     * Parallel lists filled by loadObjective in query row order, so index j in stepDescriptions,
     * stepRatings and stepDone describes the same step; in this class only populateSteps reads
     * them.
     */
    private ArrayList<String> stepDescriptions;
    private ArrayList<Integer> stepRatings;
    private ArrayList<Integer> stepDone;
    private EditText titleEdit;
    private Typeface instructionTypeface;
    private Typeface lightTypeface;
    private ViewGroup stepContainer;
    /**
     * One inflated row per step, kept in the order the rows were added to stepContainer;
     * saveObjective reads what the user typed from these views, not from the loaded lists.
     */
    private ArrayList<ViewGroup> stepViews;

    /**
     * The order matters: the typefaces must exist before initViews applies lightTypeface,
     * initViews must create titleEdit and stepViews before populateSteps uses them, and
     * loadObjective must fill title and the step lists first. A missing objective_id extra gives
     * id 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_objective);
        stepContainer = (ViewGroup) findViewById(R.id.container_edit_objective);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        Intent i = getIntent();
        objectiveId = i.getIntExtra("objective_id", 0);
        AssetManager assets = getAssets();
        instructionTypeface = Typeface.createFromAsset(assets, "RobotoSlab-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(assets, "RobotoSlab-Light.ttf");
        initViews();
        setupStepButtons();
        loadObjective();
        populateSteps();
    }

    private void setupStepButtons() {
        Button addStep = (Button) findViewById(R.id.add_step);
        addStep.setOnClickListener(new AddStepClickListener2(EditObjectiveActivity.this));
        addStep.setOnLongClickListener(new AddStepHintListener(EditObjectiveActivity.this));
        Button removeStep = (Button) findViewById(R.id.remove_step);
        removeStep.setOnClickListener(new RemoveStepClickListener2(EditObjectiveActivity.this));
        removeStep.setOnLongClickListener(new RemoveStepHintListener(EditObjectiveActivity.this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_objective_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        // Home closes without saving. Accept closes only when saveObjective returns true;
        // otherwise the activity stays open, and for a blank title, no steps or a failed objective
        // update saveObjective has already shown a toast.
        switch (i.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.accept:
                if (saveObjective()) {
                    showToast(R.string.edited, Toast.LENGTH_SHORT);
                    finish();
                }
                break;
        }
        return super.onOptionsItemSelected(i);
    }

    /**
     * Builds the toast from a custom layout so the message can use the regular slab typeface,
     * which is loaded from assets again on every call.
     */
    final void showToast(int stringResource, int duration) {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        Typeface regular = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        TextView message = (TextView) v.findViewById(R.id.message);
        message.setText(stringResource);
        message.setTypeface(regular);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(duration);
        toast.setView(v);
        toast.show();
    }

    /**
     * Removes the last row from both the screen and stepViews so the two stay matched. Needs at
     * least one row: with an empty list get(-1) throws IndexOutOfBoundsException.
     */
    final void removeLastStep() {
        ViewGroup child = stepViews.get(stepViews.size() - 1);
        stepContainer.removeView(child);
        stepViews.remove(stepViews.size() - 1);
    }

    /**
     * Inflates with attachToRoot false so the row gets stepContainer's layout params, then adds it
     * by hand; appending to stepViews and the container together keeps the list order equal to the
     * on-screen step order.
     */
    final void addStepView() {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(EditObjectiveActivity.this)
                .inflate(R.layout.item_box_description_and_rating, stepContainer, false);
        TextView tv = (EditText) viewGroup.findViewById(R.id.editText);
        tv.setTypeface(lightTypeface);
        stepViews.add(viewGroup);
        stepContainer.addView(viewGroup);
    }

    /**
     * addStepView appends at index j, so stepViews.get(j) is the row just made and receives the
     * j-th description, rating and done flag. Checkboxes start unchecked, so only a done value of
     * 1 needs handling.
     */
    private void populateSteps() {
        titleEdit.setText(title);
        stepCount =  stepDescriptions.size();
        for (int j = 0; j < stepDescriptions.size(); j++) {
            addStepView();
            EditText editText = (EditText) stepViews.get(j).findViewById(R.id.editText);
            editText.setText(stepDescriptions.get(j));
            RatingBar ratingBar = (RatingBar) stepViews.get(j).findViewById(R.id.ratingBar);
            ratingBar.setRating(stepRatings.get(j));
            if(stepDone.get(j)==1){
                CheckBox checkBox = (CheckBox) stepViews.get(j).findViewById(R.id.checkBox);
                checkBox.setChecked(true);
            }
        }
    }

    /**
     * Reads in two passes, each with a fresh helper: first the name from the my_objectives row
     * whose id matches, then every steps row whose main_id matches. The id is an int, so the where
     * clause becomes for example "id = 7".
     */
    private void loadObjective() {

        try {
            if (false) {
                throw (IOException) null;
            }
            dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor myObjective = db.query("my_objectives",
                    null,
                    "id = " + objectiveId,
                    null,
                    null,
                    null,
                    null);
            int nameColumn = myObjective.getColumnIndex("name");
            myObjective.moveToFirst();
            title = myObjective.getString(nameColumn);
            myObjective.close();
            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (false) {
                throw (IOException) null;
            }
            dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor steps = db.query("steps",
                    null,
                    "main_id = " + objectiveId,
                    null,
                    null,
                    null,
                    null);
            int descriptionColumn = steps.getColumnIndex("description");
            int complexityColumn = steps.getColumnIndex("complexity");
            int doneColumn = steps.getColumnIndex("done");
            // The lists are created only when at least one step row comes back; each row appends
            // to all three so their indices stay aligned.
            if (steps.moveToFirst()) {
                stepDescriptions = new ArrayList<>();
                stepRatings = new ArrayList<>();
                stepDone = new ArrayList<>();
                do {
                    stepDescriptions.add(steps.getString(descriptionColumn));
                    stepRatings.add(steps.getInt(complexityColumn));
                    stepDone.add(steps.getInt(doneColumn));
                } while (steps.moveToNext());
            }
            steps.close();
            dbHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.edit_title);
        titleEdit.setTypeface(lightTypeface);
        TextView instruction = (TextView) findViewById(R.id.text_instruction);
        instruction.setTypeface(instructionTypeface);
        stepViews = new ArrayList<ViewGroup>();
    }

    /**
     * Returns true only when the objective row was updated, the old steps deleted and the new ones
     * inserted without an SQLiteException. The title is checked first; then steps with blank
     * descriptions are dropped, and with none left nothing is written.
     */
    private boolean saveObjective() {
        boolean editSuccess = false;
        EditText titleText = (EditText) findViewById(R.id.edit_title);
        String title = String.valueOf(titleText.getText()).trim();
        if (title.equals("")) {
            showToast(R.string.enter_title, Toast.LENGTH_SHORT);
        } else {
            ArrayList<String> stepDes = new ArrayList<>();
            ArrayList<Integer> stepRats = new ArrayList<>();
            // Blank descriptions are skipped, so stepRats index i matches stepDes index i rather
            // than the view index. A rating of 2.5 is stored as 2 because the cast truncates.
            for (int i = 0; i < stepViews.size(); i++) {
                EditText sd = (EditText) stepViews.get(i).findViewById(R.id.editText);
                String step_des = String.valueOf(sd.getText()).trim();
                if (!step_des.equals("")) {
                    stepDes.add(step_des);
                    RatingBar stepRating = (RatingBar) stepViews.get(i).findViewById(R.id.ratingBar);
                    int step_rat = (int) stepRating.getRating();
                    stepRats.add(step_rat);
                }
            }
            if (stepDes.size() == 0) {
                showToast(R.string.min_one_step, Toast.LENGTH_SHORT);
            } else {
                ArrayList<CheckBox> checkBoxes = new ArrayList<>();
                int done = 0;
                int total = 0;
                // Uses the same blank test as the first pass, so checkBoxes lines up with stepDes
                // and stepRats. Example: descriptions "a", "", "b" with only the last checked give
                // total 2, done 1, and checkboxes from rows 0 and 2.
                for (int i = 0; i < stepViews.size(); i++) {
                    EditText sd = (EditText) stepViews.get(i).findViewById(R.id.editText);
                    String step_des = String.valueOf(sd.getText()).trim();
                    if (!step_des.equals("")) {
                        total++;
                        CheckBox checkBox = (CheckBox) stepViews.get(i).findViewById(R.id.checkBox);
                        checkBoxes.add(checkBox);
                        if (checkBox.isChecked()) {
                            done++;
                        }
                    }
                }
                // The objective row is rewritten before any step is touched; if this fails the
                // method returns false and the old steps stay as they were.
                try {
                    SQLiteDatabase db = new UpgrowthDatabaseHelper(this).getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", title);
                    contentValues.put("completed", done);
                    contentValues.put("total", total);
                    db.update("my_objectives", contentValues, "id = " + objectiveId, null);
                    db.close();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    showToast(R.string.db_error, Toast.LENGTH_SHORT);
                    return editSuccess;
                }
                // Steps are replaced wholesale: every old row for this objective is deleted, then
                // each kept step is inserted with its checkbox stored as 1 or 0. If the delete
                // fails nothing is inserted and the result stays false.
                if (deleteSteps()) {
                    try {
                        SQLiteDatabase db = new UpgrowthDatabaseHelper(this).getWritableDatabase();
                        for (int i = 0; i < stepDes.size(); i++) {
                            ContentValues stepsValues = new ContentValues();
                            stepsValues.put("main_id", objectiveId);
                            stepsValues.put("description", stepDes.get(i));
                            stepsValues.put("complexity", stepRats.get(i));
                            stepsValues.put("done", checkBoxes.get(i).isChecked() ? 1 : 0);
                            db.insert("steps", null, stepsValues);
                        }
                        db.close();
                        editSuccess = true;
                    } catch (SQLiteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return editSuccess;
    }

    /**
     * Removes every step row of this objective with one delete per id. Returns true even when
     * there were none, and false only on a database error.
     */
    private boolean deleteSteps() {
        boolean deleteSuccess = false;
        try {
            dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            Cursor steps = db.query("steps",
                    null,
                    "main_id = " + objectiveId,
                    null,
                    null,
                    null,
                    null);
            int idColumn = steps.getColumnIndex("id");
            if (steps.moveToFirst()) {
                do {
                    int id = steps.getInt(idColumn);
                    db.delete("steps", "id = " + id, null);
                } while (steps.moveToNext());
            }
            steps.close();
            dbHelper.close();
            deleteSuccess = true;
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return deleteSuccess;
    }
}
