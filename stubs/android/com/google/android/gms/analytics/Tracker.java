// Stand-in for Google Analytics, which no registry here serves: a tracker that keeps the hits sent to it.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	private final String trackerId;
	private String screenName;

	Tracker(String trackerId) {
		this.trackerId = trackerId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/**
	 * Only stores the hit, whereas the real Tracker queues it for dispatch to Analytics.
	 */
	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(hit);
		sent.put("&tid", trackerId);
		sent.put("&cd", screenName);
		hits.add(sent);
	}
}
