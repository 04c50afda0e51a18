/*
 * Clears this app's shown notifications, then passes each incoming broadcast on to the OneSignal
 * receiver it extends.
 */
package org.cocos2dx.cpp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class OnesignalGcmBroadcastReceiver extends com.onesignal.GcmBroadcastReceiver
{
	@Override
	public void onReceive(final Context context, Intent intent)
	{		
		final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Runs before super, so old notifications are removed before OneSignal handles the new
		// message.
		notificationManager.cancelAll();
		super.onReceive(context, intent);
	}

}
