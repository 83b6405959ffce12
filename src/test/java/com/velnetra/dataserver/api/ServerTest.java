/*
 * Runs ApiManager and DataGetter against a local HTTP server that each test starts on a free port
 * and that answers from stubs/server/api-data.json. The static API URLs in Constantes are pointed
 * at it before the activity and the manager are built, and tearDown destroys the singleton and
 * stops the server. online() also marks the server as reachable; without that flag the manager
 * returns empty results, as emptyAnswersGiveEmptyListsOrNull shows. The tests check that POSTs
 * reach their receivers, that data read online is kept for offline use, and that notifications,
 * news and ad views follow the served data and the items already marked as read.
 */
package com.velnetra.dataserver.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.MainActivityTest;
import com.example.util.Config;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.models.Message;
import com.velnetra.dataserver.models.New;

import apiserver.ApiServerStub;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	private ApiServerStub server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, and url() reports it; the data file path is
		// resolved from the working directory.
		server = new ApiServerStub(0, Paths.get("stubs/server/api-data.json"));
		Constantes.URL_API_WEB = server.url();
		// These static fields stay changed after the test, so every test must set them before it
		// builds a manager.
		Constantes.URL_API_WEB_API = server.url() + "api/";
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		ApiManagerSingleton.Destroy();
		server.stop();
	}

	private ApiManager online() {
		ApiManager api = ApiManagerSingleton.reInstance(activity, Config.mapConfig(activity));
		// Without this flag the manager never contacts the server.
		api.setServerOk(true);
		return api;
	}

	private static List<String> names(List<Application> apps) {
		List<String> names = new ArrayList<String>();
		for (Application app : apps) {
			names.add(app.getName());
		}
		return names;
	}

	@Test
	public void messagesAndDataReachTheirReceivers() throws Exception {
		ApiManager api = online();
		assertEquals("OK", api.sendMessage(new Message(null, "Hi", "Hello there")));
		// The first body POSTed to the "send" receiver is the message as JSON, carrying the
		// config's app_id, the text and a device field.
		JSONObject sent = new JSONObject(server.received("send").get(0));
		assertEquals(54276L, sent.getLong("app_id"));
		assertEquals("Hello there", sent.getString("text"));
		assertTrue(sent.has("device"));
		api.sendData("score=3", "scores");
		// sendData POSTs the raw string, unchanged, to the receiver it is given.
		assertEquals("score=3", server.received("scores").get(0));

		api.setServerOk(false);
		assertEquals("", api.sendData("lost", "scores"));
		// Once the server is marked unreachable, sendData returns an empty string and posts
		// nothing, so the receiver still holds one body.
		assertEquals(1, server.received("scores").size());
	}

	@Test
	public void appsAndNewsReadOnlineAreThereOffline() {
		ApiManager api = online();
		List<String> apps = names(api.getListsApplication());
		assertEquals(List.of("Sample Ringtones", "Sample Wallpapers"), apps);
		assertEquals(2, api.getNews().size());
		// The random application is drawn from the same list.
		assertTrue(apps.contains(api.getRandomApplication().getName()));

		api.setServerOk(false);
		// The same names come back while offline, so the online read was stored and reused.
		assertEquals(apps, names(api.getListsApplication()));
		List<New> news = api.getNews();
		assertEquals("Winter pack", news.get(0).getTitle());
		assertEquals(11, news.get(1).getId());
	}

	@Test
	public void emptyAnswersGiveEmptyListsOrNull() {
		// This manager is never marked reachable, so it gives empty lists and a null random app.
		ApiManager api = ApiManagerSingleton.reInstance(activity, Config.mapConfig(activity));
		assertTrue(api.getListsApplication().isEmpty());
		assertTrue(api.getNews().isEmpty());
		assertNull(api.getRandomApplication());

		DataGetter getter = new DataGetter(activity);
		// DataGetter asks the server directly; when the server answers EM because nothing matches,
		// it gives an empty list or null.
		assertTrue(getter.getListsApplication(1L, "android", "en").isEmpty());
		assertTrue(getter.getDataNotifications(1L).isEmpty());
		assertNull(getter.getDataAds("de", "de"));
		assertNull(getter.getDataForUri("nothing"));
		// With the API base at the server root, "ad.png" is served as the image file, which does
		// not parse as JSON, so the result is null.
		Constantes.URL_API_WEB_API = server.url();
		assertNull(getter.getDataForUri("ad.png"));
		assertNull(getter.getDataApp("", 54276L));
	}

	@Test
	public void notificationsAreShownOnceThenRead() {
		ApiManager api = online();
		assertEquals(2, api.getNotifications().size());
		// The first unread notification comes first, with id 1.
		assertEquals(Integer.valueOf(1), api.getNotificationToShow().getId());
		api.getShareIntent().message_to_app();
		// message_to_app shows that notification ("Welcome") and marks it as read, so id 2 comes
		// next.
		assertEquals("Welcome", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(Integer.valueOf(2), api.getNotificationToShow().getId());
		api.getPreference().addElementToList(Constantes.PREF_LIST_MESSAGE_READED, 2);
		// Once id 2 is in the read list, no notification is left to show.
		assertNull(api.getNotificationToShow());
	}

	@Test
	public void unreadNewsLeaveOutReadArticles() {
		ApiManager api = online();
		assertEquals(2, api.getNumberOfUnreadedNews());
		api.getPreference().addElementToList(Constantes.PREF_NAME_LIST_ARTICLE, 10);
		// Marking article 10 as read leaves one unread article.
		assertEquals(1, api.getNumberOfUnreadedNews());
	}

	@Test
	public void dataForUri() throws Exception {
		ApiManager api = online();
		assertEquals("contact@sample-publisher.example", api.getDataForUri("about?app_id=54276").getString("contact"));
		// No item has app_id 1, so the server answers EM and the result is null.
		assertNull(api.getDataForUri("about?app_id=1"));
	}

	@Test
	public void textAdOpensItsLink() {
		ApiManager api = online();
		assertEquals("Sample Ringtones", api.getAds().getTitle());
		LinearLayout ad = api.getMyAdsView();
		// The second child holds the ad's description.
		assertEquals("Hundreds of free ringtones.", ((TextView) ad.getChildAt(1)).getText().toString());
		ad.performClick();
		// Clicking the ad starts a view of its link.
		assertEquals("http://www.sample-publisher.example/ringtones",
				shadowOf(activity).getNextStartedActivity().getDataString());

		api.getPreference().saveString(Constantes.PREF_NAME_ACTIVITED_ADS, Constantes.SUPPORTED_ADS_AMITAFF);
		api.setApplication(api.getPreference().getApplication());
		// With amitaff active and the server reachable, the random ad is the app's own text ad,
		// with its title in the first child.
		assertEquals("Sample Ringtones", ((TextView) api.getRandomAdsForAllApi().getChildAt(0)).getText().toString());
	}

	@Test
	public void imageAdShowsTheDownloadedImage() throws Exception {
		// With the SIM country set to "fr", the ad served is the image ad.
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
		ApiManager api = online();
		// The data file gives the image link as a path starting with "/", which the server turns
		// into a full URL on itself.
		assertEquals(server.url() + "ad.png", api.getAds().getImage_link());
		final View ad = api.getMyAdsView();
		// The image is downloaded off the main thread, so the check idles the main looper again
		// until the background turns into a bitmap.
		MainActivityTest.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idle();
			return ad.getBackground() instanceof BitmapDrawable;
		});
		assertEquals(64, ((BitmapDrawable) ad.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void reachability() throws Exception {
		assertTrue(Communs.IsReachable(activity, server.url()));
		server.stop();
		// The same URL is unreachable once the server has stopped.
		assertFalse(Communs.IsReachable(activity, server.url()));
	}
}
