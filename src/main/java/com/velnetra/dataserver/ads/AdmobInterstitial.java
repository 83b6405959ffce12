package com.velnetra.dataserver.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.velnetra.dataserver.api.Communs;

public class AdmobInterstitial extends AdListener {

	private InterstitialAd interstitial;
	private Context context;
	private String adId;
	private boolean adOn;
	
	
	public boolean isAdOn() {
		return adOn;
	}

	public AdmobInterstitial(Context pContext, String adId) {
		this.adId = adId;		
		context = pContext;
		init();
	}
	
	private void init() {
		adOn = false;
		interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adId);        
        interstitial.setAdListener(this);
        interstitial.loadAd(Communs.createAdRequest(context));
	}

	public void showInterstitial() {
        // When no ad has loaded yet, this call shows nothing and leaves the state unchanged.
        if (interstitial.isLoaded()) {
        	// adOn stays true until the ad is closed
        	adOn = true;
            interstitial.show();
        } 
    }
	
	/**
	 * Drops the current ad and builds a fresh one, which starts a new load straight away.
	 */
	public void closeInterstitial() {
		if (interstitial != null) {
			interstitial = null;
			init();
		}
	}
	
	@Override
	public void onAdClosed() {
	    // Load the next interstitial.
		super.onAdClosed();
		adOn = false;
		// The same InterstitialAd object requests the next ad, so one can be ready for the next
		// showInterstitial().
		interstitial.loadAd(Communs.createAdRequest(context));
	 }
	
	@Override
	public void onAdLoaded() {
	    // Code to be executed when an ad finishes loading.
	 }
	@Override
	public void onAdFailedToLoad(int errorCode) {
	    // Code to be executed when an ad request fails.
		adOn = false;
	 }
}
