/*
 * Keeps string settings in the private "setting" SharedPreferences file, writing each one
 * synchronously with commit() and reading it back with a default.
 */
package com.example.jokemaster;

import android.content.Context;
import android.content.SharedPreferences;

public class Setting{
	SharedPreferences sharedPreferences;
	Context context;
	public Setting(Context cxt){
		context = cxt;
		sharedPreferences = cxt.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}
	public void set(String key, String value){
		SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public String get(String key){
		String value;
		// An unset "lastJokeId" reads as "0", and any other unset key reads as the literal string
		// "null".
		if("lastJokeId".equals(key)){
			value = sharedPreferences.getString(key,"0");
		}else{
			value = sharedPreferences.getString(key,"null");
		}
		return value;
	}
}
