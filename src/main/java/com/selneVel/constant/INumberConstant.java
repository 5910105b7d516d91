package com.selneVel.constant;

/**
 * These are compile-time constants, so classes using them inline the values and need recompiling
 * after a change.
 */
public interface INumberConstant {

	String SIM_TRACKER_EMAIL_AT_PASSWORD = "YOUR_PASSWORD_PART";
	String SIM_TRACKER_EMAIL_NUMBER_PASSWORD = "YOUR_PASSWORD_PART";
}
