/*
 * Drives AlertUtil's three dialog helpers under Robolectric in one test, reading each shown dialog
 * back through ShadowAlertDialog and recording which button or item reached the shared listener.
 */
package com.solvetix.uway2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AlertUtilTest {

	@Test
	public void showsAlertsAndListsAndDismissesAfterTheDelay() throws InterruptedException {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous listener write a result that the test reads
		// afterwards.
		final int[] clicked = {-1};
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clicked[0] = which;
			}
		};

		AlertUtil.threeButtonAlert(activity, "Leave", "Save first?", "Yes", listener, "No", listener, "Later", listener);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave", shadowOf(alert).getTitle());
		assertEquals("Save first?", shadowOf(alert).getMessage());
		assertEquals("Yes", alert.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("No", alert.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("Later", alert.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// A button click reaches the listener through a message on the main looper, which stays
		// paused until idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DialogInterface.BUTTON_NEGATIVE, clicked[0]);

		AlertUtil.listDialog(activity, android.R.string.dialog_alert_title, new ArrayList<>(Arrays.asList("a", "b", "c")), listener);
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("c", list.getItems()[2]);
		list.clickOnItem(2);
		assertEquals(2, clicked[0]);

		// The test expects this dialog to close by itself: it waits 500 ms in real time, well over
		// the 100 passed in, then idles the main looper so work queued there runs before isShowing
		// is checked.
		AlertUtil.autoDismissAlert(activity, android.R.string.dialog_alert_title, android.R.string.ok, android.R.string.ok, 100, listener);
		AlertDialog timed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(timed.isShowing());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(timed.isShowing());
	}
}
