/*
 * Turns the API's JSON answers into model objects. getData builds the url from
 * Constantes.URL_API_WEB_API, the uri and a type parameter, fetches it through Communs.getResponse
 * and parses it as an array or an object. getList and getDataForUri narrow that to a list of
 * objects or to one object. The getters map fields with the opt* accessors, so absent keys become
 * "" or 0. Non-empty app and news lists are also written to their tables through
 * DbApplicationAdapter and DbNewsAdapter.
 */
package com.velnetra.dataserver.api;

import android.content.Context;

import com.velnetra.dataserver.models.Ad;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.models.Message;
import com.velnetra.dataserver.models.New;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the API's JSON at Constantes.URL_API_WEB_API.
 */
public class DataGetter {

	/**
	 * Used only to open the database adapters when a list is saved.
	 */
	private Context context;

	public DataGetter(Context context) {
		this.context = context;
	}

	/**
	 * reads a uri of the API as an object (DATA_TYPE_OBJECT) or an array (DATA_TYPE_ARRAY)
	 * @return null when there is nothing, the server can't be reached or the JSON is bad
	 */
	private Object getData(String uri, String type) {
		// The type parameter is joined with "&" when the uri already has a query, else with "?":
		// "news?lang=en" asked as an array becomes URL_API_WEB_API + "news?lang=en&type=" +
		// DATA_TYPE_ARRAY.
		String response = Communs.getResponse(Constantes.URL_API_WEB_API + uri
				+ (uri.contains("?") ? "&" : "?") + "type=" + type, null);
		// A missing, blank or Constantes.EMPTY_DATA answer (compared after trimming) means no
		// data, so callers get null rather than a parse error.
		if (response == null || response.trim().equals("") || response.trim().equals(Constantes.EMPTY_DATA)) {
			return null;
		}
		try {
			// Any type but DATA_TYPE_ARRAY is parsed as an object; the callers' casts rely on
			// passing the matching type.
			return type.equals(Constantes.DATA_TYPE_ARRAY) ? new JSONArray(response) : new JSONObject(response);
		} catch (Exception e) {
			Constantes.log("bad data for " + uri + " : " + e.getMessage());
			return null;
		}
	}

	private List<JSONObject> getList(String uri) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// A null result, from no data or bad JSON, leaves the list empty through the array != null
		// test in the loop condition.
		JSONArray array = (JSONArray) getData(uri, Constantes.DATA_TYPE_ARRAY);
		for (int i = 0; array != null && i < array.length(); i++) {
			// optJSONObject gives null for an element that is not a JSON object, and that null is
			// added as it is.
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	public JSONObject getDataForUri(String uri) {
		return (JSONObject) getData(uri, Constantes.DATA_TYPE_OBJECT);
	}

	public Application getDataApp(String imei, Long appId) {
		// null when there is no object for this app and device; otherwise the answer is mapped by
		// toApplication.
		JSONObject o = getDataForUri("app?app_id=" + appId + "&device=" + imei);
		return o == null ? null : toApplication(o);
	}

	public List<Application> getListsApplication(Long appId, String platform, String lang) {
		List<Application> apps = new ArrayList<Application>();
		// On no data or bad JSON the loop does not run, and the empty list is returned without
		// touching the database.
		for (JSONObject o : getList("apps?app_id=" + appId + "&platform=" + platform + "&lang=" + lang)) {
			apps.add(toApplication(o));
		}
		// kept for offline use, unless nothing was read
		if (!apps.isEmpty()) {
			// Runs on the calling thread and replaces the whole apps table through
			// DbAdapter.replace, so the table holds the latest non-empty list read here.
			DbApplicationAdapter db = new DbApplicationAdapter(context);
			db.openToWrite();
			db.saveListApps(apps);
			db.close();
		}
		return apps;
	}

	public List<Message> getDataNotifications(Long appId) {
		List<Message> messages = new ArrayList<Message>();
		for (JSONObject o : getList("notifications?app_id=" + appId)) {
			// optInt gives 0 and optString "" for missing keys, so a notification without an id
			// maps to id 0.
			messages.add(new Message(o.optInt("id"), o.optString("title"), o.optString("text")));
		}
		return messages;
	}

	public List<New> getDataNews(String lang) {
		List<New> news = new ArrayList<New>();
		for (JSONObject o : getList("news?lang=" + lang)) {
			news.add(new New(o.optInt("id"), o.optString("title"), o.optString("text")));
		}
		// Same rule as for apps: only a non-empty answer replaces the saved news table.
		if (!news.isEmpty()) {
			DbNewsAdapter db = new DbNewsAdapter(context);
			db.openToWrite();
			db.saveListNews(news);
			db.close();
		}
		return news;
	}

	public Ad getDataAds(String country, String lang) {
		JSONObject o = getDataForUri("ads?country=" + country + "&lang=" + lang);
		// The answer for this country and language is one object; fields missing from it become
		// empty strings.
		return o == null ? null : new Ad(o.optString("type"), o.optString("title"),
				o.optString("description"), o.optString("link"), o.optString("image_link"));
	}

	/**
	 * Fills the same fields that Preference.getApplication reads and addApplicationToPreference
	 * writes, so a parsed application can be saved to the settings as it is.
	 */
	private Application toApplication(JSONObject o) {
		Application app = new Application();
		app.setName(o.optString("name"));
		app.setVersion(o.optString("version"));
		app.setApi_key(o.optString("api_key"));
		app.setActive_synch(o.optInt("active_synch"));
		app.setAds_active(o.optInt("ads_active"));
		app.setActivited_ads(o.optString("activited_ads"));
		app.setPlay_user(o.optString("play_user"));
		app.setWebsite(o.optString("website"));
		app.setFacebook(o.optString("facebook"));
		app.setPackagename(o.optString("packagename"));
		app.setUser_id(o.optLong("user_id"));
		app.setUser_api_access_key(o.optString("user_api_access_key"));
		app.setUser_ads(o.optInt("user_ads"));
		return app;
	}
}
