package com.selneVel.ui;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * Finds the device's last known location and the area and city of its address.
 */
public class SimTrackerLocationManager {

	private static String TAG = SimTrackerLocationManager.class.getSimpleName();

	private Context context;

	public SimTrackerLocationManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns "latitude,longitude,area,city", with an empty part where the geocoder has none, or
	 * an empty String where no location is known.
	 */
	public String startLocationFinder() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (location == null) {
			return "";
		}
		String area = "", city = "";
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(
					location.getLatitude(), location.getLongitude(), 1);
			if (addresses != null && !addresses.isEmpty()) {
				Address address = addresses.get(0);
				area = address.getSubLocality() != null ? address.getSubLocality() : "";
				city = address.getLocality() != null ? address.getLocality() : "";
			}
		} catch (IOException e) {
			Log.e(TAG, "Geocoder failed", e);
		}
		return location.getLatitude() + "," + location.getLongitude() + "," + area + "," + city;
	}
}
