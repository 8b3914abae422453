/*
 * Application subclass exposing a static counter and two string values shared process-wide.
 */
package com.calvodor.allbox;

import android.app.Application;

public class Globledec extends Application {
    public static int count=0;
    public static String OrgIds="";
    public static String FirstOpen="0";

}
