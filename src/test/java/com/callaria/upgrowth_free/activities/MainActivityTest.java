package com.callaria.upgrowth_free.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstLaunchSeedsStarterAndTutorialOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals(12, drawer.getAdapter().getCount());
        ListView home = (ListView) main.findViewById(android.R.id.list);
        assertEquals(2, home.getAdapter().getCount());

        SQLiteDatabase db = new UpgrowthDatabaseHelper(main).getReadableDatabase();
        Cursor objectives = db.query("my_objectives", null, null, null, null, null, null);
        assertEquals(1, objectives.getCount());
        objectives.close();
        Cursor steps = db.query("steps", null, null, null, null, null, null);
        assertEquals(1, steps.getCount());
        steps.close();

        Intent tutorial = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        objectives = db.query("my_objectives", null, null, null, null, null, null);
        assertEquals(1, objectives.getCount());
        objectives.close();
    }
}
