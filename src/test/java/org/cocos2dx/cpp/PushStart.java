/*
 * Drives pushes through the app's receiver-to-service path under Robolectric and reports the
 * notifications that result as text. deliver turns one push's JSON into a GCM receive broadcast
 * and lets the main looper dispatch it to GcmBroadcastReceiver. It then runs every service that
 * was started. shown reads back the active notifications and taps each one. start feeds each push
 * from the push system property's JSON array through deliver and prints what shown returns;
 * PushTest reuses both helpers.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The host's part: GCM delivers each push in -Dpush, and the system runs the services it starts.
@RunWith(RobolectricTestRunner.class)
public class PushStart {
	static void deliver(String push) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The action plus the package-name category are what a GCM receive broadcast carries.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		JSONObject json = new JSONObject(push);
		for (Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			// Each top-level value becomes a string extra, so {"aps":{"alert":"Hi"}} yields extra
			// aps = {"alert":"Hi"}.
			intent.putExtra(key, json.get(key).toString());
		}
		app.sendOrderedBroadcast(intent, null);
		// The ordered broadcast reaches the receiver only once the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only queues started services, so each queued intent is built and handled
		// here until the queue is empty.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;)
			Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
	}

	static String shown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StringBuilder lines = new StringBuilder();
		for (StatusBarNotification sbn : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
			Notification n = sbn.getNotification();
			// Firing the content intent records the activity it opens and the extras it passes.
			n.contentIntent.send();
			Intent tap = shadowOf(app).getNextStartedActivity();
			lines.append("id=" + sbn.getId() + " title=" + n.extras.get(Notification.EXTRA_TITLE) + " text=" + n.extras.get(Notification.EXTRA_TEXT)
					+ " defaults=" + n.defaults + " open=" + tap.getComponent().getClassName() + " push_param=" + tap.getStringExtra("push_param") + "\n");
		}
		return lines.toString();
	}

	@Test
	public void start() throws Exception {
		// The default "[]" means no pushes and empty output.
		JSONArray pushes = new JSONArray(System.getProperty("push", "[]"));
		for (int i = 0; i < pushes.length(); i++)
			deliver(pushes.get(i).toString());
		System.out.print(shown());
	}
}
