/*
 * Wraps a tracker created for the given tracker id. send records a screen view under a name, and
 * the two report methods pass an activity's start and stop to GoogleAnalytics.
 */
package com.velnetra.dataserver.trackers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Analytics {

	private Context context;
	private Tracker tracker;

	public Analytics(Context context, String trackerId) {
		this.context = context;
		this.tracker = GoogleAnalytics.getInstance(context).newTracker(trackerId);
	}

	/**
	 * sends a screen hit
	 * @param screenName
	 */
	public void send(String screenName) {
		// The screen name is set on the tracker itself, so it also stays for later hits.
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void reportActivityStart() {
		// The cast needs the constructor's context to be an Activity; any other Context throws
		// ClassCastException here and in reportActivityStop.
		GoogleAnalytics.getInstance(context).reportActivityStart((Activity) context);
	}

	public void reportActivityStop() {
		GoogleAnalytics.getInstance(context).reportActivityStop((Activity) context);
	}
}
