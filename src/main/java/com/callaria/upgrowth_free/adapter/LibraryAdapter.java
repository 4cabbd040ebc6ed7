/*
 * List adapter for the objectives library. The constructor loads titles and step counts from array
 * resources into LibraryData's static arrays, and every other method reads from those arrays. The
 * two arrays must have the same length, because getCount uses titles while getView also indexes
 * stepCounts.
 */
package com.callaria.upgrowth_free.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callaria.upgrowth_free.R;
import com.callaria.upgrowth_free.LibraryData;

public class LibraryAdapter extends BaseAdapter {
	
	private final Context context;
	private final AssetManager assets;
	private final Typeface regularFont;
	private final Typeface lightFont;
	
	public LibraryAdapter(Context context) {
		this.context = context;
		
		// These static fields are shared with other code, so building this adapter replaces any
		// arrays already stored there.
		LibraryData.titles = context.getResources().getStringArray(R.array.library_titles_array);
		LibraryData.stepCounts = context.getResources().getIntArray(R.array.library_steps_count_array);
		
		assets = context.getAssets();
		regularFont = Typeface.createFromAsset(assets, "RobotoSlab-Regular.ttf");
		lightFont = Typeface.createFromAsset(assets, "RobotoSlab-Light.ttf");
		
	}

	@Override
	public int getCount() {
		// The count comes from the titles array only.
		return LibraryData.titles.length;
	}

	@Override
	public Object getItem(int position) {
		return LibraryData.titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		
		// The first row gets its own layout.
		if (position == 0) {
			view = inflater.inflate(R.layout.item_library_objective_first_pos, null);
		} else {
			view = inflater.inflate(R.layout.item_library_objective, null);
		}
		
		TextView objectiveTitle = (TextView) view.findViewById(R.id.objective_title);
		objectiveTitle.setTypeface(regularFont);
		objectiveTitle.setText(LibraryData.titles[position]);
		
		TextView stepCount = (TextView) view.findViewById(R.id.steps_count);
		stepCount.setTypeface(lightFont);
		// Shows the label followed by a space and the count, for example the label then " 4" for a
		// four-step objective.
		stepCount.setText(context.getResources().getString(R.string.steps_for_library_item) + " " + LibraryData.stepCounts[position]);
		
		return view;
	}
}
