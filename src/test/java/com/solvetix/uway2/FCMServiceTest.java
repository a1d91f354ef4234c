/*
 * Checks under Robolectric how FCMService turns a push into a notification: each test builds a
 * RemoteMessage from a data map and an optional notification payload, delivers it to a freshly
 * set-up service and reads what the shadow NotificationManager holds. Cases are a full push,
 * absent keys, and data-only pushes on the chat page.
 */
package com.solvetix.uway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.solvetix.uway2.data.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

	private final NotificationManager notifications = (NotificationManager)
			RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

	/**
	 * setupService creates the service and runs its onCreate before the message is handed straight
	 * to onMessageReceived.
	 */
	private void receive(Map<String, String> data, RemoteMessage.Notification payload) {
		Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data, payload));
	}

	@Test
	public void postsANotificationThatOpensMainActivityWithThePush() {
		// The activity is started without a push intent, so the link and pushType asserted at the
		// end can only come from the push itself.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Map<String, String> data = new HashMap<>();
		data.put("title", "New reply");
		data.put("content", "Hello");
		data.put("link", Const.DOMAIN + "/board.php?id=7");
		data.put("pushType", "board");
		receive(data, null);

		assertEquals(1, shadowOf(notifications).size());
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("noti", notification.getChannelId());
		assertEquals("New reply", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(Const.DOMAIN + "/board.php?id=7", tap.getStringExtra("link"));
		assertEquals("board", tap.getStringExtra("pushType"));
		assertEquals("attend", tap.getStringExtra("url"));
		assertEquals(Const.DOMAIN + "/board.php?id=7", main.link);
		assertEquals("board", main.pushType);
		// getLatestWakeLock must return a lock here, so the service is expected to take one and
		// release it before returning.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void absentKeysGiveTheDefaults() {
		// With an empty data map the title falls back to the literal title, while text and link
		// become empty strings rather than null.
		receive(new HashMap<String, String>(), null);

		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("link"));
	}

	@Test
	public void onTheChatPageOnlyANotificationPayloadIsShown() {
		// Const.nowUrl is static and normally set by MainActivity's onPageFinished, so the test
		// resets it at the end.
		Const.nowUrl = Const.DOMAIN + "/chat.php?room=3";
		receive(new HashMap<String, String>(), null);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		receive(new HashMap<String, String>(), new RemoteMessage.Notification());
		assertEquals(1, shadowOf(notifications).size());
		Const.nowUrl = "";
	}
}
