/*
 * Follows MainActivity through its entry paths in one test. Started from IntroAct it loads
 * Const.DOMAIN; started or re-delivered from a push notification's tap intent it loads that push's
 * link and records link and pushType; and its WebViewClient copies each finished page's URL into
 * Const.nowUrl.
 */
package com.solvetix.uway2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.solvetix.uway2.data.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// The tap intent of the notification that FCMService posts for a push.
	private Intent pushTap(String link) {
		Map<String, String> data = new HashMap<>();
		data.put("link", link);
		data.put("pushType", "chat");
		// The push carries a notification payload, so it is posted even if Const.nowUrl is left on
		// a chat page, where a data-only push is hidden.
		Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification()));
		NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		return shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
	}

	private static WebView webView(MainActivity main) {
		// MainActivity passes its WebView to setContentView, so it is the first and only child of
		// the content frame.
		return (WebView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void showsTheServiceOrThePushLinkAndFollowsThePage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		IntroAct intro = Robolectric.buildActivity(IntroAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		MainActivity plain = Robolectric.buildActivity(MainActivity.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		assertSame(plain, MainActivity.act);
		assertEquals(Const.DOMAIN, shadowOf(webView(plain)).getLastLoadedUrl());

		ActivityController<MainActivity> fromPush = Robolectric.buildActivity(MainActivity.class, pushTap(Const.DOMAIN + "/chat.php?room=1")).setup();
		WebView web = webView(fromPush.get());
		assertEquals(Const.DOMAIN + "/chat.php?room=1", shadowOf(web).getLastLoadedUrl());
		assertEquals(Const.DOMAIN + "/chat.php?room=1", fromPush.get().link);
		assertEquals("chat", fromPush.get().pushType);

		// newIntent on the same controller reaches onNewIntent of the existing activity, so the
		// same WebView must load the second link.
		fromPush.newIntent(pushTap(Const.DOMAIN + "/chat.php?room=2"));
		assertEquals(Const.DOMAIN + "/chat.php?room=2", shadowOf(web).getLastLoadedUrl());

		// Robolectric's WebView loads nothing, so onPageFinished is called by hand through the
		// client MainActivity set.
		shadowOf(web).getWebViewClient().onPageFinished(web, Const.DOMAIN + "/board.php");
		assertEquals(Const.DOMAIN + "/board.php", Const.nowUrl);
	}
}
