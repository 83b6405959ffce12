/*
 * Builds Android views that display ads: AdMob banners wrapped in LinearLayouts, RelativeLayouts
 * that pin such a banner to a corner or edge (optionally over a supplied view), and house ads
 * built from an Ad model as text or as a downloaded image. Every view is created with the context
 * passed to the constructor, and that same context starts the browser intent when a house ad is
 * tapped. The relative-layout builders delegate banner creation to the private googleAdsBanner and
 * googleAdsSmartBanner helpers, then position the wrapper container themselves. Image ads are
 * filled in asynchronously: the layout is returned empty and DownloadImageTask later sets the
 * fetched bitmap as its background.
 */
package com.velnetra.dataserver.api;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velnetra.dataserver.models.Ad;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;

@SuppressLint("NewApi")
public class AdsManager {
	/**
	 * Used to construct every view, AdView and TextView here and to launch the link intent from
	 * the click listeners, so it must stay valid for as long as those views live.
	 */
	private Context context;
	private Activity activity;
	
	
	
	public AdsManager(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	/**
	 * 
	 * @param adUnitId identifiant de la publicité
	 * @return layout contenant la bannière
	 */
	public LinearLayout getGoogleAdsBanner(String adUnitId) {
		// Each call creates a new AdView and starts loading it at once; the returned layout is
		// blank until the ad arrives, and calling again builds a second independent banner.
		LinearLayout ll = new LinearLayout(context);
		AdView adView = new AdView(context);		
		 // All banner builders take their request from Communs.createAdRequest, so every ad load
		 // in this class shares that one request setup.
		 AdRequest adRequest =  Communs.createAdRequest(context);
	    //Params for the AdView
        ActionBar.LayoutParams lParams= new ActionBar.LayoutParams
        (ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT,Gravity.CENTER);

        // The params fill the width, wrap the height and center the AdView inside its LinearLayout
        // wrapper; the wrapper itself gets no params here, so the caller's parent decides its
        // size.
        adView.setLayoutParams(lParams);
        adView.setAdUnitId(adUnitId);
        // BANNER is a fixed-size format, unlike SMART_BANNER in getGoogleSmartBanner, which adapts
        // its width to the screen.
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(adRequest);
        
        ll.addView(adView);
        
	    return ll;		
	}
	
	
	/**
	 * Same as getGoogleAdsBanner except that no layout params are set on the AdView, leaving
	 * placement to the container built by the relative-layout methods.
	 */
	private LinearLayout googleAdsBanner(String adUnitId) {
		LinearLayout ll = new LinearLayout(context);
		AdView adView = new AdView(context);		
		 AdRequest adRequest =  Communs.createAdRequest(context);
	
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        adView.loadAd(adRequest);
        
        ll.addView(adView);
        
	    return ll;		
	}
	
	/**
	 * Smart-banner counterpart of googleAdsBanner, used by admobSmartBannerRelative and
	 * skSmartBannerForCocos.
	 */
	private LinearLayout googleAdsSmartBanner(String adUnitId) {
		LinearLayout ll = new LinearLayout(context);
		AdView adView = new AdView(context);		
		 AdRequest adRequest =  Communs.createAdRequest(context);
		 
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequest);
        
        ll.addView(adView);
	    return ll;		
	}
	/**
	 * 
	 * @param adUnitId identifiant de la publicité
	 * @return layout contenant la bannière
	 */
	public LinearLayout getGoogleSmartBanner(String adUnitId) {
		LinearLayout ll = new LinearLayout(context);
		AdView adView = new AdView(context);		
		 AdRequest adRequest =  Communs.createAdRequest(context);
	    //Params for the AdView
        ActionBar.LayoutParams lParams= new ActionBar.LayoutParams
        (ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT,Gravity.CENTER);

        adView.setLayoutParams(lParams);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.loadAd(adRequest);
        
        ll.addView(adView);
	    return ll;		
	}
	
	
	/**
	 * 
	 * @param adUnitId
	 * @param positionTop 0 pour le haut, sinon le bas
	 * @param positionLeft 0 pour la gauche, sinon la droite
	 * @return
	 */
	
