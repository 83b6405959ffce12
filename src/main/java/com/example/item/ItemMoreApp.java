/*
 * Plain mutable holder for an app's name, link and image link; each getter returns null until its
 * setter runs.
 */
package com.example.item;

public class ItemMoreApp {
	
	private String AppName;
	private String AppUrl;
	private String AppImage;
	
	public String getAppName() {
		return AppName;
	}
	
	public void setAppName(String appname) {
		AppName = appname;
	}
	
	public String getAppUrl() {
		return AppUrl;
	}
	
	public void setAppUrl(String appurl) {
		AppUrl = appurl;
	}
	
	/**
	 * Backed by the AppImage field.
	 */
	public String getAppImageUrl() {
		return AppImage;
	}
	
	public void setAppImageUrl(String appimageurl) {
		AppImage = appimageurl;
	}

}
