/*
 * Holds fixed values for payment transactions: access credentials, currency, endpoint addresses,
 * query-string separators and a default amount, all as public static final strings.
 */
package com.sytetix.lib.utility;

public class Constants {

	public static final String ACCESS_CODE = "YOUR_ACCESS_CODE";
	public static final String CURRENCY = "INR";
	public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
	public static final String JSON_URL="https://secure.ccavenue.com/transaction/transaction.do";

	/**
	 * These two join request parameters into key=value pairs chained with ampersands.
	 */
	public static final String PARAMETER_SEP = "&";
	public static final String PARAMETER_EQUALS = "=";

	public static final String rsaurl="https://payments.example/merchant/GetRSA.aspx";
	public static final String redirecturl="https://payments.example/merchant/ccavResponseHandler.aspx";
	public static final String cancelurl="https://payments.example/merchant/ccavResponseHandler.aspx";
	public static final String merchantId="YOUR_MERCHANT_ID";
	
	public static final String CUSTOMER_IDENTIFIER = "merchant";
	
	/**
	 * The amount is text, not a number, so it needs parsing before any arithmetic.
	 */
	public static final String AMOUNT = "1";
	
}
