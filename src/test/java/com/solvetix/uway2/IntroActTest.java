/*
 * Checks IntroAct under Robolectric: once the splash delay passes it opens MainActivity when the
 * camera and storage permissions are held, and also after they are requested and denied. It opens
 * nothing if back is pressed during the splash, and on launch it stores the push token in
 * Const.pushKey.
 */
package com.solvetix.uway2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solvetix.uway2.data.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroActTest {

	/**
	 * Order matters, since the denial test compares the requested permissions to this array with
	 * assertArrayEquals.
	 */
	private static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	private IntroAct launch() {
		return Robolectric.buildActivity(IntroAct.class).setup().get();
	}

	private void splashRunsOut() {
		// The main looper is paused under Robolectric, so delayed posts run only when its clock
		// advances; 3100 ms must pass the splash delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
	}

	@Test
	public void opensMainActivityWhenPermissionsAreHeld() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
		IntroAct intro = launch();
		splashRunsOut();

		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void asksForBothAndOpensMainActivityAfterADenial() {
		IntroAct intro = launch();
		splashRunsOut();

		ShadowActivity shadow = shadowOf(intro);
		// Under Robolectric a permission request is recorded as a started activity with the
		// request-permissions action.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertArrayEquals(BOTH, request.requestedPermissions);

		// The result is fed back by hand, as the system would after the dialog; two denials still
		// lead on to MainActivity.
		intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
		IntroAct intro = launch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		intro.onBackPressed();
		splashRunsOut();

		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void launchStoresThePushToken() {
		launch();
		assertEquals(FirebaseInstanceId.getInstance().getToken(), Const.pushKey);
	}
}
