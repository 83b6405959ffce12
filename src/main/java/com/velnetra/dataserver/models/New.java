/*
 * Immutable news article, built by DataGetter from the API and by DbNewsAdapter from its table,
 * with the three fields both of them store.
 */
package com.velnetra.dataserver.models;

/**
 * A news article.
 */
public class New {

	private int id;
	private String title;
	private String text;

	public New(int id, String title, String text) {
		this.id = id;
		this.title = title;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}
}
