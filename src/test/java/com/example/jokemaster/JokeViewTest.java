/*
 * Robolectric tests of the joke reader. Each test first builds MainActivity with storage mounted,
 * which puts the joke database on external storage. It then opens the reader through
 * JokesAppTest.open with a category ("null" for all jokes, "favorite" for favourites) and a
 * zero-based joke index. It clicks buttons, numbered menu items and dialogs, and checks titles,
 * toasts, colours, database rows and saved settings. The data has six jokes in the order 迟到, 作业,
 * 减肥, 遥控器, 企鹅, 番茄, two per category. Menu items 1 to 6 copy, share, add a favourite, toggle night
 * mode, pick a colour and jump.
 */
package com.example.jokemaster;

import static com.example.jokemaster.JokesAppTest.back;
import static com.example.jokemaster.JokesAppTest.idle;
import static com.example.jokemaster.JokesAppTest.open;
import static com.example.jokemaster.JokesAppTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.android.vip.feng.ui.DevInstance;

/** The reader and its tools. */
@RunWith(RobolectricTestRunner.class)
public class JokeViewTest {

	/**
	 * Storage is mounted before MainActivity is built, because MainActivity copies the joke
	 * database only onto mounted storage (see JokesAppTest).
	 */
	@Before
	public void startApp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	/**
	 * Assumes the reader's root view has a plain ColorDrawable background; any other drawable
	 * makes the cast fail.
	 */
	static int background(JokeView view) {
		return ((ColorDrawable) view.view.getBackground()).getColor();
	}

