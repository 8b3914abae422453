package com.sytetix.lib.utility;

/**
 * Small helpers for building the gateway's key=value request strings.
 */
public class ServiceUtility {

	/**
	 * Gives "" for null and the object itself otherwise, so callers can call toString and equals
	 * on the result.
	 */
	public static Object chkNull(Object value) {
		// Without this, a null would be concatenated as the text "null".
		return value == null ? "" : value;
	}

	/**
	 * Gives "key=value&". The value is not URL-encoded here, and a null value gives "key=&". The
	 * caller strips the final separator once all pairs are appended.
	 */
	public static String addToPostParams(String key, String value) {
		return key + Constants.PARAMETER_EQUALS + chkNull(value) + Constants.PARAMETER_SEP;
	}
}
