/*
 * Drives one start of MainActivity and reports on standard output instead of asserting. It waits
 * for the sync's dialogs by idling the main looper, then dumps the view tree, each dialog's title
 * and message, the log lines under Constantes.APP_TAG and everything the server recorded.
 * Afterwards it destroys the singleton and stops the server.
 */
package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetra.dataserver.api.ApiManagerSingleton;
import com.velnetra.dataserver.api.Constantes;

import apiserver.ApiServerStub;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its users do, with Robolectric as the host and the API server's stand-in as its
 * server, then prints the screen, the dialogs, the app's log and what the server received.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Port 0 again, with both urls taken from server.url() as in MainActivityTest.
		ApiServerStub server = new ApiServerStub(0, Paths.get("stubs/server/api-data.json"));
		Constantes.URL_API_WEB = server.url();
		Constantes.URL_API_WEB_API = server.url() + "api/";
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// the sync waits THREAD_SLEEP_TO_GET_DATA, its dialogs twice that again
		long end = System.currentTimeMillis() + 6 * Constantes.THREAD_SLEEP_TO_GET_DATA;
		// Ends at two dialogs or at the deadline; if THREAD_SLEEP_TO_GET_DATA is 5000 ms, the
		// deadline is 30 s.
		while (System.currentTimeMillis() < end && ShadowDialog.getShownDialogs().size() < 2) {
			// Runs the tasks queued on the main looper, which Robolectric does not run on its own
			// while this thread sleeps.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		// One last idle runs anything queued during the final sleep.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== Screen");
		print(activity.findViewById(android.R.id.content), "");
		System.out.println("== Dialogs");
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			ShadowAlertDialog shadow = Shadow.extract(dialog);
			System.out.println(shadow.getTitle() + ": " + shadow.getMessage());
		}
		System.out.println("== Log " + Constantes.APP_TAG);
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constantes.APP_TAG)) {
			System.out.println(item.msg);
		}
		System.out.println("== Received by the server");
		System.out.println(server.received());
		ApiManagerSingleton.Destroy();
		server.stop();
	}

	private static void print(View view, String indent) {
		// Prints one line per view, depth first and indented two spaces per level, adding quoted
		// text for TextView and its subclasses such as Button.
		System.out.println(indent + view.getClass().getSimpleName()
				+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
