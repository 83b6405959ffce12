/*
 * Builds a fixed key-value configuration map and hands it to the API manager singleton so it can
 * be created with these settings. Only the installed version name is read at runtime; every other
 * value is a literal. getConfig is the entry point: it builds the map through mapConfig, then
 * passes it to createInstance.
 */
package com.example.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;

import java.util.HashMap;
import java.util.Map;

public class Config {


    /**
     * Needs a valid Context, since it is used both to read package info and to create the
     * singleton.
     */
    public static void getConfig(Context ctx) {
        Map<String, Object> configData = mapConfig(ctx);

        ApiManagerSingleton.createInstance(ctx, configData);
    }

    /**
     * Returns a new HashMap on each call; values mix Long, Integer and String, so readers must
     * cast each key to the type stored here.
     */
    public static Map<String, Object> mapConfig(Context ctx) {


        Map<String, Object> mappedConfig = new HashMap<String, Object>();

        // Starts empty so the map still gets a non-null version when the lookup fails.
        String myVersionName = "";
        try {
            // Flags of 0 request no extra package details; only versionName is read.
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            myVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The error is printed and ignored, so configuration continues with the empty version
            // name.
            e.printStackTrace();
        }

        Constantes.log("Current version : "+myVersionName);


        // The L suffix stores a Long, not an Integer, and the user id below does the same.
        mappedConfig.put(Constantes.PREF_APP_ID, 54276L);
        mappedConfig.put(Constantes.PREF_CURRENT_VERSION, myVersionName);
        mappedConfig.put(Constantes.PREF_APP_LANG, "en");
        mappedConfig.put(Constantes.DATABASE_NAME, "54276L_db.db");
        mappedConfig.put(Constantes.DATABASE_VERSION, 1);
        mappedConfig.put(Constantes.PREF_APP_PLATFORM, "android");
        mappedConfig.put(Constantes.PREF_AMAZONE_ADD_ID, "sssssss");
        mappedConfig.put(Constantes.PREF_NAME_ADMOB_AD_ID, "YOUR_ADMOB_AD_UNIT_ID");
        mappedConfig.put(Constantes.PREF_NAME_ADMOB_INTER_ID, "YOUR_ADMOB_INTERSTITIAL_ID");

        mappedConfig.put(Constantes.PREF_NAME_NAME, "Imo Wallpapers and ringtones");
        mappedConfig.put(Constantes.PREF_NAME_VERSION, "1.3");
        mappedConfig.put(Constantes.PREF_NAME_API_KEY, "YOUR_API_KEY");
        mappedConfig.put(Constantes.PREF_NAME_ACTIVE_SYNCH, 1);
        mappedConfig.put(Constantes.PREF_NAME_ADS_ACTIVE, 1);
        mappedConfig.put(Constantes.PREF_NAME_ACTIVITED_ADS, "admob");

        mappedConfig.put(Constantes.PREF_NAME_PLAY_USER, "SamplePublisher");

        mappedConfig.put(Constantes.PREF_NAME_WEBSITE, "http://www.sample-publisher.example");
        mappedConfig.put(Constantes.PREF_NAME_FACEBOOK, "YOUR_FACEBOOK_APP_ID");
        mappedConfig.put(Constantes.PREF_NAME_PACKAGENAME, "com.vallatec.whatsapp.walls");
        mappedConfig.put(Constantes.PREF_NAME_USER_ID, 0L);
        mappedConfig.put(Constantes.PREF_NAME_USER_API_ACCESS_KEY, "NULL-NULL");
        mappedConfig.put(Constantes.PREF_NAME_USER_ADS, 1);
        mappedConfig.put(Constantes.TRACKER_ID, "YOUR_TRACKER_ID");

        return mappedConfig;
    }
}
