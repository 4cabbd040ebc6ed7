/*
 * Creates and migrates the SQLite database holding the objectives, steps and habits tables. A
 * fresh install gets all three tables at schema version 3 in onCreate, and older installs are
 * brought forward in onUpgrade.
 */
package com.callaria.upgrowth_free;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UpgrowthDatabaseHelper extends SQLiteOpenHelper {

	public UpgrowthDatabaseHelper(Context context) {
		// Raising the version number from 3 makes SQLiteOpenHelper call onUpgrade for existing
		// databases.
		super(context, "UpgrowthDatabase", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The day, month and year columns hold an objective's deadline, and a day of 0 means it
		// has none.
		String sql = "create table my_objectives (id integer primary key autoincrement, "
				+ "name text, completed integer, total integer, "
				+ "day integer, month integer, year integer" + ");";  
		db.execSQL(sql);
		
		sql = "create table steps (id integer primary key autoincrement, "
				+ "main_id integer, complexity integer, description text, done integer" + ");";
		db.execSQL(sql);
		
		sql = "create table habits (id integer primary key autoincrement, "
				+ "name text, positive integer" + ");";
		db.execSQL(sql);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each branch applies every change that is missing since that version. Version 1 lacks the
		// date columns and the habits table, while version 2 lacks only habits.
		if (oldVersion == 1) {
			String sql = "alter table my_objectives add column day integer";
			db.execSQL(sql);
			
			sql = "alter table my_objectives add column month integer";
			db.execSQL(sql);
			
			sql = "alter table my_objectives add column year integer";
			db.execSQL(sql);
			
			sql = "create table habits (id integer primary key autoincrement, "
					+ "name text, positive integer" + ");";  
			db.execSQL(sql);
		} else if (oldVersion == 2) {
			String sql = "create table habits (id integer primary key autoincrement, "
					+ "name text, positive integer" + ");"; 
			db.execSQL(sql);
		}
	}

}
