package com.selneVel.ui;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.selneVel.constant.IConstant;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Each time it starts for a registered user, compares the SIM's serial number with the one saved
 * at registration and, where they differ, sends an alert by SMS to the registered numbers and by
 * email to the registered address.
 */
public class SimTrackerService extends Service implements IConstant {

	private static String TAG = SimTrackerService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences preferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		if (preferences.getBoolean(REGISTRATION_FLAG, false)) {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String sim_serial_number = telephonyManager.getSimSerialNumber();
			if (!TextUtils.equals(sim_serial_number, preferences.getString(CURRENT_SIM_SERIAL_NUMBER, null))) {
				final String alert_message = "From SIM Tracker :: SIM card changed \n new number is "
						+ telephonyManager.getLine1Number() + "\n new SIM serial number is " + sim_serial_number
						+ "\n location is " + new SimTrackerLocationManager(this).startLocationFinder();
				sendAlertMessage(preferences, alert_message);
				final String email_id = preferences.getString(EMAIL_ID, "");
				if (email_id.length() > 0) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							sendAlertMail(email_id, alert_message);
						}
					}).start();
				}
			}
		}
		return START_STICKY;
	}

	private void sendAlertMessage(SharedPreferences preferences, String alert_message) {
		SmsManager smsmanager = SmsManager.getDefault();
		smsmanager.sendTextMessage(preferences.getString(PHONE_NUMBER, ""), null, alert_message, null, null);
		String phone_number2 = preferences.getString(PHONE_NUMBER_2, "");
		if (phone_number2.length() > 0) {
			smsmanager.sendTextMessage(phone_number2, null, alert_message, null, null);
		}
		Log.i(TAG, "Alert message sent");
	}

	/**
	 * Sends the alert from the app's mail account. The system properties mail.smtp.host and
	 * mail.smtp.port point it at another server than Gmail's submission service.
	 */
	private void sendAlertMail(String email_id, String alert_message) {
		try {
			Properties properties = new Properties();
			properties.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
			properties.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
			properties.put("mail.smtp.auth", "true");
			properties.put("mail.smtp.starttls.enable", "true");
			MimeMessage mail = new MimeMessage(Session.getInstance(properties));
			mail.setFrom(new InternetAddress(SIM_TRACKER_EMAIL_ID));
			mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email_id));
			mail.setSubject("SIM Tracker Alert");
			mail.setText(alert_message);
			Transport.send(mail, SIM_TRACKER_EMAIL_ID, SIM_TRACKER_EMAIL_PASSWORD);
			Log.i(TAG, "Alert mail sent");
		} catch (Exception e) {
			Log.e(TAG, "Alert mail failed", e);
		}
	}
}
