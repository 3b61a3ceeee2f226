/*
 * Converts between UTC timestamp strings, epoch milliseconds and short display text. The parsing
 * accepts only one fixed layout and always reads it as UTC. The formatting methods read the
 * device's 12/24-hour setting and string resources through the AppContext singleton, so they need
 * it to be available. A new SimpleDateFormat is built on every call, so no formatter is shared
 * between threads.
 */
package com.ixbetia.golfsense.util;

import android.content.res.Resources;
import android.text.format.DateFormat;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
	

	public static Date parseUtcTime(String utcDateString) throws ParseException{
		
		// Locale.US keeps number parsing independent of the device locale. The 'Z' is matched as
		// literal text, not as a zone, which is why the zone is forced to UTC on the next line.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return  dateFormat.parse(utcDateString);
	}
	
	public static long toMillis(Date utcTime){
		return utcTime.getTime();
	}
	
	public static long parseUtcMillis(String utcDateString) throws ParseException{
		
		Date date = parseUtcTime(utcDateString);
		return toMillis(date);
	}
	
	public static String formatTimeOfDay(long time){
		
		Date date = new Date(time);
		SimpleDateFormat dateFormat = null;
		// Follows the user's system clock setting, so 13:05 is shown as "13:05" or as "01:05 PM".
		boolean is24Hour =  DateFormat.is24HourFormat(AppContext.getInstance());
		if(is24Hour){
			dateFormat = new SimpleDateFormat("HH:mm",Locale.US);
		}else{
			dateFormat = new SimpleDateFormat("hh:mm a",Locale.US);
		} 
		return dateFormat.format(date);
	}

	/** Weekday name of a calendar date; month runs 1..12. */
	public static String getWeekdayName(int year, int month, int day){
		
		AppContext app = AppContext.getInstance();
		Resources res = app.getResources();
		String[] weekdays = {res.getString(R.string.str1_41),
				res.getString(R.string.str1_42),res.getString(R.string.str1_43),res.getString(R.string.str1_44),
				res.getString(R.string.str1_45),res.getString(R.string.str1_46),res.getString(R.string.str1_47)};
		Calendar c = Calendar.getInstance();
		// Calendar months are 0-based, hence month-1. The time-of-day fields keep their current
		// values, which does not change the weekday.
		c.set(year, month-1, day);
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so the array is indexed with idx-1 and its
		// first entry must be the Sunday name.
		int idx = c.get(Calendar.DAY_OF_WEEK);
		return weekdays[idx-1];
	}
	
	/**
	 * Returns the today string resource when datetime falls on the current local calendar day.
	 * Otherwise it returns month and day as "MM.dd", e.g. "03.07".
	 */
	public static String formatShortDate(long datetime){
		SimpleDateFormat shortdate = new SimpleDateFormat("MM.dd",Locale.US);
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		
		Date date = new Date(datetime);
		// Date.getYear counts from 1900 and getMonth is 0-based like Calendar.MONTH, so both sides
		// are compared in the same form in the default time zone.
		int timeyear = date.getYear()+1900;
		int timemonth = date.getMonth();
		int timeday = date.getDate();
		if(year == timeyear && month==timemonth && day == timeday){

			return AppContext.getInstance().getResources().getString(R.string.str22_9);
		}else{
			return shortdate.format(new Date(datetime));
		}
	}
}
