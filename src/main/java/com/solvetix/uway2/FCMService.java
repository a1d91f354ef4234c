/*
 * Turns each incoming Firebase message into a system notification that reopens MainActivity.
 * onMessageReceived reads four optional fields from the data payload. It passes link and pushType
 * both to the running MainActivity instance and to the launch intent. It then posts the
 * notification, except for a data-only message that arrives while Const.nowUrl points at the chat
 * page.
 */
package com.solvetix.uway2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import com.solvetix.uway2.data.Const;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.P)
public class FCMService extends FirebaseMessagingService {


	private static PowerManager.WakeLock sCpuWakeLock;
	
	@SuppressLint("NewApi")
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		// Defaults apply when a key is absent: the title falls back to the literal "title" and the
		// other fields to empty strings.
		String title = "title";
		String link = "";
		String content = "";
		String pushType = "";


		Map<String, String> pushDataMap = remoteMessage.getData();
		
		if(pushDataMap.containsKey("title")){title = pushDataMap.get("title");}
		if(pushDataMap.containsKey("content")){content = pushDataMap.get("content");}
		if(pushDataMap.containsKey("link")){link = pushDataMap.get("link");}
		if(pushDataMap.containsKey("pushType")){pushType = pushDataMap.get("pushType");}

		Log.e("title : ", ""+title);
		Log.e("content : ", ""+content);
		Log.e("link : ", ""+link);
		Log.e("pushType : ", ""+pushType);

		NotificationManager mgr = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

		Notification.Builder builder;
		// Android O and later need a channel; creating "noti" again on each message is allowed,
		// and an existing channel keeps its settings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel mChannel = new NotificationChannel("noti","noti",importance);
			mgr.createNotificationChannel(mChannel);

			builder = new Notification.Builder(this, mChannel.getId());
		}else{
			builder = new Notification.Builder(this);
		}


		builder.setTicker(title)
				.setContentTitle(title)
				.setContentText(content)
				.setSmallIcon(R.drawable.ic_launcher)
				.setAutoCancel(true);

		// If MainActivity.act is not set, the exception is swallowed and the values reach the
		// activity only through the intent extras below.
		try {
			MainActivity.act.link = link;
			MainActivity.act.pushType = pushType;
		} catch (Exception e) {}

		Intent notifyIntent = new Intent(getApplicationContext(), MainActivity.class);
		// SINGLE_TOP together with CLEAR_TOP lets an already running MainActivity receive the
		// intent instead of stacking a new copy.
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notifyIntent.putExtra("url", "attend");
		notifyIntent.putExtra("pushType", pushType);
		notifyIntent.putExtra("link", link);

		// Request code 0 with FLAG_UPDATE_CURRENT makes every push reuse one PendingIntent,
		// overwriting the extras of any earlier notification with the latest link and pushType.
		PendingIntent pendingIntent = PendingIntent.getActivity( getApplicationContext(), 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		builder.setContentIntent(pendingIntent);

		builder.setDefaults(Notification.DEFAULT_VIBRATE);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		// The notification id is the constant icon resource id, so each new push replaces the
		// previous notification rather than adding another.
		if(remoteMessage.getNotification()!=null){
			mgr.notify(R.drawable.ic_launcher, builder.build());
		}else {
			// data-only messages are not shown while the chat page is open
			if (Const.nowUrl.indexOf("/chat.php") == -1) {
				mgr.notify(R.drawable.ic_launcher, builder.build());
			}
		}

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK |
						PowerManager.ACQUIRE_CAUSES_WAKEUP, "");

		sCpuWakeLock.acquire();

		sCpuWakeLock.release();
		sCpuWakeLock = null;

	}
	public void pushWebviewCall(String title, String msg, String content, String link, String pushType)
	{
		
	}
	

}
