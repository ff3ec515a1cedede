package com.example.jokemaster;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

/**
 * @功能: db助手类,负责完成对数据库的增删改查
 * @适用范围: 只对特定数据库负责，不是通用型
 */
public class DBAssiant {
	/*
	 * 表名(前导空格用于拼接SQL语句)
	 */
	String table_all=" all_jokes";
	/**
	 * The leading space keeps the name apart from "EXISTS" in the CREATE statements.
	 */
	String table_favorite=" favorite_jokes";
	String table_history=" view_history0";
	SQLiteDatabase db;
	Context context;
	String dbName="data.db"; //默认dbName
	String root;             //外置存储器根目录
	String dir="/JokeMaster/";//数据库目录
	
	/**
	 * @功能: db助手类的构造函数
	 * @警告: 必须传递一个可以工作的Context对象，否则无法创建数据库
	 */
	public DBAssiant(Context cxt,String name){		
		// Only a name ending in "db" replaces the default data.db. Any other name is silently
		// ignored.
		if(name.endsWith("db")){
			dbName=name;
		}
		/*
		 * 获取外部存储器的根目录
		 */
		root=Environment.getExternalStorageDirectory().toString();
		// Example: root "/sdcard" gives "/sdcard/JokeMaster/data.db". The absolute path makes
		// openOrCreateDatabase use external storage.
		dbName=root+dir+dbName;
		Log.v("db",dbName);
		
		context=cxt;
		db=cxt.openOrCreateDatabase(dbName,Context.MODE_APPEND,null);
		db.execSQL(
			"CREATE TABLE IF NOT EXISTS"+table_all+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT,title TEXT,content TEXT,time TEXT)"
				);
		db.execSQL(
			"CREATE TABLE IF NOT EXISTS"+table_favorite+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT,title TEXT,content TEXT,time TEXT)"
				);
		// History has one more column, jokeId, at index 5, which History reads by position.
		db.execSQL(
			"CREATE TABLE IF NOT EXISTS"+table_history+"(_id INTEGER PRIMARY KEY AUTOINCREMENT,tag TEXT,title TEXT,content TEXT,time TEXT,jokeId INTEGER)"
				);
	}
	
	/**
	 * @功能: 对all_jokes表的插入实现特定的封装
	 * @param value 内含all_jokes所需的参数对应的值
	 */
	public void insertTable_all(ContentValues value){
		// Values go in the column order tag, title, content, time. NULL lets AUTOINCREMENT assign
		// _id.
		db.execSQL("INSERT INTO "+table_all+" VALUES(NULL,?,?,?,?)",new Object[]{value.get("tag"),value.get("title"), 
				value.get("content"),value.get("time")});
	}
	/**
	 * @功能: 对favorite_jokes表的插入实现特定的封装,时间取当前时间
	 * @param value 内含favorite_jokes所需的参数对应的值
	 */
	public void insertTable_favorite(ContentValues value){
		// Any "time" in value is ignored and replaced by the current time.
		db.execSQL("INSERT INTO "+table_favorite+" VALUES(NULL,?,?,?,?)",new Object[]{
				value.get("tag"),value.get("title"),value.get("content"),
				new MyTime().getCurrentDateTime()});
	}
	/**
	 * @功能: 对view_history0表的插入实现特定的封装,时间取当前时间
	 * @param value 内含view_history0所需的参数对应的值
	 */
	public void insertTable_history(ContentValues value){
		// jokeId must come last to match the column order of view_history0.
		db.execSQL("INSERT INTO "+table_history+" VALUES(NULL,?,?,?,?,?)",new Object[]{
				value.get("tag"),value.get("title"),value.get("content"),
		new MyTime().getCurrentDateTime(),value.get("jokeId")});	
	}
	/*
	* @功能: 数据表的删除操作
	* @参数: tableName 数据库表名
	* @参数: where　限制字句
	* @参数: whereArgs 数据库操作时条件限制
	* @例子:
	* 	   删除_id为2这一条目，传递数据库表名，where=“_id=?”,
	*      whereArgs=new String[]{"2"}；
	* 	   删除_id为2或3的两个条目，传递数据库表名，where="_id=? or _id=?",
	*      whereArgs=new String[]{"2","3"};
	 */
	public void delete(String tableName,String where,String[] whereArgs){
		db.delete(tableName,where,whereArgs);
	}
	/**
	 * @参数: tableName 数据库表名
	 * @参数: value 包含更新的列和对应的值
	 * @参数: where　限制字句
	 * @参数: whereArgs 数据库操作时条件限制
	 * @例子:
	 *       更新_id为2这一条目，传递数据库表名，where=“_id=?”,whereArgs=new String[]{"2"}。
	 * 	     更新_id为2或3的条目，传递数据库表名，where=“_id=? or _id=?”,whereArgs=new String[]{"2","3"}
	 */
	public void update(String tableName,String where,String[] whereArgs,ContentValues value){
		db.update(tableName,value,where,whereArgs);
	}
	/*
	 * @功能: 通用查询功能
	 * @参数: tableName 数据库表名
	 * @参数: where　限制字句,若where为null,则没有限制条件
	 * @参数: whereArgs 数据库操作时条件限制，若whereArgs为null,则没有限制条件
	 *@返回值：符合条件的游标，all表按_id升序，其他表按time降序
	 */
	public Cursor query(String tableName,String where,String[] whereArgs){
		Cursor cur;
		// This compares references, so the _id order applies only when the table_all field itself
		// is passed. Any other string, even an equal one, sorts by time DESC.
		if(tableName == table_all){
			cur=db.query(tableName,null,where,whereArgs,null,null,"_id ASC");
		}else{
			cur=db.query(tableName,null,where,whereArgs,null,null,"time DESC");
		}
		return cur;
	}
}
