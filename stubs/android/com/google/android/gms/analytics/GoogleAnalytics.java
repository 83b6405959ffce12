// Stand-in for Google Analytics, which no registry here serves: it keeps the trackers it made and the
// activities reported as started and not yet stopped.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

	private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

	/**
	 * A public record kept for tests; the real GoogleAnalytics exposes no list of its trackers.
	 */
	public final List<Tracker> trackers = new ArrayList<Tracker>();

	public final List<Activity> activities = new ArrayList<Activity>();

	public static GoogleAnalytics getInstance(Context context) {
		return INSTANCE;
	}

	public Tracker newTracker(String trackerId) {
		Tracker tracker = new Tracker(trackerId);
		trackers.add(tracker);
		return tracker;
	}

	public void reportActivityStart(Activity activity) {
		activities.add(activity);
	}

	public void reportActivityStop(Activity activity) {
		activities.remove(activity);
	}
}
