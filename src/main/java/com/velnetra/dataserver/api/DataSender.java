/*
 * Posts a string to the base url plus a receiver path through Communs.getResponse, turning every
 * failure or non-200 answer into an empty string; the context is not kept.
 */
package com.velnetra.dataserver.api;

import android.content.Context;

public class DataSender {

	private String url;

	public DataSender(Context context, String url) {
		this.url = url;
	}

	/**
	 * POSTs the data to url + receiver
	 * @return the server's answer, "" when it fails
	 */
	public String sendDataToReceiver(String data, String receiver) {
		String response = Communs.getResponse(url + receiver, data);
		return response == null ? "" : response;
	}
}
