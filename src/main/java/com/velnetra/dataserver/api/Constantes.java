/*
 * Holds the shared endpoints, delays, preference key names and ad network identifiers for the api
 * package, plus helpers for logging, building the sliding menu and checking string resources.
 * THREAD_SLEEP_TIME is the polling interval in ApiManagerSingleton. THREAD_SLEEP_TO_GET_DATA is
 * the wait before initApp there and, doubled, before ApiManager's dialogs. Most fields are public
 * static but not final, so any code can reassign them at runtime and every reader sees the new
 * value.
 */
package com.velnetra.dataserver.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velnetra.dataserver.R;

public class Constantes {
	// global
	public final static String APP_TAG = "ADNET_APP";

	// application URL
	public static String URL_API_WEB = "http://api.adnet.example/";

	/**
	 * ApiManager.instanciate uses this as DataSender's base address, while URL_API_WEB is the
	 * address ApiManagerSingleton probes for reachability.
	 */
	public static String URL_API_WEB_API = "http://api.adnet.example/api/";

	// Application Package name
	public static String PREF_NAME_PACKAGENAME = "APP_PACKAGENAME";
	
	public static String DATA_TYPE_OBJECT = "O";
	
	public static String DATA_TYPE_ARRAY = "A";
	
	// When sending images within text
	public static String TEXT_PUB_SPLITER = "##PUB##";
	
	// When no data found
	public static String EMPTY_DATA = "EM";

	// sleeping thread time in milis
	public static long THREAD_SLEEP_TIME = 60*1000;
	
	// retreiving data once server is ok time in milis
	public static long THREAD_SLEEP_TO_GET_DATA = 5*1000;
	
	// server timeout
	public static int SERVER_TIME_OUT = 30*1000;
	
	// read messages
	public static final String PREF_LIST_MESSAGE_READED = "PREF_LIST_MESSAGE_READED";

	// menu category
	public static final String MENU_CATEGORY = "MENU_CATEGORY";

	// menu item
	public static final String MENU_ITEM = "MENU_ITEM";
	
	// supported ads
	public static String SUPPORTED_ADS_ADMOB = "admob";
	
	/**
	 * These identifiers are matched exactly against the comma-separated entries of the
	 * application's activated-ads string. In getRandomAdsForAllApi this one has no banner of its
	 * own and gets the admob fallback.
	 */
	public static String SUPPORTED_ADS_AMAZONE = "amazon";
	
	/**
	 * When picked at random, this entry builds the server-supplied image or text banner; if that
	 * is null, the admob banner is used.
	 */
	public static String SUPPORTED_ADS_AMITAFF = "amitaff";
	
	/**
	 * getRandomAdsForAllApi has no branch for this value, so it also gets the admob fallback
	 * banner.
	 */
	public static String SUPPORTED_ADS_AIRPUSH = "airpush";
	
	


	
	/*===================================================================
	 * 						  preference
	 ===================================================================*/
	public static String PREF_WEB_API = "AMITAFF_ACCESS_PREF";

	// first time config
	public static String PREF_CONIFG_FIRST_TIME = "CONFIG_FIRST_TIME";
	
	// application name
	public static String PREF_NAME_NAME = "APP_NAME";

	// application version
	public static String PREF_NAME_VERSION = "APP_VERSION";
	
	// API Key 
	public static String PREF_NAME_API_KEY = "APP_API_KEY";
	
	// Active synch
	public static String PREF_NAME_ACTIVE_SYNCH = "APP_ACTIVE_SYNCH";

	// Ads activation status 
	public static String PREF_NAME_ADS_ACTIVE = "APP_ADS_ACTIVE";

	// Application enabled ads
	public static String PREF_NAME_ACTIVITED_ADS = "APP_ACTIVITED_ADS";

	// Play user
	public static String PREF_NAME_PLAY_USER = "APP_PLAY_USER";

	// Application web site
	public static String PREF_NAME_WEBSITE = "APP_WEBSITE";

	// Application Facebook page
	public static String PREF_NAME_FACEBOOK = "APP_FACEBOOK";

	// User id
	public static String PREF_NAME_USER_ID = "APP_USER_ID";

	// User API access Key
	public static String PREF_NAME_USER_API_ACCESS_KEY = "APP_USER_API_ACCESS_KEY";

	// User ADS 
	public static String PREF_NAME_USER_ADS = "APP_USER_ADS";

	// News : readed articles 
	public static String PREF_NAME_LIST_ARTICLE = "NEWS_ARTICLE_READ";
	
	// current version
	public static String PREF_CURRENT_VERSION = "CURRENT_VERSION";
	
	// database preference
	public static String DATABASE_NAME = "DATABASE_NAME";
	
	public static String DATABASE_VERSION = "DATABASE_VERSION";
	
	// tracker id
	public static String TRACKER_ID = "TRACKER_ID";
	
