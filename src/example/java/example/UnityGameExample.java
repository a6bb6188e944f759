/*
 * Runs the plug-ins the way the Unity game would, inside Robolectric, and prints each result to
 * the console instead of asserting. It launches the app's launcher activity and hands it to
 * UnityPlayer as the engine would. It then calls the permission check, the message callback, the
 * location status check and the referrer receiver in turn.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fennero.PermissionGranter;
import com.fennero.trackingbroadcastreceiver.TrackingBroadcastReceiver;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import uk.co.mivenex.locationhelper.LocationActivity;
import uk.co.mivenex.locationhelper.LocationHelper;

/** Plays the Unity game's part; not a test. Run: mvn -q test -Dtest=UnityGameExample */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

	@Test
	public void play() {
		// Sends android.util.Log output, including the stub's UnitySendMessage lines, to the
		// console.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(LocationActivity.class, launch).setup().get();
		UnityPlayer.currentActivity = activity;

		System.out.println("haveCameraPermission: " + PermissionGranter.haveCameraPermission(activity));

		LocationHelper.setCallBack("GameManager", "OnLocationMessage");
		// With the target set just above, this logs as UnitySendMessage
		// GameManager.OnLocationMessage: hello.
		LocationHelper.SendDataToUnity("hello");

		LocationHelper helper = new LocationHelper();
		// A fresh helper reports null until statusCheck has run.
		System.out.println("getStatus before statusCheck: " + helper.getStatus());
		helper.statusCheck(activity, "Turn on location?");
		System.out.println("getStatus after statusCheck: " + helper.getStatus());

		TrackingBroadcastReceiver.fakeReceive(activity, "utm_source=example");
		System.out.println("stored referrer: " + activity.getSharedPreferences(TrackingBroadcastReceiver.packageName,
				Context.MODE_PRIVATE).getString(TrackingBroadcastReceiver.REFERRER_KEY, null));
	}
}
