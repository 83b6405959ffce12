/*
 * Mutable bean used both for the app's own settings, which Preference moves to and from
 * SharedPreferences, and for list entries. DataGetter parses those entries and
 * DbApplicationAdapter caches only their name, packagename and website. Numbers default to 0 and
 * strings to null until set.
 */
package com.velnetra.dataserver.models;

/**
 * An application's settings, under the fields that the Constantes.PREF_NAME_* keys name; also an
 * application to promote.
 */
public class Application {

	/**
	 * The field names match the JSON keys that DataGetter.toApplication reads, one for one.
	 */
	private String name;
	private String version;
	private String api_key;
	private int active_synch;
	private int ads_active;
	private String activited_ads;
	private String play_user;
	private String website;
	private String facebook;
	private String packagename;
	/**
	 * A long, read with optLong from JSON and getLong from the settings, so a missing value
	 * becomes 0.
	 */
	private long user_id;
	private String user_api_access_key;
	private int user_ads;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }

	public String getApi_key() { return api_key; }
	public void setApi_key(String api_key) { this.api_key = api_key; }

	public int getActive_synch() { return active_synch; }
	public void setActive_synch(int active_synch) { this.active_synch = active_synch; }

	public int getAds_active() { return ads_active; }
	public void setAds_active(int ads_active) { this.ads_active = ads_active; }

	public String getActivited_ads() { return activited_ads; }
	public void setActivited_ads(String activited_ads) { this.activited_ads = activited_ads; }

	public String getPlay_user() { return play_user; }
	public void setPlay_user(String play_user) { this.play_user = play_user; }

	public String getWebsite() { return website; }
	public void setWebsite(String website) { this.website = website; }

	public String getFacebook() { return facebook; }
	public void setFacebook(String facebook) { this.facebook = facebook; }

	public String getPackagename() { return packagename; }
	public void setPackagename(String packagename) { this.packagename = packagename; }

	public long getUser_id() { return user_id; }
	public void setUser_id(long user_id) { this.user_id = user_id; }

	public String getUser_api_access_key() { return user_api_access_key; }
	public void setUser_api_access_key(String user_api_access_key) { this.user_api_access_key = user_api_access_key; }

	public int getUser_ads() { return user_ads; }
	public void setUser_ads(int user_ads) { this.user_ads = user_ads; }

	/**
	 * Only exactly 1 means on; 0 from an unset value, or any other number such as 2, means off.
	 */
	public boolean isAdsActivated() {
		return ads_active == 1;
	}

	@Override
	public String toString() {
		// Prints every field without quotes, so a null string shows as the word null.
		return "Application [name=" + name + ", version=" + version + ", api_key=" + api_key
				+ ", active_synch=" + active_synch + ", ads_active=" + ads_active + ", activited_ads="
				+ activited_ads + ", play_user=" + play_user + ", website=" + website + ", facebook="
				+ facebook + ", packagename=" + packagename + ", user_id=" + user_id
				+ ", user_api_access_key=" + user_api_access_key + ", user_ads=" + user_ads + "]";
	}
}
