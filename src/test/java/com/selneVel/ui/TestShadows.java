package com.selneVel.ui;

import android.app.PendingIntent;
import android.location.Address;
import android.location.Geocoder;
import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.List;

/** Shadows that keep every SMS sent and answer every geocoder with one list. */
public class TestShadows {

	public static final List<String[]> sent = new ArrayList<>();
	public static List<Address> addresses = new ArrayList<>();

	@Implements(SmsManager.class)
	public static class RecordingSmsManager extends ShadowSmsManager {
		@Implementation
		@Override
		protected void sendTextMessage(String destination, String scAddress, String text,
				PendingIntent sentIntent, PendingIntent deliveryIntent) {
			sent.add(new String[] {destination, text});
		}
	}

	@Implements(Geocoder.class)
	public static class AnsweringGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}
}
