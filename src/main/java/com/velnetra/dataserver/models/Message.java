/*
 * Serves as a notification or an outgoing message. The constructor fills id, title and text, while
 * device and ip are set separately. getJsonString then serializes all of them with the app id.
 */
package com.velnetra.dataserver.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notification from the server, or a message that the user sends.
 */
public class Message {

	/**
	 * Boxed, so it can be null, and the JSON then leaves the key out.
	 */
	private Integer id;
	private String title;
	private String text;
	private String device;
	private String ip;

	public Message(Integer id, String title, String text) {
		this.id = id;
		this.title = title;
		this.text = text;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getJsonString(Long appId) {
		try {
			// put with a null value removes the key, so an unset device or ip is left out of the
			// JSON rather than written as null.
			return new JSONObject().put("app_id", appId).put("id", id).put("title", title)
					.put("text", text).put("device", device).put("ip", ip).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
