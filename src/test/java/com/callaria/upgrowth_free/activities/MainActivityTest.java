/*
 * Drives MainActivity and its side screens under Robolectric: first-launch seeding, the tutorial
 * pager, drawer navigation with its menu and title changes across recreation, the rate row and
 * rate dialog, the buy dialog, and the password switch in SettingsActivity. Each test starts from
 * empty preferences and an empty database, and reads results back through Fixtures. Small helpers
 * report the current page by fragment class, check started view intents, count rate dialogs over
 * repeated launches, and type a password into the dialog the switch opens.
 */
package com.callaria.upgrowth_free.activities;

import static com.callaria.upgrowth_free.Fixtures.launchMain;
import static com.callaria.upgrowth_free.Fixtures.openPage;
import static com.callaria.upgrowth_free.Fixtures.prefs;
import static com.callaria.upgrowth_free.Fixtures.rows;
import static com.callaria.upgrowth_free.Fixtures.settle;
import static com.callaria.upgrowth_free.Fixtures.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.dialogs.BuyDialog;
import com.callaria.upgrowth_free.dialogs.PasswordDialog;
import com.callaria.upgrowth_free.dialogs.RateDialog;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idles the main looper first so that any pending fragment transaction is applied before
     * content_frame is looked up; the tests compare only the simple class name.
     */
    private static String page(Activity main) {
        ShadowLooper.idleMainLooper();
        return main.getFragmentManager().findFragmentById(R.id.content_frame).getClass().getSimpleName();
    }

    /**
     * Takes the next started activity from the application's queue, so each call consumes one
     * intent. The intent's data must equal the given string resource exactly.
     */
    private static void assertOpened(int uri) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(RuntimeEnvironment.getApplication().getString(uri), intent.getDataString());
    }

    /**
     * Launches MainActivity the given number of times as later launches, then counts every
     * RateDialog shown so far in the test, not only in these launches. Counts therefore add up
     * across calls: in the rate test, one more launch after a Later tap returns 2, not 1.
     */
    private static int rateDialogsShown(int launches) {
        for (int i = 0; i < launches; i++) {
            launchMain();
        }
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog instanceof RateDialog ? 1 : 0;
        }
        return shown;
    }

    /**
     * Clicking the switch toggles it and fires its listener. The dialog that opens must be the
     * latest one shown; the password is typed and submitted with its button, and the dialog is
     * returned so the caller can check whether it closed.
     */
    private static Dialog enterPassword(Switch passwordSwitch, String password) {
        passwordSwitch.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PasswordDialog);
        ((EditText) dialog.findViewById(R.id.password_field)).setText(password);
        dialog.findViewById(R.id.password_button).performClick();
        return dialog;
    }

    /**
     * Built without Fixtures.startMain, so the first-launch flag is unset: the app seeds one
     * starter objective with one step and starts TutorialActivity.
     */
    @Test
    public void firstLaunchSeedsStarterAndTutorialOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Twelve drawer rows; the home list counts two, the level header plus the starter
        // objective.
        assertEquals(12, ((ListView) main.findViewById(R.id.left_drawer)).getCount());
        assertEquals(2, ((ListView) main.findViewById(android.R.id.list)).getCount());
        // The seeded row stores null dates, whereas rows made by Fixtures or by the objective
        // screens use 0 for no deadline.
        assertEquals("name=Get to know Upgrowth completed=0 total=1 day=null month=null year=null \n",
                rows("my_objectives", null));
        assertEquals("main_id=1 complexity=5 description=Open this objective and check its first step done=0 \n",
                rows("steps", null));
        assertEquals(TutorialActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The second launch sees the flag the first one set, so it starts no tutorial and still
        // has only one objective; seeding happens once.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(1, rows("my_objectives", null).split("\n").length);
    }

    @Test
    public void tutorialHidesTheActionBarAndPagesThroughNineTexts() throws Exception {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertFalse(tutorial.getActionBar().isShowing());
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
        // The indicator's current page is read by reflection from its private field mCurrentPage,
        // so a renamed field in the library would break this test.
        Field indicatorPage = CirclePageIndicator.class.getDeclaredField("mCurrentPage");
        indicatorPage.setAccessible(true);
        String[] texts = tutorial.getResources().getStringArray(R.array.tutorial_array);

        assertEquals(9, pager.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            // Jumping without a smooth scroll and then idling makes the pager create page i. The
            // page is found by the pager-adapter tag android:switcher:<pager id>:<position>.
            pager.setCurrentItem(i, false);
            ShadowLooper.idleMainLooper();
            View page = tutorial.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
            assertEquals(texts[i], ((TextView) page).getText().toString());
            assertEquals(i, indicatorPage.getInt(tutorial.findViewById(R.id.indicator)));
        }
    }

    @Test
    public void drawerRowsChooseThePageMenuAndTitleAndSurviveRecreation() {
        prefs("first launch").edit().putBoolean("first", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        ListView rows = (ListView) main.findViewById(R.id.left_drawer);
        Menu menu = new RoboMenu(main);
        // The menu is created once and then re-prepared after each change, so the visibility flags
        // checked below come from onPrepareOptionsMenu.
        main.onCreateOptionsMenu(menu);

        drawer.openDrawer(rows);
        settle(drawer);
        // With the drawer open, new_objective is hidden.
        main.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.new_objective).isVisible());
        rows.performItemClick(rows.getAdapter().getView(5, null, rows), 5, 5);
        // The tap does not swap the page at once: the page is still HomeFragment until the drawer
        // finishes closing, and only then is it StatisticsFragment.
        assertEquals("HomeFragment", page(main));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(rows));
        assertEquals("StatisticsFragment", page(main));
        assertEquals(5, rows.getCheckedItemPosition());
        assertEquals("Statistics", main.getActionBar().getTitle());
        main.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.new_objective).isVisible() || menu.findItem(R.id.add_habit).isVisible());

        // Row 1 shows add_habit and hides new_objective.
        openPage(main, 1);
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.add_habit).isVisible() && !menu.findItem(R.id.new_objective).isVisible());
        // Row 7 opens no page of its own. It sends the buy link, and the page, checked row and
        // title all fall back to row 0, the home list, where new_objective shows again.
        openPage(main, 7);
        assertOpened(R.string.buy_link);
        assertEquals("HomeFragment", page(main));
        assertEquals(0, rows.getCheckedItemPosition());
        assertEquals("My objectives", main.getActionBar().getTitle());
        main.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.new_objective).isVisible() && !menu.findItem(R.id.add_habit).isVisible());

        // After recreation, row 5 is still chosen: its page, checked row and title are all
        // restored.
        openPage(main, 5);
        main = controller.recreate().get();
        assertEquals("StatisticsFragment", page(main));
        assertEquals(5, ((ListView) main.findViewById(R.id.left_drawer)).getCheckedItemPosition());
        assertEquals("Statistics", main.getActionBar().getTitle());
    }

    @Test
    public void rateRowRatesOnceAndFeedbackButtonsOpenAMailChooser() {
        MainActivity main = launchMain();
        ListView rows = (ListView) main.findViewById(R.id.left_drawer);
        // The row view is built once from the adapter and its buttons are clicked directly,
        // without opening the drawer.
        View rateRow = rows.getAdapter().getView(8, null, rows);

        // Buttons 4 and 5 each thank the user and open the review link, but the achievement counts
        // only once: after both clicks, total achievements earned is 1.
        for (int button : new int[] {R.id.imageButton4, R.id.imageButton5}) {
            rateRow.findViewById(button).performClick();
            assertEquals("Thank you!", toast());
            assertOpened(R.string.review_link);
        }
        assertTrue(prefs("achievements").getBoolean("rate upgrowth", false));
        assertEquals(1, prefs("statistics").getInt("total achievements earned", 0));

        // Buttons 1 to 3 each open a chooser that wraps an ACTION_SENDTO mailto intent carrying
        // the subject string; each call takes its own started intent.
        for (int button : new int[] {R.id.imageButton1, R.id.imageButton2, R.id.imageButton3}) {
            rateRow.findViewById(button).performClick();
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());
            assertEquals(main.getString(R.string.subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void rateDialogComesFromTheThirdLaunchAfterThreeDaysUntilRated() {
        // Launch 1 records the first-launch time and shows nothing. The stored time is then moved
        // back three days, so the age rule is met from the next launch on.
        assertEquals(0, rateDialogsShown(1));
        long firstLaunch = prefs("app rater").getLong("date firstlaunch", 0);
        prefs("app rater").edit().putLong("date firstlaunch", firstLaunch - Duration.ofDays(3).toMillis()).commit();
        assertEquals(0, rateDialogsShown(1));
        // Launch 2 still shows nothing and launch 3 shows the dialog, so it needs both the age and
        // the third launch; the launch count is 3.
        assertEquals(1, rateDialogsShown(1));
        assertEquals(3, prefs("app rater").getLong("launch count", 0));
        Dialog later = ShadowDialog.getLatestDialog();
        // Later only closes the dialog. Launch 4 shows it again, which raises the running count to
        // 2.
        later.findViewById(R.id.later_button).performClick();
        assertFalse(later.isShowing());

        assertEquals(2, rateDialogsShown(1));
        Dialog rate = ShadowDialog.getLatestDialog();
        // Rate closes the dialog, thanks the user, opens the review link and earns the rating
        // achievement once.
        rate.findViewById(R.id.rate_button).performClick();
        assertFalse(rate.isShowing());
        assertEquals("Thank you!", toast());
        assertOpened(R.string.review_link);
        assertTrue(prefs("achievements").getBoolean("rate upgrowth", false));
        assertEquals(1, prefs("statistics").getInt("total achievements earned", 0));
        // Two more launches show no dialog, so the running count stays at 2.
        assertEquals(2, rateDialogsShown(2));
    }

    @Test
    public void buyDialogOpensTheBuyLinkOrClosesLater() {
        MainActivity main = launchMain();
        // On the home menu, new_objective opens the buy dialog rather than the objective editor.
        shadowOf(main).clickMenuItem(R.id.new_objective);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyDialog);
        buy.findViewById(R.id.buy_button).performClick();
        assertFalse(buy.isShowing());
        assertOpened(R.string.buy_link);

        shadowOf(main).clickMenuItem(R.id.new_objective);
        Dialog later = ShadowDialog.getLatestDialog();
        // Later closes the dialog and starts nothing. The queue is empty because assertOpened
        // already consumed the buy intent.
        later.findViewById(R.id.later_button).performClick();
        assertFalse(later.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void passwordIsCreatedAndTurnedOffOnlyWithTheRightOne() {
        MainActivity main = launchMain();
        shadowOf(main).clickMenuItem(R.id.settings);
        Intent settingsIntent = shadowOf(main).getNextStartedActivity();
        // SettingsActivity is built from the intent that the settings item started, as Android
        // would open it.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        Switch passwordSwitch = (Switch) settings.findViewById(R.id.password_switch);
        assertFalse(passwordSwitch.isChecked());

        // On an unchecked switch, the dialog asks for a new password; saving closes it, shows a
        // toast and stores the text under key.
        Dialog create = enterPassword(passwordSwitch, "1234");
        assertEquals("Choose a new password", ((TextView) create.findViewById(R.id.password_title)).getText().toString());
        assertFalse(create.isShowing());
        assertEquals("Password created", toast());
        assertEquals("1234", prefs("password").getString("key", null));

        settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
        passwordSwitch = (Switch) settings.findViewById(R.id.password_switch);
        assertTrue(passwordSwitch.isChecked());
        // A wrong password keeps the dialog open and leaves the checked flag true.
        Dialog wrong = enterPassword(passwordSwitch, "0000");
        assertEquals("Enter your password", ((TextView) wrong.findViewById(R.id.password_title)).getText().toString());
        assertTrue(wrong.isShowing());
        assertTrue(prefs("password").getBoolean("checked", false));
        ((EditText) wrong.findViewById(R.id.password_field)).setText("1234");
        // The right password closes the dialog and clears the flag.
        wrong.findViewById(R.id.password_button).performClick();
        assertFalse(wrong.isShowing());
        assertFalse(prefs("password").getBoolean("checked", true));
    }
}