	/**
	 * Runs pending main-looper work first, so a dialog opened by the last click is showing before
	 * it is fetched.
	 */
	static AlertDialog dialog() {
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Runs the looper after the click so that whatever the positive button posts has happened
	 * before the asserts.
	 */
	static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Progress is on a 0 to 1000 scale, so joke 1 of 2 gives 500. The last part saves the position
	 * (冷笑话, index 1) and resumes with continueLastView, expecting 番茄.
	 */
	@Test
	public void showsTheJokeOfItsCategoryWithProgress() {
		JokeView view = open("校园笑话", 0);
		assertEquals("迟到", view.joke_title.getText().toString());
		assertTrue(view.joke_content.getText().toString().startsWith("老师："));
		assertEquals("校园笑话", view.categoryTextView.getText().toString());
		assertEquals("1/2", view.progressTextView.getText().toString());
		assertEquals(500, view.progressBar.getProgress());
		view = open("null", 3);
		assertEquals("遥控器", view.joke_title.getText().toString());
		assertEquals("全部笑话", view.categoryTextView.getText().toString());
		assertEquals("4/6", view.progressTextView.getText().toString());
		new Setting(view).set("viewCategory", "冷笑话");
		new Setting(view).set("lastJokeId", "1");
		// an extra that came through a parcel is an equal string, not the same one
		Intent resume = new Intent(view, JokeView.class).putExtra("continueLastView", new String("true"));
		view = Robolectric.buildActivity(JokeView.class, resume).setup().get();
		assertEquals("番茄", view.joke_title.getText().toString());
	}

	/**
	 * Both ends clamp: stepping past the first or last joke only shows a toast and leaves the
	 * title and counter as they were. Reaching 2 of 2 fills the bar to 1000.
	 */
	@Test
	public void stepsThroughTheCategoryAndStopsAtEitherEnd() {
		JokeView view = open("冷笑话", 0);
		view.go_before.performClick();
		assertEquals("已到达第一条笑话", ShadowToast.getTextOfLatestToast());
		assertEquals("企鹅", view.joke_title.getText().toString());
		view.go_next.performClick();
		assertEquals("番茄", view.joke_title.getText().toString());
		assertEquals(1000, view.progressBar.getProgress());
		view.go_next.performClick();
		assertEquals("已到达最后一条笑话", ShadowToast.getTextOfLatestToast());
		assertEquals("番茄", view.joke_title.getText().toString());
		assertEquals("2/2", view.progressTextView.getText().toString());
	}

	/**
	 * The tool buttons start fully transparent. The mark button fades them in with an animation,
	 * and a second click is only checked to clear isClicked.
	 */
	@Test
	public void markFansTheToolsOutAndBack() {
		JokeView view = open("null", 0);
		for (Button tool : view.btnlist) {
			assertEquals(0, tool.getAlpha(), 0);
		}
		view.mark.performClick();
		assertTrue(view.isClicked);
		for (Button tool : view.btnlist) {
			assertEquals(1, tool.getAlpha(), 0);
			assertNotNull(tool.getAnimation());
		}
		view.mark.performClick();
		assertFalse(view.isClicked);
	}

	/**
	 * The clip's label is the joke title and its text is the content. Menu item 1 copies in the
	 * same way, checked here after moving on to 作业.
	 */
	@Test
	public void copiesTheJokeFromFanAndMenu() {
		JokeView view = open("null", 0);
		ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
		view.copy.performClick();
		ClipData clip = clipboard.getPrimaryClip();
		assertEquals("迟到", clip.getDescription().getLabel());
		assertEquals(view.joke_content.getText().toString(), clip.getItemAt(0).getText());
		assertEquals("笑话已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		view.go_next.performClick();
		shadowOf(view).clickMenuItem(1);
		assertEquals("作业", clipboard.getPrimaryClip().getDescription().getLabel());
	}

	/**
	 * The fan button and menu item 2 each start one chooser, so the loop reads two started
	 * intents. Each wraps an ACTION_SEND whose subject is "笑话:" plus the title.
	 */
	@Test
	public void sharesTheJokeFromFanAndMenu() {
		JokeView view = open("null", 1);
		view.share.performClick();
		shadowOf(view).clickMenuItem(2);
		for (int i = 0; i < 2; i++) {
			Intent chooser = shadowOf(view).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("笑话:作业", send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(view.joke_content.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	/**
	 * Adding the same joke twice, once by button and once by menu item 3, must leave a single
	 * favourites row. Opening "favorite" then shows it under 我的收藏.
	 */
	@Test
	public void addsAFavoriteOncePerTitle() {
		assertEquals("我的收藏", open("favorite", 0).categoryTextView.getText().toString());
		JokeView view = open("null", 4);
		view.favorite.performClick();
		assertEquals("笑话已添加至收藏", ShadowToast.getTextOfLatestToast());
		shadowOf(view).clickMenuItem(3);
		Cursor favorites = view.db.query(view.db.table_favorite, null, null);
		assertEquals(1, favorites.getCount());
		favorites.close();
		view = open("favorite", 0);
		assertEquals("企鹅", view.joke_title.getText().toString());
		assertEquals("我的收藏", view.categoryTextView.getText().toString());
	}

	/**
	 * Night mode turns the background black and the title white and survives opening a new reader.
	 * Menu item 4 switches it back off to the default colour, which a new reader keeps.
	 */
	@Test
	public void nightModeTogglesAndIsKept() {
		JokeView view = open("null", 0);
		assertEquals(Color.parseColor("#FAF9DE"), background(view));
		view.night.performClick();
		assertEquals(Color.BLACK, background(view));
		assertEquals(Color.WHITE, view.joke_title.getCurrentTextColor());
		assertEquals("夜间模式已开启", ShadowToast.getTextOfLatestToast());
		view = open("null", 0);
		assertEquals(Color.BLACK, background(view));
		shadowOf(view).clickMenuItem(4);
		assertEquals(Color.parseColor("#FAF9DE"), background(view));
		assertEquals("夜间模式已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.parseColor("#FAF9DE"), background(open("null", 0)));
	}

	/**
	 * Picking a swatch also turns night mode off, so the title goes back to black and colordb
	 * holds "false". The chosen colour then also backs the three list tabs of a newly built
	 * MainActivity.
	 */
	@Test
	public void backgroundColourIsPickedFromTheSwatches() {
		JokeView view = open("null", 0);
		view.night.performClick();
		view.color.performClick();
		pick(view, 2);
		assertEquals(Color.parseColor("#E9EBFE"), background(view));
		assertEquals(Color.BLACK, view.joke_title.getCurrentTextColor());
		assertEquals("false", view.colordb.getNightMode());
		shadowOf(view).clickMenuItem(5);
		pick(view, 4);
		assertEquals(Color.parseColor("#FDE6E0"), background(open("null", 0)));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (String list : new String[] {"category", "favorite", "history"}) {
			assertEquals(Color.parseColor("#FDE6E0"), ((ColorDrawable) tab(main, list).getBackground()).getColor());
		}
	}

	/**
	 * Expects the dialog's view to be a Gallery of eight swatches; it clicks the swatch at that
	 * index, then confirms.
	 */
	static void pick(JokeView view, int swatch) {
		AlertDialog dialog = dialog();
		Gallery gallery = (Gallery) shadowOf(dialog).getView();
		assertEquals(8, gallery.getAdapter().getCount());
		gallery.performItemClick(gallery.getAdapter().getView(swatch, null, gallery), swatch, swatch);
		ok(dialog);
	}

	/**
	 * Pages are 1-based, so "3" shows 减肥 (index 2). Empty, negative and non-numeric input leave 减肥
	 * in place, and "-2" also raises a toast. "99" clamps to the last joke with the end toast, and
	 * "0" goes to the first.
	 */
	@Test
	public void jumpGoesToTheTypedPage() {
		JokeView view = open("null", 0);
		assertEquals("减肥", jump(view, "3"));
		assertEquals("减肥", jump(view, null));
		assertEquals("减肥", jump(view, "-2"));
		assertEquals("请输入正确的页数", ShadowToast.getTextOfLatestToast());
		assertEquals("减肥", jump(view, "2a"));
		assertEquals("番茄", jump(view, "99"));
		assertEquals("已到达最后一条笑话", ShadowToast.getTextOfLatestToast());
		assertEquals("迟到", jump(view, "0"));
	}

	/** Types page (if any) into the jump dialog, confirms it and gives the title then shown. */
	static String jump(JokeView view, String page) {
		shadowOf(view).clickMenuItem(6);
		AlertDialog dialog = dialog();
		if (page != null) {
			((EditText) shadowOf(dialog).getView().findViewById(R.id.editText)).setText(page);
		}
		ok(dialog);
		return view.joke_title.getText().toString();
	}

	/**
	 * Back finishes the reader and saves its position as the category's history row: reopening
	 * 家庭笑话 at index 0 shows 遥控器, where it was left. Going back to 减肥 updates that same row instead
	 * of adding one (column 5 holds index 0, column 2 the title). Backing out of the favourites
	 * reader adds no row.
	 */
	@Test
	public void backKeepsThePositionAsHistoryExceptForFavorites() {
		JokeView view = open("家庭笑话", 0);
		view.go_next.performClick();
		back(view);
		assertTrue(view.isFinishing());
		view = open("家庭笑话", 0);
		assertEquals("遥控器", view.joke_title.getText().toString());
		view.go_before.performClick();
		back(view);
		Cursor history = view.db.query(view.db.table_history, null, null);
		assertEquals(1, history.getCount());
		history.moveToFirst();
		assertEquals(0, history.getInt(5));
		assertEquals("减肥", history.getString(2));
		history.close();
		view.favorite.performClick();
		back(open("favorite", 0));
		history = view.db.query(view.db.table_history, null, null);
		assertEquals(1, history.getCount());
		history.close();
	}

	/**
	 * DevInstance.interDevContainer holds the container last passed to loadInterDev, so the reader
	 * must hand over its R.id.ad layout.
	 */
	@Test
	public void adBannerIsLoadedIntoItsPlace() {
		JokeView view = open("null", 0);
		assertSame(view.findViewById(R.id.ad), DevInstance.getInstance().interDevContainer);
	}

	/**
	 * Unset keys read as the strings "0" and "null", and a value set through one Setting is read
	 * back by a new one.
	 */
	@Test
	public void settingKeepsStringsWithItsDefaults() {
		Setting setting = new Setting(RuntimeEnvironment.getApplication());
		assertEquals("0", setting.get("lastJokeId"));
		assertEquals("null", setting.get("viewCategory"));
		setting.set("lastJokeId", "5");
		assertEquals("5", new Setting(RuntimeEnvironment.getApplication()).get("lastJokeId"));
	}
}
