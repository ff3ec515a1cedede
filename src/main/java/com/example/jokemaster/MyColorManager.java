/*
 * Stores two settings, a color scheme and a night-mode flag, as rows in a SQLite table where the
 * name column is the key and the mode column holds the value. The constructor opens the database
 * and creates the table if it is absent, so every getter and setter relies on it having run first.
 * Each setter looks up the row for its key, then updates it or inserts it, which keeps one row per
 * key. Each getter returns the mode column, or a default string when no row exists.
 */
package com.example.jokemaster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class MyColorManager {
	/**
	 * The leading space keeps the name apart from IF NOT EXISTS when it is concatenated into the
	 * CREATE statement.
	 */
	String table = " colortable";
	String dbName = "info.db";
	String COLOR = "color";
	String NIGHT = "night";
	Context context;
	SQLiteDatabase db;
	public MyColorManager(Context cxt){
		Log.v("color manager db",dbName);
		context = cxt;
		db = cxt.openOrCreateDatabase(dbName, Context.MODE_APPEND, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS"+table+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,mode TEXT)");
	}
	public String getColor(){
		// The literal string "null" is returned when no color row exists, and getColorChoice tests
		// for it.
		String color = "null";
		Cursor cur = db.query(table, null, "name=?", new String[]{COLOR}, null, null, null);
		if(cur.moveToFirst()){
			// The query passes a null projection, so every column is returned in table order (_id,
			// name, mode), and index 2 is mode.
			color = cur.getString(2);
			cur.close();
		}else{
			cur.close();
		}
		return color;
	}
	/**
	 * The stored scheme as an index into the color lists, or 7 (杏仁黄, the default) while none is
	 * stored.
	 */
	public int getColorChoice(){
		String color = getColor();
		// If "3" is stored, this returns 3. If nothing is stored, getColor gives "null" and this
		// returns 7.
		return color.contains("null") ? 7 : new Integer(color);
	}
	public void setColor(String color){
		Cursor cur = db.query(table, null, "name=?", new String[]{COLOR}, null, null, null);
		ContentValues value = new ContentValues();
		value.put("name", COLOR);
		value.put("mode",color);
		if(cur.moveToFirst()){
			db.update(table, value, "name=?", new String[]{COLOR});
		}else{
			db.insert(table, null,value);
		}
		cur.close();
	}
	public String getNightMode(){
		String mode = "false";
		Cursor cur = db.query(table, null, "name=?", new String[]{NIGHT}, null, null, null);
		if(cur.moveToFirst()){
			mode = cur.getString(2);
			cur.close();
		}else{
			cur.close();
		}
		return mode;
	}
	public void setNightMode(String mode){
		Cursor cur = db.query(table, null, "name=?", new String[]{NIGHT}, null, null, null);
		ContentValues value = new ContentValues();
		value.put("name", NIGHT);
		value.put("mode",mode);
		if(cur.moveToFirst()){
			db.update(table, value, "name=?", new String[]{NIGHT});
		}else{
			db.insert(table, null,value);
		}
		cur.close();
	}
}
