/*
 * Hosts the app's navigation drawer and swaps the fragment in the content frame according to the
 * drawer index held in currentFragment. onCreate builds the drawer list and toggle; on first
 * launch it also seeds one starter objective in the database and opens the tutorial. onResume then
 * checks the drawer row, sets the title and places the matching fragment. currentFragment survives
 * recreation through the saved instance state, and onPrepareOptionsMenu uses it to decide which
 * action-bar items are visible.
 */
package com.callaria.upgrowth_free.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.AppRater;
import com.callaria.upgrowth_free.Objective;
import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;
import com.callaria.upgrowth_free.adapter.DrawerAdapter;
import com.callaria.upgrowth_free.dialogs.BuyDialog;
import com.callaria.upgrowth_free.dialogs.NewHabitDialog;
import com.callaria.upgrowth_free.fragments.AboutFragment;
import com.callaria.upgrowth_free.fragments.AchievementsFragment;
import com.callaria.upgrowth_free.fragments.AchievementsFragment2;
import com.callaria.upgrowth_free.fragments.HabitsFragment;
import com.callaria.upgrowth_free.fragments.HabitsFragment2;
import com.callaria.upgrowth_free.fragments.HomeFragment;
import com.callaria.upgrowth_free.fragments.ListFragment;
import com.callaria.upgrowth_free.fragments.SettingsFragment;
import com.callaria.upgrowth_free.fragments.StatisticsFragment;
import com.callaria.upgrowth_free.fragments.TutorialFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    DrawerLayout drawerLayout;
    ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;

    CharSequence currentTitle;
    CharSequence originalTitle;
    String[] drawerTitles;

    // index of the drawer item whose fragment is shown
    int currentFragment = 0;

    private final boolean disabled = false;

    /**
     * A missing "first" flag reads as false, so a fresh install seeds the starter objective and
     * starts the tutorial. The flag is then set to true so later launches skip both. It is written
     * even after a database error, since insertFirstObjective handles that error itself.
     */
    private void showTutorialOnFirstLaunch() {
        SharedPreferences preferences = getSharedPreferences("first launch",
                MODE_PRIVATE);
        boolean firstBoot = preferences.getBoolean("first", false);
        if (!firstBoot) {
            insertFirstObjective();
            startTutorial();

            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first", true);
            editor.commit();
        }
    }

    /**
     * Maps a drawer index to a new fragment and replaces the content frame with it; each call
     * creates a fresh instance. Index 7 also opens the buy link and shows the home fragment behind
     * it. Index 8 and any unknown index fall to the home fragment. This method does not change
     * currentFragment.
     */
    final void selectItem(int position) {
        Fragment fragment;

        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new HabitsFragment();
                break;
            case 2:
                fragment = new HabitsFragment2();
                break;
            case 3:
                fragment = new AboutFragment();
                break;
            case 4:
                fragment = new SettingsFragment();
                break;
            case 5:
                fragment = new StatisticsFragment();
                break;
            case 6:
                fragment = new AchievementsFragment();
                break;
            case 7:
                fragment = new HomeFragment();

                // ACTION_VIEW with the buy_link string hands the address to whichever app handles
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.buy_link)));
                startActivity(intent);
                break;
            case 9:
                fragment = new TutorialFragment();
                break;
            case 10:
                fragment = new ListFragment();
                break;
            case 11:
                fragment = new AchievementsFragment2();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }

        // The arguments bundle is empty.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }

    /**
     * Inflates the shared toast layout and applies Roboto Slab regular, loaded from assets on each
     * call.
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

    private void startTutorial() {
        startActivity(new Intent(this, TutorialActivity.class));
    }

    /**
     * Writes a starter objective with a single step of complexity 5; total 1 matches that one
     * step. The steps and values lists are read in parallel by index.
     */
    private void insertFirstObjective() {
        String title = getResources().getString(R.string.first_objective);
        ArrayList<String> steps = new ArrayList<String>();
        steps.add(getResources().getString(R.string.first_step));
        ArrayList<Integer> values = new ArrayList<Integer>();
        values.add(5);

        Objective objective = new Objective(title, 0, 1, steps, values);

        ContentValues objectiveValues = new ContentValues();
        objectiveValues.put("name", objective.title);
        objectiveValues.put("completed", objective.completed);
        objectiveValues.put("total", objective.total);

        try {
            UpgrowthDatabaseHelper dbHelper = new UpgrowthDatabaseHelper(this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // The returned row id ties each step row to this objective through main_id.
            long id = db.insert("my_objectives", null, objectiveValues);

            for (int j = 0; j < steps.size(); j++) {
                ContentValues stepValues = new ContentValues();
                stepValues.put("main_id", id);
                stepValues.put("description", steps.get(j));
                stepValues.put("complexity", values.get(j));
                stepValues.put("done", 0);
                db.insert("steps", null, stepValues);
            }

            db.close(); // Closing database connection
        } catch (SQLiteException e) {
            e.printStackTrace();
            showToast(R.string.db_error, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarding the configuration change lets the toggle update its drawer indicator.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // Both titles start as the activity title; onResume soon replaces the shown title with the
        // drawer title.
        currentTitle = originalTitle = getTitle();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // The titles are copied into a List for the adapter. The array itself is kept for
        // onResume, which indexes it by currentFragment.
        drawerTitles = getResources().getStringArray(R.array.left_drawer_titles_array);
        List<String> parsedTitles = new ArrayList<String>();
        for (String title : drawerTitles) {
            parsedTitles.add(title);
        }

        drawerList = (ListView) findViewById(R.id.left_drawer);
        DrawerAdapter drawerAdapter = new DrawerAdapter(MainActivity.this,
                parsedTitles);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        drawerToggle = new DrawerToggleListener(
                this,
                this,
                drawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close);
        // The toggle doubles as the drawer listener, so drawer open and close events reach it.
        drawerLayout.setDrawerListener(drawerToggle);

        // onResume places the fragment of currentFragment, so the tutorial opens on top of it.
        showTutorialOnFirstLaunch();

        AppRater.showRateDialogIfDue(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon to open or close the drawer; only other items
        // reach the switch.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            switch (item.getItemId()) {
                case R.id.add_habit:
                    new NewHabitDialog(this).show();
                    break;
                case R.id.settings:
                    startActivity(new Intent(this, SettingsActivity.class));
                    break;
                case R.id.new_objective:

                    // Shows the purchase dialog instead of creating an objective directly.
                    new BuyDialog(this).show();

                default:
                    break;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator with the drawer's state after any restore has run.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each action shows only for its fragment index: new objective for 0 and add habit for 1.
        // Both also require the drawer to be closed.
        if (!drawerLayout.isDrawerOpen(drawerList) && currentFragment == 0) {
            menu.findItem(R.id.new_objective).setVisible(true);
        } else {
            menu.findItem(R.id.new_objective).setVisible(false);
        }

        if (!drawerLayout.isDrawerOpen(drawerList) && currentFragment == 1) {
            menu.findItem(R.id.add_habit).setVisible(true);
        } else {
            menu.findItem(R.id.add_habit).setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs before onResume, so the restored index decides which fragment onResume places; a
        // missing key gives 0.
        currentFragment = savedInstanceState.getInt("current_fragment");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // currentFragment must be a valid index into drawerTitles, or the title lookup throws.
        drawerList.setItemChecked(currentFragment, true);
        setTitle(drawerTitles[currentFragment]);

        // A new fragment replaces the current one on every resume, including returns from the
        // tutorial or the settings screen.
        selectItem(currentFragment);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved under the key that onRestoreInstanceState reads.
        outState.putInt("current_fragment", currentFragment);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Keeps the title in currentTitle and pushes it to the action bar; onResume calls this
        // with the drawer title.
        currentTitle = title;
        getActionBar().setTitle(currentTitle);
    }
}