	// Admob ad id
	public static String PREF_NAME_ADMOB_AD_ID = "ADMOB_AD_ID";
	
	// Admob interstitiel ad id
	public static String PREF_NAME_ADMOB_INTER_ID = "ADMOB_INTER_ID";
	
	// Amazon add ID
	public static String PREF_AMAZONE_ADD_ID = "AMAZONE_ADD_ID";
	
	// Application ID
	public static String PREF_APP_ID = "APP_ID";
	
	// Application LANG
	public static String PREF_APP_LANG = "APP_ALNG";
	
	// Application plateform
	public static String PREF_APP_PLATFORM = "APP_PLATFORM";
	
	// Number of show of publishing dialog
	public static String PREF_NUMBER_PUB_DILOG = "NUMBER_PUB_DILOG";
	
	// Number of sohw of rate
	public static String RATE_NUMBER_VIEW_TIME = "NUMBER_VIEW_TIME";
	
	// Already rated
	public static String ALREADY_RATED = "ALREADY_RATED";
	
	
	
	/*===================================================================
	 * 						  Images constantes for sharing
	 ===================================================================*/
	// Images extensions for sharing
	public final static String IMG_EXT_SHARING_PNG = "png";
	
	public final static String IMG_EXT_SHARING_JPEG = "jpeg";
	
	public final static String IMG_EXT_SHARING_WEBP = "webp";
	
	/*===================================================================
	 * 						  Dialogs
	 ===================================================================*/
	
	// number of times the dialog is shown
	public static final int NUMBER_OF_SHOW_PUB_DIALOG = 2;
	
	// number of times to show the rate dialog
	public static final int NUMBER_OF_RATE = 3;
	
	 /*===================================================================
	 * 						  BACKGROUND
	 ===================================================================*/
	public static int[] BACKS = { 
		R.drawable.back_01,
		R.drawable.back_03
	};
	
	/**
	 * Eleven colours as "#RRGGBB" strings; the trailing comments name each colour.
	 */
	public static String[] BACKS_COLOR = {
		"#f3f449" ,//jaune
		"#800080" ,//violet
		"#a6ea12" ,//vert
		"#ff8d00" ,//orange
		"#f2ff00" ,//jaune_1
		"#56ccb7" ,//eau
		"#bfefff" ,//bleu
		"#eec81b" ,//jaune_2
		"#ff0048" ,//rouge
		"#0088cb" ,//bleu_1
		"#c1ab87"  //marron
	};
	
	/*===================================================================
	 * 						  List of installed application
	 ===================================================================*/
	// List of installed application
	public final static String PREF_LIST_INSTALLED_APP = "PREF_LIST_INSTALLED_APP";
	
	/*===================================================================
	 * 						  Notefications type
	 ===================================================================*/
	public static String SPLIT_ELEMENT_GLOBAL = "##";
	
	public static String SPLIT_ELEMENT_IMAGE  = "image";
	
	public static String SPLIT_ELEMENT_LINK   = "link";
	
	public static String SPLIT_ELEMENT_LIST   = "list";
	
	public static String SPLIT_ELEMENT_BETWEEN = "@@";
	
	public static String SPLIT_ELEMENT_LIST_DOT = "- ";
	
	/**
	 * Log 
	 * @param message
	 */
	public static void log(String message){
		// Every log line goes out at verbose level under the single APP_TAG tag.
		Log.v(APP_TAG, message);
	}

	// slide menu
	public static SlidingMenu create_menu(Context context){
		// The context must be an Activity, because attachToActivity receives it through a cast.
		SlidingMenu menu = new SlidingMenu(context);
		// Full-screen touch lets the menu be dragged open from anywhere on the content, not only
		// from the edge.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// A fade degree of 0.35 dims the menu partly, not fully, while it slides.
		menu.setFadeDegree(0.35f);
		// SLIDING_CONTENT attaches the menu to the content area, so the action bar, if any, stays
		// in place.
		menu.attachToActivity((Activity)context, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.main_menu_dataserver);
		return menu;
	}
	
	/**
	 * check if configured
	 * @param context
	 * @param id
	 * @param error
	 * @return
	 */
	public static boolean isEmty(Context context,int id,String error){
		boolean isEmpty = false;
		// Resources.getString throws Resources.NotFoundException for an unknown id, and isEmty
		// does not catch it.
		String value = context.getResources().getString(id);
		Constantes.log(error+" : value found "+value);
		// Only "" or EMPTY_DATA ("EM") count as unconfigured; any other value, including
		// whitespace, counts as configured.
		if(value!= null && (value.equals("") ||  value.equals(Constantes.EMPTY_DATA))){
			Constantes.log(error+" not configured, please provide a valid "+error+", value found "+value);
			isEmpty = true;
		}
		return isEmpty;
	}
}
