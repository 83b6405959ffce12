package com.velnetra.dataserver.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velnetra.dataserver.models.Message;

/**
 * The dialogs shown after a sync with the server: new version, rate me and message.
 */
public class ShareIntent {

	private Context context;
	private Preference preference;

	public ShareIntent(Context context, Preference preference) {
		this.context = context;
		this.preference = preference;
	}

	/**
	 * tells of a new version when the server's differs from the installed one
	 * @param serverVersion
	 * @param currentVersion
	 */
	public void newVersion(String serverVersion, String currentVersion) {
		// Plain string inequality decides, with no ordering: "1.4" against "1.3" shows the dialog,
		// and so would "1.3" against "1.4". null or empty on either side shows nothing.
		if (serverVersion == null || serverVersion.equals("") || currentVersion == null
				|| currentVersion.equals("") || serverVersion.equals(currentVersion)) {
			return;
		}
		// Update passes no flag, so nothing is saved and the dialog comes back whenever the
		// versions differ again.
		new AlertDialog.Builder(context)
			.setTitle("New version")
			.setMessage("Version " + serverVersion + " is available, you have " + currentVersion + ".")
			.setPositiveButton("Update", storeListener(null))
			.setNegativeButton("Later", null)
			.show();
	}

	/**
	 * asks for a rating at the NUMBER_OF_RATE-th call and after, until rated
	 */
	public void showRateOption() {
		// The counter rises on every call, even after rating. If NUMBER_OF_RATE were 3, calls 1
		// and 2 show nothing, and calls 3, 4 and later show the dialog until Rate sets
		// ALREADY_RATED; Later saves nothing.
		int views = preference.getInt(Constantes.RATE_NUMBER_VIEW_TIME) + 1;
		preference.saveInt(Constantes.RATE_NUMBER_VIEW_TIME, views);
		if (views >= Constantes.NUMBER_OF_RATE && !preference.getBoolean(Constantes.ALREADY_RATED, false)) {
			new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy this app, please take a moment to rate it.")
				.setPositiveButton("Rate", storeListener(Constantes.ALREADY_RATED))
				.setNegativeButton("Later", null)
				.show();
		}
	}

	/**
	 * shows the next unread notification once
	 */
	public void message_to_app() {
		Message message = ApiManagerSingleton.getInstance().getNotificationToShow();
		if (message != null) {
			// The id is saved as read before the dialog shows, so the message counts as shown
			// however the dialog is closed.
			preference.addElementToList(Constantes.PREF_LIST_MESSAGE_READED, message.getId());
			new AlertDialog.Builder(context)
				.setTitle(message.getTitle())
				.setMessage(message.getText())
				.setPositiveButton("OK", null)
				.show();
		}
	}

	/**
	 * opens the app's store page, and sets the flag when there is one
	 */
	private DialogInterface.OnClickListener storeListener(final String flag) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (flag != null) {
					preference.saveBoolean(flag, true);
				}
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName())));
			}
		};
	}
}
