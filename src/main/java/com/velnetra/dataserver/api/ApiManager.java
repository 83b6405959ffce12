/*
 * Wires one app to a remote data server. instanciate builds the sender, getter, ads helper,
 * preference store, share helper, analytics and a shared Facebook session, and initApp then loads
 * the Application record, either from the server or from preferences seeded once from the config
 * map. Almost every data call branches on the serverOk flag, which starts false and changes only
 * through setServerOk. While it is false, calls return an empty string, null, or lists read from
 * the local database adapters. The ad getters need application to have been set by initApp, and
 * most of them return an empty layout when ads are off or anything throws.
 */
package com.velnetra.dataserver.api;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnetra.dataserver.R;
import com.velnetra.dataserver.ads.AdmobInterstitial;
import com.velnetra.dataserver.facebook.Facebook;
import com.velnetra.dataserver.facebook.Utility;
import com.velnetra.dataserver.models.Ad;
import com.velnetra.dataserver.models.Application;
import com.velnetra.dataserver.models.Message;
import com.velnetra.dataserver.models.New;
import com.velnetra.dataserver.trackers.Analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class ApiManager {
	// activity
	private Activity activity;
				
	// context
	private Context context;
		
	// server ok ?
	private boolean serverOk = false;
			
	// preference to save data
	private Preference preference;
	
	// initialisation of the application
	private boolean initied = false;
		
	// sending data to server
	private DataSender dataSender;
		
	// getting data from server
	private DataGetter dataGetter;
		
	// application data
	private Application application;
		
	// ads google manager
	private AdsManager adsManager;
		
	// admob interstitiel
	private AdmobInterstitial admobInter; 
		
	// user imei
	private String imei;
		
	// application id
	private Long appId;
		
	// admob ad id
	private String admobAdId;
		
	// admob interstitiel ad id
	private String admobInterId;
		
	// plateform : android
	private String platform;
		
	// language   : fr  
	private String appLang;
	
	// country : fr 
	private String appCountry;
		
	// share intent
	private ShareIntent shareIntent;
	
	// tracker ID
	private String tracker_id ;
	
	// analystics
	private Analytics analytics;


	/**
	 * Constructor
	 * @param context
	 * @param config
	 */
	public ApiManager(Context context,Map<String,Object> config){
		this.context = context;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.activity = (Activity) context;
		// The config map must hold a Long under PREF_APP_ID, because an Integer there throws
		// ClassCastException. The id goes only to the helpers; the appId field is not set here.
		instanciate((Long)config.get(Constantes.PREF_APP_ID));
		// initialize the application
		if(!initied){
			// initied is always false in a freshly built object, so every construction runs
			// initApp exactly once.
			initApp(config);
			initied = true;
		}
	}
	
	
	public ShareIntent getShareIntent(){
		return shareIntent;
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	public void setContext(Context context){
		this.context = context;
		// Rebuilds every helper around the new context, using the app id stored in preference.
		// AdsManager receives the current activity field, so call setActivity first if the
		// activity changed too.
		instanciate(preference.getLong(Constantes.PREF_APP_ID));
	}
	
	
	private void instanciate(Long appId){
		this.dataSender = new DataSender(context, Constantes.URL_API_WEB_API);
		this.dataGetter = new DataGetter(context);
		this.adsManager = new AdsManager(context,activity);
		this.preference = new Preference(this.context,appId);
		this.shareIntent = new ShareIntent(this.context,preference);
		// Analytics gets whatever tracker_id holds at this moment. The offline branch of initApp
		// creates it again after reading TRACKER_ID from preference.
		this.analytics = new Analytics(context,tracker_id);
		// initialize facebook
		initFacebook();
	}
	
	
	public void initApp(Map<String,Object> config){
		Constantes.log("Testing if server available !!");
		// Both branches finish by taking application from preference, so the server result only
		// counts once addApplicationToPreference has stored it.
		if(isServerOk()){
			Constantes.log("Server is ok, retreiving data from server");
			// getting application
			Application app = dataGetter.getDataApp(imei, appId);
			// A null from the server means no remote record, so the config map seeds preference
			// instead (on first run only).
			if (app!=null){
				addApplicationToPreference(app);
			}
			else{
				// first time config
				first_time_config(config);
			}			
			// setting application instance
			setApplication(preference.getApplication());
			// version, rate and message dialogs
			runInBackground();
		}else{
			// first time config
			first_time_config(config);
			// getting application
			this.admobAdId    			= preference.getString(Constantes.PREF_NAME_ADMOB_AD_ID);
			// These fields are filled only on this offline branch. On first launch
			// first_time_config has just copied them from the config map.
			this.admobInterId 			= preference.getString(Constantes.PREF_NAME_ADMOB_INTER_ID);
			this.appId 		  			= preference.getLong(Constantes.PREF_APP_ID);
			this.appLang 	  			= preference.getString(Constantes.PREF_APP_LANG);
			this.platform 	  			= preference.getString(Constantes.PREF_APP_PLATFORM);
			this.tracker_id             = preference.getString(Constantes.TRACKER_ID);
			this.analytics = new Analytics(context, tracker_id);
			// imei
			this.imei = new Mobileinfo(context).getDeviceIMEI();
			// country
			this.appCountry = new Mobileinfo(context).getSIMCountry();
			// interstitiel
			this.admobInter = new AdmobInterstitial(context, admobInterId);
			// setting application instance
			Constantes.log("Server is not available, getting data from preference");
			// The application comes from the same preference store that the online branch writes
			// to.
			setApplication(preference.getApplication());
		}
		Constantes.log(application.toString());
	}
	
	/**
	 * Saves the given config to preference on first run
	 * @param config
	 */
	private void first_time_config(Map<String,Object> config){
		// A missing flag reads as true, so only the first run saves the map. After that the flag
		// is false and later changes to config are ignored.
		if(preference.getBoolean(Constantes.PREF_CONIFG_FIRST_TIME, true)){
			// variable
			Set<String> keys = config.keySet();
			for(String key : keys){
				// Only Integer, String and Long values are saved, and other types are skipped
				// silently. For example, {APP_ID: 12L, APP_ALNG: "fr"} becomes saveLong("APP_ID",
				// 12) and saveString("APP_ALNG", "fr").
				if(config.get(key) instanceof Integer){
					preference.saveInt(key,(Integer) config.get(key));
				}else if(config.get(key) instanceof String){
					preference.saveString(key,config.get(key).toString());
				}else if(config.get(key) instanceof Long){
					preference.saveLong(key,(Long) config.get(key));
				}
			}
			// The flag is written after every key is saved, so an exception inside the loop leaves
			// it true and the seeding runs again next time.
			preference.saveBoolean(Constantes.PREF_CONIFG_FIRST_TIME, false);
		}
	}
	
	/**
	 * checks for news in background after a delay
	 */
	private void runInBackground(){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				// Preparing a Looper lets code called from this worker thread create Handlers.
				// Looper.loop at the end blocks, so the thread keeps running after the checks.
				Looper.prepare();
				try{
					Constantes.log("API manager run in background");
					Constantes.log("Server response ok, waiting some time");
					// With the default THREAD_SLEEP_TO_GET_DATA of 5000 ms this waits 10000 ms
					// before the dialogs.
					Thread.sleep(Constantes.THREAD_SLEEP_TO_GET_DATA*2);
					checkAndShowNews();
				}catch(Exception e){
					e.printStackTrace();
				}			
				Looper.loop();
			}
		});
		thread.start();
	}


	public void checkAndShowNews(){
		// app version
		Constantes.log("cheking for new version");
		// Needs application to be non-null. The server's version is compared with the version
		// saved under PREF_CURRENT_VERSION.
		shareIntent.newVersion(application.getVersion(), preference.getString(Constantes.PREF_CURRENT_VERSION));
		// please rate me
		Constantes.log("showing rate option");
		shareIntent.showRateOption();
		// show message
		Constantes.log("showing message");
		shareIntent.message_to_app();
	}

	public Preference getPreference() {
		return preference;
	}
	
	/**
	 * sending user data to api
	 * @return
	 */
	public String sendUserData(){
		String message = "";
		if(isServerOk()){
			Mobileinfo mobileinfo = new Mobileinfo(context);			
			// Returns "" when offline, so callers cannot tell "not sent" from an empty server
			// reply.
			message = dataSender.sendDataToReceiver(mobileinfo.getJsonString(appId), "data");
		}
		return message;
	}
	
	/**
	 * sending message
	 * @param message
	 * @return
	 */
	public String sendMessage(Message message){
		String mes = "";
		if(isServerOk()){
			// This changes the caller's Message object: the device is set to the stored imei and
			// the ip is cleared before serialising.
			message.setDevice(imei);
			message.setIp("");
			mes = dataSender.sendDataToReceiver(message.getJsonString(appId), "send");
		}
		return mes;
	}
	
	/**
	 * send data to receiver
	 * @param data
	 * @param receiver
	 * @return
	 */
	public String sendData(String data,String receiver){
		String response = "";
		if(isServerOk()){
			response = dataSender.sendDataToReceiver(data, receiver);
		}
		return response;
	}
	
	/**
	 * get list of application to promote
	 * @return
	 */
	public List<Application> getListsApplication(){
		List<Application> lists = null;
		// Online, the getter's result is returned as it is and may be null. Offline, a null result
		// from the database becomes an empty list.
		if(isServerOk()){
			// getting data from server
			lists = dataGetter.getListsApplication(appId, platform,appLang);			
		}else{
			// open database
			DbApplicationAdapter dba = new DbApplicationAdapter(context);
			dba.openToRead();
			lists = dba.getListApps();
			dba.close();
			if(lists ==null){
				lists = new ArrayList<Application>();
			}
		}
		return lists;
	}
	
	
	/**
	 * get random application to promote 
	 * @return
	 */
	public Application getRandomApplication(){
		List<Application> apps = getListsApplication();
		// Picks uniformly at random; with 3 apps, nextInt(3) yields an index from 0 to 2. Returns
		// null when the list is empty.
		if(apps != null && apps.size()>0){
			return apps.get(new Random().nextInt(apps.size()));
		}
		return null;
	}
	
	/**
	 * Getting list of notifications
	 * @return
	 */
	public List<Message> getNotifications(){
		List<Message> list = null;
		if(isServerOk()){
			// getting data from server
			list = dataGetter.getDataNotifications(appId);			
		}
		// Always null while serverOk is false; there is no local fallback for notifications.
		return list;
	}
	
	
	/**
	 * Getting a not readed notification
	 * @return
	 */
	public Message getNotificationToShow(){
		List<Message> list = getNotifications();
		if(list!=null && list.size()>0){
			// Returns the first message, in server order, whose id is not in the saved read set.
			// The match relies on Set.contains with the value getId returns.
			Set<Integer> readed = getPreference().getListOfElement(Constantes.PREF_LIST_MESSAGE_READED);
			for(Message mes : list){
				if(readed.contains(mes.getId())){
					continue;
				}else{
					return mes;
				}
			}
		}
		return null;
	}
	
	/**
	 * get content of a uri
	 * @param uri
	 * @return
	 */
	public JSONObject getDataForUri(String uri){
		JSONObject obj = null;
		if(isServerOk()){
			// getting data from server
			obj = dataGetter.getDataForUri(uri);			
		}
		return obj;
	}
	
	/**
	 * getting news
	 * @return
	 */
	public List<New> getNews(){
		List<New> lists = null;
		if(isServerOk()){
			// getting data from server
			lists = dataGetter.getDataNews(appLang);			
		}else{
			// open database
			DbNewsAdapter ndb = new DbNewsAdapter(context);
			ndb.openToRead();
			lists = ndb.getListNews();
			ndb.close();
			if(lists ==null){
				lists = new ArrayList<New>();
			}
		}
		return lists;
	}
	
	/**
	 * checking if there is a new article
	 * @return
	 */
	public int getNumberOfUnreadedNews(){
		// Example: 10 news items and 3 read article ids give 7. Offline, the count uses the
		// database list.
		return getNews().size()-preference.getListReadArticle().size();
	}
	
	/**
	 * initialize facebook
	 */
	private void initFacebook(){
		// The session is restored from the preference keys "access_token" and "expires_in".
		String mAccessToken = preference.getString("access_token");
		Constantes.log("access token found = "+(mAccessToken != null && !mAccessToken.equals("")));
        String ex = preference.getString("expires_in");
        long mAccessExpires = 0;
        // expires_in is stored as a string. A missing or empty value gives 0, and non-numeric text
        // makes Long.parseLong throw out of instanciate.
        if(ex!= null && !ex.equals("")){
        	mAccessExpires = Long.parseLong(ex);
        }
        Constantes.log("access expires = "+mAccessExpires);
        // initialize facebook class from utility
        Utility.mFacebook = new Facebook(context.getString(R.string.facebook_app_id),preference,mAccessToken, mAccessExpires);
	}
	
	
	/**
	 * admob ads layout
	 * @return
	 */
	public LinearLayout getAdmobBanner(){
		// Starts from an empty layout so the caller always gets a view. Any exception, including a
		// null application, is swallowed and the empty layout is returned.
		LinearLayout layout = new LinearLayout(context);
		try{
			if(application.isAdsActivated()){
				layout = adsManager.getGoogleAdsBanner(admobAdId);
			}
		}catch(Exception e){}
		return layout;
	}
	
	/**
	 * admob smart ads layout
	 * @return
	 */
	public LinearLayout getAdmobSmartBanner(){
		LinearLayout layout = new LinearLayout(context);
		try{
			if(application.isAdsActivated()){
				layout = adsManager.getGoogleSmartBanner(admobAdId);
			}
		}catch(Exception e){}
		return layout;
	}
	
	/**
	 * admob ads layout
	 * @return
	 */
	public RelativeLayout getAdmobBannerRalative(int postionTop,int positionLeft){
		// The two int arguments are passed straight to AdsManager; only AdsManager defines what
		// they mean.
		RelativeLayout layout = new RelativeLayout(context);
		try{
			if(application.isAdsActivated()){
				layout = adsManager.admobBannerRelative(admobAdId,postionTop,positionLeft);
			}
		}catch(Exception e){}
		return layout;
	}
	
	/**
	 * admob smart ads layout
	 * @return
	 */
	public RelativeLayout getAdmobSmartBannerRalative(int postionTop,int positionLeft){
		RelativeLayout layout = new RelativeLayout(context);
		try{
			if(application.isAdsActivated()){
				layout = adsManager.admobSmartBannerRelative(admobAdId,postionTop,positionLeft);
			}
		}catch(Exception e){}
		return layout;
	}
	
	public RelativeLayout getBannerForCocos(View view,int postionTop,int positionLeft){
		RelativeLayout layout = new RelativeLayout(context);
		try{
			if(application.isAdsActivated()){
				layout = adsManager.skBannerForCocos(admobAdId, view,postionTop,positionLeft);
			}
		}catch(Exception e){}
		return layout;
	}
	
	public RelativeLayout getSmartBannerForCocos(View view,int gravity){
		RelativeLayout layout = new RelativeLayout(context);
		try{
			if(application.isAdsActivated()){
				layout = adsManager.skSmartBannerForCocos(admobAdId, view,gravity);
			}
		}catch(Exception e){}
		return layout;
	}
	
	/**
	 * admob ads layout
	 * @return
	 */
	private LinearLayout getPrivateAdmobBanner(){
		// Unlike the public banners, this returns null when nothing was built, which
		// getRandomAdsForAllApi uses to trigger its fallback.
		LinearLayout layout = null;
		try{
			if(application.isAdsActivated()){
				layout = adsManager.getGoogleSmartBanner(admobAdId);
			}
		}catch(Exception e){}
		return layout;
	}
	
	/**
	 * admob interstitiel view
	 */
	public void getAdmobIntertitial(){
		try{
			// admobInter is assigned only in the offline branch of initApp; until then this call
			// throws and the exception is ignored.
			admobInter.showInterstitial();
		}catch(Exception e){}
	}
	
	
	/**
	 * admob interstitiel view
	 */
	public void getAdmobIntertitial(Activity p){
		try{
			// The try covers only posting the Runnable; an exception thrown later on the UI thread
			// is not caught here.
			p.runOnUiThread(new Runnable() {
			    @Override
			    public void run() {	
			    	admobInter.showInterstitial();
			    }
			});
		}catch(Exception e){}
	}
	
	
	/**
	 * close ad view
	 */
	public void closeInterstitial(){
		// Not wrapped in try, so it needs admobInter to be assigned already; the same holds for
		// isInterstitialOn.
		admobInter.closeInterstitial();
	}
	
	/**
	 * check if ad is on 
	 * @return
	 */
	public boolean isInterstitialOn(){
		return admobInter.isAdOn();
	}
	
	/**
	 * check if ad activated
	 * @param ad
	 * @return
	 */
	public boolean isAdsOkActivted(String ad){
		Constantes.log("isAdsOkActivted");
		boolean ok = false;
		// Entries are compared exactly, with no trimming: in "admob, amitaff" the second entry "
		// amitaff" does not equal "amitaff".
		String[] ads = application.getActivited_ads().split(",");
		for(int i=0; i<ads.length; i++){
			if(ads[i].equals(ad)){
				ok = true;
			}
		}
		Constantes.log("ads activated "+ad+" : "+ok);
		return ok;
	}
	
	/**
	 * getting randome ads for all the supported ads API
	 * @return
	 */
	public LinearLayout getRandomAdsForAllApi(){
		// Picks one activated network at random, e.g. "admob,amitaff" gives nextInt(2). The amazon
		// entry, unknown entries, or a null custom view all fall back to getAdmobBanner, and any
		// exception yields an empty layout.
		LinearLayout layout = null;
		if(application.isAdsActivated()){
			try{
				// getting ads activated
				String[] activated_ads = application.getActivited_ads().split(",");
				// getting random ad 
				String ads = activated_ads[new Random().nextInt(activated_ads.length)];
				// switching 
				if(ads.equals(Constantes.SUPPORTED_ADS_ADMOB)){
					layout = getPrivateAdmobBanner();
				}else if(ads.equals(Constantes.SUPPORTED_ADS_AMAZONE)){
					// no amazon banner, falls back to admob below
				}else if(ads.equals(Constantes.SUPPORTED_ADS_AMITAFF)){
					layout = getPrivateMyAdsView();
				}
				// if other than admob
				if(layout == null){
					layout = getAdmobBanner();
				}
			}catch(Exception e){
				layout = new LinearLayout(context);
			}
		}else{
			layout = new LinearLayout(context);
		}
		return layout;
	}
	
	/**
	 * get ads banner view
	 * @return
	 */
	public LinearLayout getMyAdsView() {
		LinearLayout layout = new LinearLayout(context);
		boolean adsActivated = application.isAdsActivated();
		try{
			if(adsActivated){
				Ad ad = getAds();
				if(isServerOk() && ad!= null){
					// The type "image" selects the image banner; any other type gets the text
					// banner.
					if(ad.getType().equals("image")){
						layout = getImageAdsBanner(ad);
					}else{
						layout = getTextAdsBanner(ad);
					}
				}
			}
		}catch(Exception e){}
		return layout;
	}
	
	/**
	 * get ads banner view
	 * @return
	 */
	private LinearLayout getPrivateMyAdsView() {
		LinearLayout layout = null;
		Ad ad = getAds();
		if(isServerOk() && ad!= null){
			if(ad.getType().equals("image")){
				layout = getImageAdsBanner(ad);
			}else{
				layout = getTextAdsBanner(ad);
			}
		}
		return layout;
	}
	
	
	/**
	 * get ads from server
	 * @return
	 */
	public Ad getAds(){
		Ad ad = null;
		if(isServerOk()){
			// getting ad data from server
			ad = dataGetter.getDataAds(appCountry,appLang);			
		}
		return ad;
	}
	
	public AdsManager getAdsManager(){
		return adsManager;
	}
	
	public String getAppCountry(){
		return appCountry;
	}
	
	/**
	 * get ads text view
	 * @return
	 */
	private LinearLayout getTextAdsBanner(Ad ad) {
		// Rechecks the flag and the ad, and returns null when either check fails.
		LinearLayout layout = null;
		if(isServerOk() && ad!= null){
			layout = adsManager.getTextAdsBanner(ad);

		}
		return layout;
	}
	
	/**
	 * get ads image view
	 * @return
	 */
	private LinearLayout getImageAdsBanner(Ad ad) {
		LinearLayout layout = null;
		if(isServerOk() && ad!= null){
			layout = adsManager.getImageAdsBanner(ad);
		}
		return layout;
	}
	
	/**
	 * sending analytics data
	 * when activity started
	 */
	public void sendAnalytics(String screen_name){
		// The screen name is prefixed with the app_name resource, e.g. "MyApp/Home".
		analytics.send(context.getResources().getString(R.string.app_name)+"/"+screen_name);
	}
	
	/**
	 * to define activity for analytics
	 */
	public void reportActivityStart(){
		analytics.reportActivityStart();
	}
	
	/**
	 * to define activity for analytics
	 */
	public void reportActivityStop(){
		analytics.reportActivityStop();
	}
	
	/**
	 * add application to preference
	 * @param application
	 */
	public void addApplicationToPreference(Application application){
		// Only writes to preference; the application field stays unchanged until setApplication is
		// called.
		preference.addApplicationToPreference(application);
	}
	
	public Application getApplication() {
		return application;
	}
	
	
	public void setApplication(Application application) {
		this.application = application;
	}
	
	
	/**
	 * Returns the stored flag only and does no network check; ApiManagerSingleton's polling thread
	 * is what sets it to true.
	 */
	public boolean isServerOk() {
		return serverOk;
	}
	
	public void setServerOk(boolean serverOk) {
		this.serverOk = serverOk;
	}
	
	
	
}
