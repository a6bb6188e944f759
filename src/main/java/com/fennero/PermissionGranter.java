/*
 * Reports whether the given activity currently holds the camera permission, returning true only
 * when the support-library check answers granted.
 */
package com.fennero;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.PermissionChecker;

public class PermissionGranter {

	public static boolean haveCameraPermission(Activity cxt)
	{
		if(PermissionChecker.checkSelfPermission(cxt, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
