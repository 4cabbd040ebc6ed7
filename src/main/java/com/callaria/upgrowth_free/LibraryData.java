package com.callaria.upgrowth_free;

/**
 * titles and stepCounts stay null until a LibraryAdapter or LibraryObjectiveActivity fills them.
 */
public class LibraryData {
	
	public static String titles[];
	public static int stepCounts[];
	public static String stepNames[][];
	public static int stepValues[][];
	
	public LibraryData() {}
	
}
