/*
 * Keeps one process-wide ApiManager together with the context and config used to build it.
 * createInstance builds the manager once and starts a thread that polls the server until it is
 * reachable. That thread then marks the manager online, sends device data, waits, and reruns
 * initApp so that the server-backed branch runs. reInstance builds without the polling, and
 * Destroy clears every static field so that the next createInstance starts over.
 */
package com.velnetra.dataserver.api;

import android.content.Context;

import java.util.Map;

public class ApiManagerSingleton {
	
	private static ApiManager instance = null;
	
	private static boolean instanciated = false;
	
	private static Context context ;
	
	private static boolean available = false;
	
	private static Map<String,Object> config = null;

	// instanciate
	public static ApiManager createInstance(Context context,Map<String,Object> config){
		ApiManagerSingleton.context = context;
		ApiManagerSingleton.config = config;
		// Only the first call builds the manager, but every call overwrites the static context and
		// config, which the polling thread reads.
		if(instance == null){
			instance = new ApiManager(ApiManagerSingleton.context,config);
			instanciated = true;

			runAndInstanciateInBackground();
		}			
		return instance;
	}
	
	// instanciate
	public static ApiManager reInstance(Context context,Map<String,Object> config){
		ApiManagerSingleton.context = context;
		ApiManagerSingleton.config = config;
		if(instance == null){
			instance = new ApiManager(ApiManagerSingleton.context,config);
			instanciated = true;
		}			
		return instance;
	}
	
	/**
	 * Returns null until createInstance or reInstance has run, or after Destroy.
	 */
	public static synchronized ApiManager getInstance(){
		if(instanciated){
			return instance;
		}		
		return null;
	}
	
	public static ApiManager getInstance(Context context){
		if(instanciated){
			// Rebinds the shared manager to the caller's context, which rebuilds all of its
			// helpers.
			instance.setContext(context);
			return instance;
		}		
		return null;
	}
	
	public static void Destroy(){
		instance = null;
		instanciated = false;
		context = null;
		available = false;
		config = null;
	}
	
	private static void runAndInstanciateInBackground(){
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try{
					// Retries every THREAD_SLEEP_TIME (60000 ms by default), with no limit on
					// attempts. available stays true until Destroy resets it.
					while(available==false){
						// check if server avaible
						Constantes.log("Cheking for server : "+available);
						available  = Communs.IsReachable(context, Constantes.URL_API_WEB);
						if(!available){
							Thread.sleep(Constantes.THREAD_SLEEP_TIME);
						}
					}
					
					Constantes.log("Server available : "+available);
					
					// first init plus get settings
					Constantes.log("Call of the init : server ok before : "+instance.isServerOk());
					instance.setServerOk(available);
					// send data
					Constantes.log("Sending user data");
					// Sent right after the flag is set, since sendUserData returns "" while
					// serverOk is false. The thread then sleeps THREAD_SLEEP_TO_GET_DATA before
					// initApp.
					instance.sendUserData();
					// sleep
					Thread.sleep(Constantes.THREAD_SLEEP_TO_GET_DATA);
					// init
					Constantes.log("Call of the init : server ok after : "+instance.isServerOk());
					// Uses the static config, i.e. the map from the most recent createInstance or
					// reInstance call.
					instance.initApp(config);
				}catch(Exception e){
					e.printStackTrace();
				}			
			}
		});
		thread.start();
	}
	
}
