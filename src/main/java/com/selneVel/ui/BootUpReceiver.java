package com.selneVel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootUpReceiver extends BroadcastReceiver {

	private static String TAG = BootUpReceiver.class.getSimpleName();

	/**
	 * Runs on the main thread, so it only logs and hands off to SimTrackerService.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	
		System.out.println("Boot UP Completed and Service Will start ");

		Log.i(TAG, "Boot Up Receiver Function called and Service is Started");
		/* Start the tracker service after boot */
		Intent pushIntent = new Intent(context, SimTrackerService.class);
		context.startService(pushIntent);

	}

}
