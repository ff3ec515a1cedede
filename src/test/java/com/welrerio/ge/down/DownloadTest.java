/*
 * Robolectric tests of the download screen against a local JDK HttpServer. Each test hands the
 * binder of a real DownService to the shadow application, so MainActivity's bind lands on that
 * instance. It fills the address and name fields and clicks download. It then runs the main looper
 * repeatedly until the progress line shows the expected text, because progress arrives from the
 * service's own thread.
 */
package com.welrerio.ge.down;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;

import com.example.jokemaster.R;
import com.sun.net.httpserver.HttpServer;
import com.welrerio.ge.service.DownService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

/** The download screen, against an HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	/**
	 * 300 KB of random bytes from a fixed seed (7), so every run serves and compares the same
	 * content.
	 */
	static final byte[] DATA = new byte[300 * 1024];

	HttpServer server;
	DownService service;
	MainActivity activity;

	@Before
	public void start() throws Exception {
		new Random(7).nextBytes(DATA);
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", exchange -> {
			exchange.sendResponseHeaders(200, DATA.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(DATA);
			}
		});
		// Declares 300 KB but sends only 100 KB, 1 KB every 50 ms (about 5 s), so the download is
		// still running when cancel is clicked. The write error after the client leaves is
		// swallowed.
		server.createContext("/slow", exchange -> {
			exchange.sendResponseHeaders(200, DATA.length);
			try (OutputStream out = exchange.getResponseBody()) {
				for (int i = 0; i < 100; i++) {
					out.write(DATA, i * 1024, 1024);
					out.flush();
					Thread.sleep(50);
				}
			} catch (Exception stopped) {
				// the client went away
			}
		});
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(DownService.class).create().get();
		// Makes bindService deliver this exact service's binder, so the connection stores the
		// instance the test holds.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, DownService.class), service.onBind(null));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Delivers the queued service connection to the activity.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	void download(String url, String name) {
		activity.title.setText(name);
		activity.edit.setText(url);
		activity.findViewById(R.id.button).performClick();
	}

	/** Runs the screen's messages until its message line contains text. */
	void waitFor(String text) throws InterruptedException {
		for (int i = 0; i < 200 && !activity.tv_down_mess.getText().toString().contains(text); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.tv_down_mess.getText().toString(),
				activity.tv_down_mess.getText().toString().contains(text));
	}

	String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	@Test
	public void openingStartsAndBindsTheService() {
		assertEquals(DownService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertSame(service, activity.downService);
	}

	/**
	 * The message line shows downloaded and total sizes in K, with 307200 bytes as 300.0K. The
	 * saved file must match DATA byte for byte.
	 */
	@Test
	public void downloadsIntoTheNamedFileAndShowsProgress() throws Exception {
		download(url("/file"), "joke.bin");
		waitFor("下载完成");
		assertEquals("300.0K/300.0K 下载完成", activity.tv_down_mess.getText().toString());
		assertEquals(100, activity.pb_downloadbar.getProgress());
		assertTrue(activity.tv_downSpeed.getText().toString().endsWith("/s"));
		assertArrayEquals(DATA, Files.readAllBytes(
				Environment.getExternalStorageDirectory().toPath().resolve("joke.bin")));
	}

	/**
	 * Waiting for "/300.0K" makes sure progress with a known size has arrived before cancelling,
	 * so the bar stays below 100.
	 */
	@Test
	public void cancelStopsTheRunningDownload() throws Exception {
		download(url("/slow"), "slow.bin");
		waitFor("/300.0K");
		activity.findViewById(R.id.cancel).performClick();
		waitFor("下载已取消");
		assertTrue(activity.pb_downloadbar.getProgress() < 100);
	}

	/**
	 * Opening and closing a server socket yields a port nothing listens on, so connecting fails
	 * and the service reports the failure.
	 */
	@Test
	public void anUnansweredUrlShowsTheFailure() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		download("http://127.0.0.1:" + socket.getLocalPort() + "/file", "none.bin");
		waitFor("下载失败");
	}

	@Test
	public void optionsMenuInflates() {
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
	}

	/**
	 * round gives an empty string for 0 and two decimals in M for 3 MB.
	 */
	@Test
	public void sizesAreRounded() {
		assertEquals("", MainActivity.round(0));
		assertEquals("3.00M", MainActivity.round(3 * 1024 * 1024));
	}
}
