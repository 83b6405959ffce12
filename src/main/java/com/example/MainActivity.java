/*
 * Wires the launcher activity to ApiManagerSingleton. onCreate calls Config.getConfig, sets the
 * view returned by getRandomAdsForAllApi as the content and hands the activity to
 * Constantes.create_menu. onStart and onStop report the activity's start and stop, and onStart
 * also sends a hit named "MainActivity".
 */
package com.example;

import android.app.Activity;
import android.os.Bundle;

import com.example.util.Config;
import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;

/**
 * The launcher: configures the data server, shows an ad and attaches the menu.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any ApiManagerSingleton call in this class.
		Config.getConfig(this);
		setContentView(ApiManagerSingleton.getInstance().getRandomAdsForAllApi());
		Constantes.create_menu(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ApiManagerSingleton.getInstance().reportActivityStart();
		ApiManagerSingleton.getInstance().sendAnalytics("MainActivity");
	}

	@Override
	protected void onStop() {
		// The stop is reported before the framework's own onStop runs.
		ApiManagerSingleton.getInstance().reportActivityStop();
		super.onStop();
	}
}
