/*
 * Lists saved favourite jokes by title from the favorite_jokes table and lets the user open one,
 * delete one or delete all of them. The fields cur, adapter and db are shared between
 * onCreateView, the dialog listeners and onDestroyView. Every delete closes the current cursor,
 * queries the table again and installs a fresh SimpleCursorAdapter, so cur is always the cursor
 * the list is showing. Rows come back newest first, because DBAssiant.query sorts tables other
 * than all_jokes by time DESC.
 */
package com.example.jokemaster;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class Favorite extends Fragment {
	/*
	   数据结构:
	       cur的列为: _id, tag, title, content, time

	       展示给用户的列表只显示笑话题目(title)
	 */
    Cursor cur;
	DBAssiant db;
	String dbName="data.db";
	SimpleCursorAdapter adapter;
	ListView listView;
	Context context;
	String []colorNameList; 	//颜色方案名
	String []bgColorList; 		//背景颜色
	String []textColorList;
	MyColorManager colordb;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contaier,
			Bundle saved) {
		db=new DBAssiant(getActivity(),dbName);
		cur=db.query(db.table_favorite,null,null);
		View view=inflater.inflate(R.layout.favorite, null);
		listView=(ListView)view.findViewById(R.id.listView);
		context=getActivity();
		colorNameList=new String[]{"海天蓝","青草绿","葛巾紫","极光灰","胭脂红","秋叶褐","银河白","杏仁黄",};
		bgColorList=new String[]{"#DCE2F1","#E3EDCD","#E9EBFE","#EAEAEF","#FDE6E0","#FFF2E2","#FFFFFF","#FAF9DE"};
		textColorList=new String[]{"#000000","#000000","#000000","#000000","#000000","#000000","#000000","#000000"};
		colordb=new MyColorManager(context);
		// getColorChoice must return 0 to 7 to index the eight background colours.
		view.setBackgroundColor(Color.parseColor(bgColorList[colordb.getColorChoice()]));
		
		// SimpleCursorAdapter needs an _id column in the cursor, which this query supplies by
		// selecting all columns.
		adapter=new SimpleCursorAdapter(getActivity(),
				android.R.layout.simple_list_item_1,
				cur,new String[]{"title"}, new int[]{android.R.id.text1});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				//跳转到笑话查看页面
				Intent intent=new Intent(getActivity(),JokeView.class);
				intent.putExtra("continueLastView", "false");//初始化为首次打开
				intent.putExtra("viewCategory", "favorite");
				// The list position, not the row's _id, is sent as jokeId, together with the
				// category "favorite".
				intent.putExtra("jokeId", position);
				intent.putExtra("viewTitle", "null");
				context.startActivity(intent);
			}
			
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				final String []choices={
						"删除",
						"删除全部"
				};
				// In the dialog, which is 0 for 删除 and 1 for 删除全部, following the order of the
				// choices array.
				new AlertDialog.Builder(context)
				              .setTitle("选项")
				              .setIcon(R.drawable.home_favorite)
				              .setItems(choices,new DialogInterface.OnClickListener(){
				            	  @Override
				            	  public void onClick(DialogInterface dialog, int which) {
				            		  switch(which){
				            		  case 0:
				            			  /*
				            			   * 按题目删除所选收藏并刷新列表
				            			   */
						    			  Cursor cur1;
						    			  // A separate query finds the row at position, and cur1
						    			  // is closed right after, so cur is the only cursor left
						    			  // open.
						    			  cur1=db.query(db.table_favorite,null,null);
						    			  // moveToFirst returns false on an empty table, so
						    			  // nothing is deleted. Otherwise the row at position is taken,
						    			  // which assumes the table has not changed since the list
						    			  // was built.
						    			  if(cur1.moveToFirst()){
						    				 cur1.moveToPosition(position);
						    				 // Deletes by title, not by _id, so every favourite
						    				 // with that title goes: two saved rows with the same
						    				 // title both disappear. Column 2 is title in the
						    				 // table's column order.
						    				 db.delete(db.table_favorite,"title=?", 
						    						 new String[]{cur1.getString(2)});
						    			  }
						    			  cur1.close();
						    			  // The old cursor is closed and replaced before the new
						    			  // adapter is set, so cur stays equal to what
						    			  // onDestroyView will close.
						    			  cur.close();
						    			  cur=db.query(db.table_favorite,null,null);
						    			  adapter=new SimpleCursorAdapter(context,
						  								android.R.layout.simple_list_item_1,
						  								cur,new String[]{"title"}, new int[]{android.R.id.text1});
						    			  listView.setAdapter(adapter);
				            			  break;
				            		  case 1:
						    				/*
						    				*  确认后删除全部收藏
						    			 */
						    			   new AlertDialog.Builder(context)
						    			                 .setIcon(R.drawable.warming)
						    			                 .setTitle("警告")
						    			                 .setMessage("确定要删除全部收藏吗?")
						    			                 .setPositiveButton("删除",new DialogInterface.OnClickListener(){
						    			                		 @Override
						    			                		 public void onClick(
						    			                				 DialogInterface dialog, int which) {
						    			                			 // A null where clause deletes every row in the
						    			                			 // table.
						    			                			 db.delete(db.table_favorite,null, null);
						    			                			 cur.close();
						    			                			 cur=db.query(db.table_favorite,null,null);
						  								adapter=new SimpleCursorAdapter(context,
						  										android.R.layout.simple_list_item_1,
						  										cur,new String[]{"title"}, new int[]{android.R.id.text1});
						    			                			 listView.setAdapter(adapter);
						    			                		 }
						    			                 	})
						    			                 .setNegativeButton("取消", new DialogInterface.OnClickListener(){
						    			                		 @Override
						    			                		 public void onClick(
						    			                				 DialogInterface dialog, int which) {
						    			                			 //啥都不干
						    			                		 }
						    			                 	})
						    			                 .create()
						    			                 .show();
				            		  }
				            		  
				            	  }
				              })
				              .create()
				              .show();
				
				
				
                // Returning true consumes the long press, so onItemClick does not also fire and
                // open the joke.
                return true;
			}
			
		});

		
		return view;
	}
	
	@Override
	public void onDestroyView(){
		// onCreateView opens both again when the tab comes back.
		super.onDestroyView();
		// cur holds the latest cursor installed by the dialogs, so this closes the one the list
		// still shows.
		cur.close();
		db.db.close();
	}
}
