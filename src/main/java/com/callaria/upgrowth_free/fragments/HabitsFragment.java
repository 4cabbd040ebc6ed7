/*
 * Lists habits from the database and turns taps on them into experience, levels, stat points and
 * achievements. onCreateView loads the "habits" rows into three parallel lists, builds a row view
 * for each one and shows a tutorial once. A title tap calls adjustExperience and then
 * checkAchievements, which read and write the "player", "statistics" and "achievements"
 * preferences with commit, so the second call sees the first call's values. Each row carries its
 * id for DeleteHabitClickListener, which edits habitsContainer and emptyView directly.
 */
package com.callaria.upgrowth_free.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;
import com.callaria.upgrowth_free.dialogs.HabitsTutorialDialog;

import java.io.IOException;
import java.util.ArrayList;

public class HabitsFragment extends Fragment {

    private Typeface regularTypeface;
    private Typeface lightTypeface;

    /**
     * Parallel lists filled by loadHabits; the same index in each list describes the same database
     * row.
     */
    private ArrayList<Integer> habitIds;
    private ArrayList<String> habitNames;
    private ArrayList<Boolean> habitPositives;

    /**
     * Package-private so the listener classes can reach the context, the row container and the
     * empty message.
     */
    Context context;
    ViewGroup habitsContainer;
    TextView emptyView;

    private ViewGroup rootGroup;
    /**
     * The fragment that last ran onCreateView, or one made by getInstance when none existed yet.
     */
    private static HabitsFragment instance;

    public HabitsFragment() {
        // Required empty public constructor
    }

    /**
     * A fragment built here has no views or context until onCreateView runs on it.
     */
    public static HabitsFragment getInstance() {
        if(instance == null) {
            instance = new HabitsFragment();
        }

        return instance;
    }

