/*
 * Shows jokes one at a time from a database cursor and offers paging, a jump dialog, copy, share,
 * favorites, night mode and a choice of background color. onCreate sets up the palette, views and
 * listeners, then calls initView. initView picks the query from the category, reads the start
 * position from the intent, the saved settings or a history row, and hands it to setJokeView.
 * setJokeView clamps the position into curJokeId, which goBefore, goNext, the jump dialog and
 * saveToHistory all read or change. The back key saves the position to history before the cursor
 * is closed.
 */
package com.example.jokemaster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.android.vip.feng.ui.DevInstance;

public class JokeView extends Activity {

	/**
	 * Helper opened on dbName. It is queried for the all-jokes, favorite and history tables.
	 */
	DBAssiant db;
	/**
	 * Keeps the night-mode flag and the color index as strings, which are parsed where they are
	 * used.
	 */
	MyColorManager colordb;
	/**
	 * Cursor over the jokes of the current category. setJokeView moves it to curJokeId.
	 */
	Cursor cur;
	/**
	 * Row count of cur, set in initView. It is the clamp bound in setJokeView, the progress
	 * denominator and the jump seek bar's maximum.
	 */
	int count;
	int width, height;
	TextView joke_title, joke_content;
	/**
	 * Zero-based cursor position of the joke shown, not a row id. It is stored in history as
	 * jokeId.
	 */
	int curJokeId;
	Button go_before;
	Button go_next;
	
	ImageButton nightModeBtn;
	ProgressBar progressBar;
	TextView progressTextView;
	/**
	 * Root view whose background the color and night-mode code repaints.
	 */
	View view, titleView;
	TextView categoryTextView;
	
	Button mark, favorite, copy, share, night, color;
	Button tmpbtn;
	/**
	 * Fan order: index 0 lands at the right end of the arc and the last index at the left end.
	 */
	Button[] btnlist;
	
	Animation trans;
	Animation rotate;
	Animation alpha;
	Intent intent;
	LayoutInflater inflater;
	Context context;
	RelativeLayout.LayoutParams params;
	RelativeLayout adContainer;
	
	
	boolean noOrderViewOn;    //是否无顺序标志
	String viewTitle;         //要查看的标题
	
	/**
	 * Position of mark, captured on each mark click. transBackAnimation sends the fanned buttons
	 * back to this point.
	 */
	float oriX, oriY;
	int c;
	
	boolean isClicked;	      //菜单是否展开点击样式变量
	int radius;              //展开的半径
	int timeMills;            //展开菜单的速度
	String nightSet;          //是否设置晚上模式
	boolean isNightMode;      //是否为夜间模式
	String viewCategory;      //查看的类别
	int colorChoice;		  //颜色选择
	//背景颜色选择列表，颜色选择值同时作为colorNameList、bgColorList和textColorList的下标
	String[] colorNameList, bgColorList, textColorList;
	DevInstance geInstance;
	
	/**
	 * File name passed to DBAssiant.
	 */
	String dbName = "data.db";
	
