/*
 * Reads each field from a fresh Calendar in the default time zone and zero-pads the fields shown
 * in two digits. It then joins them into "HH:mm:ss" and "yyyy-MM-dd  HH:mm:ss" strings. Each
 * getter takes its own Calendar instance, so a composed string can mix values from either side of
 * a boundary such as midnight.
 */
package com.example.jokemaster;

import java.util.Calendar;

public class MyTime{
	public MyTime(){
		
	}
	public String getYear(){
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
	}
	public String getMonth(){
		// Calendar.MONTH is zero-based
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// Pads to two digits, so month 3 becomes "03" and month 12 stays "12".
		if(month<10){
			return String.valueOf(0)+String.valueOf(month);
		}else{
			return String.valueOf(month);
		}
	}
	public String getDay(){
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		if(day<10){
			return String.valueOf(0)+String.valueOf(day);
		}else{
			return String.valueOf(day);
		}
	}
	public String getHour(){
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if(hour<10){
			return String.valueOf(0)+String.valueOf(hour);
		}else{
			return String.valueOf(hour);
		}
	}
	public String getMinute(){
		int minute = Calendar.getInstance().get(Calendar.MINUTE);
		if(minute<10){
			return String.valueOf(0)+String.valueOf(minute);
		}else{
			return String.valueOf(minute);
		}
	}
	public String getSecond(){
		int second = Calendar.getInstance().get(Calendar.SECOND);
		if(second<10){
			return String.valueOf(0)+String.valueOf(second);
		}else{
			return String.valueOf(second);
		}
	}
	public int getDayOfWeek(){
		// Unpadded: 1 is Sunday through 7 is Saturday, following Calendar.DAY_OF_WEEK.
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}
	public String getCurrentTime(){
		return getHour()+":"+getMinute()+":"+getSecond();
	}
	public String getCurrentDateTime(){
		// Two spaces separate the date from the time.
		return getYear()+"-"+getMonth()+"-"+getDay()+"  "+getCurrentTime();
	}

}
