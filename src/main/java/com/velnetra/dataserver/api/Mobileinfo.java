/*
 * Reads device details from TelephonyManager and the Build constants. It packs them with the app
 * id into the JSON string that is sent to the server.
 */
package com.velnetra.dataserver.api;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the app tells the server of the device.
 */
public class Mobileinfo {

	private TelephonyManager telephony;

	public Mobileinfo(Context context) {
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * the device id, empty when the app may not read it
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public String getDeviceIMEI() {
		try {
			// getDeviceId needs the phone-state permission; without it the SecurityException
			// becomes an empty id, and a null id also becomes empty.
			String id = telephony.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getSIMCountry() {
		return telephony.getSimCountryIso();
	}

	public String getJsonString(Long appId) {
		try {
			// JSONObject.put removes a key whose value is null, so a null appId or SIM country
			// leaves that key out of the JSON.
			return new JSONObject().put("app_id", appId).put("device", getDeviceIMEI())
					.put("country", getSIMCountry()).put("model", Build.MODEL)
					.put("android", Build.VERSION.RELEASE).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
