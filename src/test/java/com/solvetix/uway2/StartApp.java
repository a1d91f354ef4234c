package com.solvetix.uway2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the app under Robolectric, doing the device's part only: launches IntroAct, lets the
 * splash run out, grants its permission request as a user would, starts the activity it asked
 * for and prints what is then on screen. Not a test: run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws ClassNotFoundException {
		Activity intro = Robolectric.buildActivity(IntroAct.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

		Intent next = shadowOf(intro).getNextStartedActivity();
		if (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
			ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
			int[] results = new int[request.requestedPermissions.length];
			Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
			intro.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
			next = shadowOf(intro).getNextStartedActivity();
		}

		Activity shown = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		System.out.println("On screen: " + shown.getClass().getSimpleName());
		WebView web = (WebView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Its WebView shows: " + shadowOf(web).getLastLoadedUrl());
	}
}
