/*
 * Holds payment-option choices in static fields shared across the app, starting empty or at zero.
 */
package com.calvodor.allbox;

import android.app.Application;

public class payopt extends Application{


	public static String Operator = "";
	public static float Charges =0;
	public static String PayOptName = "";
	public static String CardType = "";
	public static String Pkid = "";
	public static String PMId = "";
}
