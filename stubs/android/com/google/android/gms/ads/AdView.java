// Stand-in for Google Mobile Ads, which no registry here serves: a banner that, once loaded, shows a
// plain solid placeholder of its size with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private String adUnitId;
	private AdSize adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	/**
	 * Draws a local placeholder at once, whereas the real AdView requests an ad over the network
	 * and loads it asynchronously.
	 */
	public void loadAd(AdRequest request) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.getWidth() < 0 ? getResources().getDisplayMetrics().widthPixels
				: (int) (adSize.getWidth() * density);
		setMinWidth(width);
		setMinHeight((int) (adSize.getHeight() * density));
		setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}
}
