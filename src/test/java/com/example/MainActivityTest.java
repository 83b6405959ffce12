/*
 * Robolectric tests that start MainActivity against an ApiServerStub serving
 * stubs/server/api-data.json, with Constantes' urls pointed at it and the waits shortened. The
 * first test checks the view tree, the values at start and the analytics registration. After the
 * background sync it checks the posted device data, the synced settings and the dialogs. The
 * second starts with the server down and checks that a later try reaches it once it is back.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velnetra.dataserver.api.ApiManager;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;

import apiserver.ApiServerStub;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * tearDown calls server.stop(), so each test assigns it.
	 */
	private ApiServerStub server;

	@After
	public void tearDown() {
		// The Constantes fields are static, so without these resets one test's shortened waits
		// would carry into later tests.
		ApiManagerSingleton.Destroy();
		Constantes.THREAD_SLEEP_TO_GET_DATA = 5 * 1000;
		Constantes.THREAD_SLEEP_TIME = 60 * 1000;
		server.stop();
	}

	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times, 50 ms apart, about 10 seconds, then asserts once more, so a
		// condition that never held fails the test.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	public static List<String> dialogTitles() {
		List<String> titles = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Each dialog's title is read through its ShadowAlertDialog; String.valueOf turns a
			// missing title into "null".
			titles.add(String.valueOf(((ShadowAlertDialog) Shadow.extract(dialog)).getTitle()));
		}
		return titles;
	}

	@Test
	public void startShowsAdAndMenuThenSyncsAndShowsNews() throws Exception {
		// Port 0 is given, and server.url() then supplies the address used as the base, with api/
		// appended for the API.
		server = new ApiServerStub(0, Paths.get("stubs/server/api-data.json"));
		Constantes.URL_API_WEB = server.url();
		Constantes.URL_API_WEB_API = server.url() + "api/";
		// A 10 ms wait before the data sync keeps the test quick.
		Constantes.THREAD_SLEEP_TO_GET_DATA = 10;

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Expected tree: the content frame holds a SlidingMenu whose content view starts with a
		// banner group holding an AdView, and whose menu view has one child.
		SlidingMenu menu = (SlidingMenu) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup banner = (ViewGroup) ((ViewGroup) menu.getContent()).getChildAt(0);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(1, ((ViewGroup) menu.getMenu()).getChildCount());
		final ApiManager api = ApiManagerSingleton.getInstance();
		// Name and current version are checked right after setup.
		assertEquals("Imo Wallpapers and ringtones", api.getApplication().getName());
		assertEquals("1.3", api.getPreference().getString(Constantes.PREF_CURRENT_VERSION));
		// Expects onStart's reportActivityStart to have registered this activity.
		assertTrue(GoogleAnalytics.getInstance(activity).activities.contains(activity));

		// the background sync finds the server, sends the device and loads the server's settings
		waitFor(() -> "1.4".equals(api.getApplication().getVersion()));
		// The first body the server recorded under "data" must be the device JSON carrying the
		// app's id.
		assertTrue(server.received("data").get(0).contains("\"app_id\":54276"));
		assertEquals("admob,amitaff", api.getApplication().getActivited_ads());
		// A Welcome dialog is awaited first; New version is expected too, since the synced 1.4
		// differs from the current 1.3.
		waitFor(() -> dialogTitles().contains("Welcome"));
		assertTrue(dialogTitles().contains("New version"));
	}

	@Test
	public void syncPausesBetweenTriesUntilTheServerAnswers() throws Exception {
		server = new ApiServerStub(0, Paths.get("stubs/server/api-data.json"));
		// The url is kept and the server stopped, so the app starts with nothing answering at that
		// address.
		String url = server.url();
		server.stop();
		Constantes.URL_API_WEB = url;
		Constantes.URL_API_WEB_API = url + "api/";
		// With a 2 s pause between tries and a 10 ms first wait, only one check can be logged
		// within the 500 ms sleep below.
		Constantes.THREAD_SLEEP_TIME = 2000;
		Constantes.THREAD_SLEEP_TO_GET_DATA = 10;

		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(500);
		// Counts log lines under the app tag that start with "Cheking"; exactly one means no
		// second try has run yet.
		assertEquals(1, ShadowLog.getLogsForTag(Constantes.APP_TAG).stream().filter(log -> log.msg.startsWith("Cheking")).count());
		// Restarts on the same port, parsed from a url ending in ":port/": for a url ending in
		// ":5555/" the text between the last ':' and the final '/' is 5555.
		server = new ApiServerStub(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1, url.length() - 1)),
				Paths.get("stubs/server/api-data.json"));
		// The next try after the pause reaches the restarted server and posts the device data.
		waitFor(() -> !server.received("data").isEmpty());
	}
}
