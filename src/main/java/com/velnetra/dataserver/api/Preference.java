/*
 * Wraps one private SharedPreferences file. Reads have fixed defaults ("", 0, or the caller's
 * boolean), and every write commits at once. getApplication and addApplicationToPreference move a
 * whole Application to and from the PREF_NAME_* keys. The string-set helpers keep sets of integer
 * ids, such as read articles and shown messages.
 */
package com.velnetra.dataserver.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnetra.dataserver.models.Application;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's settings, kept in the SharedPreferences that Constantes.PREF_WEB_API names.
 */
public class Preference {

	private SharedPreferences preferences;

	/**
	 * appId is not used; every instance opens the same file, so all Preference objects share their
	 * state.
	 */
	public Preference(Context context, Long appId) {
		preferences = context.getSharedPreferences(Constantes.PREF_WEB_API, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// Missing keys read as "", 0 or 0L, so an unset value cannot be told apart from a saved
		// empty string or zero.
		return preferences.getString(key, "");
	}

	public long getLong(String key) {
		return preferences.getLong(key, 0L);
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public void saveInt(String key, int value) {
		// commit writes synchronously on the calling thread, and each save opens its own editor.
		preferences.edit().putInt(key, value).commit();
	}

	public void saveString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public void saveLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public void saveBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * application from the saved settings
	 * @return
	 */
	public Application getApplication() {
		Application app = new Application();
		app.setName(getString(Constantes.PREF_NAME_NAME));
		app.setVersion(getString(Constantes.PREF_NAME_VERSION));
		app.setApi_key(getString(Constantes.PREF_NAME_API_KEY));
		app.setActive_synch(getInt(Constantes.PREF_NAME_ACTIVE_SYNCH));
		app.setAds_active(getInt(Constantes.PREF_NAME_ADS_ACTIVE));
		app.setActivited_ads(getString(Constantes.PREF_NAME_ACTIVITED_ADS));
		app.setPlay_user(getString(Constantes.PREF_NAME_PLAY_USER));
		app.setWebsite(getString(Constantes.PREF_NAME_WEBSITE));
		app.setFacebook(getString(Constantes.PREF_NAME_FACEBOOK));
		app.setPackagename(getString(Constantes.PREF_NAME_PACKAGENAME));
		app.setUser_id(getLong(Constantes.PREF_NAME_USER_ID));
		app.setUser_api_access_key(getString(Constantes.PREF_NAME_USER_API_ACCESS_KEY));
		app.setUser_ads(getInt(Constantes.PREF_NAME_USER_ADS));
		return app;
	}

	/**
	 * saves the application's settings
	 * @param app
	 */
	public void addApplicationToPreference(Application app) {
		// One editor and one commit cover all thirteen fields, so they are written together; null
		// strings from the app are stored through putString as they are.
		preferences.edit()
			.putString(Constantes.PREF_NAME_NAME, app.getName())
			.putString(Constantes.PREF_NAME_VERSION, app.getVersion())
			.putString(Constantes.PREF_NAME_API_KEY, app.getApi_key())
			.putInt(Constantes.PREF_NAME_ACTIVE_SYNCH, app.getActive_synch())
			.putInt(Constantes.PREF_NAME_ADS_ACTIVE, app.getAds_active())
			.putString(Constantes.PREF_NAME_ACTIVITED_ADS, app.getActivited_ads())
			.putString(Constantes.PREF_NAME_PLAY_USER, app.getPlay_user())
			.putString(Constantes.PREF_NAME_WEBSITE, app.getWebsite())
			.putString(Constantes.PREF_NAME_FACEBOOK, app.getFacebook())
			.putString(Constantes.PREF_NAME_PACKAGENAME, app.getPackagename())
			.putLong(Constantes.PREF_NAME_USER_ID, app.getUser_id())
			.putString(Constantes.PREF_NAME_USER_API_ACCESS_KEY, app.getUser_api_access_key())
			.putInt(Constantes.PREF_NAME_USER_ADS, app.getUser_ads())
			.commit();
	}

	/**
	 * ids kept under a key
	 * @param key
	 * @return
	 */
	public Set<Integer> getListOfElement(String key) {
		// SharedPreferences keeps only string sets, so ids are stored as strings; Integer.valueOf
		// throws NumberFormatException if an entry is not a number.
		Set<Integer> list = new HashSet<Integer>();
		for (String id : preferences.getStringSet(key, new HashSet<String>())) {
			list.add(Integer.valueOf(id));
		}
		return list;
	}

	public void addElementToList(String key, int id) {
		// Copies the set before adding, because the instance getStringSet returns must not be
		// modified. Adding 7 to {"3"} stores {"3","7"}; adding 7 again changes nothing.
		Set<String> list = new HashSet<String>(preferences.getStringSet(key, new HashSet<String>()));
		list.add(String.valueOf(id));
		preferences.edit().putStringSet(key, list).commit();
	}

	public Set<Integer> getListReadArticle() {
		// Read article ids, kept under PREF_NAME_LIST_ARTICLE.
		return getListOfElement(Constantes.PREF_NAME_LIST_ARTICLE);
	}
}
