/*
 * Holds one objective's title, step progress, step lists, failure flag and optional deadline in
 * public fields. ObjectiveAdapter fills these fields one by one from the my_objectives table.
 */
package com.callaria.upgrowth_free;

import java.util.ArrayList;

public class Objective {
	
	public int id;
	public String title;
	public int completed;
	public int total;
	public ArrayList steps;
	public ArrayList complexities;
	public boolean failed = false;
	public boolean hasDeadline;
	public int day;
	public int month;
	public int year;
	
	/**
	 * Leaves id, the failure flag and the deadline fields at their defaults.
	 */
	public Objective(String title, int completed, int total, ArrayList steps, ArrayList complexities) {
		this.title = title;
		this.completed = completed;
		this.total = total;
		this.steps = steps;
		this.complexities = complexities;
	}
		
	public Objective() {}

}
