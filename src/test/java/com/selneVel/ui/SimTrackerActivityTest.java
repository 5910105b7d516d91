package com.selneVel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestShadows.RecordingSmsManager.class, TestShadows.AnsweringGeocoder.class})
public class SimTrackerActivityTest {

	private Application application;
	private SharedPreferences preferences;
	private String[] questions;

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		preferences = application.getSharedPreferences("com.selneVel.preferance", Context.MODE_PRIVATE);
		questions = application.getResources().getStringArray(R.array.security_question);
		TestShadows.sent.clear();
		TestShadows.addresses = new java.util.ArrayList<>();
	}

	private SimTrackerActivity start() {
		SimTrackerActivity activity = Robolectric.buildActivity(SimTrackerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	private void saveRegistration() {
		preferences.edit().putBoolean("Registration_Flag", true).putString("Security_Question", questions[1])
				.putString("Security_Answer", "Rex").putInt("secure_key_constant", 1234)
				.putString("Phone_Number", "9876543210").putString("Phone_Number_2", "9123456789")
				.putString("Email_Id", "owner@gmail.com").commit();
	}

	private Dialog answerSecurityDialog(String answer, String key) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.check_sec_answer)).setText(answer);
		((EditText) dialog.findViewById(R.id.edit_secure_key)).setText(key);
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void launcherOpensTheFormWithRequiredFieldsMarked() {
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		assertEquals(SimTrackerActivity.class.getName(), launch.getComponent().getClassName());
		SimTrackerActivity activity = Robolectric.buildActivity(SimTrackerActivity.class, launch).setup().get();
		assertNotNull(activity.getActionBar());
		assertFalse(ShadowLog.getLogsForTag("AvocarrotInterstitial").isEmpty());
		assertEquals("Value required", ((EditText) activity.findViewById(R.id.edit_phoneNo)).getError().toString());
		assertEquals("Value required", ((EditText) activity.findViewById(R.id.edit_security_answer)).getError().toString());
		assertEquals(View.VISIBLE, visibility(activity, R.id.btn_save));
		assertEquals(View.GONE, visibility(activity, R.id.btn_stop));
	}

	@Test
	public void spinnerListsTheQuestionsAndShowsTheAnswerField() {
		SimTrackerActivity activity = start();
		Spinner spinner = activity.findViewById(R.id.spinner_fav);
		assertEquals(questions.length, spinner.getCount());
		for (int i = 0; i < questions.length; i++) {
			assertEquals(questions[i], spinner.getItemAtPosition(i).toString());
		}
		assertEquals(View.VISIBLE, visibility(activity, R.id.edit_security_answer));
	}

	@Test
	public void proceedSavesTheRegistrationSendsTheSmsAndStartsTracking() {
		TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimSerialNumber("SIM-1");
		SimTrackerActivity activity = start();
		type(activity, R.id.edit_phoneNo, "98765-43210");
		type(activity, R.id.edit_phoneNo2, "9123456789");
		type(activity, R.id.edit_emailId, "Owner@gmail.com");
		type(activity, R.id.edit_security_answer, "Rex");
		((Spinner) activity.findViewById(R.id.spinner_fav)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		click(activity, R.id.btn_save);

		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(confirm).getMessage().toString();
		assertTrue(message, message.contains("98765-43210") && message.contains("9123456789") && message.contains("Owner@gmail.com"));
		Matcher key = Pattern.compile("key is : (\\d+)").matcher(message);
		assertTrue(message, key.find());
		int secure_key = Integer.parseInt(key.group(1));
		assertTrue(secure_key >= 999 && secure_key <= 9998);
		press(confirm, AlertDialog.BUTTON_POSITIVE);

		assertTrue(preferences.getBoolean("Registration_Flag", false));
		assertEquals("9876543210", preferences.getString("Phone_Number", null));
		assertEquals("9123456789", preferences.getString("Phone_Number_2", null));
		assertEquals("owner@gmail.com", preferences.getString("Email_Id", null));
		assertEquals(questions[2], preferences.getString("Security_Question", null));
		assertEquals("Rex", preferences.getString("Security_Answer", null));
		assertEquals(secure_key, preferences.getInt("secure_key_constant", 0));
		assertEquals("SIM-1", preferences.getString("current_sim_serial_number", null));
		assertEquals(2, TestShadows.sent.size());
		assertEquals("9876543210", TestShadows.sent.get(0)[0]);
		assertEquals("9123456789", TestShadows.sent.get(1)[0]);
		assertTrue(TestShadows.sent.get(0)[1].contains(String.valueOf(secure_key)));
		assertEquals(SimTrackerService.class.getName(),
				shadowOf(application).getNextStartedService().getComponent().getClassName());
		assertEquals(View.GONE, visibility(activity, R.id.btn_save));
		assertEquals(View.GONE, visibility(activity, R.id.btn_start_service));
		assertEquals(View.VISIBLE, visibility(activity, R.id.btn_stop));
	}

	@Test
	public void cancelOnTheConfirmationSavesNothing() {
		SimTrackerActivity activity = start();
		type(activity, R.id.edit_phoneNo, "9876543210");
		type(activity, R.id.edit_security_answer, "Rex");
		click(activity, R.id.btn_save);
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(preferences.getAll().isEmpty());
		assertTrue(TestShadows.sent.isEmpty());
	}

	@Test
	public void formChecksRefuseMissingOrNonGmailValues() {
		SimTrackerActivity activity = start();
		click(activity, R.id.btn_save);
		assertEquals("Enter valid Phone number", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.edit_phoneNo, "12345");
		click(activity, R.id.btn_save);
		assertEquals("Enter valid Phone number", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.edit_phoneNo, "9876543210");
		click(activity, R.id.btn_save);
		assertEquals("Security answer must not be empty", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.edit_security_answer, "Rex");
		type(activity, R.id.edit_emailId, "owner@yahoo.com");
		click(activity, R.id.btn_save);
		assertEquals("Enter valid Email ID", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(preferences.getAll().isEmpty());
	}

	/** Answers the contacts picker with one contact that has one number. */
	public static class FakeContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
				if (selection.endsWith(" = 7")) {
					phones.addRow(new Object[] {"9988776655"});
				}
				return phones;
			}
			if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
				return new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Email.DATA});
			}
			MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
			contacts.addRow(new Object[] {"7", "Ann", "1"});
			return contacts;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void eachContactsButtonFillsItsPhoneField() {
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		SimTrackerActivity activity = start();
		int[][] buttons = {{R.id.btn_contacts, R.id.edit_phoneNo, 1}, {R.id.btn_contacts2, R.id.edit_phoneNo2, 2}};
		for (int[] button : buttons) {
			click(activity, button[0]);
			ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
			assertEquals(button[2], picker.requestCode);
			shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
					new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
			assertEquals("9988776655", text(activity, button[1]));
		}
	}

	@Test
	public void rightAnswerAndKeyPutTheSavedValuesBack() {
		saveRegistration();
		SimTrackerActivity activity = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Security Alert !", shadowOf(dialog).getTitle().toString());
		assertEquals(questions[1], ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		assertEquals(View.INVISIBLE, visibility(activity, R.id.btn_save));
		answerSecurityDialog("rEX", "1234");
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, visibility(activity, R.id.btn_save));
		assertEquals("9876543210", text(activity, R.id.edit_phoneNo));
		assertEquals("9123456789", text(activity, R.id.edit_phoneNo2));
		assertEquals("owner@gmail.com", text(activity, R.id.edit_emailId));
		assertEquals("Rex", text(activity, R.id.edit_security_answer));
		assertEquals(questions[1], ((Spinner) activity.findViewById(R.id.spinner_fav)).getSelectedItem().toString());
	}

	@Test
	public void thirdWrongAnswerOrKeyClosesTheScreen() {
		saveRegistration();
		String[][] misses = {{"Fido", "1234", "Wrong Answer"}, {"Rex", "4321", "Secure key is wrong "}};
		for (String[] miss : misses) {
			SimTrackerActivity activity = start();
			for (int attempt = 1; attempt <= 3; attempt++) {
				Dialog dialog = answerSecurityDialog(miss[0], miss[1]);
				assertEquals(miss[2], ShadowToast.getTextOfLatestToast());
				assertEquals(attempt == 3, activity.isFinishing());
				if (attempt < 3) {
					assertTrue(dialog.isShowing());
				}
			}
		}
	}

	@Test
	public void blankSecurityFieldsAskAgainAndCancelClosesTheScreen() {
		saveRegistration();
		SimTrackerActivity activity = start();
		Dialog dialog = answerSecurityDialog("", "1234");
		assertEquals("Fields must not be blank", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertFalse(activity.isFinishing());
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertTrue(activity.isFinishing());
		SimTrackerActivity backed = start();
		ShadowDialog.getLatestDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(backed.isFinishing());
	}

	@Test
	public void startAndStopButtonsRunTheServiceAndSwap() {
		SimTrackerActivity activity = start();
		click(activity, R.id.btn_start_service);
		assertEquals(SimTrackerService.class.getName(),
				shadowOf(application).getNextStartedService().getComponent().getClassName());
		assertEquals(View.GONE, visibility(activity, R.id.btn_start_service));
		assertEquals(View.VISIBLE, visibility(activity, R.id.btn_stop));
		click(activity, R.id.btn_stop);
		assertEquals(SimTrackerService.class.getName(),
				shadowOf(application).getNextStoppedService().getComponent().getClassName());
		assertEquals(View.VISIBLE, visibility(activity, R.id.btn_start_service));
		assertEquals(View.GONE, visibility(activity, R.id.btn_stop));
	}

	@Test
	public void menuShowsHelpAndExits() {
		SimTrackerActivity activity = start();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.menu_help));
		assertNotNull(menu.findItem(R.id.menu_exit));
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_help));
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.btn_roulette_ok).performClick();
		assertFalse(help.isShowing());
		shadowOf(activity).clickMenuItem(R.id.menu_exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startShowsTheAreaAndCityOfTheLastKnownLocation() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(12.93);
		location.setLongitude(77.62);
		shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		Address address = new Address(Locale.US);
		address.setSubLocality("Koramangala");
		address.setLocality("Bengaluru");
		TestShadows.addresses = Arrays.asList(address);
		SimTrackerActivity activity = start();
		assertEquals(View.VISIBLE, visibility(activity, R.id.txt_u_are_at));
		assertEquals("Koramangala", text(activity, R.id.txt_area));
		assertEquals("Bengaluru", text(activity, R.id.txt_city));
	}

	@Test
	public void withoutALocationTheLabelsStayHidden() {
		SimTrackerActivity activity = start();
		assertEquals(View.GONE, visibility(activity, R.id.txt_u_are_at));
		assertEquals(View.GONE, visibility(activity, R.id.txt_area));
		assertEquals(View.GONE, visibility(activity, R.id.txt_city));
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pressOnReview(SimTrackerActivity activity, int button) {
		activity.showReviewDialog();
		press(ShadowAlertDialog.getLatestAlertDialog(), button);
	}

	@Test
	public void reviewNowOpensTheStorePageAndLaterCloses() {
		SimTrackerActivity activity = start();
		pressOnReview(activity, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.selneVel.ui",
				shadowOf(activity).getNextStartedActivity().getDataString());

		String web = "http://play.google.com/store/apps/details?id=com.selneVel.ui";
		shadowOf(application).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		pressOnReview(activity, AlertDialog.BUTTON_POSITIVE);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());

		pressOnReview(activity, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}
}
