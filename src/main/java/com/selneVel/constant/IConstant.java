package com.selneVel.constant;

/**
 * Interface fields are implicitly public static final, so implementing classes can use these names
 * unqualified.
 */
public interface IConstant {

	String PREF_NAME = "com.selneVel.preferance";
	String CURRENT_PHONE_NUMBER = "current_phone_number";
	String CURRENT_SIM_SERIAL_NUMBER = "current_sim_serial_number";
	/**
	 * These key strings are case-sensitive and must match exactly.
	 */
	String PHONE_NUMBER = "Phone_Number";
	String PHONE_NUMBER_2 = "Phone_Number_2";
	String SECURITY_QUESTION = "Security_Question";
	String SECURITY_ANSWER = "Security_Answer";
	String EMAIL_ID = "Email_Id";
	String REQUIRED = "Value required";
	String REGISTRATION_FLAG = "Registration_Flag";

	String SIM_TRACKER_EMAIL_ID = "support@mail.example";
	String SIM_TRACKER_EMAIL_PASSWORD = "YOUR_EMAIL_PASSWORD";
	String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	long AD_SPACE_ID = 0L;
	
	String SECURE_KEY = "secure_key_constant";

}