    /**
     * Shows a custom toast in the regular font with text from a string resource; the String
     * overload below differs only in setText.
     */
    private void showToast(int stringId, int duration) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) rootGroup.findViewById(R.id.toast_root));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "RobotoSlab-Regular.ttf");
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(stringId);
        text.setTypeface(typeface);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Each call raises "total achievements earned" and shows a toast, so callers must first check
     * that the key is still false; checkAchievements does this.
     */
    private void unlockAchievement(String achievement) {
        SharedPreferences achievements = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
        SharedPreferences.Editor unlockEditor = achievements.edit();
        unlockEditor.putBoolean(achievement, true);
        unlockEditor.commit();
        incrementAchievementCount();
        showToast(R.string.achievement_unlocked, Toast.LENGTH_SHORT);
    }

    private void showToast(String msg, int duration) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast,
                (ViewGroup) rootGroup.findViewById(R.id.toast_root));
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "RobotoSlab-Regular.ttf");
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(msg);
        text.setTypeface(typeface);

        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Adds or subtracts 10 exp, clamps the total at 0, and rolls over into one more level at 100.
     * Example: level 3 with 95 exp and a positive tap gives 105, so level 4 with 5 exp, a level
     * toast and +5 stat points.
     */
    void adjustExperience(boolean positive) {
        final int EXP_PER_HABIT = 10;

        SharedPreferences player = context.getSharedPreferences("player", Context.MODE_PRIVATE);

        // A missing level starts at 1 here, while checkAchievements reads it with default 0; the
        // commit below stores it either way.
        int lvl = player.getInt("level", 1);
        int exp = player.getInt("exp", 0);

        int delta = positive ? EXP_PER_HABIT : -EXP_PER_HABIT;

        exp += delta;
        if (exp < 0) {
            exp = 0;
        }

        boolean levelUp = false;

        // This method never stores 100 exp or more and a step is 10, so one call gains at most one
        // level.
        if (exp >= 100) {
            levelUp = true;
            lvl++;
            exp %= 100;
        }

        SharedPreferences.Editor editor = player.edit();
        editor.putInt("level", lvl);
        editor.putInt("exp", exp);
        editor.commit();

        if(levelUp) {
            String lvlEarned = getResources().getString(R.string.lvl_earned);
            showToast(lvlEarned + " " + lvl + "!", Toast.LENGTH_SHORT);

            addStatPoints();
        } else {
            String expEarned = getResources().getString(R.string.exp_earned);
            if(delta < 0) {
                showToast("-" + (-delta) + " " + expEarned, Toast.LENGTH_SHORT);
            } else {
                showToast("+" + delta + " " + expEarned, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Needs loadHabits first; each row goes in at the top, so the screen lists rows in reverse
     * query order.
     */
    private void populateHabits() {
        for(int i = 0; i < habitIds.size(); i++) {
            int habitId = habitIds.get(i);
            String habitName = habitNames.get(i);
            boolean habitPositive = habitPositives.get(i);
            addHabitView(habitId, habitName, habitPositive);
        }
    }

    /**
     * Replaces all three lists; an empty table leaves them empty. Column indexes are looked up
     * once, and any nonzero "positive" value counts as true.
     */
    private void loadHabits() {
        habitIds = new ArrayList<>();
        habitNames = new ArrayList<>();
        habitPositives = new ArrayList<>();
        try {
            if (false) {
                throw (IOException) null;
            }
            final UpgrowthDatabaseHelper databaseHelper = new UpgrowthDatabaseHelper(context);
            SQLiteDatabase db = databaseHelper.getReadableDatabase();
            Cursor cursor = db.query("habits",
                    null, null, null, null, null, null);
            if(cursor.moveToFirst()) {
                int idCol = cursor.getColumnIndex("id");
                int nameCol = cursor.getColumnIndex("name");
                int posCol = cursor.getColumnIndex("positive");
                do {
                    habitIds.add(cursor.getInt(idCol));
                    habitNames.add(cursor.getString(nameCol));
                    habitPositives.add(cursor.getInt(posCol) != 0);
                }  while(cursor.moveToNext());
            }
            cursor.close();
            databaseHelper.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each level gained adds five points to "stat points".
     */
    private void addStatPoints() {
        SharedPreferences player = context.getSharedPreferences("player", Context.MODE_PRIVATE);
        int statPoints = player.getInt("stat points", 0);
        statPoints += 5;
        SharedPreferences.Editor statEditor = player.edit();
        statEditor.putInt("stat points", statPoints);
        statEditor.commit();
    }

    /**
     * Each rule runs only while its key is still false, so every achievement unlocks and counts
     * once. The final rule needs "total achievements earned" to be exactly 15, and because it is
     * checked last, unlocks earlier in the same call count toward it.
     */
    final void checkAchievements() {
        SharedPreferences statistics = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
        SharedPreferences achievements = context.getSharedPreferences("achievements", Context.MODE_PRIVATE);
        SharedPreferences player = context.getSharedPreferences("player", Context.MODE_PRIVATE);

        if(!achievements.getBoolean("first step", false)) {
            if(statistics.getInt("total steps completed", 0) >= 1) {
                unlockAchievement("first step");
            }
        }

        if(!achievements.getBoolean("complete 5 objectives", false)) {
            if(statistics.getInt("total objectives completed", 0) >= 5) {
                unlockAchievement("complete 5 objectives");
            }
        }

        if(!achievements.getBoolean("reach 5th level", false)) {
            if(player.getInt("level", 0) >= 5) {
                unlockAchievement("reach 5th level");
            }
        }

        if(!achievements.getBoolean("complete 10 objectives", false)) {
            if(statistics.getInt("total objectives completed", 0) >= 10) {
                unlockAchievement("complete 10 objectives");
            }
        }

        if(!achievements.getBoolean("reach 10th level", false)) {
            if(player.getInt("level", 0) >= 10) {
                unlockAchievement("reach 10th level");
            }
        }

        if(!achievements.getBoolean("earn exactly 50 exp", false)) {
            if(player.getInt("exp", 0) == 50) {
                unlockAchievement("earn exactly 50 exp");
            }
        }

        if(!achievements.getBoolean("complete 25 objectives", false)) {
            if(statistics.getInt("total objectives completed", 0) >= 25) {
                unlockAchievement("complete 25 objectives");
            }
        }

        if(!achievements.getBoolean("reach 15th level", false)) {
            if(player.getInt("level", 0) >= 15) {
                unlockAchievement("reach 15th level");
            }
        }

        if(!achievements.getBoolean("unlock the last stage for your plant", false)) {
            if(player.getInt("level", 0) >= 14) {
                unlockAchievement("unlock the last stage for your plant");
            }
        }

        if(!achievements.getBoolean("unlock all previous achievements", false)) {
            if(statistics.getInt("total achievements earned", 0) == 15) {
                unlockAchievement("unlock all previous achievements");
            }
        }

    }

    /**
     * Read, add one and commit on "statistics"; called once for each unlock.
     */
    private void incrementAchievementCount() {
        SharedPreferences statistics = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
        int achievementCount = statistics.getInt("total achievements earned", 0);
        achievementCount++;
        SharedPreferences.Editor editor = statistics.edit();
        editor.putInt("total achievements earned", achievementCount);
        editor.commit();
    }

    /**
     * Inflates one row, writes the id into its hidden text for deletion, colours the title green
     * or red by sign and puts the row at the top. The empty message is hidden because at least one
     * row now exists.
     */
    public void addHabitView(final int id, final String name, final boolean positive) {
        final ViewGroup newView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.item_habit, habitsContainer, false);

        TextView idText = (TextView) newView.findViewById(R.id.id);
        idText.setText(String.valueOf(id));

        TextView title = (TextView) newView.findViewById(R.id.habit_title);
        title.setTypeface(regularTypeface);
        title.setText(name);
        title.setOnClickListener(new HabitTitleClickListener(this, positive));

        if (positive) {
            title.setTextColor(getResources().getColor(R.color.title_green));
        } else {
            title.setTextColor(getResources().getColor(R.color.red));
        }

        emptyView.setVisibility(View.GONE);

        View deleteButton = newView.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(new DeleteHabitClickListener(this, newView));

        habitsContainer.addView(newView, 0);
    }

    /**
     * All rows are removed before reloading so that no habit appears twice.
     */
    public void refreshHabits() {
        habitsContainer.removeAllViews();
        loadHabits();
        populateHabits();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_habits, container, false);

        context = view.getContext();
        // The parent container passed in; showToast looks up the toast root through it.
        rootGroup = container;

        // Makes getInstance return the fragment that has views.
        instance = this;

        final AssetManager assets = context.getAssets();
        regularTypeface = Typeface.createFromAsset(assets,
                "RobotoSlab-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(assets,
                "RobotoSlab-Light.ttf");

        habitsContainer = (ViewGroup) view.findViewById(R.id.container);
        emptyView = (TextView) view.findViewById(R.id.empty);
        emptyView.setTypeface(regularTypeface);

        loadHabits();

        populateHabits();

        // The tutorial appears only while "shown" is false, and the flag is committed right after
        // it is shown.
        SharedPreferences tutorialPrefs = context.getSharedPreferences("habits tutorial", Context.MODE_PRIVATE);
        if(!tutorialPrefs.getBoolean("shown", false)) {
            new HabitsTutorialDialog(context).show();
            SharedPreferences.Editor editor = tutorialPrefs.edit();
            editor.putBoolean("shown", true);
            editor.commit();
        }

        return view;
    }

}
