/*
 * Lets the user build an objective from a title, a list of step rows (each a text field and a
 * rating bar) and an optional deadline, then stores it in the SQLite database. Pressing accept
 * calls saveObjective, which validates the input. It inserts one "my_objectives" row and then one
 * "steps" row for each non-empty step, linking them through the row id the first insert returns.
 * After a successful save, the "objectives added" counter in the "statistics" preferences is
 * increased before the achievement thresholds are checked. Each unlocked achievement is flagged in
 * the "achievements" preferences, increments its own counter and shows a custom toast.
 */
package com.callaria.upgrowth_free.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.callaria.upgrowth_free.Objective;
import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.UpgrowthDatabaseHelper;

import java.util.ArrayList;

public class NewObjectiveActivity extends Activity {

    final NewObjectiveActivity context = this;
    /**
     * Step rows in the order they were added; saveObjective reads the name and rating from each
     * one.
     */
    ArrayList<ViewGroup> stepViews;
    /**
     * Starts at 1, matching the single step row that initViews creates.
     */
    int stepCount = 1;
    /**
     * day, month and year stay 0 until setDeadline runs, and saveObjective writes them unchanged,
     * so an objective without a deadline is stored with 0, 0, 0.
     */
    int day;//день
    int month;//месяц
    int year;//год
    private String deadlineText;//текстовое отображение даты дедлайна
    TextView setDateView;//кнопка установки или удаления даты дедлайна
    TextView deadlineView;//показывает дату дедлайна
    ViewGroup container;//Контейнер для макетов с шагами
    Typeface lightTypeface;//для полей редактирования
    private Typeface regularTypeface;//для остальных текстов

