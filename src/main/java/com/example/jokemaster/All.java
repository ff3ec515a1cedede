package com.example.jokemaster;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

/**
 * Lists every joke by title. The cursor stays open for as long as the adapter shows it, until
 * the fragment's view is destroyed.
 */
public class All extends Fragment {
	
	DBAssiant db;			//数据库对象 
	String dbName="data.db";//数据库文件
	Cursor cur;		//结果游标
	ListView listView;
	int start=0;
	int displayNum=200;
	int end=start+displayNum;
	int accu=0;
	int []dy=new int[2];
	int dypos=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contaier,
			Bundle saved) {
		db=new DBAssiant(getActivity(),dbName);
		cur=db.query(db.table_all,null,null);
		View view=inflater.inflate(R.layout.all, null);
		final Context context=getActivity();
		listView=(ListView)view.findViewById(R.id.listView);
		listView.setAdapter(new SimpleCursorAdapter(getActivity(),
				android.R.layout.simple_list_item_1,
				cur,new String[]{"title"}, new int[]{android.R.id.text1}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				//跳转到笑话查看页面
				Intent intent=new Intent(context,JokeView.class);
				// The string "null" as category stands for all jokes, which History also shows as
				// 全部笑话.
				intent.putExtra("viewCategory", "null");
				// The list position is sent, not the row _id. It names the same joke only because
				// the list is ordered by _id ascending.
				intent.putExtra("jokeId", position);
				intent.putExtra("viewTitle", "null");
				intent.putExtra("continueLastView", "false");//初始化为首次打开
				context.startActivity(intent);
				
			}
		});

		return view;
	}
	
	
	@Override
	public void onDestroyView(){
		// The list is gone with its view; onCreateView opens both again when the tab comes back.
		super.onDestroyView();
		cur.close();
		db.db.close();
	}
}
