/*
 * Shows the viewing history, newest first, as tag, title and time rows, and reopens the viewer at
 * the joke a row records. updateHistory copies each view_history0 row into a list of HashMaps and
 * closes its cursor, so no cursor stays open. updateAdapter binds that list through a new
 * SimpleAdapter. onResume rebuilds the list each time the tab comes back, so views recorded
 * elsewhere appear without a restart.
 */
package com.example.jokemaster;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class History extends Fragment {
    
	String []colorNameList; 	//颜色方案名
	String []bgColorList; 		//背景颜色
	String []textColorList;
	MyColorManager colordb;
	Context context;//上下文对象
	View itemView;
	//History表数据库对象
	DBAssiant db;
	String dbName="data.db";
	SimpleAdapter adapter;
	ArrayList<HashMap<String,String>> list;//数据内容 
	ListView listView;//数据内容呈现控件
	TextView categoryTextView;
	TextView titleTextView;;
	TextView timeTextView;;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contaier,
			Bundle saved) {
		View view=inflater.inflate(R.layout.history, null);
		listView=(ListView)view.findViewById(R.id.listView);
		
		db=new DBAssiant(getActivity(),dbName);
		context=getActivity();
		colorNameList=new String[]{"海天蓝","青草绿","葛巾紫","极光灰","胭脂红","秋叶褐","银河白","杏仁黄",};
		bgColorList=new String[]{"#DCE2F1","#E3EDCD","#E9EBFE","#EAEAEF","#FDE6E0","#FFF2E2","#FFFFFF","#FAF9DE"};
		textColorList=new String[]{"#000000","#000000","#000000","#000000","#000000","#000000","#000000","#000000"};
		colordb=new MyColorManager(context);
		// Indexing needs getColorChoice to return 0 to 7.
		view.setBackgroundColor(Color.parseColor(bgColorList[colordb.getColorChoice()]));
		
		itemView=inflater.inflate(R.layout.history_list_item, null);
		categoryTextView=(TextView)itemView.findViewById(R.id.categoty);
		titleTextView=(TextView)itemView.findViewById(R.id.title);
		timeTextView=(TextView)itemView.findViewById(R.id.time);
		
        // Needs listView and context to be set above, because updateAdapter uses both.
        updateAdapter();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
                // The table is queried again rather than reading list. Both use the same time DESC
                // order, so position maps to the same row.
                Cursor cur1=db.query(db.table_history, null, null);
                cur1.moveToFirst();
                cur1.moveToPosition(position);
                // Columns follow the table's creation order: 1 is tag, 2 is title and 5 is jokeId.
                // The raw tag is sent, so a stored "null" is passed as it is, not as the 全部笑话
                // label shown in the list.
                String category=cur1.getString(1);
                String title=cur1.getString(2);
                int id=cur1.getInt(5);
                cur1.close();
                Log.v("his_cate", category);
                Log.v("his_id", id+"");
				//跳转到笑话查看页面
				Intent intent=new Intent(getActivity(),JokeView.class);
				intent.putExtra("continueLastView", "false");//初始化为首次打开
				intent.putExtra("viewCategory", category);
				intent.putExtra("jokeId", id);
				intent.putExtra("viewTitle", title);
				context.startActivity(intent);
				
			}
			
		});
		
		
		
		return view;
	}
	@Override
	public void onResume(){
		super.onResume();
		// onResume also runs right after onCreateView, so the first display queries the table
		// twice.
		updateAdapter();
	}
	
	
	/*
	 * @功能: 更新视图列表的数据
	 * @返回值: 更新数据适用的列表数组
	 */
	public ArrayList<HashMap<String,String>> updateHistory(){
		Cursor tmpCur=db.query(db.table_history,null,null);
		ArrayList<HashMap<String,String>> list=new ArrayList<HashMap<String,String>>();
		// On an empty table moveToFirst returns false; the cursor is still closed and an empty
		// list is returned.
		if(tmpCur.moveToFirst()){
		    int len=tmpCur.getCount();
		    for(int i=0;i<len;i++){
		    	HashMap<String,String> map=new HashMap<String,String>();
		    	//分类为"null"时显示为全部笑话
		    	if(tmpCur.getString(1).contains("null")){
		    		map.put("tag", "全部笑话");
		    	}else{
		    		map.put("tag", tmpCur.getString(1));
		    	   }
		    	map.put("title", tmpCur.getString(2));
		    	map.put("content", tmpCur.getString(3));
		    	map.put("time", tmpCur.getString(4));
		    	// jokeId is an INTEGER column but is read as a string, because every value in the
		    	// map is a string.
		    	map.put("jokeId", tmpCur.getString(5));
		    	Log.v("log","db");
		    	list.add(map);
		    	tmpCur.moveToNext();
		    }
		    tmpCur.close();
		    return list;
		}
		tmpCur.close();
		return list;
			
	}
	/*
	 * @功能: 更新列表视图的适配器列表数据
	 */
	public void  updateAdapter(){
		list=updateHistory();
		adapter=new SimpleAdapter(context, list, 
				R.layout.history_list_item, new String[]{"tag","title","time"}, 
				new int[]{R.id.categoty,R.id.title,R.id.time});
		// Each call replaces the old adapter with a new one instead of refreshing it.
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onDestroyView(){
		// onCreateView opens it again when the tab comes back.
		super.onDestroyView();
		db.db.close();
	}

}