	public RelativeLayout admobBannerRelative(String adUnitId, int positionTop, int positionLeft) {

		// The outer layout fills its parent so the alignment rules below place the banner against
		// the screen edges.
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Any nonzero positionTop means bottom and any nonzero positionLeft means right; for
		// example (0, 0) gives top-left, and (1, 5) adds ALIGN_PARENT_BOTTOM and
		// ALIGN_PARENT_RIGHT for bottom-right.
		if(positionTop == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);			
			if(positionLeft == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);			
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);			
			}		
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			if(positionLeft == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);			
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);			
			}		
		}

		//create the container for the ad
		LinearLayout linearForAdd = new LinearLayout(context);
		linearForAdd.setOrientation(LinearLayout.VERTICAL);
		linearForAdd.setLayoutParams(params);

		//add ads banner in layout
		linearForAdd.addView(googleAdsBanner(adUnitId));
		// The same params object is set on the container and passed to addView, so the alignment
		// rules apply when it is placed in the RelativeLayout.
		layout.addView(linearForAdd, params);
		return layout;

	}

	/**Admob Smart Banner Relatif
	 * 
	 * @param adUnitId
	 * @param positionTop 0 pour le haut, sinon le bas
	 * @param positionLeft 0 pour la gauche, sinon la droite
	 * @return
	 */
	
	public RelativeLayout admobSmartBannerRelative(String adUnitId, int positionTop, int positionLeft) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Same corner selection as admobBannerRelative: zero picks top or left, any other value
		// bottom or right.
		if(positionTop == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);			
			if(positionLeft == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);			
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);			
			}		
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			if(positionLeft == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);			
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);			
			}		
		}

		//create the container for the ad
		LinearLayout linearForAdd = new LinearLayout(context);
		linearForAdd.setOrientation(LinearLayout.VERTICAL);
		linearForAdd.setLayoutParams(params);

		//add ads banner in layout
		linearForAdd.addView(googleAdsSmartBanner(adUnitId));
		layout.addView(linearForAdd, params);
		return layout;		
	}


	/**
	 * 
	 * @param adUnitId
	 * @param view
	 * @param positionTop 0 pour le haut, sinon le bas
	 * @param positionLeft 0 pour la gauche, sinon la droite
	 * @return
	 */

	public RelativeLayout skBannerForCocos(String adUnitId, View view, int positionTop, int positionLeft) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// The supplied view is added before the banner container, so the banner is drawn on top of
		// it inside the full-size layout.
		layout.addView(view);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		if(positionTop == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);			
			if(positionLeft == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);			
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);			
			}		
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			if(positionLeft == 0) {
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);			
			} else {
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);			
			}		
		}

		//create the container for the ad
		LinearLayout linearForAdd = new LinearLayout(context);
		linearForAdd.setOrientation(LinearLayout.VERTICAL);
		linearForAdd.setLayoutParams(params);

		//add ads banner in layout
		linearForAdd.addView(googleAdsBanner(adUnitId));
		layout.addView(linearForAdd, params);
		return layout;
	}




	/**
	 * 
	 * @param adUnitId
	 * @param view
	 * @param positionTop 0 pour le haut, sinon le bas
	 * @return
	 */
	public RelativeLayout skSmartBannerForCocos(String adUnitId, View view, int positionTop) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.addView(view);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Only the vertical edge is selectable here; the banner is left-aligned in both branches.
		if(positionTop == 0) {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);			
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);			
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		}

		//create the container for the ad
		LinearLayout linearForAdd = new LinearLayout(context);
		linearForAdd.setOrientation(LinearLayout.VERTICAL);
		linearForAdd.setLayoutParams(params);

		//add ads banner in layout
		linearForAdd.addView(googleAdsSmartBanner(adUnitId));
		layout.addView(linearForAdd, params);
		return layout;
	}


	/**
	 * la publicité airpush pour les bannieres : renvoie un layout vide
	 * @param amazoneKey
	 * @return
	 */
	
	public LinearLayout getAirpushAdsBanner(String amazoneKey) {
		// No ad view is created and amazoneKey is not read; callers get an empty layout.
		LinearLayout ll = new LinearLayout(context);
		
		return ll;		
	}
	
	/**
	 * fais de la publicité au format text : sous forme de description et d'url
	 * @param ad
	 * @return
	 */
	public LinearLayout getTextAdsBanner(Ad ad) {
		LinearLayout ll = new LinearLayout(context);
		 ActionBar.LayoutParams LLParams=
			 new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 100);
		 ll.setOrientation(LinearLayout.VERTICAL);
		 ll.setLayoutParams(LLParams);
		 // The background is picked at random from Constantes.BACKS on each call, so two text ads
		 // may look different.
		 ll.setBackgroundResource(getRandomBackGround());
		 		
		 // An empty title or description is skipped, so an ad with neither shows only the
		 // background; a null title or description throws NullPointerException.
		 if(!ad.getTitle().equals("")) {
			 TextView title = new TextView(context);
			 title.setText(ad.getTitle());
			 title.setTextSize(16);
			 title.setTextColor(Color.BLACK);
			 title.setTypeface(null, Typeface.BOLD);
			 title.setPadding(15, 5, 10, 5);
				ll.addView(title);
		 }
		 
		 if(!ad.getDescription().equals("")) {
			 TextView description = new TextView(context);
			 description.setText(ad.getDescription());
			 description.setTextSize(13);
			 description.setTextColor(Color.BLACK);
			 description.setPadding(15, 0, 5, 0);
			 ll.addView(description);
		 }
			
		// The link is captured as a final local for the anonymous listener and parsed only when
		// the layout is tapped, so a bad link fails at click time, not at build time.
		final String link = ad.getLink();
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setData(Uri.parse(link));
	            context.startActivity(intent);
			}
		});
		
		return ll;
	}
	
	
	/**
	 * Publicité par image téléchargée depuis le lien de l'annonce
	 * @param ad
	 * @return
	 */
	public LinearLayout getImageAdsBanner(Ad ad) {
		LinearLayout ll = new LinearLayout(context);
		 ActionBar.LayoutParams LLParams=
			 new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT, 
					 100, Gravity.FILL_HORIZONTAL);
		 ll.setOrientation(LinearLayout.VERTICAL);
		 ll.setLayoutParams(LLParams);
		 
		 
		 // The download starts before the layout is returned; the banner shows no image until
		 // onPostExecute sets the background.
		 new  DownloadImageTask(ll).execute(ad.getImage_link());
		 final String link = ad.getLink();
		 ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse(link));
		            context.startActivity(intent);
				}
			});
		return ll;
	}
