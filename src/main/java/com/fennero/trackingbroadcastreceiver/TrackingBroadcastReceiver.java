/*
 * Saves an install referrer string in a private shared-preferences file under one fixed key. The
 * file is named after the app package plus a fixed suffix. onReceive takes the value from the
 * broadcast's "referrer" extra, and fakeReceive writes a caller-supplied string the same way. Both
 * methods overwrite the static packageName field before writing, so it holds the last computed
 * file name.
 */
package com.fennero.trackingbroadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class TrackingBroadcastReceiver extends BroadcastReceiver {
    private static String D_TAG = "Unity"; 
    public static String packageName = "referrer_pref";
    public static String REFERRER_KEY = "referrer_key";
    public static String PLAYER_PREF_APPEND = ".v2.playerprefs";

    @Override
    public void onReceive(Context context, Intent intent) {
        // For example, the package com.example gives the preferences file
        // com.example.v2.playerprefs, which replaces the initial value of packageName.
        packageName = context.getPackageName() + PLAYER_PREF_APPEND;
        Log.d (D_TAG, "## CustomReceiver onReceive (context, intent)");
        Log.d (D_TAG, "## PackageName: "+packageName);
        try {
            // A missing extra gives null, and putString with a null value removes the key instead
            // of storing an entry.
            String referrer = intent.getStringExtra("referrer");
            SharedPreferences sharedPref = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(REFERRER_KEY, referrer);
            // commit writes synchronously and its boolean result is ignored, and any exception in
            // this block is only printed.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void fakeReceive(Context context, String referrerString) {
        packageName = context.getPackageName() + PLAYER_PREF_APPEND;
        Log.d (D_TAG, "## CustomReceiver fakeReceive ()");
        Log.d (D_TAG, "## PackageName: "+packageName);
        try {
            SharedPreferences sharedPref = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(REFERRER_KEY, referrerString);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
