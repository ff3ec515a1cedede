/*
 * Shows the joke tags read from a raw text resource as a list, tinted with the saved colour
 * scheme, and opens the joke viewer for the tapped tag. The raw bytes are split into lines, lines
 * that are too short or too long are dropped, and the rest back an ArrayAdapter. The click
 * listener reads the same datas list, so list positions and tag indexes always match.
 */
package com.example.jokemaster;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Category extends Fragment {
	/*
	   数据结构：
	   datas为ArrayList<String>类型，从R.raw.tag读取
	 */
	DBAssiant db;				//数据库对象
	MyColorManager colordb;	//颜色管理器对象
	ArrayList<String> datas;	//数据内容，即笑话标签
	ListView listView;			//笑话标签列表
	ArrayAdapter<String> adapter;//适配器
	Context context;
	String []colorNameList; 	//颜色方案名
	String []bgColorList; 		//背景颜色
	String []textColorList;		//字体颜色
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup contaier,
			Bundle saved) {
		View view=inflater.inflate(R.layout.category, null);
		listView=(ListView)view.findViewById(R.id.listView);
		InputStream in=this.getResources().openRawResource(R.raw.tag);

		context=this.getActivity();
		colorNameList=new String[]{"海天蓝","青草绿","葛巾紫","极光灰","胭脂红","秋叶褐","银河白","杏仁黄",};
		bgColorList=new String[]{"#DCE2F1","#E3EDCD","#E9EBFE","#EAEAEF","#FDE6E0","#FFF2E2","#FFFFFF","#FAF9DE"};
		textColorList=new String[]{"#000000","#000000","#000000","#000000","#000000","#000000","#000000","#000000"};
		colordb=new MyColorManager(context);
		// getColorChoice must return 0 to 7, because bgColorList has eight entries.
		view.setBackgroundColor(Color.parseColor(bgColorList[colordb.getColorChoice()]));

		/*读取数据之后对数据按内容长进行过滤
		datas:经过过滤的笑话标签
		tagList:原始笑话标签信息
		*/
		byte[] tmp=new byte[40*1024];
		try {
			in.read(tmp);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String [] tagList=new String(tmp).split("\n");
		datas=new ArrayList<String>();
		for(String s:tagList){
			// Keeps lines of 3 to 29 characters: a 2-character line is dropped and a 3-character
			// line is kept.
			if(s.length()>2 && s.length()<30){
				datas.add(s);
			}
		}

		//设置数据适配器,绑定显示数据
		adapter=new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_list_item_1,
				datas);
		listView.setAdapter(adapter);
		//设置列表项点击响应事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent=new Intent(context,JokeView.class);
				intent.putExtra("continueLastView", "false");//初始化为首次打开
				// A tag containing 全部笑话 is sent as the category string "null", and any other tag
				// is sent unchanged; jokeId is 0 for every tag.
				if(datas.get(position).contains("全部笑话")){
					intent.putExtra("viewCategory", "null");
				}else{
					intent.putExtra("viewCategory",datas.get(position));
				}
				intent.putExtra("jokeId",0);
				intent.putExtra("viewTitle", "null");
				context.startActivity(intent);
			}
			
		});

		return view;
	}

}
