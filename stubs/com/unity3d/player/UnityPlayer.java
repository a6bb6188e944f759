/*
 * Stand-in for the Unity engine's UnityPlayer, which is not served anywhere. It holds only what the
 * plug-ins call: the engine sets currentActivity, and UnitySendMessage logs what the engine would
 * deliver to the game object's method.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * Unity's UnitySendMessage calls the named method on the named game object; this stub only
	 * writes a debug line under the tag Unity, which the tests read back through ShadowLog.
	 */
	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.d("Unity", "UnitySendMessage " + gameObject + "." + methodName + ": " + message);
	}
}
