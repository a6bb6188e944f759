/*
 * Checks whether GPS or network location is enabled. If neither is on, it shows a Yes/No dialog
 * offering to open the system location settings. The outcome is tracked in a status string that
 * callers poll through getStatus. The status is STATUS_ENABLED right away, or STATUS_WAITING while
 * the dialog is open, then STATUS_RETRY after Yes or STATUS_DISABLED after No. It is null before
 * the first statusCheck. A separate static bridge forwards messages to a Unity object once
 * setCallBack has named one, and the Google API client callbacks are left empty.
 */
package uk.co.mivenex.locationhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.location.LocationSettingsRequest;
import com.unity3d.player.UnityPlayer;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	static final String STATUS_DISABLED = "STATUS_DISABLED";
	static final String STATUS_ENABLED = "STATUS_ENABLED";
	static final String STATUS_WAITING = "STATUS_WAITING";
	static final String STATUS_RETRY = "STATUS_RETRY";

	private static GoogleApiClient mGoogleApiClient;
	
	private Location latKnowLocation;
	private Context _context;
	private String statusString;
	private LocationSettingsRequest.Builder builder;
	private PendingResult result;

	private static String gameObject = "null";
	private static String callBackName = "OnCallStateChange";
	
	private static int REQUEST_CHECK_SETTINGS = 1;
	
	public static void setCallBack(String _gameObject, String _callBackName) {
		Log.d("Unity", "CallStatusBridge setCallback");
		gameObject = _gameObject;
		callBackName = _callBackName;
	}

	/**
	 * Messages are dropped while gameObject is still the literal string "null", that is until
	 * setCallBack names another object; concatenating with "" turns a null message into "null".
	 */
	public static void SendDataToUnity(String message) {
		Log.d("Unity", "LocationHelper Send Data To Unity");
		if (!"null".equals(gameObject)) {
			UnityPlayer.UnitySendMessage(gameObject, callBackName, "" + message);
		}
	}

	@Override
	public void onConnected(Bundle bundle) {
		
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}
	
	public void statusCheck(Activity activity, String message) {
		// The location service comes from UnityPlayer.currentActivity rather than the activity
		// argument, so a current Unity activity must be set.
		final LocationManager manager = (LocationManager) UnityPlayer.currentActivity.getSystemService( Context.LOCATION_SERVICE );
		// The dialog appears only when both providers are off; if either is on, the status becomes
		// enabled at once.
		if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER )&& !manager.isProviderEnabled( LocationManager.NETWORK_PROVIDER )) {
		    buildAlertMessageNoGps(activity, message);
		}else{
			statusString = STATUS_ENABLED;
		}
	}
	
	public String getStatus(){
		return statusString;
	}
	
	private void buildAlertMessageNoGps(final Activity activity, final String message) {
		// The status is set before the dialog is posted, so a poll right after statusCheck sees
		// waiting rather than an older value.
		statusString = STATUS_WAITING;
		// We need to run this on the UI thread
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("Unity", " LocationHelper Popup Started.");
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				// setCancelable(false) stops the dialog from being dismissed without a button
				// press, so the status leaves waiting only through Yes or No.
				builder.setMessage(message).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) 
							{
								// Retry only records that settings were opened; nothing here
								// rechecks the providers, so statusCheck has to run again to reach
								// enabled.
								UnityPlayer.currentActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								statusString = STATUS_RETRY;
							}
						});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
						statusString = STATUS_DISABLED;
						dialog.cancel();
					}
				});
				final AlertDialog alert = builder.create();
				Log.d("Unity", "Showing Popup");
				alert.show();
			}
		});
	}
}
