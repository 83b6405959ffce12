/*
 * Keeps one Facebook instance in a public static field, null until assigned.
 */
package com.velnetra.dataserver.facebook;

public class Utility {

	// the session restored at start
	public static Facebook mFacebook;
}
