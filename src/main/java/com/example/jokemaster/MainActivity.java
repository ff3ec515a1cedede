/*
 * Hosts four tabs, for tags, favourites, history and all jokes, each a Fragment shown in
 * R.id.realContent, and sets up a third-party SDK that backs the 更多 menu entry. Before any tab is
 * built, prepareDB copies the bundled database from a raw resource to /JokeMaster/data.db on
 * external storage if it is missing, so the fragments' DBAssiant instances open that copy. The
 * activity implements the SDK's listener, logs its success and failure callbacks, and leaves the
 * other two callbacks empty.
 */
package com.example.jokemaster;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.android.vip.feng.ui.DevInstance;
import cn.android.vip.feng.ui.info.DevOnlyInfo;
import cn.android.vip.feng.ui.utils.DevListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class MainActivity extends FragmentActivity implements DevListener{
    
	FragmentTabHost tabHost;
	ListView listView;
	SimpleCursorAdapter adapter;
	DBAssiant db;
	String dbName="data.db";//默认数据库名称
	String root;//外置存储器的根目录
	String SD_NOT_MOUNTED="程序错误,外部存储器未正常挂载!请插入内存卡!";
	/**
	 * LONG is 1, which matches Toast.LENGTH_LONG; it is passed as a plain int below.
	 */
	int LONG=1,SHORT=0;
	int curTab=0;
	String dir="/JokeMaster/";//默认数据库所在位置

	    DevInstance geInstance;

	    @Override

	    protected void onDestroy() {
	         super.onDestroy();
	         // geInstance is assigned in onCreate, so this relies on onCreate having run first.
	         geInstance.finalize(this);
	    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//准备数据库
		prepareDB(dir,dbName);
		
        //输入SDK对应的ID和应用渠道
        geInstance = DevInstance.getInstance();
        geInstance.initialize(this, "YOUR_APP_ID", "mumayi");
        geInstance.setDownProgressStyle(0);
        //开启测试模式
        geInstance.setTestMode(true);
        //对SDK事件进行回调处理
        geInstance.setOnDevListener(this);
        //SDK通知栏提示图标
        geInstance.setNotificationIcon(R.drawable.joke);
        //开启积分墙
        geInstance.setOpenIntegralWall(true);
        geInstance.setScoreRemind(true);
        geInstance.openFunsByAnyClick(false);

        geInstance.setSocreUnit("金蛋"); // 积分单位设置

        geInstance.setScoreParam(10.0f);//积分比例设置

        //默认积分数额
        geInstance.setDefalutScore(300);
        
        LayoutInflater inflater=getLayoutInflater();
        /*
         * 创建选项卡
         */
        tabHost=(FragmentTabHost)this.findViewById(R.id.tabHost);
        // setup must run before addTab; the tab fragments are placed in R.id.realContent.
        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.realContent);
        View cateView=inflater.inflate(R.layout.category_indicator, null);
        tabHost.addTab(tabHost.newTabSpec("category")
        		.setIndicator(cateView),Category.class,null);
        View favoriteView=inflater.inflate(R.layout.favorite_indicator, null);
        tabHost.addTab(tabHost.newTabSpec("favorite")
        		.setIndicator(favoriteView),Favorite.class, null);
        View historyView=inflater.inflate(R.layout.history_indicator, null);
        tabHost.addTab(tabHost.newTabSpec("history")
        		.setIndicator(historyView),History.class, null);
        View allView=inflater.inflate(R.layout.all_indicator, null);
        tabHost.addTab(tabHost.newTabSpec("all")
        		.setIndicator(allView),All.class, null);
        //设置选项卡背景
        tabHost.getTabWidget().setBackgroundColor(Color.WHITE);
        // Runs once for each of the four tabs added above, giving every indicator the same
        // background.
        for(int i=0;i<tabHost.getTabWidget().getTabCount();i++){
        	tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.bg);
        }
        //设置默认选项卡
        tabHost.setCurrentTab(0);

	}
	/*
	 * @功能: 数据库预处理,数据库文件不存在时从raw资源复制到外置存储器
	 * @param: dir数据库所在的子目录
	 * @param: name数据库名称
	 */
	public void prepareDB(String dir,String name){
		//取外部根目录进行拼字串。
		String root=Environment.getExternalStorageDirectory().toString();
		// The path root + "/JokeMaster/" + "data.db" is the same one DBAssiant builds from the
		// same parts, so both refer to one file.
		String filepath=root+dir+name;
		Log.v("filepath", filepath);
		File file=new File(filepath);
		//判断外围存储器的挂载状态
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Log.v("file exists?", ""+file.exists());
			// An existing file is never overwritten, so changes saved to it survive restarts.
			if(!file.exists()){//第一次访问
				File parent=file.getParentFile();
				parent.mkdirs();//创建目录
				//得到数据读取流
				InputStream in=null;
				OutputStream out=null;
				try {
					in=getResources().openRawResource(R.raw.tmp0);
					//定义一个输出流，准备写出数据
					out=new FileOutputStream(file);
					byte[] tmp=new byte[200*1024];
					int len; 
					// Copies in 200 KB chunks; each write uses len, because the last read usually
					// fills only part of the buffer.
					while((len=in.read(tmp))!=-1){
						out.write(tmp,0,len);
					}
					in.close();
					out.close();
					Log.v("info", "copy end");		
				} catch (Exception e) {
					e.printStackTrace();
					// A failed copy leaves no partial file behind, so the next start copies again.
					try {
						if(in!=null) in.close();
						if(out!=null) out.close();
					} catch (Exception e1) {
					}
					file.delete();
				}
			}
		}else{
			// When storage is not mounted, nothing is copied, and DBAssiant will still try to open
			// its path later.
			Toast.makeText(this, SD_NOT_MOUNTED, LONG).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids are 2 for 更多 and 1 for 退出; onOptionsItemSelected switches on these ids.
		menu.add(0,2,0,"更多");
		menu.add(0,1,0,"退出");
		return true;
	}
	
	/*
	 * 菜单控制
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch(item.getItemId()){
		case 1:
			  MainActivity.this.finish();
			break;
		// Loads the SDK's more-apps list and sets the name and colour scheme of its title bar.
		case 2:
            //更多应用列表
            DevInstance.loadFuns();
            //更多应用页面顶条栏的名字
            geInstance.setListName("更多应用");
            //更多应用页面的颜色
            geInstance.setListSkin("green");
            break;
		}
		// Returns true for every item, including ids other than 1 and 2.
		return true;
	}
	
	//页面停留时纪录当前栏目
	@Override
	public void onStop(){
		curTab=tabHost.getCurrentTab();
		super.onStop();
	}
	@Override
	public void onResume(){
		
		super.onResume();
	}

	/*
	 * @功能: 对失败的一次行为返回错误信息
	 * @param: message 错误消息概述
	 */
	@Override
	public void onDevFailed(String message) {
		  Log.v("falied", message);
	}
	/*
	 * @功能: 对成功的一次行为返回信息
	 * @param: code 成功消息
	 */
	@Override
	public void onDevSucceed(int code) {
		  Log.v("succed",code+"");
	}
	/*
	 * @param: infos 被监听对象的一个列表
	 */
	@Override
	public void onDumutipleInfo(List infos) {
		  
	}
    
	/*
	 * @param: info 被监听对象的单个成员重要信息
	 */
	@Override
	public void onSingleInfo(DevOnlyInfo info) {
        
	}	
}
