package com.selneVel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.selneVel.constant.IConstant;

import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestShadows.RecordingSmsManager.class)
public class SimTrackerServiceTest {

	private Application application;
	private SharedPreferences preferences;
	private GreenMail greenMail;

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		preferences = application.getSharedPreferences(IConstant.PREF_NAME, Context.MODE_PRIVATE);
		TestShadows.sent.clear();
		greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		greenMail.start();
		greenMail.setUser(IConstant.SIM_TRACKER_EMAIL_ID, IConstant.SIM_TRACKER_EMAIL_ID, IConstant.SIM_TRACKER_EMAIL_PASSWORD);
		System.setProperty("mail.smtp.host", greenMail.getSmtp().getBindTo());
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
	}

	@After
	public void tearDown() {
		greenMail.stop();
	}

	/** Saves a registration as SimTrackerActivity writes it, then starts the service on a SIM. */
	private void startServiceOnSim(boolean registered, String serial) {
		preferences.edit().putString("Phone_Number", "9876543210").putString("Phone_Number_2", "9123456789")
				.putString("Email_Id", "owner@gmail.com").putString("current_sim_serial_number", "SIM-1")
				.putBoolean("Registration_Flag", registered).commit();
		shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber(serial);
		Robolectric.buildService(SimTrackerService.class).create().startCommand(0, 1);
	}

	@Test
	public void bootCompletedStartsTheService() {
		application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SimTrackerService.class.getName(),
				shadowOf(application).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void changedSimAlertsTheNumbersAndTheAddress() throws Exception {
		startServiceOnSim(true, "SIM-2");
		assertEquals(2, TestShadows.sent.size());
		assertEquals("9876543210", TestShadows.sent.get(0)[0]);
		assertEquals("9123456789", TestShadows.sent.get(1)[0]);
		String alert = TestShadows.sent.get(0)[1];
		assertTrue(alert, alert.startsWith("From SIM Tracker :: ") && alert.contains("SIM-2"));
		assertTrue(greenMail.waitForIncomingEmail(10000, 1));
		MimeMessage mail = greenMail.getReceivedMessages()[0];
		assertEquals("owner@gmail.com", mail.getAllRecipients()[0].toString());
		assertEquals(IConstant.SIM_TRACKER_EMAIL_ID, mail.getFrom()[0].toString());
		assertEquals(alert.trim(), GreenMailUtil.getBody(mail).replace("\r\n", "\n").trim());
	}

	@Test
	public void sameSimOrNoRegistrationSendsNothing() {
		startServiceOnSim(true, "SIM-1");
		startServiceOnSim(false, "SIM-2");
		assertTrue(TestShadows.sent.isEmpty());
		assertFalse(greenMail.waitForIncomingEmail(1000, 1));
	}
}
