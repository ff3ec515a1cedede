/*
 * Robolectric tests of the launcher and MainActivity's four list tabs, driven through static
 * helpers that JokeViewTest also uses. A test either switches tab, reads rows from the list view
 * found by id, taps one and checks the extras of the reader intent it starts, or opens and leaves
 * readers to fill the favourite and history lists. Storage is mounted before each test, because
 * the database is copied only onto mounted storage.
 */
package com.example.jokemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.android.vip.feng.ui.DevInstance;

import java.io.File;
import java.util.Map;

/** The launcher, MainActivity and its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class JokesAppTest {

	/**
	 * Path of the copied database; whether the file exists shows whether the copy happened.
	 */
	static File db() {
		return new File(Environment.getExternalStorageDirectory(), "JokeMaster/data.db");
	}

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Runs all queued main-looper work so that posted UI changes land before the asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the reader as the lists do. */
	static JokeView open(String category, int jokeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokeView.class)
				.putExtra("continueLastView", "false").putExtra("viewCategory", category)
				.putExtra("jokeId", jokeId).putExtra("viewTitle", "null");
		return Robolectric.buildActivity(JokeView.class, intent).setup().get();
	}

	/**
	 * Sends a full back press, down then up.
	 */
	static void back(JokeView view) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Every tab is read through the same R.id.listView, so the view is looked up after switching
	 * and idling rather than kept.
	 */
	static ListView tab(MainActivity main, String tag) {
		main.tabHost.setCurrentTabByTag(tag);
		idle();
		return (ListView) main.findViewById(R.id.listView);
	}

	/**
	 * Clicks with a null view, so the list's listener must not need the row view; the started
	 * intent must name JokeView.
	 */
	static Bundle click(MainActivity main, ListView list, int position) {
		list.performItemClick(null, position, position);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(JokeView.class.getName(), started.getComponent().getClassName());
		return started.getExtras();
	}

	/**
	 * Rows of these cursor-backed lists hold the title in column 2.
	 */
	static String title(ListView list, int position) {
		return ((Cursor) list.getAdapter().getItem(position)).getString(2);
	}

	/**
	 * Polls for the intent Splash starts for up to 6 s (60 × 100 ms). The category tab lists all
	 * jokes plus three categories.
	 */
	@Test
	public void launcherShowsSplashThenMainActivityWithFourTabs() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.example.jokemaster");
		assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
		Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
		Intent next = null;
		for (int i = 0; i < 60 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals(4, main.tabHost.getTabWidget().getTabCount());
		assertEquals(4, tab(main, "category").getAdapter().getCount());
	}

	/**
	 * A row added straight to the copied file survives a second MainActivity start, giving the all
	 * tab 7 rows with the new one last, so the copy is skipped once the file exists.
	 */
	@Test
	public void databaseIsCopiedOnFirstStartOnly() {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(db().exists());
		ContentValues joke = new ContentValues();
		joke.put("tag", "冷笑话");
		joke.put("title", "新笑话");
		new DBAssiant(RuntimeEnvironment.getApplication(), "data.db").insertTable_all(joke);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView all = tab(main, "all");
		assertEquals(7, all.getAdapter().getCount());
		assertEquals("新笑话", title(all, 6));
	}

	@Test
	public void withoutMountedStorageNothingIsCopied() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(main.SD_NOT_MOUNTED, ShadowToast.getTextOfLatestToast());
		assertFalse(db().exists());
	}

	/**
	 * Menu item 2 asks DevInstance once for the more-apps list under the name 更多应用, and only item
	 * 1 finishes the activity.
	 */
	@Test
	public void menuShowsMoreAppsAndQuits() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int loads = DevInstance.funsLoads;
		shadowOf(main).clickMenuItem(2);
		assertEquals(loads + 1, DevInstance.funsLoads);
		assertEquals("更多应用", DevInstance.getInstance().listName);
		assertFalse(main.isFinishing());
		shadowOf(main).clickMenuItem(1);
		assertTrue(main.isFinishing());
	}

	/**
	 * Row 0 is all jokes and opens with viewCategory "null"; any other row opens its tag from joke
	 * 0.
	 */
	@Test
	public void categoryOpensItsTagOrAllJokes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = tab(main, "category");
		assertEquals("校园笑话", list.getAdapter().getItem(1));
		Bundle extras = click(main, list, 1);
		assertEquals("校园笑话", extras.getString("viewCategory"));
		assertEquals(0, extras.getInt("jokeId"));
		assertEquals("null", click(main, list, 0).getString("viewCategory"));
	}

	/**
	 * A title row opens the reader at that row's position among all jokes.
	 */
	@Test
	public void allListsEveryTitleAndOpensThatJoke() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = tab(main, "all");
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("减肥", title(list, 2));
		Bundle extras = click(main, list, 2);
		assertEquals("null", extras.getString("viewCategory"));
		assertEquals(2, extras.getInt("jokeId"));
	}

	/**
	 * Sleeping over a second keeps the saved times of the two favourites apart, so the
	 * newest-first order is fixed. Long-press choice 0 deletes at once. Choice 1 asks in a 警告
	 * dialog, where the negative button keeps the row and the positive one deletes it.
	 */
	@Test
	public void favoritesListNewestFirstAndDelete() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		JokeView view = open("null", 0);
		view.favorite.performClick();
		Thread.sleep(1100);
		view.go_next.performClick();
		view.favorite.performClick();
		ListView list = tab(main, "favorite");
		assertEquals("作业", title(list, 0));
		assertEquals("迟到", title(list, 1));
		assertEquals("favorite", click(main, list, 0).getString("viewCategory"));

		longPress(list, 1, 0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("作业", title(list, 0));
		longPress(list, 0, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, list.getAdapter().getCount());
		longPress(list, 0, 1);
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("警告", shadowOf(warning).getTitle());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * Calls the long-click listener directly with a null view, then picks an entry in the list
	 * dialog it shows.
	 */
	static void longPress(ListView list, int position, int choice) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		idle();
	}

	/**
	 * History keeps one row per category as a map of tag, title and time, with the "null" category
	 * shown as 全部笑话. Row order is not relied on, so the test finds the 校园笑话 row itself. The
	 * ListView is looked up again after pause and resume.
	 */
	@Test
	public void historyShowsOneRowPerCategoryAndReopensIt() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView list = tab(main, "history");
		assertEquals(0, list.getAdapter().getCount());
		JokeView view = open("校园笑话", 0);
		view.go_next.performClick();
		back(view);
		back(open("null", 3));
		controller.pause().resume();
		list = (ListView) main.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		int row = "校园笑话".equals(item(list, 0).get("tag")) ? 0 : 1;
		assertEquals("作业", item(list, row).get("title"));
		assertNotNull(item(list, row).get("time"));
		assertEquals("全部笑话", item(list, 1 - row).get("tag"));
		Bundle extras = click(main, list, row);
		assertEquals("校园笑话", extras.getString("viewCategory"));
		assertEquals(1, extras.getInt("jokeId"));
		assertEquals("作业", extras.getString("viewTitle"));
	}

	/**
	 * History rows are maps, not cursors, hence the unchecked cast.
	 */
	@SuppressWarnings("unchecked")
	static Map<String, String> item(ListView list, int position) {
		return (Map<String, String>) list.getAdapter().getItem(position);
	}
}
