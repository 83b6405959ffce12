/*
 * Holds an app id, a Preference, an access token and its expiry exactly as given to the
 * constructor. Only the token and expiry can be read, and nothing here refreshes or checks them.
 */
package com.velnetra.dataserver.facebook;

import com.velnetra.dataserver.api.Preference;

/**
 * The saved Facebook session of the app. Signing in itself is Facebook's service, which is not
 * rebuilt here.
 */
public class Facebook {

	private String appId;
	private Preference preference;
	private String accessToken;
	private long accessExpires;

	public Facebook(String appId, Preference preference, String accessToken, long accessExpires) {
		this.appId = appId;
		this.preference = preference;
		this.accessToken = accessToken;
		this.accessExpires = accessExpires;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}
}
