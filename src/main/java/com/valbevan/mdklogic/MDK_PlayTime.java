/*
 * Mutable date-and-time record. Its constructor takes day, hour, minute, month, second, year in
 * that non-chronological order, so callers must match that order exactly.
 */
package com.valbevan.mdklogic;

public class MDK_PlayTime {
	public int day;
	public int hour;
	public int minute;
	public int month;
	public int second;
	public int year;

	public MDK_PlayTime(int day, int hour, int minute, int month, int second, int year) {
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.month = month;
		this.second = second;
		this.year = year;
	}
}