    /**
     * Показать тост с данным текстом
     * @param messageResourceId ID строкового ресурса для показа
     * @param duration длительность показа тоста
     */
    final void showToast(int messageResourceId, int duration) {
        // Each call inflates a fresh toast layout and loads the typeface from assets again, then
        // attaches the result to a new Toast as a custom view.
        View layout = getLayoutInflater().inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_root));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Regular.ttf");
        TextView text = (TextView) layout.findViewById(R.id.message);
        text.setText(messageResourceId);
        text.setTypeface(typeface);
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Закрепление достижения
     * @param achievement ключ достижения в настройках "achievements"
     */
    private void unlockAchievement(String achievement) {
        // Neither this method nor its body checks whether the flag is already set, so the callers
        // guard against it to avoid counting the same achievement twice.
        SharedPreferences pref = getSharedPreferences("achievements", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(achievement, true);
        editor.commit();
        incrementAchievementsEarned();
        showToast(R.string.achievement_unlocked, Toast.LENGTH_SHORT);
    }

    /**
     * Сохранить цель.
     * @return true, если цель сохранена
     */
    private boolean saveObjective() {
        boolean successfully = true;
        EditText objectiveTitleEdit = (EditText) findViewById(R.id.edit_title);
        //Получить название цели из соответствующего поля
        String objectiveTitle = String.valueOf(objectiveTitleEdit.getText()).trim();
        // The title was trimmed, so a title made only of spaces is rejected here too.
        if (objectiveTitle.equals("")) {
            //Если название цели не указано, то показать тост об ошибке
            successfully = false;
            showToast(R.string.enter_title, Toast.LENGTH_SHORT);
        } else {
            //Если указано, то двигаемся дальше
            //Шаги с пустым наименованием игнорируются
            ArrayList<String> steps = new ArrayList<String>();//содержит имена полей
            ArrayList<Integer> ratings = new ArrayList<Integer>();//содержит рейтинги полей
            // Blank rows are skipped while steps and ratings are filled in pairs, so index i of
            // both lists always refers to the same row.
            for (ViewGroup view : stepViews) {
                String stepName = String.valueOf(((EditText) view.findViewById(R.id.editText)).getText()).trim();
                if (!stepName.equals("")) {
                    steps.add(stepName);
                    // The cast truncates fractional stars, so a rating of 2.5 is stored as 2.
                    int rating = (int) (((RatingBar) view.findViewById(R.id.ratingBar)).getRating());
                    ratings.add(rating);
                }
            }
            // Every row was blank, so nothing is written to the database.
            if (steps.size() == 0) {
                successfully = false;
                showToast(R.string.min_one_step, Toast.LENGTH_SHORT);
            } else {
                //Если указан хотя бы один шаг с непустым именем, мы можем сохранить цель
                Objective objective = new Objective(objectiveTitle, 0, steps.size(), steps, ratings);
                //записать значения текущей цели в ячейки таблицы (они же - параметры и их значения)
                //также записываем здесь информацию о сроке цели (день, месяц, год)
                ContentValues objectiveValues = new ContentValues();
                objectiveValues.put("name", objective.title);
                objectiveValues.put("completed", objective.completed);
                objectiveValues.put("total", objective.total);
                objectiveValues.put("day", day);
                objectiveValues.put("month", month);
                objectiveValues.put("year", year);
                //открыть БД. в нее с помощью метода insert вставить вышеуказанные значения объектов
                //номер вставленной строки возвращается, который и используется для добавления шагов
                try {
                    SQLiteOpenHelper upgrowthDatabaseHelper = new UpgrowthDatabaseHelper(this);
                    SQLiteDatabase db = upgrowthDatabaseHelper.getWritableDatabase();
                    // insert returns the new row id, which each step row below stores as main_id
                    // to tie it to this objective.
                    long id_row = db.insert("my_objectives", null, objectiveValues);
                    //делаем всё тоже самое со шагами
                    //добавлением значений шагов в строку для дальнейшей вставки в БД
                    for (int i = 0; i < steps.size(); i++) {
                        ContentValues stepValues = new ContentValues();
                        stepValues.put("main_id", id_row);
                        stepValues.put("description", steps.get(i));
                        stepValues.put("complexity", ratings.get(i));
                        stepValues.put("done", 0);
                        db.insert("steps", null, stepValues);
                    }
                    db.close();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    successfully = false;
                    //если при работе с базой данных возникла ошибка, то показать соответствующий тост
                    showToast(R.string.db_error, Toast.LENGTH_SHORT);
                }
            }
        }
        return successfully;
    }

    /**
     * Проверить достижения, связанные с созданием собственных целей
     */
    private void checkObjectiveAchievements() {
        SharedPreferences statPref = getSharedPreferences("statistics", Context.MODE_PRIVATE);
        SharedPreferences achPref = getSharedPreferences("achievements", Context.MODE_PRIVATE);
        //получение статистических данных
        if (!achPref.getBoolean("create first objective", false) && (statPref.getInt("objectives added", 0) - statPref.getInt("objectives added from library", 0)) >= 1)
            unlockAchievement("create first objective");
        if (!achPref.getBoolean("create 5 objectives", false) && (statPref.getInt("objectives added", 0) - statPref.getInt("objectives added from library", 0)) >= 5)
            unlockAchievement("create 5 objectives");
        if (!achPref.getBoolean("create 10 objectives", false) && (statPref.getInt("objectives added", 0) - statPref.getInt("objectives added from library", 0)) >= 10)
            unlockAchievement("create 10 objectives");
    }

    /**
     * Увеличение счетчика полученных достижений в статистике
     */
    private void incrementAchievementsEarned() {
        SharedPreferences pref = getSharedPreferences("statistics", Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first earned achievement stores 1.
        int achievementsEarned = pref.getInt("total achievements earned", 0);
        achievementsEarned++;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("total achievements earned", achievementsEarned);
        editor.commit();
    }

    /**
     * Увеличение счетчика добавленных целей в статистике
     */
    private void incrementObjectivesAdded() {
        SharedPreferences pref = getSharedPreferences("statistics", Context.MODE_PRIVATE);
        // Read, add one, write back; commit writes synchronously, so checkObjectiveAchievements
        // reads the new value right after.
        int objectivesAdded = pref.getInt("objectives added", 0);
        objectivesAdded++;
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("objectives added", objectivesAdded);
        editor.commit();
    }

    /**
     * Pads day and month to two digits but not the year, so day 5 and month 11 give "05.11."
     * followed by the year as it is.
     */
    private void updateDeadlineText() {
        deadlineText = "";
        if (day < 10) deadlineText += "0";
        deadlineText += day + ".";
        if (month < 10) deadlineText += "0";
        deadlineText += month + ".";
        deadlineText += year;
    }

    /**
     * Needs container and both typefaces to be set already, which is why onCreate assigns them
     * before calling this.
     */
    private void initViews() {
        EditText editTitle = (EditText) findViewById(R.id.edit_title);
        editTitle.setTypeface(lightTypeface);
        TextView textView = (TextView) findViewById(R.id.text_instruction);
        textView.setTypeface(regularTypeface);
        //тут указываются дедлайны
        deadlineView = (TextView) findViewById(R.id.deadline);
        deadlineView.setTypeface(regularTypeface);
        // Hidden until setDeadline gives it a date to show.
        deadlineView.setVisibility(View.GONE);
        setDateView = (TextView) findViewById(R.id.set_date);
        setDateView.setTypeface(regularTypeface, Typeface.ITALIC);
        setDateView.setText(R.string.set_date);
        // The listener gets the activity itself so it can act on this screen's deadline fields and
        // views.
        setDateView.setOnClickListener(new SetDateClickListener(this));
        //инициализация одного поля описания для шага
        stepViews = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        // attachToRoot is false so the row can be kept in stepViews and then added to the
        // container explicitly.
        ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.item_description_and_rating, container, false);
        stepViews.add(itemLayout);
        ((EditText) itemLayout.findViewById(R.id.editText)).setTypeface(lightTypeface);
        container.addView(itemLayout);
        Button add = (Button) findViewById(R.id.add_step);
        // Add and remove buttons each get a click and a long-click listener, both holding a
        // reference to this activity.
        add.setOnClickListener(new AddStepClickListener(this));
        add.setOnLongClickListener(new AddStepLongClickListener(this));
        Button remove = (Button) findViewById(R.id.remove_step);
        remove.setOnClickListener(new RemoveStepClickListener(this));
        remove.setOnLongClickListener(new RemoveStepLongClickListener(this));
    }


    /**
     * Stores the chosen date, rebuilds deadlineText, shows it behind the deadline label, and
     * switches the date button text to the remove-date string.
     */
    public void setDeadline(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
        updateDeadlineText();
        deadlineView.setText(getString(R.string.deadline) + " " + deadlineText);
        setDateView.setText(R.string.remove_date);
        deadlineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_objective);
        // container and the typefaces must be set before initViews, which inflates into the
        // container and applies the fonts.
        container = (ViewGroup) findViewById(R.id.container_new_objective);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        AssetManager am = getAssets();
        regularTypeface = Typeface.createFromAsset(am, "RobotoSlab-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(am, "RobotoSlab-Light.ttf");
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_new_objective_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button closes the screen without saving anything.
            case android.R.id.home:
                finish();
                break;
            case R.id.accept:
                //сохранение цели и закрытие окна
                if (saveObjective()) {
                    // The counter is incremented before the check so the thresholds include this
                    // objective.
                    incrementObjectivesAdded();
                    checkObjectiveAchievements();
                    showToast(R.string.success, Toast.LENGTH_SHORT);
                    finish();
                }
                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
}
