/*
 * Immutable holder for the five fields that DataGetter.getDataAds fills from the server's JSON.
 * Each field is "" when the JSON lacks it.
 */
package com.velnetra.dataserver.models;

/**
 * A house ad: an "image" ad shows the picture at image_link, any other type its title and description.
 */
public class Ad {

	private String type;
	private String title;
	private String description;
	private String link;
	private String image_link;

	public Ad(String type, String title, String description, String link, String image_link) {
		this.type = type;
		this.title = title;
		this.description = description;
		this.link = link;
		this.image_link = image_link;
	}

	public String getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public String getImage_link() {
		return image_link;
	}
}
