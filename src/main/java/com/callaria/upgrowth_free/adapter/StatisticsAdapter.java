/*
 * Feeds a list with a player level card followed by one counter row per statistics title. Position
 * 0 reads level and experience from the "player" preferences; positions 1 to 7 each pair
 * statisticsTitles[position - 1] with one counter from the "statistics" preferences. getView
 * inflates a fresh row on every call and never reuses convertView. No item objects back the rows,
 * so getItem returns null and each row's id is its position.
 */
package com.callaria.upgrowth_free.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;

public class StatisticsAdapter extends BaseAdapter{

    /**
     * Both typefaces are loaded once here and shared by every row getView builds.
     */
    private final Typeface regularTypeface;
    private final Typeface lightTypeface;
    private final String[] statisticsTitles;
    /**
     * Used by getView on every call for the inflater, the preferences and the string resources.
     */
    private Context context;

    public StatisticsAdapter(Context context){
        this.context = context;
        AssetManager assets = context.getAssets();
        regularTypeface = Typeface.createFromAsset(assets, "RobotoSlab-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(assets, "RobotoSlab-Light.ttf");
        statisticsTitles = context.getResources().getStringArray(R.array.statistics_array);
    }
    @Override
    public int getCount() {
        // One extra row for the level card at position 0; for example seven titles give eight
        // rows, positions 0 to 7.
        return statisticsTitles.length+1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A position above 7 matches no case, and the convertView passed in is returned unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        switch(position){
            case 0:
                // Inflating with a null parent ignores the layout root's layout params; since the
                // row is rebuilt each time, any recycled convertView is discarded.
                convertView = inflater.inflate(R.layout.item_level, null);
                SharedPreferences playerPref = context.getSharedPreferences("player", Context.MODE_PRIVATE);
                // Defaults are level 1 and 0 experience when nothing is stored. Example: level 3
                // with 40 exp shows the level label then 3, the exp label then "40/100", and sets
                // the progress to 40.
                int level = playerPref.getInt("level",1);
                int exp = playerPref.getInt("exp",0);
                TextView tvLevel = (TextView) convertView.findViewById(R.id.lvl);
                tvLevel.setTypeface(regularTypeface);
                tvLevel.setText(context.getResources().getString(R.string.lvl)+ " " + level);
                TextView tvExp = (TextView) convertView.findViewById(R.id.exp);
                tvExp.setTypeface(lightTypeface);
                tvExp.setText(context.getResources().getString(R.string.exp)+ " " + exp + "/100");
                ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
                progressBar.setProgress(exp);
                break;
            // Positions 1 to 7 differ only in the preference key read. The title index is position
            // - 1 because position 0 is the level card, so position 1 shows statisticsTitles[0].
            case 1:
                convertView = inflater.inflate(R.layout.item_statistic_box, null);
                TextView title = (TextView) convertView.findViewById(R.id.title);
                title.setTypeface(regularTypeface);
                title.setText(statisticsTitles[position - 1]);
                TextView number0 = (TextView) convertView.findViewById(R.id.number);
                number0.setTypeface(lightTypeface);
                SharedPreferences statPref = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
                // A key that was never written reads as 0, so on a fresh install every counter row
                // shows 0.
                int number = statPref.getInt("total objectives completed", 0);
                number0.setText(String.valueOf(number));
                break;
            case 2:
                convertView = inflater.inflate(R.layout.item_statistic_box, null);
                TextView title1 = (TextView) convertView.findViewById(R.id.title);
                title1.setTypeface(regularTypeface);
                title1.setText(statisticsTitles[position - 1]);
                TextView number1 = (TextView) convertView.findViewById(R.id.number);
                number1.setTypeface(lightTypeface);
                SharedPreferences statPref1 = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
                int number_1 = statPref1.getInt("total steps completed", 0);
                number1.setText(String.valueOf(number_1));
                break;
            case 3:
                convertView = inflater.inflate(R.layout.item_statistic_box, null);
                TextView title2 = (TextView) convertView.findViewById(R.id.title);
                title2.setTypeface(regularTypeface);
                title2.setText(statisticsTitles[position - 1]);
                TextView number2 = (TextView) convertView.findViewById(R.id.number);
                number2.setTypeface(lightTypeface);
                SharedPreferences statPref2 = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
                int number_2 = statPref2.getInt("objectives added", 0);
                number2.setText(String.valueOf(number_2));
                break;
            // Each case fetches the "statistics" preferences itself and all read the same file, so
            // adding a counter row means a new case with its own key plus a matching entry at
            // index position - 1 in statistics_array.
            case 4:
                convertView = inflater.inflate(R.layout.item_statistic_box, null);
                TextView title3 = (TextView) convertView.findViewById(R.id.title);
                title3.setTypeface(regularTypeface);
                title3.setText(statisticsTitles[position - 1]);
                TextView number3 = (TextView) convertView.findViewById(R.id.number);
                number3.setTypeface(lightTypeface);
                SharedPreferences statPref3 = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
                int number_3 = statPref3.getInt("objectives added from library", 0);
                number3.setText(String.valueOf(number_3));
                break;
            case 5:
                convertView = inflater.inflate(R.layout.item_statistic_box, null);
                TextView title4 = (TextView) convertView.findViewById(R.id.title);
                title4.setTypeface(regularTypeface);
                title4.setText(statisticsTitles[position - 1]);
                TextView number4 = (TextView) convertView.findViewById(R.id.number);
                number4.setTypeface(lightTypeface);
                SharedPreferences statPref4 = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
                int number_4 = statPref4.getInt("total achievements earned", 0);
                number4.setText(String.valueOf(number_4));
                break;
            case 6:
                convertView = inflater.inflate(R.layout.item_statistic_box, null);
                TextView title5 = (TextView) convertView.findViewById(R.id.title);
                title5.setTypeface(regularTypeface);
                title5.setText(statisticsTitles[position - 1]);
                TextView number5 = (TextView) convertView.findViewById(R.id.number);
                number5.setTypeface(lightTypeface);
                SharedPreferences statPref5 = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
                int number_5 = statPref5.getInt("total stars earned", 0);
                number5.setText(String.valueOf(number_5));
                break;
            // Position 7 is the last one handled; a titles array longer than seven entries makes
            // getCount report rows that no case builds.
            case 7:
                convertView = inflater.inflate(R.layout.item_statistic_box, null);
                TextView title6 = (TextView) convertView.findViewById(R.id.title);
                title6.setTypeface(regularTypeface);
                title6.setText(statisticsTitles[position - 1]);
                TextView number6 = (TextView) convertView.findViewById(R.id.number);
                number6.setTypeface(lightTypeface);
                SharedPreferences statPref6 = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
                int number_6 = statPref6.getInt("objectives failed", 0);
                number6.setText(String.valueOf(number_6));
                break;
        }
        return convertView;
    }
}
