package com.calvodor.allbox;

import com.sytetix.lib.utility.ServiceHandler;

/**
 * The app's name for the HTTP helper that webservicecall.CallApi uses. The request itself is made
 * by com.sytetix.lib.utility.ServiceHandler, the same helper the payment screens use.
 */
public class servicehandler extends ServiceHandler {
}
