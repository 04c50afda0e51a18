package org.cocos2dx.cpp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {

	NotificationManager mNotificationManager;
	private static final String TAG = GcmIntentService.class.getSimpleName();
	private static final String ms_stPackageName = "com.evtavex.idlerpg1";
	public GcmIntentService() 
	{
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		Log.d("JOWS", "PushMsg = " + extras.toString());

		String title = "HellGate-FPS";
		try {
			// The "aps" extra must be a JSON string with an "alert" key, or the outer catch skips
			// the notification.
			JSONObject json = new JSONObject(extras.getString("aps", ""));
	    	String strMsg = json.getString("alert");
			try{
				// If "alert" is not JSON itself, its plain text is shown under the default title,
				// and the outer object supplies param, id, sound and vibrate.
				JSONObject subJson = new JSONObject(strMsg);
				if(subJson.has("Title")){
					title = subJson.getString("Title");
				}
				if(subJson.has("Message")){
					strMsg = subJson.getString("Message");
				}			
				sendNotification(title, strMsg, subJson);
			}catch(JSONException e){
				//leave default title through exception
				sendNotification(title, strMsg, json);
			}
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(String stTitle, String stMessage, JSONObject json) 
	{
		Log.d("JOWS", "Title="+stTitle+"   Msg:"+stMessage);
		mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		final Context kContext = this.getApplicationContext();

		Intent noti_intent = getPackageManager().getLaunchIntentForPackage(ms_stPackageName);
		// These flags reuse a running activity instead of stacking another copy.
		noti_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		if(json.has("param"))//parse message parameter 
		{
			try{
				String stParam = json.getString("param");
				Log.d("JOWS", "111PushParam="+stParam);
				noti_intent.putExtra("push_param", stParam);
			}catch(JSONException e){
				Log.d("JOWS", "Push Param error ~~!!!");
			}
		}
		// Request code 0 with FLAG_UPDATE_CURRENT makes every push share one PendingIntent, so the
		// newest push_param replaces earlier ones.
		PendingIntent contentIntent = PendingIntent.getActivity(kContext, 0, noti_intent, PendingIntent.FLAG_UPDATE_CURRENT);

		//icon resource id from res/drawable folder
		int iIcon = getResources().getIdentifier("ic_noti", "drawable", ms_stPackageName); //ms_stPackageName is app's package name.

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(iIcon)//your app icon drawable id
				.setAutoCancel(true).setContentTitle(stTitle).setContentText(stMessage);
		mBuilder.setContentIntent(contentIntent);

		//control notification id. if you send a alarm message & new message, the new message will no use your setting.
		//So,set different,don't use duplicated. then,the message can post to notify bar.
		int iNotifyID = 1;
		// Pushes with the same id replace each other; a missing or non-integer id falls back to 1.
		if(json.has("id"))
		{
			try{
				iNotifyID = json.getInt("id");
			}catch(JSONException e){
				iNotifyID = 1;
			}
		}

		//if set this, when Notification comes , Device's speaker will play some sound.
		if(json.has("sound"))
		{
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}

		//if set this, when Notification comes, Device's vibrator will operate.
		if(json.has("vibrate"))
		{
			// setDefaults overwrites the sound default set above, so both flags are combined here.
			// Only key presence counts, not values.
			mBuilder.setDefaults(json.has("sound") ? Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE : Notification.DEFAULT_VIBRATE);
		}

		mNotificationManager.notify(iNotifyID, mBuilder.build());
	}

}
