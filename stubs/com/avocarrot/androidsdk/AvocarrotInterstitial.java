package com.avocarrot.androidsdk;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK's interstitial, which no registry here serves. It takes the calls that
 * SimTrackerActivity makes, logs them when the logger is on, and shows no ad.
 */
public class AvocarrotInterstitial {

	private static String TAG = AvocarrotInterstitial.class.getSimpleName();

	private boolean logging;

	public AvocarrotInterstitial(Activity activity, String apiKey, String placementKey) {
	}

	public void setSandbox(boolean sandbox) {
	}

	public void setLogger(boolean enabled, String level) {
		logging = enabled;
	}

	public void loadAndShowAd() {
		if (logging) {
			Log.i(TAG, "loadAndShowAd: stand-in, no ad is shown");
		}
	}
}
