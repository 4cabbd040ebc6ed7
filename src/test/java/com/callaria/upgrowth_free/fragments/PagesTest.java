/*
 * Robolectric tests that drive MainActivity through its drawer pages by index, using the Fixtures
 * helpers to launch the activity and to seed and read shared preferences, database rows and
 * toasts. Each test writes preferences before `launchMain()` so the pages read them on first
 * display. It then opens one page, acts on its views, menu items or dialogs, and asserts on views,
 * preference values and the `rows` dump. The dump prints each row as space-separated `column=value
 * ` pairs ending in a newline.
 */
package com.callaria.upgrowth_free.fragments;

import static com.callaria.upgrowth_free.Fixtures.launchMain;
import static com.callaria.upgrowth_free.Fixtures.openPage;
import static com.callaria.upgrowth_free.Fixtures.prefs;
import static com.callaria.upgrowth_free.Fixtures.rows;
import static com.callaria.upgrowth_free.Fixtures.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callaria.upgrowth_free.LibraryData;
import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.activities.LibraryObjectiveActivity;
import com.callaria.upgrowth_free.activities.MainActivity;
import com.callaria.upgrowth_free.dialogs.HabitsTutorialDialog;
import com.callaria.upgrowth_free.dialogs.NewHabitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * `String.valueOf` turns the view's CharSequence into a String so it can be compared with
     * `assertEquals`; the id must name a TextView inside `view`, or the cast fails.
     */
    private static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    /**
     * Adds a habit through the real UI: the menu item opens a NewHabitDialog, `kind` is the id of
     * the choice to click (`R.id.positive` or `R.id.negative`), and OK must close the dialog. That
     * holds only for a non-empty name, because an empty title keeps the dialog open.
     */
    private static void addHabit(MainActivity main, String name, int kind) {
        shadowOf(main).clickMenuItem(R.id.add_habit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NewHabitDialog);
        ((EditText) dialog.findViewById(R.id.edit_title)).setText(name);
        dialog.findViewById(kind).performClick();
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Linear scan of the habit container by title text. With duplicate names the first child wins,
     * and a missing name fails the test with the name in the message rather than returning null.
     */
    private static View habit(ViewGroup habits, String name) {
        for (int i = 0; i < habits.getChildCount(); i++) {
            if (text(habits.getChildAt(i), R.id.habit_title).equals(name)) {
                return habits.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Clicks the library row at `position`, passing the position as the row id too, then builds
     * the LibraryObjectiveActivity from the intent MainActivity recorded. Robolectric does not
     * launch started activities, so this step is needed. The library page must already be open so
     * that `android.R.id.list` is the library list.
     */
    private static ActivityController<LibraryObjectiveActivity> openLibraryObjective(MainActivity main, int position) {
        ListView library = (ListView) main.findViewById(android.R.id.list);
        library.performItemClick(library.getAdapter().getView(position, null, library), position, position);
        return Robolectric.buildActivity(LibraryObjectiveActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
    }

    @Test
    public void habitsAreAddedTappedForExpAndDeleted() {
        // Level 4 with 90 exp is chosen so that a single positive tap reaches the 100 exp shown as
        // the bar's maximum and levels up.
        prefs("player").edit().putInt("level", 4).putInt("exp", 90).commit();
        MainActivity main = launchMain();
        // The first visit to the habits page shows its tutorial, which must be closed before the
        // menu is used.
        openPage(main, 1);
        Dialog tutorial = ShadowDialog.getLatestDialog();
        assertTrue(tutorial instanceof HabitsTutorialDialog);
        tutorial.findViewById(R.id.ok).performClick();
        assertFalse(tutorial.isShowing());

        // Pressing OK with no title shows a toast and leaves the dialog open, so it is dismissed
        // by hand before the real adds.
        shadowOf(main).clickMenuItem(R.id.add_habit);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("Enter a title first", toast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        addHabit(main, "Read", R.id.positive);
        addHabit(main, "Smoke", R.id.negative);
        // Positive habits are stored with `positive=1` and negative ones with `positive=0`, in the
        // order they were added.
        assertEquals("name=Read positive=1 \nname=Smoke positive=0 \n", rows("habits", null));
        ViewGroup habits = (ViewGroup) main.findViewById(R.id.container);
        assertEquals(2, habits.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.empty).getVisibility());

        // One positive tap, worked through: 90 + 10 = 100 rolls over to level 5 with 0 exp and 5
        // stat points. It also sets the reach-5th-level achievement.
        habit(habits, "Read").findViewById(R.id.habit_title).performClick();
        assertEquals(5, prefs("player").getInt("level", 0));
        assertEquals(0, prefs("player").getInt("exp", -1));
        assertEquals(5, prefs("player").getInt("stat points", 0));
        assertTrue(prefs("achievements").getBoolean("reach 5th level", false));
        // A negative tap at 0 exp leaves exp at 0. After five positive taps (0 to 50), one more
        // negative tap takes off 10, giving 40.
        habit(habits, "Smoke").findViewById(R.id.habit_title).performClick();
        assertEquals(0, prefs("player").getInt("exp", -1));
        for (int i = 0; i < 5; i++) {
            habit(habits, "Read").findViewById(R.id.habit_title).performClick();
        }
        assertEquals(50, prefs("player").getInt("exp", -1));
        assertTrue(prefs("achievements").getBoolean("earn exactly 50 exp", false));
        habit(habits, "Smoke").findViewById(R.id.habit_title).performClick();
        assertEquals(40, prefs("player").getInt("exp", -1));

        // The empty-state view stays hidden until the last habit is deleted, and the table is then
        // empty.
        habit(habits, "Read").findViewById(R.id.delete_button).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.empty).getVisibility());
        habit(habits, "Smoke").findViewById(R.id.delete_button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());
        assertEquals("", rows("habits", null));

        // Leaving the page and coming back must not show the tutorial again, so the latest dialog
        // is still the one from before.
        Dialog last = ShadowDialog.getLatestDialog();
        openPage(main, 0);
        openPage(main, 1);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void libraryObjectiveIsShownAddedAndCounted() {
        // The counter starts at 4 so that a single library add reaches 5 and unlocks the
        // 5-objectives achievement but not the 10 one.
        prefs("statistics").edit().putInt("objectives added from library", 4).commit();
        MainActivity main = launchMain();
        openPage(main, 2);
        ListView library = (ListView) main.findViewById(android.R.id.list);
        assertEquals(13, library.getCount());
        // Row 4 of the 13-entry library is the four-step "Save money" objective; its fifth step
        // row is hidden and its second step has rating 3.
        assertEquals("Steps: 4", text(library.getAdapter().getView(4, null, library), R.id.steps_count));

        LibraryObjectiveActivity objective = openLibraryObjective(main, 4).get();
        assertEquals("Save money", text(objective.getWindow().getDecorView(), R.id.library_objective_activity_title));
        assertEquals("Make a monthly budget", text(objective.getWindow().getDecorView(), R.id.step_name_2));
        assertEquals(3f, ((RatingBar) objective.findViewById(R.id.ratingBar_2)).getRating(), 0f);
        assertEquals(View.GONE, objective.findViewById(R.id.step_name_5).getVisibility());
        shadowOf(objective).clickMenuItem(R.id.add_objective_to_list);
        assertTrue(objective.isFinishing());
        // A library add stores the objective with its step total and null date fields, and each
        // step with its complexity under the new objective's id. It counts toward "objectives
        // added" without unlocking the first-objective achievement.
        assertEquals("name=Save money completed=0 total=4 day=null month=null year=null \n", rows("my_objectives", null));
        assertEquals("main_id=1 complexity=3 description=Make a monthly budget done=0 \n",
                rows("steps", "description = 'Make a monthly budget'"));
        assertEquals(1, prefs("statistics").getInt("objectives added", 0));
        assertEquals(5, prefs("statistics").getInt("objectives added from library", 0));
        assertTrue(prefs("achievements").getBoolean("add 5 objectives from the library", false));
        assertFalse(prefs("achievements").getBoolean("add 10 objectives from the library", false));
        assertFalse(prefs("achievements").getBoolean("create first objective", false));

        // Setting the counter to 9 lets the add from row 12 reach 10; the earned-achievements
        // total is then 2, the 5 and the 10.
        prefs("statistics").edit().putInt("objectives added from library", 9).commit();
        shadowOf(openLibraryObjective(main, 12).get()).clickMenuItem(R.id.add_objective_to_list);
        assertTrue(prefs("achievements").getBoolean("add 10 objectives from the library", false));
        assertEquals(2, prefs("statistics").getInt("total achievements earned", 0));

        // Brought back in a new process: built again from its intent and saved state.
        ActivityController<LibraryObjectiveActivity> page = openLibraryObjective(main, 3);
        Bundle state = new Bundle();
        page.saveInstanceState(state);
        // The static LibraryData caches are cleared before rebuilding, so the restored page must
        // get its content from the intent and saved bundle alone.
        LibraryData.titles = null;
        LibraryData.stepCounts = null;
        View restored = Robolectric.buildActivity(LibraryObjectiveActivity.class, page.get().getIntent())
                .setup(state).get().getWindow().getDecorView();
        assertEquals("Eat healthier", text(restored, R.id.library_objective_activity_title));
        assertEquals("Give up fast food for a month", text(restored, R.id.step_name_5));

        openPage(main, 0);
        ListView home = (ListView) main.findViewById(android.R.id.list);
        // Both library adds appear on the home page at child rows 1 and 2, in the order they were
        // added.
        assertEquals("Save money", text(home.getChildAt(1), R.id.objective_title));
        assertEquals("Learn to draw", text(home.getChildAt(2), R.id.objective_title));
    }

    @Test
    public void statisticsShowLevelAndTheSevenCounters() {
        // Each of the seven counters is seeded with its 1-based position, so row i of the list
        // must show the number i.
        prefs("player").edit().putInt("level", 3).putInt("exp", 70).commit();
        prefs("statistics").edit().putInt("total objectives completed", 1).putInt("total steps completed", 2)
                .putInt("objectives added", 3).putInt("objectives added from library", 4)
                .putInt("total achievements earned", 5).putInt("total stars earned", 6)
                .putInt("objectives failed", 7).commit();
        MainActivity main = launchMain();
        openPage(main, 5);
        ListView list = (ListView) main.findViewById(android.R.id.list);

        // Eight rows: one header with level and exp, then one row per counter titled from
        // `statistics_array` in the same order.
        assertEquals(8, list.getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("LVL 3", text(header, R.id.lvl));
        assertEquals("EXP 70/100", text(header, R.id.exp));
        String[] titles = main.getResources().getStringArray(R.array.statistics_array);
        for (int i = 1; i <= 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i - 1], text(row, R.id.title));
            assertEquals(String.valueOf(i), text(row, R.id.number));
        }
    }

    @Test
    public void achievementsShowIconsOrLocksAndZoomInAndOut() {
        // Only "create first objective" is unlocked, and it maps to thumb 2; thumb 3 stays locked
        // and shows the lock icon.
        prefs("achievements").edit().putBoolean("create first objective", true).commit();
        MainActivity main = launchMain();
        openPage(main, 6);
        ImageButton unlocked = (ImageButton) main.findViewById(R.id.thumb_button_2);
        ImageButton locked = (ImageButton) main.findViewById(R.id.thumb_button_3);
        assertEquals(R.drawable.cup_bronze, shadowOf(unlocked.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.lock, shadowOf(locked.getDrawable()).getCreatedFromResId());
        // A pressed thumb draws the theme's highlight (a nine-patch) over its icon.
        final int[] patches = {0};
        // The Canvas subclass counts nine-patch draws instead of painting them, so the pressed
        // highlight can be detected as exactly one patch over the icon.
        Canvas canvas = new Canvas(Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPatch(NinePatch patch, Rect dst, Paint paint) {
                patches[0]++;
            }
        };
        unlocked.setPressed(true);
        unlocked.draw(canvas);
        assertEquals(1, patches[0]);
        unlocked.setPressed(false);

        // Tapping an unlocked thumb expands it; the looper is idled one second so the animation
        // finishes before the visibility check.
        unlocked.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View expanded = main.findViewById(R.id.expanded_layout);
        assertEquals(View.VISIBLE, expanded.getVisibility());
        assertEquals("Create your first objective", text(expanded, R.id.expanded_text));
        assertEquals(R.drawable.cup_bronze,
                shadowOf(((ImageView) expanded.findViewById(R.id.expanded_image)).getDrawable()).getCreatedFromResId());
        // While the enlarged view is shown, the other thumbs stop taking clicks.
        assertFalse(locked.isClickable());

        // Tapping the enlarged view hides it again, makes the other thumbs clickable and leaves
        // the thumb at full alpha.
        expanded.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, expanded.getVisibility());
        assertTrue(locked.isClickable());
        assertEquals(1f, unlocked.getAlpha(), 0f);
    }

    @Test
    public void drawerTextPagesOpenWithTheirContent() {
        prefs("player").edit().putInt("level", 6).putInt("exp", 30).putInt("stat points", 25).commit();
        MainActivity main = launchMain();
        // Page 4 shows the player's level, exp out of 100 and stat points read from the seeded
        // preferences.
        openPage(main, 4);
        assertEquals("LVL 6", text(main.getWindow().getDecorView(), R.id.lvl));
        assertEquals("EXP 30/100", text(main.getWindow().getDecorView(), R.id.exp));
        assertEquals("Stat points: 25", text(main.getWindow().getDecorView(), R.id.stat_points));
        // Drawer rows 3, 9, 10 and 11 each show a single text page; the two arrays are paired by
        // index, so they must stay the same length and in the same order.
        int[] rows = {3, 9, 10, 11};
        int[] texts = {R.string.about_text, R.string.feedback_text, R.string.help_text, R.string.secret_text};
        for (int i = 0; i < rows.length; i++) {
            openPage(main, rows[i]);
            assertEquals(main.getString(texts[i]), text(main.getWindow().getDecorView(), R.id.page_text));
        }
    }
}
