/*
 * Runs a card payment inside a dialog that hosts a WebView. After a connectivity check it opens
 * the local database and starts a background task that fetches a public key and RSA-encrypts the
 * card fields with it. When that task finishes, it dismisses any dialog tagged "billhistory" and
 * posts the order, billing, delivery and card fields as a form body to the gateway. A JavaScript
 * bridge then reads the response page, derives a status, tracking id and order id, and writes them
 * to the OrderSlip row. It also shows a billhistorys dialog. The fragment's arguments bundle feeds
 * every step and is extended with the results before it is passed on.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sytetix.lib.utility.RSAUtility;
import com.sytetix.lib.utility.ServiceHandler;
import com.sytetix.lib.utility.ServiceUtility;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

public class BillPaymentWeb extends DialogFragment {
	/**
	 * Progress indicator, made visible before the background task starts and hidden once its
	 * result reaches the UI thread.
	 */
	private ProgressBar dialog;
	Bundle arguments;
	/**
	 * Encrypted card fields. They are written by doInBackground and read by onPostExecute. The
	 * value stays unset when the key response is empty, contains "ERROR", or the work throws.
	 */
	String encVal;
	String html;
	/**
	 * Opened only when the connectivity check passes; processHTML later uses it to update the
	 * order slip.
	 */
	DataBaseAdapter DataBaseAdapter;

	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // The style is set before super.onCreateDialog builds the dialog, so the dialog is created
	    // with MyDialog; the fade animation is then applied to the new window's attributes.
	    setStyle(STYLE_NORMAL, R.style.MyDialog);
	    Dialog dialog = super.onCreateDialog(savedInstanceState);
	    dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
	    return dialog;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onStart() {
	    super.onStart();
	    getDialog();
	}
	@Override
	@SuppressLint("SimpleDateFormat")
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.billpaymentweb, container,false);
	    try{
	    dialog = (ProgressBar) view.findViewById(R.id.progressBar1);
		
		 
		arguments = this.getArguments();
	       webservicecall com = new webservicecall();
			// A result of "1" counts as connected. Any other value skips the database and the
			// task, leaving only a toast and an empty WebView.
			String network = com.CheckConnection(this.getActivity());
			if(network.equals("1")){ 
				DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
				 // open() returns the adapter that is kept, so the field is reassigned with its
				 // result.
				 DataBaseAdapter = DataBaseAdapter.open();
				 new RenderView(view).execute();
			}else{
				Toast.makeText(view.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
			}
	    }catch(Exception e){
	    	e.printStackTrace();
	    	Toast.makeText(view.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
	    	
	    }
	    return view;
	  }
	public void showToast(String msg) {
		Toast.makeText(getActivity(), "Toast: " + msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so the key request and encryption stay off the UI thread while the WebView is only touched
	 * from it.
	 */
	private class RenderView extends AsyncTask<Void, Void, Void> {
		View rootView;

		public RenderView(View view) {
			rootView = view;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				ServiceHandler sh = new ServiceHandler();
				webservicecall com = new webservicecall();
				// Making a request to url and getting response
				List<NameValuePair> urlParameters  = new ArrayList<NameValuePair>();
				urlParameters.add(new BasicNameValuePair("access_code",arguments.getString("access_code")));
				urlParameters.add(new BasicNameValuePair("order_id",arguments.getString("order_id")));
				// Sends access_code and order_id to the URL in rsa_key_url; the response body is
				// then used directly as the public key for encryption.
				String vResponse = sh.makeServiceCall(arguments.getString("rsa_key_url"), 2, urlParameters);
				// An empty body, or one containing "ERROR", is treated as a failed key fetch, and
				// nothing is encrypted.
				if(!ServiceUtility.chkNull(vResponse).equals("")
						&& ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR")==-1){
					StringBuffer vEncVal = new StringBuffer("");
				
					vEncVal.append(ServiceUtility.addToPostParams("cvv_number", arguments.getString("cvv_number")));
					
						vEncVal.append(ServiceUtility.addToPostParams("amount", arguments.getString("amount")));
						vEncVal.append(ServiceUtility.addToPostParams("currency", arguments.getString("currency")));
						vEncVal.append(ServiceUtility.addToPostParams("card_number", arguments.getString("card_number")));
						vEncVal.append(ServiceUtility.addToPostParams("customer_identifier", com.getUserEmailId(rootView.getContext())));
						vEncVal.append(ServiceUtility.addToPostParams("expiry_year", arguments.getString("expiry_year")));
						vEncVal.append(ServiceUtility.addToPostParams("expiry_month", arguments.getString("expiry_month")));
					
					
					// Drops the final character, the separator left after the last field, before
					// encrypting the joined fields with the fetched key.
					encVal = RSAUtility.encrypt(vEncVal.substring(0,vEncVal.length()-1), vResponse);

				}

			} catch (Exception e) {
				
			}
			return null;
		}

		@SuppressLint("SetJavaScriptEnabled")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				 dialog.setVisibility(View.GONE);
				 Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("billhistory");
					if (prev != null) {
						 
						DialogFragment df = (DialogFragment) prev;
						df.dismiss();
						 
					}
			
				// JavaScript is enabled because the bridge is called from a javascript: URL
				// injected once the response page loads.
				WebView webview = (WebView) rootView.findViewById(R.id.webview);
				 
				webview.getSettings().setJavaScriptEnabled(true);
				
				
				// The bridge receives the response page HTML from script. It maps the text to a
				// status, pulls out two ids, stores them, and opens the result dialog.
				class MyJavaScriptInterface
				{

				    @JavascriptInterface
				    public void processHTML(String html)
				    {
				        final String ans;
				        final String str1;
				        // Order matters: "Failure" is tested first, so a page containing both
				        // "Failure" and "Success" is recorded as Unsuccessful; text with none of
				        // the three words gives "NFound".
				        if(html.indexOf("Failure")!=-1){
				        	 ans = "Transaction Declined!";
				        	 str1 = "Unsuccessful";
				        }else if(html.indexOf("Success")!=-1){
				        	 ans = "Transaction Successful!";
				        	 str1 = "Successful";
				        }else if(html.indexOf("Aborted")!=-1){
				        	 ans = "Transaction Cancelled!";
				        	 str1 = "Cancelled";
				        }else{
				        	 ans = "Status Not Known!";
				        	 str1 = "NFound";
				        }	
				        String toFind1 = "tracking_id";
				        String toFind2 = "<br>";
				        // The value runs from just after "tracking_id" to the next "<br>". For
				        // "tracking_id = 1234 <br>" the slice is " = 1234 ", removing "= " leaves
				        // " 1234 ", and removing spaces gives "1234"; start+(end-start) is simply
				        // end.
				        int start = (html.indexOf(toFind1)+toFind1.length());
				        int end = html.indexOf(toFind2, start);
				        String string2 = html.substring(start, start+(end-start)).replace("= ", "").replace(" ", "");
				        String OrderIds = "OrderId";
				        String toFind3 = "<br>";
				        // Same extraction as the tracking id, keyed on "OrderId" and ended by the
				        // next "<br>" after it.
				        int start1 = (html.indexOf(OrderIds)+OrderIds.length());
				        int end1 = html.indexOf(toFind3, start1);
				        String OrderIdss = html.substring(start1, start1+(end1-start1)).replace("= ", "").replace(" ", "");
				        
				        // Record the gateway result on the local order slip
				        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss",Locale.US);
				        Calendar newDate = Calendar.getInstance();
				        // Each value goes through sqlEscapeString, which quotes it as an SQL
				        // literal. The row is matched on OrderNo equal to the order_id argument,
				        // and the timestamp is the device's current time in yyyy-MM-dd HH:mm:ss.
				        Cursor cursor = DataBaseAdapter.getSqlQueryData(" update OrderSlip "
				        		+ "set  OrderId="+DatabaseUtils.sqlEscapeString(OrderIdss)+","
				        		+ "BankTransId="+DatabaseUtils.sqlEscapeString(string2)+","
				        		+ "TransDate="+DatabaseUtils.sqlEscapeString(sdf.format(newDate.getTime()))+","
				        				+ "IsDone='1',"
				        				+ "OrderStatus="+DatabaseUtils.sqlEscapeString(str1)+"  "
				        						+ "where OrderNo="+DatabaseUtils.sqlEscapeString(String.valueOf(arguments.getString("order_id"))), null);
				        cursor.getCount();

				        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				        billhistorys billingaddress = new billhistorys();
				        // The results go into the same arguments bundle that started the payment,
				        // so billhistorys receives the original order fields plus tracking_id, the
				        // display message and the short status.
				        arguments.putString("tracking_id", ServiceUtility.chkNull(string2).toString());
				        arguments.putString("order_status", ServiceUtility.chkNull(ans).toString());
				        arguments.putString("order_status1", ServiceUtility.chkNull(str1).toString());
				        billingaddress.setArguments(arguments);
				        billingaddress.show(ft, "billhistorys");
				    }
				}

				// Expose the interface to the page's scripts under the name HTMLOUT
				webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
				
				webview.setWebViewClient(new WebViewClient() {

					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(webview, url);

						 // Only a URL containing the response-handler path triggers extraction;
						 // other pages loaded during the flow pass through untouched.
						 if(url.indexOf("/ccavResponseHandler.aspx")!=-1){
							 
						 // Hand the response page's HTML to processHTML
						   webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				
							 
						 }
					
					}
					
					@Override
					        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
							
					            // Load failures are reported as a short toast built from the
					            // WebView's error description.
					            Toast.makeText(rootView.getContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
							
					        }
				});
				webservicecall com = new webservicecall();
				// Builds the form body in the gateway's field names. The order identity and return
				// URLs come first, then billing and delivery details, fixed merchant parameters,
				// payment and card options, the encrypted value and the card fields.
				StringBuffer params = new StringBuffer();
				params.append(ServiceUtility.addToPostParams("access_code",arguments.getString("access_code")));
				params.append(ServiceUtility.addToPostParams("merchant_id",arguments.getString("merchant_id")));
				params.append(ServiceUtility.addToPostParams("order_id",arguments.getString("order_id")));
				
				params.append(ServiceUtility.addToPostParams("redirect_url",arguments.getString("redirect_url")));
				params.append(ServiceUtility.addToPostParams("cancel_url",arguments.getString("cancel_url")));
				params.append(ServiceUtility.addToPostParams("language","EN"));
				
				params.append(ServiceUtility.addToPostParams("billing_name",arguments.getString("billing_name")));
				params.append(ServiceUtility.addToPostParams("billing_address",arguments.getString("billing_address")));
				params.append(ServiceUtility.addToPostParams("billing_city",arguments.getString("billing_city")));
				params.append(ServiceUtility.addToPostParams("billing_state",arguments.getString("billing_state")));
				params.append(ServiceUtility.addToPostParams("billing_zip",arguments.getString("billing_zip")));
				params.append(ServiceUtility.addToPostParams("billing_country",
						arguments.getString("billing_country")));
				
				params.append(ServiceUtility.addToPostParams("billing_tel",arguments.getString("billing_tel")));
				params.append(ServiceUtility.addToPostParams("billing_email",arguments.getString("billing_email")));
				
				params.append(ServiceUtility.addToPostParams("delivery_name",arguments.getString("delivery_name")));
				params.append(ServiceUtility.addToPostParams("delivery_address",arguments.getString("delivery_address")));
				params.append(ServiceUtility.addToPostParams("delivery_city",arguments.getString("delivery_city")));
				params.append(ServiceUtility.addToPostParams("delivery_state",arguments.getString("delivery_state")));
				params.append(ServiceUtility.addToPostParams("delivery_zip",arguments.getString("delivery_zip")));
				params.append(ServiceUtility.addToPostParams("delivery_country",
						arguments.getString("delivery_country")));
				
				params.append(ServiceUtility.addToPostParams("delivery_tel",arguments.getString("delivery_tel")));
				params.append(ServiceUtility.addToPostParams("merchant_param1","additional Info."));
				params.append(ServiceUtility.addToPostParams("merchant_param2","additional Info."));
				params.append(ServiceUtility.addToPostParams("merchant_param3","additional Info."));
				params.append(ServiceUtility.addToPostParams("merchant_param4","additional Info."));
				params.append(ServiceUtility.addToPostParams("payment_option",arguments.getString("payment_option")));
				params.append(ServiceUtility.addToPostParams("card_type",arguments.getString("card_type")));
				params.append(ServiceUtility.addToPostParams("card_name",arguments.getString("card_name")));
				params.append(ServiceUtility.addToPostParams("data_accept",arguments.getString("data_accept")));
				
				params.append(ServiceUtility.addToPostParams("issuing_bank",arguments.getString("issuing_bank")));
				// The encrypted value is URL-encoded before it is added to the form body.
				params.append(ServiceUtility.addToPostParams("enc_val",URLEncoder.encode(encVal)));
				params.append(ServiceUtility.addToPostParams("emi_plan_id",arguments.getString("emi_plan_id")));
				params.append(ServiceUtility.addToPostParams("emi_tenure_id",arguments.getString("emi_tenure_id")));
				
				params.append(ServiceUtility.addToPostParams("card_number",arguments.getString("card_number")));
				params.append(ServiceUtility.addToPostParams("customer_identifier", com.getUserEmailId(rootView.getContext())));
				params.append(ServiceUtility.addToPostParams("expiry_year", arguments.getString("expiry_year")));
				params.append(ServiceUtility.addToPostParams("expiry_month", arguments.getString("expiry_month")));
				
				//Not mandatory parameters for Save Card Option
				if(arguments.getString("saveCard")!=null){
					params.append(ServiceUtility.addToPostParams("saveCard", arguments.getString("saveCard")));
				}
						// Trims the separator after the last parameter, as for the encrypted
						// fields.
						String vPostParams = params.substring(0,params.length()-1);
				
				try {
					// Sends the body as a UTF-8 POST from inside the WebView. When navigation
					// reaches the response handler, onPageFinished injects the script that calls
					// the bridge.
					webview.postUrl("https://secure.ccavenue.com/transaction/initTrans", EncodingUtils.getBytes(vPostParams, "UTF-8")); 
				}catch (Exception e) {
					Toast.makeText(rootView.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
					
				}

			} catch (Exception e) { 
				
			}
			
		}
	}

}
