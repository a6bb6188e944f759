/*
 * Checks two com.fennero plug-ins under Robolectric. One is the camera permission check, tested
 * against the app's granted permissions. The other is the install referrer receiver, which writes
 * the referrer into a shared preferences file that the referrer tests read through playerPrefs.
 */
package com.fennero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fennero.trackingbroadcastreceiver.TrackingBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.co.mivenex.locationhelper.LocationActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionAndReferrerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private SharedPreferences playerPrefs() {
		return app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE);
	}

	@Test
	public void cameraPermissionIsTrueOnlyOnceGranted() {
		LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();
		assertFalse(PermissionGranter.haveCameraPermission(activity));
		// Robolectric denies permissions until they are granted on the shadow application, so the
		// same activity gives false and then true.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		assertTrue(PermissionGranter.haveCameraPermission(activity));
	}

	@Test
	public void installReferrerBroadcastStoresAndRemovesTheReferrer() {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
		// The broadcast is delivered on the main looper, so the looper must be idled before the
		// preferences are read, or the read would run ahead of the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("utm_source=store", playerPrefs().getString("referrer_key", null));

		// A broadcast without a referrer extra removes the stored key instead of saving null.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(playerPrefs().contains("referrer_key"));
	}

	@Test
	public void fakeReceiveStoresTheReferrer() {
		TrackingBroadcastReceiver.fakeReceive(app, "utm_source=game");
		assertEquals("utm_source=game", playerPrefs().getString("referrer_key", null));
	}
}
