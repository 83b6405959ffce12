// Stand-in for Google Mobile Ads, which no registry here serves: a banner's size in dp (-1: the screen's width).
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	/**
	 * The height is fixed at 50 here; the real SMART_BANNER uses AUTO_HEIGHT (-2), chosen from the
	 * screen height.
	 */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
