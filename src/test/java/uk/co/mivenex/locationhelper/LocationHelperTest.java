/*
 * Drives LocationHelper through a real launch of LocationActivity, faking the GPS and network
 * providers on Robolectric's LocationManager and reading back the status the helper reports and
 * the dialog it shows. Each test starts from the activity set up in launch. restoreStatics resets
 * the two statics the helper code shares, UnityPlayer.currentActivity and the callback target, so
 * no test sees another's values. The message test reads back the log lines of the stub
 * UnityPlayer.
 */
package uk.co.mivenex.locationhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
	private LocationActivity activity;

	@Before
	public void launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest's launcher is LocationActivity, so the activity is built as
		// the system would start it.
		assertEquals(LocationActivity.class.getName(), launch.getComponent().getClassName());
		activity = Robolectric.buildActivity(LocationActivity.class, launch).setup().get();
		UnityPlayer.currentActivity = activity;
	}

	@After
	public void restoreStatics() {
		UnityPlayer.currentActivity = null;
		// An object name of "null" counts as no target: in the last test, messages sent after it
		// are not logged.
		LocationHelper.setCallBack("null", "OnCallStateChange");
	}

	@Test
	public void launcherShowsActivityMain() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(FrameLayout.class, content.getChildAt(0).getClass());
	}

	private AlertDialog check(LocationHelper helper, boolean gps, boolean network) {
		LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Both providers are set on every call because either one alone makes the status enabled;
		// the latest dialog is returned, or null when none was shown.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, network);
		helper.statusCheck(activity, "Turn on location?");
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void eitherProviderOnIsEnabledWithoutDialog() {
		LocationHelper helper = new LocationHelper();
		assertNull(helper.getStatus());
		assertNull(check(helper, true, false));
		assertEquals(LocationHelper.STATUS_ENABLED, helper.getStatus());
		// A new helper, so that the second case does not start from STATUS_ENABLED.
		helper = new LocationHelper();
		assertNull(check(helper, false, true));
		assertEquals(LocationHelper.STATUS_ENABLED, helper.getStatus());
	}

	@Test
	public void bothOffAskAndYesOpensSettings() {
		LocationHelper helper = new LocationHelper();
		AlertDialog dialog = check(helper, false, false);
		assertEquals("Turn on location?", shadowOf(dialog).getMessage());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(LocationHelper.STATUS_WAITING, helper.getStatus());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's listener runs through a main-looper message, so the status only changes
		// after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocationHelper.STATUS_RETRY, helper.getStatus());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void bothOffAndNoIsDisabled() {
		LocationHelper helper = new LocationHelper();
		check(helper, false, false).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LocationHelper.STATUS_DISABLED, helper.getStatus());
	}

	@Test
	public void sendDataToUnityReachesOnlyASetTarget() {
		LocationHelper.SendDataToUnity("no target");
		LocationHelper.setCallBack("Player", "OnLocation");
		LocationHelper.SendDataToUnity("found");
		LocationHelper.SendDataToUnity(null);
		// A new String with the same text still clears the target, so the name is compared by
		// content.
		LocationHelper.setCallBack(new String("null"), "OnLocation");
		LocationHelper.SendDataToUnity("cleared");
		StringBuilder sent = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith("UnitySendMessage")) sent.append(item.msg).append('\n');
		}
		// The null message is still sent and written as null, while the sends before setCallBack
		// and after clearing log nothing.
		assertEquals("UnitySendMessage Player.OnLocation: found\nUnitySendMessage Player.OnLocation: null\n", sent.toString());
	}
}
