package com.callaria.upgrowth_free;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.callaria.upgrowth_free.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Test data and look-ups shared by the tests. */
public final class Fixtures {

    private Fixtures() {
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Starts MainActivity as a later launch: no starter objective, no tutorial. */
    public static ActivityController<MainActivity> startMain() {
        prefs("first launch").edit().putBoolean("first", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static MainActivity launchMain() {
        return startMain().get();
    }

    /** Chooses a drawer row as a user does: opens the drawer, taps the row, lets the drawer close. */
    public static void openPage(MainActivity main, int position) {
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ListView rows = (ListView) main.findViewById(R.id.left_drawer);
        drawer.openDrawer(rows);
        settle(drawer);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        settle(drawer);
    }

    /** Runs the drawer's slide: Robolectric draws nothing, so nothing else calls computeScroll. */
    public static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Stores an objective; each step is "name:complexity:done". Returns its id. */
    public static int objective(String name, int day, int month, int year, String... steps) {
        SQLiteDatabase db = new UpgrowthDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        int completed = 0;
        for (String step : steps) {
            completed += step.endsWith(":1") ? 1 : 0;
        }
        values.put("name", name);
        values.put("completed", completed);
        values.put("total", steps.length);
        values.put("day", day);
        values.put("month", month);
        values.put("year", year);
        long id = db.insert("my_objectives", null, values);
        for (String step : steps) {
            String[] parts = step.split(":");
            ContentValues stepValues = new ContentValues();
            stepValues.put("main_id", id);
            stepValues.put("description", parts[0]);
            stepValues.put("complexity", Integer.parseInt(parts[1]));
            stepValues.put("done", Integer.parseInt(parts[2]));
            db.insert("steps", null, stepValues);
        }
        db.close();
        return (int) id;
    }

    /** The rows of a table matching where (null for all), one "col=value" string a row. */
    public static String rows(String table, String where) {
        SQLiteDatabase db = new UpgrowthDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor cursor = db.query(table, null, where, null, null, null, "id");
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            for (int i = 1; i < cursor.getColumnCount(); i++) {
                rows.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(' ');
            }
            rows.append('\n');
        }
        cursor.close();
        db.close();
        return rows.toString();
    }

    /** The message of the latest custom toast. */
    public static String toast() {
        return String.valueOf(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText());
    }
}
