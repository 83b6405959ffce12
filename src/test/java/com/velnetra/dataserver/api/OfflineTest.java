/*
 * Checks ApiManager under Robolectric without ever marking the server as reachable, on a new
 * Activity built before every test. The manager comes from ApiManagerSingleton.reInstance with the
 * activity's config map and is destroyed after each test, so no test sees another's manager.
 * restart() repeats that cycle inside a test to show which values survive only through the
 * preferences. The assertions follow values from the config into the preferences, the Application
 * model, the Facebook session, the analytics trackers, the banner and interstitial views, the
 * choice of ad network and the update and rate dialogs.
 */
package com.velnetra.dataserver.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.util.Config;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.velnetra.dataserver.R;
import com.velnetra.dataserver.ads.AdmobInterstitial;
import com.velnetra.dataserver.facebook.Utility;
import com.velnetra.dataserver.models.Ad;
import com.velnetra.dataserver.models.Application;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	private Activity activity;
	/**
	 * The manager under test; singletonIsRepointedAndDestroyed shows it is the very object the
	 * singleton hands out.
	 */
	private ApiManager api;

	@Before
	public void setUp() {
		// setup() runs the activity through create, start and resume, so views and dialogs can use
		// it as their context.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		api = ApiManagerSingleton.reInstance(activity, Config.mapConfig(activity));
	}

	@After
	public void tearDown() {
		// Without Destroy the next reInstance would hand back this same manager, which still
		// points at this test's activity (see singletonIsRepointedAndDestroyed).
		ApiManagerSingleton.Destroy();
	}

	/**
	 * Destroy must come first: reInstance on a live singleton returns the old object, so nothing
	 * would be read again from the preferences.
	 */
	private ApiManager restart() {
		ApiManagerSingleton.Destroy();
		return ApiManagerSingleton.reInstance(activity, Config.mapConfig(activity));
	}

	/**
	 * Every banner getter returns a ViewGroup that wraps the AdView as its first child; if that
	 * nesting changes, this cast throws ClassCastException.
	 */
	private static AdView adView(View banner) {
		return (AdView) ((ViewGroup) banner).getChildAt(0);
	}

	@Test
	public void firstRunConfigIsSavedOnceAndReadBackWithItsTypes() {
		Application app = api.getApplication();
		assertEquals("Imo Wallpapers and ringtones", app.getName());
		assertEquals("1.3", app.getVersion());
		assertTrue(app.isAdsActivated());
		assertEquals("admob", app.getActivited_ads());
		assertEquals("1.3", api.getPreference().getString(Constantes.PREF_CURRENT_VERSION));
		// The app id is stored as a long, so it has to be read with getLong and compared with a
		// long literal.
		assertEquals(54276L, api.getPreference().getLong(Constantes.PREF_APP_ID));

		api.getPreference().saveString(Constantes.PREF_NAME_VERSION, "2.0");
		// The new manager reads "2.0" rather than the config's "1.3", so the config is written
		// only when nothing is saved yet.
		assertEquals("2.0", restart().getApplication().getVersion());
	}

	@Test(expected = ClassCastException.class)
	public void aValueIsReadWithTheTypeItIsSavedWith() {
		// The user id was not saved as an int, so reading it with getInt throws instead of
		// converting it.
		api.getPreference().getInt(Constantes.PREF_NAME_USER_ID);
	}

	@Test
	public void applicationKeptInPreferences() {
		Application app = new Application();
		app.setName("Other");
		app.setVersion("9");
		// An ads_active of 0 has to come back as isAdsActivated() == false after the preference
		// round trip.
		app.setAds_active(0);
		app.setUser_id(42L);
		api.addApplicationToPreference(app);
		Application read = api.getPreference().getApplication();
		assertEquals("Other", read.getName());
		assertEquals(42L, read.getUser_id());
		assertFalse(read.isAdsActivated());
	}

	@Test
	public void savedFacebookSessionIsRestored() {
		// The session is saved as two strings; restart() must parse "1234" into the long that
		// getAccessExpires returns.
		api.getPreference().saveString("access_token", "TOKEN");
		api.getPreference().saveString("expires_in", "1234");
		restart();
		assertEquals("TOKEN", Utility.mFacebook.getAccessToken());
		assertEquals(1234L, Utility.mFacebook.getAccessExpires());
	}

	@Test
	public void analyticsReachTheTracker() {
		// getInstance always returns one static object, so trackers made inside ApiManager are
		// visible here and trackers from earlier tests stay in it.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(activity);
		api.sendAnalytics("Home");
		List<Tracker> trackers = analytics.trackers;
		// The last tracker is the newest one, because the static list still holds trackers from
		// earlier tests; its first hit is the screen view just sent.
		Map<String, String> hit = trackers.get(trackers.size() - 1).hits.get(0);
		// The screen name is the app name, a slash, then the screen passed in.
		assertEquals("Imo Wallpapers and ringtones/Home", hit.get("&cd"));
		assertEquals("YOUR_TRACKER_ID", hit.get("&tid"));
		// reportActivityStart adds the activity to the list and reportActivityStop takes it out
		// again.
		api.reportActivityStart();
		assertTrue(analytics.activities.contains(activity));
		api.reportActivityStop();
		assertFalse(analytics.activities.contains(activity));
	}

	@Test
	public void singletonIsRepointedAndDestroyed() {
		assertSame(api, ApiManagerSingleton.getInstance());
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// getInstance with another activity returns the same manager but repoints it, so banners
		// built afterwards take that activity as their context.
		assertSame(api, ApiManagerSingleton.getInstance(other));
		assertSame(other, api.getAdmobBanner().getContext());
		// reInstance on a live singleton returns the existing object and does not build a new one.
		assertSame(api, ApiManagerSingleton.reInstance(activity, Config.mapConfig(activity)));
		ApiManagerSingleton.Destroy();
		assertNull(ApiManagerSingleton.getInstance());
		// After Destroy neither form of getInstance creates a manager; both return null.
		assertNull(ApiManagerSingleton.getInstance(other));
	}

	@Test
	public void configuredStrings() {
		assertFalse(Constantes.isEmty(activity, R.string.app_name, "app name"));
		// facebook_app_id counts as not configured in these resources, so isEmty reports it as
		// empty.
		assertTrue(Constantes.isEmty(activity, R.string.facebook_app_id, "facebook app id"));
	}

	@Test
	public void banners() {
		AdView banner = adView(api.getAdmobBanner());
		assertEquals("YOUR_ADMOB_AD_UNIT_ID", banner.getAdUnitId());
		assertSame(AdSize.BANNER, banner.getAdSize());
		// The text "Ad" is only set by loadAd, so this shows the banner was already loaded when it
		// was handed out.
		assertEquals("Ad", banner.getText().toString());
		assertSame(AdSize.SMART_BANNER, adView(api.getAdmobSmartBanner()).getAdSize());

		// Each row holds the two position arguments and the two rules expected for them: the first
		// argument chooses top (0) or bottom (1), the second left (0) or right (1); for example
		// {1, 0} gives ALIGN_PARENT_BOTTOM and ALIGN_PARENT_LEFT.
		int[][] corners = { { 0, 0, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_LEFT },
				{ 0, 1, RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_RIGHT },
				{ 1, 0, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_LEFT },
				{ 1, 1, RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.ALIGN_PARENT_RIGHT } };
		for (int[] c : corners) {
			for (RelativeLayout layout : new RelativeLayout[] { api.getAdmobBannerRalative(c[0], c[1]),
					api.getAdmobSmartBannerRalative(c[0], c[1]) }) {
				// The positioned container is the layout's first child; the AdView sits one level
				// deeper, inside the container's own first child.
				View container = layout.getChildAt(0);
				int[] rules = ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules();
				// getRules() is indexed by rule verb, and an entry equal to RelativeLayout.TRUE
				// means that rule is set.
				assertEquals(RelativeLayout.TRUE, rules[c[2]]);
				assertEquals(RelativeLayout.TRUE, rules[c[3]]);
				assertEquals("YOUR_ADMOB_AD_UNIT_ID", adView(((ViewGroup) container).getChildAt(0)).getAdUnitId());
			}
		}
	}

	@Test
	public void bannersOverAGameView() {
		View game = new View(activity);
		RelativeLayout layout = api.getBannerForCocos(game, 1, 1);
		// The game view is the first child, so the ad container added after it is drawn on top of
		// it.
		assertSame(game, layout.getChildAt(0));
		ViewGroup container = (ViewGroup) layout.getChildAt(1);
		assertSame(AdSize.BANNER, adView(container.getChildAt(0)).getAdSize());

		View game2 = new View(activity);
		layout = api.getSmartBannerForCocos(game2, 1);
		assertSame(game2, layout.getChildAt(0));
		// The smart banner's container is the second child; with the argument 1 it is pinned
		// bottom-left.
		int[] rules = ((RelativeLayout.LayoutParams) layout.getChildAt(1).getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_LEFT]);
	}

	@Test
	public void interstitialIsShownThenTheNextOneLoads() {
		// A one-element-per-counter array holds the number of loads and the number of closes,
		// because the anonymous class cannot assign local variables.
		final int[] loadedClosed = new int[2];
		AdmobInterstitial inter = new AdmobInterstitial(activity, "INTER") {
			@Override
			public void onAdLoaded() {
				loadedClosed[0]++;
			}

			@Override
			public void onAdClosed() {
				loadedClosed[1]++;
				super.onAdClosed();
			}
		};
		// The constructor already loaded one ad, because the InterstitialAd here loads and calls
		// onAdLoaded synchronously.
		assertEquals(1, loadedClosed[0]);
		inter.showInterstitial();
		assertEquals(1, loadedClosed[1]);
		// Showing closes the ad at once; super.onAdClosed then asks for the next ad, which brings
		// the load count to 2.
		assertEquals(2, loadedClosed[0]);
		assertFalse(inter.isAdOn());
		inter.closeInterstitial();
		// closeInterstitial also starts a new load, which brings the count to 3.
		assertEquals(3, loadedClosed[0]);

		api.getAdmobIntertitial();
		api.getAdmobIntertitial(activity);
		api.closeInterstitial();
		// After closeInterstitial the manager must no longer report an interstitial as showing.
		assertFalse(api.isInterstitialOn());
	}

	@Test
	public void randomAdFollowsTheActivatedNetworks() {
		// The config activates only "admob", so any other network reads as not activated.
		assertTrue(api.isAdsOkActivted("admob"));
		assertFalse(api.isAdsOkActivted("amitaff"));
		// With AdMob active, the random ad is the smart banner.
		assertSame(AdSize.SMART_BANNER, adView(api.getRandomAdsForAllApi()).getAdSize());

		// no banner of its own, and amitaff with no server: AdMob instead
		for (String network : new String[] { "amazon", "amitaff" }) {
			api.getPreference().saveString(Constantes.PREF_NAME_ACTIVITED_ADS, network);
			// Saving to the preferences changes nothing on its own; setApplication has to reload
			// the Application before the network choice follows it.
			api.setApplication(api.getPreference().getApplication());
			assertSame(AdSize.BANNER, adView(api.getRandomAdsForAllApi()).getAdSize());
		}

		api.getPreference().saveInt(Constantes.PREF_NAME_ADS_ACTIVE, 0);
		api.setApplication(api.getPreference().getApplication());
		// With ads_active at 0 both getters still return containers, but empty ones.
		assertEquals(0, api.getRandomAdsForAllApi().getChildCount());
		assertEquals(0, api.getAdmobBanner().getChildCount());
	}

	@Test
	public void textAdWithoutTitleShowsItsDescription() {
		// The title is empty, so only the description view is added, while the background is still
		// set.
		LinearLayout ad = api.getAdsManager().getTextAdsBanner(new Ad("text", "", "Only this", "http://a.example", ""));
		assertEquals(1, ad.getChildCount());
		assertNotSame(null, ad.getBackground());
	}

	@Test
	public void newVersionDialogOpensTheStore() {
		api.getShareIntent().newVersion("1.3", "1.3");
		api.getShareIntent().newVersion("", "1.3");
		// No dialog when the two versions are equal or the first one is empty.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		api.getShareIntent().newVersion("1.4", "1.3");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click only posts the work, so the main looper must be idled before the started
		// activity can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the store page of the app's package through a market URI.
		assertEquals("market://details?id=com.vallatec.whatsapp.walls",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateDialogComesAtTheThirdCallUntilRated() {
		ShareIntent share = api.getShareIntent();
		share.showRateOption();
		share.showRateOption();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Only the third call shows the dialog.
		share.showRateOption();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting writes ALREADY_RATED, which stops any later prompt.
		assertTrue(api.getPreference().getBoolean(Constantes.ALREADY_RATED, false));
		// reset() clears the last dialog, so the null check below sees only dialogs opened after
		// this point.
		ShadowAlertDialog.reset();
		share.showRateOption();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
