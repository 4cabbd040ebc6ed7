/*
 * Exercises the objective screens end to end under Robolectric: the home list and its deadline
 * failures, opening an objective, checking steps for exp, levels, statistics and achievements, the
 * deadline picker, editing, deleting and creating. Data is seeded straight into the database
 * through Fixtures.objective, screens are started from the intents the app itself fires where a
 * tap leads there, and results are checked in both the views and the stored rows and preferences.
 * Helpers read a row's text, open an objective by id, find the date picker fragment, fill a step
 * row, repeat clicks, hold a long tap and check the step-count limits.
 */
package com.callaria.upgrowth_free.activities;

import static com.callaria.upgrowth_free.Fixtures.launchMain;
import static com.callaria.upgrowth_free.Fixtures.objective;
import static com.callaria.upgrowth_free.Fixtures.prefs;
import static com.callaria.upgrowth_free.Fixtures.rows;
import static com.callaria.upgrowth_free.Fixtures.startMain;
import static com.callaria.upgrowth_free.Fixtures.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.dialogs.BuyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ObjectivesTest {

    /**
     * String.valueOf turns the CharSequence into a String, so assertEquals compares text rather
     * than object types.
     */
    private static String text(View row, int id) {
        return String.valueOf(((TextView) row.findViewById(id)).getText());
    }

    /**
     * Builds ObjectiveActivity directly with the objective_id extra that HomeFragment would send,
     * skipping the home list.
     */
    private static ObjectiveActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ObjectiveActivity.class);
        return Robolectric.buildActivity(ObjectiveActivity.class, intent.putExtra("objective_id", id)).setup().get();
    }

    /**
     * Idles first so the dialog fragment's pending transaction is committed; the picker is then
     * found by the DatePickerDialog tag.
     */
    private static DialogFragment datePicker(Activity activity) {
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("DatePickerDialog");
    }

    /**
     * index counts step rows in the container from 0; the rating is the complexity given to that
     * step.
     */
    private static void setStep(ViewGroup container, int index, String name, float rating) {
        ((EditText) container.getChildAt(index).findViewById(R.id.editText)).setText(name);
        ((RatingBar) container.getChildAt(index).findViewById(R.id.ratingBar)).setRating(rating);
    }

    private static void clickTimes(View button, int times) {
        for (int i = 0; i < times; i++) {
            button.performClick();
        }
    }

    /** Holds a finger on the button past the long-tap time, then lifts it. */
    private static void longTap(View button) {
        // Down and up share one down time. The one second of looper time between them passes the
        // long-press timeout, so the long click fires before the finger lifts.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** "+" stops at ten steps and "-" at one, each with its toast. */
    private static void assertStepBounds(Activity activity, ViewGroup steps) {
        // Ten clicks each way overshoot from a start of one or two rows, so the last click always
        // hits the limit and its toast is the latest. The edit screen goes from 2 to 10 with two
        // refusals; the new screen goes from 1 to 10 with one refusal.
        clickTimes(activity.findViewById(R.id.add_step), 10);
        assertEquals(10, steps.getChildCount());
        assertEquals("An objective holds ten steps at most", toast());
        clickTimes(activity.findViewById(R.id.remove_step), 10);
        assertEquals(1, steps.getChildCount());
        assertEquals("An objective needs at least one step", toast());
    }

    @Test
    public void homeListShowsObjectivesAndFailsOnePastItsDeadline() {
        // Level 2 and exp 40 are seeded so the header text and the exp loss can both be checked.
        prefs("player").edit().putInt("level", 2).putInt("exp", 40).commit();
        // Three objectives: one with a far-future deadline and one of two steps done, one with no
        // deadline (0, 0, 0) and all steps done, and one due yesterday.
        objective("Run", 5, 3, 2999, "Shoes:1:1", "Run 3 km:3:0");
        objective("Read", 0, 0, 0, "Book:2:1");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months are 0-based while the stored month is 1-based, hence the +1.
        objective("Swim", yesterday.get(Calendar.DAY_OF_MONTH), yesterday.get(Calendar.MONTH) + 1,
                yesterday.get(Calendar.YEAR), "Pool:2:0");

        ActivityController<MainActivity> main = startMain();
        ListView list = (ListView) main.get().findViewById(android.R.id.list);

        // Four rows: the level header plus three objectives.
        assertEquals(4, list.getCount());
        assertEquals("LVL 2", text(list.getChildAt(0), R.id.lvl));
        // The rows run Run, Swim, Read, which is not the order in which the objectives were
        // inserted.
        View run = list.getChildAt(1);
        assertEquals("Run", text(run, R.id.objective_title));
        assertEquals("Completed 1/2", text(run, R.id.objective_progress));
        assertEquals("Deadline: 05.03.2999", text(run, R.id.date));
        // An unfinished objective hides its status view. The finished one, Read at 1/1, shows it,
        // and its date view is gone because it has no deadline.
        assertEquals(View.INVISIBLE, run.findViewById(R.id.status).getVisibility());
        View swim = list.getChildAt(2);
        TextView swimDate = (TextView) swim.findViewById(R.id.date);
        assertEquals(list.getResources().getColor(R.color.red), swimDate.getCurrentTextColor());
        // Row 3 is built through the adapter rather than taken from getChildAt.
        View read = list.getAdapter().getView(3, null, list);
        assertEquals("Completed 1/1", text(read, R.id.objective_progress));
        assertEquals(View.VISIBLE, read.findViewById(R.id.status).getVisibility());
        assertEquals(View.GONE, read.findViewById(R.id.date).getVisibility());

        // The failure costs exp: from 40 the test accepts anything from 0 to 10, so a loss of 30
        // to 40.
        int exp = prefs("player").getInt("exp", -1);
        assertTrue("exp " + exp, exp >= 0 && exp <= 10);
        assertEquals(1, prefs("statistics").getInt("objectives failed", 0));
        // The failed objective's date is reset to 0s in the database, so recreation below counts
        // only the new overdue one and not Swim again.
        assertTrue(rows("my_objectives", "name = 'Swim'").contains("day=0 month=0 year=0"));
        // Exactly one toast: the single failure shows a single message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("An objective passed its deadline: you lost some EXP", toast());

        // Rebuilt from saved state: the list shown is the one that fails the next overdue objective.
        objective("Walk", yesterday.get(Calendar.DAY_OF_MONTH), yesterday.get(Calendar.MONTH) + 1,
                yesterday.get(Calendar.YEAR), "Park:1:0");
        list = (ListView) main.recreate().get().findViewById(android.R.id.list);
        TextView walkDate = (TextView) list.getAdapter().getView(3, null, list).findViewById(R.id.date);
        assertEquals(list.getResources().getColor(R.color.red), walkDate.getCurrentTextColor());
        // Two toasts and two failures in all, Swim and Walk. The recreated screen built one
        // adapter that failed Walk, not one adapter for each fragment instance.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, prefs("statistics").getInt("objectives failed", 0));
    }

    @Test
    public void tappingARowOpensTheObjectiveWithItsSteps() {
        objective("Run", 0, 0, 0, "Shoes:1:1", "Run 3 km:4:0");
        MainActivity main = launchMain();
        ListView list = (ListView) main.findViewById(android.R.id.list);

        // Tapping the header row 0 starts nothing; row 1 starts ObjectiveActivity with the id
        // taken from that row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        list.performItemClick(list.getChildAt(1), 1, 1);
        // The screen is built from the intent the tap started, so the test follows the real extra.
        ObjectiveActivity objective = Robolectric.buildActivity(ObjectiveActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("Run", text(objective.getWindow().getDecorView(), R.id.objective_activity_title));
        // Steps fill fixed views numbered from 1: step 2 is step_name_2, and ratingBar_2 shows its
        // complexity of 4.
        assertEquals("Run 3 km", text(objective.getWindow().getDecorView(), R.id.step_name_2));
        assertEquals(4f, ((RatingBar) objective.findViewById(R.id.ratingBar_2)).getRating(), 0f);
        CheckBox done = (CheckBox) objective.findViewById(R.id.checkBox_1);
        // A done step is checked and locked, while an open step is unchecked and enabled.
        assertTrue(done.isChecked() && !done.isEnabled());
        CheckBox open = (CheckBox) objective.findViewById(R.id.checkBox_2);
        assertTrue(!open.isChecked() && open.isEnabled());
        // Unused slots such as step 3 are gone, and so is the deadline when the stored date is 0s.
        assertEquals(View.GONE, objective.findViewById(R.id.step_name_3).getVisibility());
        assertEquals(View.GONE, objective.findViewById(R.id.deadline).getVisibility());
    }

    @Test
    public void checkingStepsEarnsExpLevelsStatisticsAndAchievements() {
        // Level 4 with 95 exp sits just under a level-up, so a single scored step crosses it.
        prefs("player").edit().putInt("level", 4).putInt("exp", 95).commit();
        // Walk has complexity 0, which shows that a zero-star step earns no exp: exp stays at 95
        // after it is checked.
        int id = objective("Run", 0, 0, 0, "Walk:0:0", "Run 3 km:3:0");
        ObjectiveActivity objective = open(id);

        // Even the zero-exp step earns the first-step achievement and locks its check box.
        objective.findViewById(R.id.checkBox_1).performClick();
        assertEquals(95, prefs("player").getInt("exp", 0));
        assertFalse(objective.findViewById(R.id.checkBox_1).isEnabled());
        assertTrue(prefs("achievements").getBoolean("first step", false));
        assertFalse(prefs("achievements").getBoolean("reach 5th level", false));

        // Checking the 3-star step, which also completes the objective, moves level 4 to 5 with 5
        // stat points, and exp restarts between 20 and 30.
        objective.findViewById(R.id.checkBox_2).performClick();
        int exp = prefs("player").getInt("exp", 0);
        assertTrue("exp " + exp, exp >= 20 && exp <= 30);
        assertEquals(5, prefs("player").getInt("level", 0));
        assertEquals(5, prefs("player").getInt("stat points", 0));
        assertEquals(2, prefs("statistics").getInt("total steps completed", 0));
        // Stars add up the complexities of checked steps: 0 + 3 = 3.
        assertEquals(3, prefs("statistics").getInt("total stars earned", 0));
        assertEquals(1, prefs("statistics").getInt("total objectives completed", 0));
        assertTrue(prefs("achievements").getBoolean("reach 5th level", false));
        // Two achievements so far: first step and reaching the fifth level.
        assertEquals(2, prefs("statistics").getInt("total achievements earned", 0));
        // The stored completed count and each step's done flag follow the checks.
        assertEquals("name=Run completed=2 total=2 day=0 month=0 year=0 \n", rows("my_objectives", null));
        assertEquals("main_id=1 complexity=0 description=Walk done=1 \n"
                + "main_id=1 complexity=3 description=Run 3 km done=1 \n", rows("steps", null));
    }

    @Test
    public void deadlineIsSetThroughThePickerAndRemoved() {
        int id = objective("Run", 0, 0, 0, "Shoes:1:0");
        ObjectiveActivity objective = open(id);
        View decor = objective.getWindow().getDecorView();
        View setDate = objective.findViewById(R.id.set_date);
        assertEquals("Set date", text(decor, R.id.set_date));

        setDate.performClick();
        // Cancel sets no deadline: nothing is shown and the stored date stays at 0s.
        datePicker(objective).getView().findViewById(R.id.cancel).performClick();
        assertEquals(View.GONE, objective.findViewById(R.id.deadline).getVisibility());
        assertTrue(rows("my_objectives", null).contains("day=0 month=0 year=0"));

        setDate.performClick();
        View picker = datePicker(objective).getView();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2027, 2, 5);
        picker.findViewById(R.id.ok).performClick();
        assertEquals("Deadline: 05.03.2027", text(decor, R.id.deadline));
        // Once a deadline is set, the same button reads Remove date.
        assertEquals("Remove date", text(decor, R.id.set_date));
        assertTrue(rows("my_objectives", null).contains("day=5 month=3 year=2027"));

        // A second click on it clears the date: the label goes back to Set date and the stored
        // date returns to 0s.
        setDate.performClick();
        assertEquals(View.GONE, objective.findViewById(R.id.deadline).getVisibility());
        assertEquals("Set date", text(decor, R.id.set_date));
        assertTrue(rows("my_objectives", null).contains("day=0 month=0 year=0"));
    }

    @Test
    public void editLoadsLimitsStepsRefusesBadInputAndSaves() {
        int id = objective("Run", 0, 0, 0, "Shoes:1:1", "Run 3 km:4:0");
        ObjectiveActivity objective = open(id);
        shadowOf(objective).clickMenuItem(R.id.edit);
        // Turned once: each row keeps its own step after the screen is rebuilt from saved state.
        EditObjectiveActivity edit = Robolectric.buildActivity(EditObjectiveActivity.class,
                shadowOf(objective).getNextStartedActivity()).setup().recreate().get();
        ViewGroup steps = (ViewGroup) edit.findViewById(R.id.container_edit_objective);
        EditText title = (EditText) edit.findViewById(R.id.edit_title);

        // The loaded form mirrors the stored objective: the title, two rows, the second row's text
        // and rating, and each row's done flag.
        assertEquals("Run", title.getText().toString());
        assertEquals(2, steps.getChildCount());
        assertEquals("Run 3 km", text(steps.getChildAt(1), R.id.editText));
        assertEquals(4f, ((RatingBar) steps.getChildAt(1).findViewById(R.id.ratingBar)).getRating(), 0f);
        assertTrue(((CheckBox) steps.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        assertFalse(((CheckBox) steps.getChildAt(1).findViewById(R.id.checkBox)).isChecked());

        // The bounds check leaves one row; one more click brings it back to two, so the long tap
        // has a row it must not remove.
        assertStepBounds(edit, steps);
        edit.findViewById(R.id.add_step).performClick();
        // A long tap shows the hint only: lifting the finger removes no step.
        longTap(edit.findViewById(R.id.remove_step));
        assertEquals("Remove the last step", toast());
        assertEquals(2, steps.getChildCount());

        // A title of only a space counts as empty and is refused.
        title.setText(" ");
        shadowOf(edit).clickMenuItem(R.id.accept);
        assertEquals("Enter a title first", toast());
        title.setText("Run far");
        // With step 0 named by only a space, the save is refused with the one-step toast and the
        // screen stays open.
        setStep(steps, 0, " ", 1);
        shadowOf(edit).clickMenuItem(R.id.accept);
        assertEquals("An objective needs at least one step", toast());
        assertFalse(edit.isFinishing());

        // Shoes keeps its done flag and the renamed second step stays open, so completed stays at
        // 1 of 2 and the objective keeps id 1.
        setStep(steps, 0, "Shoes", 1);
        setStep(steps, 1, "Run 5 km", 5);
        shadowOf(edit).clickMenuItem(R.id.accept);
        assertEquals("Objective edited", toast());
        assertTrue(edit.isFinishing());
        assertEquals("name=Run far completed=1 total=2 day=0 month=0 year=0 \n", rows("my_objectives", null));
        assertEquals("main_id=1 complexity=1 description=Shoes done=1 \n"
                + "main_id=1 complexity=5 description=Run 5 km done=0 \n", rows("steps", null));
    }

    @Test
    public void deleteRemovesTheObjectiveAndItsStepsFromDatabaseAndList() {
        objective("Read", 0, 0, 0, "Book:2:0");
        int id = objective("Run", 0, 0, 0, "Shoes:1:1", "Run 3 km:4:0");
        // Main is paused and stopped so that returning to it later runs restart and resume, as
        // coming back from the objective would.
        ActivityController<MainActivity> main = startMain().pause().stop();

        ObjectiveActivity objective = open(id);
        shadowOf(objective).clickMenuItem(R.id.delete);
        assertEquals("Objective deleted", toast());
        assertTrue(objective.isFinishing());
        // Both queries joined must give an empty string, so neither the objective nor any of its
        // steps remain.
        assertEquals("", rows("my_objectives", "id = " + id) + rows("steps", "main_id = " + id));

        // After resume and an idle, the list is rebuilt with the header plus Read only.
        main.restart().resume();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) main.get().findViewById(android.R.id.list);
        assertEquals(2, list.getCount());
        assertEquals("Read", text(list.getChildAt(1), R.id.objective_title));
    }

    @Test
    public void newObjectiveIsBehindTheBuyDialogAndSavesWhenStartedDirectly() {
        // From the home menu, the buy dialog stands in front of creation, so the activity is then
        // built directly.
        shadowOf(launchMain()).clickMenuItem(R.id.new_objective);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Both counters start at 4, so this save brings objectives added to 5, yet create 5
        // objectives stays unset.
        prefs("statistics").edit().putInt("objectives added", 4).putInt("objectives added from library", 4).commit();
        NewObjectiveActivity create = Robolectric.buildActivity(NewObjectiveActivity.class).setup().get();
        ViewGroup steps = (ViewGroup) create.findViewById(R.id.container_new_objective);
        EditText title = (EditText) create.findViewById(R.id.edit_title);
        // With no title the title check fires; with a title but no named step, the step check
        // fires.
        shadowOf(create).clickMenuItem(R.id.accept);
        assertEquals("Enter a title first", toast());
        title.setText("Run");
        shadowOf(create).clickMenuItem(R.id.accept);
        assertEquals("An objective needs at least one step", toast());

        assertStepBounds(create, steps);
        // The bounds check leaves one row, two adds make three, and the long tap removes none.
        clickTimes(create.findViewById(R.id.add_step), 2);
        longTap(create.findViewById(R.id.remove_step));
        assertEquals(3, steps.getChildCount());
        setStep(steps, 0, "Shoes", 2);
        setStep(steps, 1, "Run 3 km", 4);
        // Row 3 stays blank yet the save succeeds: only the two named steps are stored and total
        // is 2.
        create.findViewById(R.id.set_date).performClick();
        View picker = datePicker(create).getView();
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2027, 2, 5);
        picker.findViewById(R.id.ok).performClick();
        assertEquals("Deadline: 05.03.2027", text(create.getWindow().getDecorView(), R.id.deadline));
        shadowOf(create).clickMenuItem(R.id.accept);

        assertEquals("Objective saved", toast());
        assertTrue(create.isFinishing());
        // A new objective starts at completed 0 with each step's done set to 0, and it gets id 1
        // because the table was empty.
        assertEquals("name=Run completed=0 total=2 day=5 month=3 year=2027 \n", rows("my_objectives", null));
        assertEquals("main_id=1 complexity=2 description=Shoes done=0 \n"
                + "main_id=1 complexity=4 description=Run 3 km done=0 \n", rows("steps", null));
        assertEquals(5, prefs("statistics").getInt("objectives added", 0));
        assertTrue(prefs("achievements").getBoolean("create first objective", false));
        assertFalse(prefs("achievements").getBoolean("create 5 objectives", false));
    }
}