//aller chercher l'image
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * View that receives the downloaded bitmap as its background once the task finishes.
		 */
		View view;
		
		public DownloadImageTask(View view) {
			this.view = view;
		}
		
	    @Override
		protected Bitmap doInBackground(String... urls) {

	      // Stays null if opening the URL or decoding fails; the exception is printed and
	      // swallowed, so onPostExecute still runs with a null bitmap.
	      Bitmap bitmap = null;
	      Constantes.log("dans do inBackground");
	      try {
	        // Only the first argument is used, matching the single image link passed by
	        // getImageAdsBanner.
	        InputStream in = new URL(urls[0]).openStream();
	        try {
	          bitmap = BitmapFactory.decodeStream(in);
	        } finally {
	          // Closing in finally releases the stream even when decodeStream throws.
	          in.close();
	        }
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	      Constantes.log("recuperation de l'image");
	      return bitmap;
	    }

	    @SuppressWarnings("deprecation")
		@Override
	    protected void onPostExecute(Bitmap result) {
	      Constantes.log("on post execute");
	      view.setBackgroundDrawable(new BitmapDrawable(result));
	    }
	}



	/**
	 * Returns a drawable resource id for setBackgroundResource, chosen uniformly; with three
	 * entries, for example, each background has a one-in-three chance.
	 */
	private int getRandomBackGround() {
		Random rand = new Random();
		// nextInt gives an index from 0 to length-1. An empty BACKS array throws
		// IllegalArgumentException.
		int idx = rand.nextInt(Constantes.BACKS.length);
		return Constantes.BACKS[idx];
	}
	
}