	/**
	 * True only when the intent extra is exactly the string "true".
	 */
	boolean continueLastView;
	/**
	 * Key-value store read for viewCategory, viewTitle and lastJokeId when continuing the last
	 * view.
	 */
	Setting setting;
	public void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.joke_view);
		
		// Three parallel eight-entry arrays indexed by colorChoice, so each must keep the same
		// length and order.
		colorNameList = new String[]{"海天蓝", "青草绿", "葛巾紫", 
				"极光灰", "胭脂红", "秋叶褐", "银河白", "杏仁黄"};
		bgColorList = new String[]{"#DCE2F1", "#E3EDCD", "#E9EBFE",
				"#EAEAEF", "#FDE6E0", "#FFF2E2", "#FFFFFF", "#FAF9DE"};
		textColorList = new String[]{"#000000", "#000000", "#000000",
				"#000000", "#000000", "#000000", "#000000", "#000000"};
		
		setting = new Setting(this);
		view = findViewById(R.id.view);

		// Placeholder; the animation end handlers replace params with fresh instances.
		params = new RelativeLayout.LayoutParams(0, 0);
		isClicked = false;
		// Replaced below by a value scaled to the screen width.
		radius = 270;
		timeMills = 250;
		nightSet = "isNightMode";
		isNightMode = false;
		colorChoice = 7;          //默认的初始颜色为杏仁黄
		context = this;
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		height = this.getWindowManager().getDefaultDisplay().getHeight();
		
		/*****
		 * 加载广告
		 */
		geInstance = DevInstance.getInstance();
		
		LinearLayout AD = (LinearLayout) findViewById(R.id.ad);
	    geInstance.loadInterDev(5, 2, AD);
		
		
		// Example: a 1080-pixel-wide display gives (int)(0.36*1080) = 388 pixels as the fan
		// radius.
		radius = (int)(0.36*width);
		joke_title = (TextView)findViewById(R.id.joke_title);
		joke_content = (TextView)findViewById(R.id.joke_content);
		go_before = (Button)findViewById(R.id.go_before);
		go_next = (Button)findViewById(R.id.go_next);
		mark = (Button)findViewById(R.id.mark);
		favorite = (Button)findViewById(R.id.favorite);
		share = (Button)findViewById(R.id.share);
		copy = (Button)findViewById(R.id.copy);
		night = (Button)findViewById(R.id.night);
		color = (Button)findViewById(R.id.color);
		
		// All five start invisible and sit under mark until the fan opens.
		btnlist = new Button[]{copy, share, favorite, night, color};
		for(int i = 0; i < btnlist.length; ++i)
			btnlist[i].setAlpha(0);
		categoryTextView = (TextView)findViewById(R.id.categoryTextView);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressTextView = (TextView)findViewById(R.id.progressTextView);
		
		intent = getIntent();
		db = new DBAssiant(this, dbName);
		colordb = new MyColorManager(this);
		
		// initNightMode paints black on white or white on black. When night mode is off, the saved
		// palette entry then replaces the white background.
		initNightMode();
		if(colordb.getNightMode().contains("true")) {}
		else {
			colorChoice = colordb.getColorChoice();
			// Writes the index back so changeNightModeState can restore it when night mode is
			// later turned off.
			colordb.setColor(""+colorChoice);
			setBackgroundColor(Color.parseColor(bgColorList[colorChoice]));
			setTextColor(Color.parseColor(textColorList[colorChoice]));
		}
		
		go_before.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)  {
				goBefore();
			}
		});
	
		go_next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)  {
				goNext();
			}
			
		});
		
		/*************************************************************
		 * 点击书签时，利用下面的代码可以使5个按钮以动画方式打开和收缩
		 */
		mark.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taken on every click so the fold-back target matches mark's current place.
				oriX = mark.getX();
				oriY = mark.getY();
				if(!isClicked) {
					mark.startAnimation(rotateAnimation(45, mark, 300));
					int len = btnlist.length;
					// With five buttons the step is PI/6, so button i goes to angle (i+1)*30
					// degrees: 30, 60, 90, 120 and 150.
					float degree = (float)Math.PI/(len+1);
					for(int i = 0; i < len; ++i) {
						float tx = (float)(radius*Math.cos(i*degree+degree));
						// Y is negated because screen y grows downward. Example: i=2 is 90
						// degrees, giving tx=0 and ty=-radius, straight above mark.
						float ty = (float)(radius*-1*Math.sin(i*degree+degree));
						// Each button takes 50 ms longer than the last, from 250 to 450 ms, so
						// they arrive in a staggered order.
						btnlist[i].startAnimation(transToAnimation(tx, 
								ty, btnlist[i], timeMills+50*i));
					}
					isClicked = true;
				}
				else {
					// Undoes the 45-degree turn, and the buttons fold back with the same stagger.
					mark.startAnimation(rotateAnimation(-45, mark, 300));
					int len = btnlist.length;
					for(int i = 0; i < len; ++i) {
						btnlist[i].startAnimation(transBackAnimation(btnlist[i], timeMills+i*50));
					}
					isClicked = false;
				}
			}
		});
		
		copy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ClipboardManager man = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				// The clip label is the title and the text is the shown content, including the
				// five trailing newlines setJokeView appends.
				ClipData data = ClipData.newPlainText(joke_title.getText().toString(), joke_content.getText().toString());
				man.setPrimaryClip(data);
				hideAllButton();
				Toast.makeText(getApplicationContext(), "笑话已复制到剪贴板", Toast.LENGTH_SHORT).show();
			}
		});
		
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);     
				intent.setType("text/plain"); // 纯文本          
				// Subject is the title with a prefix; the body is the content text.
				intent.putExtra(Intent.EXTRA_SUBJECT, "笑话:"+joke_title.getText().toString());      
				intent.putExtra(Intent.EXTRA_TEXT, joke_content.getText().toString());     
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});
		
		
		favorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0)  {
				// mark() inserts only when no favorite row has this title, but the toast is shown
				// either way.
				mark();
				hideAllButton();
				Toast.makeText(getApplicationContext(), "笑话已添加至收藏", Toast.LENGTH_SHORT).show();
			}
		});
		
		night.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View arg0) {
				hideAllButton();
				changeNightModeState();
				
			}
		});
		
		color.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Toast.makeText(getApplicationContext(), "点击选择背景颜色", Toast.LENGTH_SHORT).show();
				// A new gallery of the eight swatches is built on each click.
				final Gallery gallery = new Gallery(context);
				gallery.setAdapter(new GalleryAdapter(context, colorNameList));
				gallery.setSpacing(5);
				
				int len = gallery.getChildCount();
				
			
				
				for(int i = 0; i < len; ++i) {
					gallery.getChildAt(i).setBackgroundColor(Color.WHITE);
				}
				
				// The tapped item is greyed after all visible items are reset to white. The index
				// is only applied when the dialog is confirmed.
				gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						int len = gallery.getChildCount();
						int i = 0;
						for(i = 0; i < len; ++i) {
							gallery.getChildAt(i).setBackgroundColor(Color.WHITE);
						}
						view.setBackgroundColor(Color.parseColor("#BFBFBF"));
						colorChoice = position;
					}
					
				});
				
				new AlertDialog.Builder(JokeView.this)
				.setView(gallery)
				.setIcon(R.drawable.color)
				.setTitle("选择背景颜色")
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){

					public void onClick(DialogInterface arg0, int arg1) {
						// Applies and stores the chosen entry and clears night mode, so the two
						// settings cannot both show.
						setBackgroundColor(Color.parseColor(bgColorList[colorChoice]));
						setTextColor(Color.parseColor(textColorList[colorChoice]));
						colordb.setColor(""+colorChoice);
						colordb.setNightMode("false");
						hideAllButton();
					}})
					.setOnCancelListener(new DialogInterface.OnCancelListener(){
						public void onCancel(DialogInterface arg0) {
							hideAllButton();
						}})
						.create()
						.show();
			}
		});
		// Runs last, because setJokeView and updateProgress write into the views bound above.
		initView();
	}
	
	
	/**
	 * Scans the cursor from the first row comparing column 2, the title. It returns the zero-based
	 * position of the first match, or -1 when the cursor is empty or nothing matches; on a match
	 * the cursor is left on that row.
	 */
	public int getTitlePosInCursor(String title, Cursor cur) {
		if(cur.moveToFirst()) {
			int count = cur.getCount();
			for(int i = 0; i < count; ++i) {
				if(TextUtils.equals(cur.getString(2), title)) 
					return i;
				cur.moveToNext();
			}
		}
		return -1;
	}

	/**
	 * Clamps pos into 0..count-1 after toasting at either end. Example: with count 10, pos 10
	 * toasts "last" and shows position 9. With count 0, pos 0 toasts "last", becomes -1 and then
	 * 0, and moveToPosition fails, so the old text stays.
	 */
	public void setJokeView(Cursor cur, int pos) {
		if(pos >= count)  {	
			Toast.makeText(getApplicationContext(), "已到达最后一条笑话", Toast.LENGTH_SHORT).show(); 
		}
		if(pos < 0) {
			Toast.makeText(getApplicationContext(), "已到达第一条笑话", Toast.LENGTH_SHORT).show(); 
		}
		if(pos >= count) {
			pos = count-1;
		}
		if(pos < 0) {
			pos = 0;
		}
		curJokeId = pos;
		// An empty category (no favorites yet) has no row to show.
		if(cur.moveToPosition(pos)) {
			joke_title.setText(cur.getString(2));
			// Column 3 holds the content. The newlines add blank space below it, and copy, share
			// and favorites take them along.
			joke_content.setText(cur.getString(3) + "\n\n\n\n\n");
		}
		updateProgress();
	}
	
	/**
	 * The category string must not be null, since contains is called on it. A value containing
	 * "null" means all jokes, one containing "favorite" means the favorite table, and anything
	 * else filters the all-jokes table by tag.
	 */
	public void initView() {
		continueLastView = "true".equals(intent.getStringExtra("continueLastView"));
		

		if(continueLastView) {
			viewCategory = setting.get("viewCategory");
			viewTitle = setting.get("viewTitle");
			// Throws NumberFormatException if the stored value is not an integer.
			curJokeId = new Integer(setting.get("lastJokeId"));
		}
		else {
			viewCategory = intent.getStringExtra("viewCategory");
			viewTitle = intent.getStringExtra("viewTitle");
			curJokeId = intent.getIntExtra("jokeId", 0);
		}
		
		if(viewCategory.contains("null")) 
			cur = db.query(db.table_all, null, null);
		else {
			if(viewCategory.contains("favorite")) {
				cur = db.query(db.table_favorite, null, null);
			}
			else
				cur = db.query(db.table_all, "tag=?", new String[]{viewCategory});
		}
		Log.v("cate", viewCategory);
		count = cur.getCount();
		cur.moveToFirst();
		
		/*****************************
		 * 打开历史记录中的笑话
		 */
		Cursor tmpCur = db.query(db.table_history, "tag=?", new String[]{viewCategory});
		if(tmpCur.moveToFirst()) {
			curJokeId = tmpCur.getShort(5);
		}
		tmpCur.close();
	
		setJokeView(cur, curJokeId);
	}
	
	
	/***********************************************
	 * 显示上一条笑话
	 */
	public void goBefore() {
		// Below the first joke, setJokeView clamps back to 0 and toasts.
		setJokeView(cur, curJokeId-1);
		updateProgress();
	}
	
	public void goNext() {
		setJokeView(cur, curJokeId+1);
		updateProgress();
	}
	
	/**
	 * Duplicates are detected by title alone, so two jokes with the same title share one favorite.
	 */
	public void mark() {
		Cursor tmpCur = db.query(db.table_favorite, "title=?", new String[]{joke_title.getText().toString()});
		int count = tmpCur.getCount();
		
		if(count <= 0) {
			ContentValues value = new ContentValues();	
			value.put("tag", "favorite");
			value.put("title", joke_title.getText().toString());
			value.put("content", joke_content.getText().toString());
			db.insertTable_favorite(value);
		}
		tmpCur.close();
	}
	
	/**
	 * History is written before cur is closed, while the title and position still describe the
	 * joke shown.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean f = false;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			/*
			 * 对笑话的阅读历史进行缓存
			 */
			this.saveToHistory();
			
			cur.close();
			f = super.onKeyDown(keyCode, event);
		} else 
			f = super.onKeyDown(keyCode, event);
		return f;
	}
	
	protected void onDestroy() {
		// Also closes cur when the activity ends without the back key.
		cur.close();
		super.onDestroy();
	}
	 
	/***********************
	 * 对笑话的阅读历史进行缓存
	 */
	public void saveToHistory() {
		/*
		 * 收藏中的笑话则不存储到历史记录中
		 */
		if(!viewCategory.contains("favorite")) {
			
			Cursor tmpCur = db.query(db.table_history, "tag=?", new String[]{viewCategory});
			ContentValues value = new ContentValues();
			value.put("tag", viewCategory);
			value.put("title", joke_title.getText().toString());
			value.put("content", joke_content.getText().toString());
			// The position is stored as a string, and initView reads it back from column 5.
			value.put("jokeId", ""+curJokeId);
			if(tmpCur.getCount() < 1) {
				db.insertTable_history(value);
			}
			else {
				value.put("time",  new MyTime().getCurrentDateTime());
				db.update(db.table_history, "tag=?", new String[]{viewCategory}, value);
			}
			tmpCur.close();
		}
	}
	
	/**
	 * Labels the category, then shows a 1-based page. Example: curJokeId 4 with count 10 gives
	 * "5/10" and a progress of 500 out of 1000.
	 */
	public void updateProgress() {
		if(viewCategory.contains("null")) {
			categoryTextView.setText("全部笑话");
		} else {
			if(viewCategory.contains("favorite")) {
				categoryTextView.setText("我的收藏");
			}
			else {
				categoryTextView.setText(viewCategory);
			}
		}
		progressTextView.setText((curJokeId+1) + "/"+count);
		progressBar.setProgress((int)((curJokeId*1.0+1)/count*1000));
	}
	public void logall() {
		int len = btnlist.length;
		for(int i = 0; i < len; ++i) {}
	}
	
	/*********************************************
	 * 返回设计动画的函数部分，该函数设计一个移动到目标位置并停留在该处的动画效果
	 * @return  一个按钮以动画形式移向点击的目标
	 * 
	 */
	public Animation transToAnimation(
			final float toX, final float toY, final Button btn, final int duration) {
		trans = new TranslateAnimation(0, toX, 0, toY);
		trans.setInterpolator(new AccelerateDecelerateInterpolator());
		// Makes the button visible for the flight out; it stays visible after landing.
		btn.setAlpha(1);
		
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(trans);
		
		set.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {}
			public void onAnimationRepeat(Animation arg0) {}

			public void onAnimationEnd(Animation arg0) {
				int lastX = (int)(btn.getX()+toX);
				int lastY = (int)(btn.getY()+toY);
				
				params = new RelativeLayout.LayoutParams(0, 0);
				params.width = btn.getWidth();
				params.height = btn.getHeight();
				params.setMargins(lastX, lastY, 0, 0);
				btn.setLayoutParams(params);
				
				btn.setAlpha(1);
				btn.clearAnimation();
			}
			
		});
		
		set.setDuration(duration);
		return set;
	}
	
	/**
	 * The offset is measured from the button's current place back to mark's captured place. On end
	 * it is pinned there with its alpha at 0, so it is hidden again.
	 */
	public Animation transBackAnimation(final Button btn, final int duration) {
		trans = new TranslateAnimation(0, oriX-btn.getX(), 0, oriY-btn.getY());
		trans.setDuration(duration);
		trans.setInterpolator(new AccelerateDecelerateInterpolator());
		
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(trans);
		set.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation arg0) {}
			public void onAnimationRepeat(Animation arg0) {}

			public void onAnimationEnd(Animation arg0) {
				params = new RelativeLayout.LayoutParams(0, 0);
				params.height = btn.getHeight();
				params.width = btn.getWidth();
				params.setMargins((int)oriX, (int)oriY, 0, 0);
				btn.setLayoutParams(params);
				
				btn.setAlpha(0);
				btn.clearAnimation();
			}
			
		});
		
		set.setDuration(duration);
		return set;
	}
	
	/**
	 * On end, toDegree is added to the view's own rotation before the animation is cleared, so the
	 * tilt persists. Turns of 45 then -45 bring mark back to level.
	 */
	public Animation rotateAnimation(final float toDegree, final Button btn, final int duration) {
		final float fromDegree = 0;
		rotate = new RotateAnimation(fromDegree, toDegree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(duration);
		rotate.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationEnd(Animation arg0) {
				rotate.setFillAfter(true);
				btn.setRotation(btn.getRotation()+toDegree);
				btn.clearAnimation();
			}

			public void onAnimationRepeat(Animation animation) {}

			public void onAnimationStart(Animation animation) {}
			
		});
		return rotate;
	}
	
	public void setBackgroundColor(int color) {
		view.setBackgroundColor(color);
	}
	
	/**
	 * Recolors all four text views that sit on the background, so both color paths keep the text
	 * readable.
	 */
	public void setTextColor(int color) {
		joke_title.setTextColor(color);
		joke_content.setTextColor(color);
		categoryTextView.setTextColor(color);
		progressTextView.setTextColor(color);
	}
	
	
	/**
	 * The flag is a string, and any value without "false" is treated as night mode.
	 */
	public void initNightMode() {
		if(colordb.getNightMode().contains("false")) {
			setBackgroundColor(Color.WHITE);
			setTextColor(Color.BLACK);
		}
		else {
			setBackgroundColor(Color.BLACK);
			setTextColor(Color.WHITE);
		}
		Log.v("init success mode=", colordb.getNightMode());
	}
	
	/**
	 * Toggles the stored flag. Turning night mode off restores the palette entry saved under the
	 * color key, which must parse as an integer within the palette's range.
	 */
	public void changeNightModeState() {
		if(colordb.getNightMode().contains("false")) {
			setBackgroundColor(Color.BLACK);
			setTextColor(Color.WHITE);
			Toast.makeText(this, "夜间模式已开启", Toast.LENGTH_SHORT).show();
			colordb.setNightMode("true");
		}
		else {
			colorChoice = new Integer(colordb.getColor());
			setBackgroundColor(Color.parseColor(bgColorList[colorChoice]));
			setTextColor(Color.parseColor(textColorList[colorChoice]));
			Toast.makeText(this, "夜间模式已关闭", Toast.LENGTH_SHORT).show();
			colordb.setNightMode("false");
		}
		Log.v("mode", colordb.getNightMode());
	}
	
	public void hideAllButton() {
		// Only a fanned-out fan is folded back, so mark turns back only after it turned out.
		if(!isClicked) return;
		mark.startAnimation(rotateAnimation(-45, mark, 300));
		isClicked = false;
		int len = btnlist.length;
		for(int i = 0; i < len; ++i) {
			btnlist[i].startAnimation(transBackAnimation(btnlist[i], timeMills+i*50));
		}
	}	

	/**
	 * Ids 1 to 6 are the cases handled in onOptionsItemSelected; the jump item is added first, so
	 * it is listed first.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 6, 0, "跳页").setIcon(R.drawable.jump);
        menu.add(0, 1, 0, "复制").setIcon(R.drawable.cut);
        menu.add(0, 2, 0, "分享").setIcon(R.drawable.share);
        menu.add(0, 3, 0, "收藏").setIcon(R.drawable.favorite);
        menu.add(0, 4, 0, "夜间模式").setIcon(R.drawable.night);
        menu.add(0, 5, 0, "背景颜色").setIcon(R.drawable.color);
        
        return true;
    }
	
	/**
	 * Mirrors the fan buttons but does not fold the fan, except that cancelling the color dialog
	 * calls hideAllButton, which returns at once when the fan is closed.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case 1: //copy
			ClipboardManager man = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			ClipData data = ClipData.newPlainText(joke_title.getText().toString(), joke_content.getText().toString());
			man.setPrimaryClip(data);
			Toast.makeText(getApplicationContext(), "笑话已复制到剪贴板", Toast.LENGTH_SHORT).show();
			break; 
		case 2: //share
			Intent intent = new Intent(Intent.ACTION_SEND);     
			intent.setType("text/plain"); // 纯文本          
			intent.putExtra(Intent.EXTRA_SUBJECT, "笑话:"+joke_title.getText().toString());      
			intent.putExtra(Intent.EXTRA_TEXT, joke_content.getText().toString());     
			startActivity(Intent.createChooser(intent, "分享")); 
			break;
		case 3:	//favorite
			mark();
			Toast.makeText(getApplicationContext(), "笑话已添加至收藏", Toast.LENGTH_SHORT).show();
			break;
		case 4:	//night
			changeNightModeState();
			break;
		case 5:	//bgcolor
					Toast.makeText(getApplicationContext(), "点击选择背景颜色", Toast.LENGTH_SHORT).show();
					final Gallery gallery = new Gallery(context);
					gallery.setAdapter(new GalleryAdapter(context, colorNameList));
					gallery.setSpacing(5);
					
					int len = gallery.getChildCount();
					
					
					for(int i = 0; i < len; ++i) {
						gallery.getChildAt(i).setBackgroundColor(Color.WHITE);
					}
					
					gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							int len = gallery.getChildCount();
							int i = 0;
							for(i = 0; i < len; ++i) {
								gallery.getChildAt(i).setBackgroundColor(Color.WHITE);
							}
							view.setBackgroundColor(Color.parseColor("#BFBFBF"));
							colorChoice = position;
						}
						
					});
					
					new AlertDialog.Builder(JokeView.this)
					.setView(gallery)
					.setIcon(R.drawable.color)
					.setTitle("选择背景颜色")
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){

						public void onClick(DialogInterface arg0, int arg1) {
							setBackgroundColor(Color.parseColor(bgColorList[colorChoice]));
							setTextColor(Color.parseColor(textColorList[colorChoice]));
							colordb.setColor(""+colorChoice);
							colordb.setNightMode("false");
						}})
						.setOnCancelListener(new DialogInterface.OnCancelListener(){
							public void onCancel(DialogInterface arg0) {
								hideAllButton();
							}})
							.create()
							.show();
			break;
		case 6:		//Jump
			inflater = LayoutInflater.from(context);
			// The jump layout supplies the seek bar and the text field read on confirm.
			View jumpEdit = inflater.inflate(R.layout.jump, null);
			SeekBar seekbar = (SeekBar)jumpEdit.findViewById(R.id.seekBar);
			final EditText editText = (EditText)jumpEdit.findViewById(R.id.editText);
			
			// The seek bar runs from 0 to count and copies its value into the text field on every
			// move. Both start at the 1-based page shown.
			seekbar.setMax(count);
			seekbar.setProgress(curJokeId+1);
			editText.setText(""+(curJokeId+1));
			editText.addTextChangedListener(new TextWatcher(){
				@Override
				public void afterTextChanged(Editable s) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					
				}});
			
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar arg0) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar arg0) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar arg0, int progress,
						boolean arg2) {
					// Dragging to 0 writes "0", which confirms as position -1 and is clamped to
					// the first joke.
					editText.setText(""+progress);
				}
			});
			
			
			new AlertDialog.Builder(JokeView.this)
			.setIcon(R.drawable.jump)
			.setTitle("跳页")
			.setView(jumpEdit)
			.setPositiveButton("确定", new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface arg0, int arg1) {
					String page = editText.getText().toString();
					// Empty input closes the dialog with no change. Any character outside 0 to 9
					// toasts and returns, so signs, spaces and decimal points are rejected.
					if(page != null && page.length() >= 1) {
						boolean f = false;
						for(int i = 0; i < page.length(); ++i) {
							if(page.charAt(i) >= '0' && page.charAt(i) <= '9') {}
							else {
								f = true;
								break;
							}
						}
						if(f) {
							Toast.makeText(context, "请输入正确的页数", Toast.LENGTH_SHORT).show();
							return;
						}
						// Read as a double, so a page past int's range clamps to the last one too.
						int pagei = (int)Math.min(Double.parseDouble(page), count + 1)-1;
						// Example with count 10: "3" gives position 2, and "12" gives min(12, 11)
						// - 1 = 10, which setJokeView clamps to 9 with the last-joke toast.
						setJokeView(cur, pagei);
					}
				}})
			.create()
			.show();
			break;
		default:
			break;
		}
		return true;
	}
	
	
	
	/**
	 * Pairs eight swatch images with color names by index. The count comes from files, so the
	 * names array needs at least eight entries.
	 */
	public class GalleryAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		String[] colorNameList;
		
		public int[] files = new int[]{
			R.drawable.pic1,
			R.drawable.pic2,
			R.drawable.pic3,
			R.drawable.pic4,
			R.drawable.pic5,
			R.drawable.pic6,
			R.drawable.pic7,
			R.drawable.pic8
		};
		
		public GalleryAdapter(Context cxt, String[] cName) {
			this.context = cxt;
			this.colorNameList = cName;
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return files.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A single holder field reused by every getView call; it is reassigned from the view's tag
		 * before use.
		 */
		ViewHolder holder;
		public View getView(int position, View convertView, ViewGroup arg2) {
			if(convertView == null) {
				convertView = inflater.inflate(R.layout.image_view, null);
				holder = new ViewHolder();
				holder.img = (ImageView)convertView.findViewById(R.id.imageView);
				holder.text = (TextView)convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
				
			}
			else
				holder = (ViewHolder)convertView.getTag();
			
			// Positions index files and the names array the same way, matching colorChoice in the
			// palette arrays.
			holder.img.setImageResource(files[position]);
			holder.text.setText(colorNameList[position]);
			
			return convertView;
		}
		
		/**
		 * Returns the swatch drawable id at pos; out-of-range positions throw.
		 */
		public int getPicIDAt(int pos) {
			return files[pos];
		}
		
		public class ViewHolder{
			ImageView img;
			TextView text;
		}
	}
}
