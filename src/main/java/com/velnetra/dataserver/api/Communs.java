/*
 * Holds the shared HTTP helper and the reachability check built on it. getResponse opens a
 * connection with Constantes.SERVER_TIME_OUT as both connect and read timeout. It writes the data
 * as a request body when there is some, and returns the whole body only on a 200 answer; every
 * failure becomes null. IsReachable pairs the active network's state with one such GET.
 */
package com.velnetra.dataserver.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class Communs {

	/**
	 * true when the device is connected and the url answers 200
	 * @param context
	 * @param url
	 * @return
	 */
	public static boolean IsReachable(Context context, String url) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();
			// Short-circuits: with no active or connected network no request is made. A 200 answer
			// with an empty body still counts, since getResponse then returns "" rather than null.
			return network != null && network.isConnected() && getResponse(url, null) != null;
		} catch (Exception e) {
			// Any exception, such as a SecurityException from the connectivity service, reads as
			// unreachable.
			return false;
		}
	}

	/**
	 * The context is not used; every request is built with the builder's defaults.
	 */
	public static AdRequest createAdRequest(Context context) {
		return new AdRequest.Builder().build();
	}

	/**
	 * GETs the url, or POSTs the data to it when there is some
	 * @return the server's answer, null when it fails or is not 200
	 */
	static String getResponse(String url, String data) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(Constantes.SERVER_TIME_OUT);
			connection.setReadTimeout(Constantes.SERVER_TIME_OUT);
			// Setting doOutput and writing a body makes HttpURLConnection send a POST; with null
			// data the request stays a GET.
			if (data != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(data.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, even another 2xx such as 204, gives null, the same result
			// as a network failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The \A delimiter (start of input) makes the scanner's one token the entire stream;
			// an empty body has no token, hence the "" fallback.
			Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
			String response = scanner.hasNext() ? scanner.next() : "";
			scanner.close();
			return response;
		} catch (Exception e) {
			Constantes.log("request failed " + url + " : " + e);
			return null;
		}
	}
}
