/*
 * Shows a full-screen dialog listing the bills just paid, with the order number, tracking id,
 * status and grand total. onCreateView opens the database and has resetdata pick the colour set
 * for the organisation in Globledec.OrgIds. It then styles the views through init, copies
 * Operator, Charges and Pkid from payopt's static fields and the order details from the arguments,
 * and calls FillDetails. FillDetails marks the bills paid when the status is "Successful", reads
 * them back, adds each one's service charge and sums the totals. init, onActivityCreated and the
 * list adapter all parse the colour strings that resetdata fills, so resetdata must run first.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodor.swapdelete.ArrayAdapter;

import java.util.ArrayList;

public class billhistorys extends DialogFragment {

	DataBaseAdapter DataBaseAdapter = null;
	Bundle arguments; 
	View rootView;
	DialogFragment fragment;
	LinearLayout lmtError;
	ListView GvInboxMsg;
	private ArrayList<billvariable> mItems = new ArrayList<billvariable>();
	private ArrayAdapter<billvariable> mAdapter;
	String Colors ="";
	Button paybutton,btnPay;
	TextView txtOrderNos,txtTransIds,txtGrandTotals,txtGrandTotal,txtOrderStatus,txtOrderStatuss;
	/**
	 * Set only from the order_status1 argument; FillDetails updates IsPaid only when it equals
	 * "Successful".
	 */
	String status1;
	/**
	 * Colour strings filled by resetdata and later given to Color.parseColor; OrgIds selects which
	 * organisation's colours are read.
	 */
	String ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="",OrgIds="";
	String Operator ="";
	/**
	 * Charges is read as a percentage or a fixed amount depending on Operator; TotalAmts collects
	 * each listed bill's VAmount plus its service charge for the grand total.
	 */
	Float Charges = 0.00f,TotalAmts = 0.00f;
	String pkid ="";
	payopt payo;
	Globledec gdc;
	
	@SuppressLint("InlinedApi") @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // setStyle must come before super.onCreateDialog so the dialog it creates uses the
	    // MyDialog theme.
	    setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
	 
	    Dialog dialog = super.onCreateDialog(savedInstanceState);
	    dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
	 
	    return dialog;
	}
	@SuppressLint("InlinedApi") @Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    if (getDialog() != null) {
	        // setStatusBarColor exists only from API 21, and it takes effect only with
	        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent status flag cleared; the
	        // window is also stretched to fill the screen.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
	        	  getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        	  getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        	  getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	        	  getDialog().getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	              // TabSColor was filled by resetdata during onCreateView, which runs before this
	              // callback.
	              getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	        }
	    }
	}
	@SuppressLint("InlinedApi") @Override
	public void onStart() {
	    super.onStart();

	    Dialog dialog = getDialog();
	}

	/**
	 * Binds the order-summary views and colours the grand-total labels, the divider and the
	 * header, so resetdata must have run first. An empty or malformed colour makes
	 * Color.parseColor throw, and the catch in onCreateView then skips every later step there.
	 */
	private void init(View view){
		txtOrderNos = (TextView) view.findViewById(R.id.txtOrderNos);
		txtTransIds = (TextView) view.findViewById(R.id.txtTransIds);
		txtGrandTotals = (TextView) view.findViewById(R.id.txtGrandTotals);
		txtGrandTotal = (TextView) view.findViewById(R.id.txtGrandTotal);
		
		txtGrandTotal.setTextColor(Color.parseColor(TextColor));
		txtGrandTotals.setTextColor(Color.parseColor(TextColor));
		
		txtOrderStatus = (TextView) view.findViewById(R.id.txtOrderStatus);
		txtOrderStatuss = (TextView) view.findViewById(R.id.txtOrderStatuss);
		View ViewLine2 = (View) view.findViewById(R.id.ViewLine2);
		
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			ViewLine2.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		}
		else
		{
			ViewLine2.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		}
		
		LinearLayout linTopHeader = (LinearLayout) view.findViewById(R.id.linTopHeader);
		linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
		
		
	}
	
	
	@SuppressLint("SimpleDateFormat") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.billhistorys, container,
				false);
		
		try {
			DataBaseAdapter = new DataBaseAdapter(rootView.getContext(),""); 
			DataBaseAdapter = DataBaseAdapter.open();		
			LinearLayout linTopHeader = (LinearLayout) rootView.findViewById(R.id.linTopHeader);
			try
			{
				// Reads the theme's action bar height so the custom header matches it.
				// getDimension gives 0 if the attribute is absent, recycle releases the
				// TypedArray, and on any failure the header keeps its layout size.
				TypedArray Attr = (rootView.getContext()).getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
				int mActionBarSize = (int) Attr.getDimension(0, 0);
				Attr.recycle();
				linTopHeader.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,mActionBarSize);
				linTopHeader.setLayoutParams(layoutParams);
			}
			catch(Exception ex){}
			arguments = getArguments();
			fragment = this;
			OrgIds = Globledec.OrgIds;
			
			// resetdata must come before init, which parses the colours it sets.
			resetdata();
			init(rootView);
			// FillDetails uses these three values, so they are copied before it runs.
			Operator = payopt.Operator; 
			Charges = payopt.Charges;
			pkid = payopt.Pkid;
			if (arguments != null) 
			{
				// Order and tracking ids are shown only when tracking_id is present; every "= " is
				// removed, so "= 4521" shows as "4521".
				if (arguments.getString("tracking_id") != null)
				{
					txtOrderNos.setText(arguments.getString("order_id"));
					txtTransIds.setText(arguments.getString("tracking_id").replace("= ", ""));
				}
				if (arguments.getString("order_status1") != null)
				{
					txtOrderStatuss.setText(arguments.getString("order_status1"));
					status1 = arguments.getString("order_status1");
				}
			}
			
			// Closes the dialog tagged BillPaymentWeb if it is still attached, leaving this
			// history on screen.
			Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("BillPaymentWeb");
		    if (prev != null) {
			    DialogFragment df = (DialogFragment) prev;
			    df.dismiss();
		    }
			
			ImageView imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
			imgBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
			
			lmtError = (LinearLayout) rootView.findViewById(R.id.lmtError);
			// The list is looked up by the framework id android.R.id.list.
			GvInboxMsg = (ListView) rootView.findViewById(android.R.id.list);
			// FillDetails needs lmtError and GvInboxMsg bound above and the payopt values read
			// earlier.
			FillDetails(rootView);
			this.rootView = rootView;
			
		} catch (Exception e) {
			e.printStackTrace();
		}		

		return rootView;
	}

	/**
	 * Loads the bills whose Pkid is in pkid and builds one billvariable for each, with a service
	 * charge chosen by IsAllowCharge and Operator. It shows them through innerbillhistory, or
	 * shows lmtError when none match. The progress bar stays visible until the list or the empty
	 * view is set.
	 */
	@SuppressLint("SimpleDateFormat") void FillDetails(View rootView )
	{
		try {
			ProgressBar di =  (ProgressBar) rootView.findViewById(R.id.pgmPayall);
            di.setVisibility(View.VISIBLE);
            
            mItems.clear();
			
            // Only a "Successful" order marks its bills paid, and this happens before the SELECT,
            // so the IsPaid values read below already include the update.
            if("Successful".equals(status1))
            {
            	Cursor cursor = DataBaseAdapter.getSqlQueryData(" update BillMessage set IsPaid=1 where "+
         		    "   Pkid in ("+pkid+") ", null);
            	// reading the count makes the update run
            	cursor.getCount();
            }
			// pkid goes into the IN list as written, so it must be ids separated by commas, such
			// as 3,7.
			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT BillMessage.SubMemId,BillMessage.MobileNo,BillMessage.Pkid,"+
			/*0,1,2*/   		"BillMessage.OrgId,DueDate,FromDate,Amount,VAmount,IsPaid,RanNo,"+
			/*3,4,5,6,7,8,9,*/     "OrgShortName,BillMessage.MessageId,Organization.IsAllowCharge "+
			/*10,11,12*/ "from BillMessage inner join Organization on BillMessage.OrgId=Organization.OrgId where "+
 				   "   BillMessage.Pkid in ("+pkid+") ", null);
			
			if (cursor.getCount()>0) {
				
				do {
					billvariable obj = new billvariable();
					obj.setPkid(cursor.getString(cursor.getColumnIndex("Pkid")));
					obj.setBillID(cursor.getString(cursor.getColumnIndex("MessageId")));
					obj.setOrgId(cursor.getString(cursor.getColumnIndex("OrgId")));
					obj.setMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
					obj.setOrgName(cursor.getString(cursor.getColumnIndex("OrgShortName")));
					obj.setMobNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
					obj.setAmount(cursor.getString(cursor.getColumnIndex("Amount")));
					obj.setVAmount(cursor.getString(cursor.getColumnIndex("VAmount")));
					
					float amt = 0.00f,amts = 0.00f;
			          
					 // If IsAllowCharge is 1 but Operator is neither % nor +, or IsAllowCharge is
					 // some other value, amt and amts stay 0. The bill then adds nothing to
					 // TotalAmts and gets no ServiceChg or PayTotal.
					 if(cursor.getString(cursor.getColumnIndex("IsAllowCharge")).equals("1"))
					 {
						 	// With "%", Charges is a percentage of VAmount: VAmount 200 and
						 	// Charges 2 give 200/100*2 = 4.00 and a PayTotal of 204.00.
						 	if(Operator.equals("%"))
						 	{
						 		amt = Float.parseFloat(cursor.getString(cursor.getColumnIndex("VAmount")));
						 		amts = ((Float.parseFloat(cursor.getString(cursor.getColumnIndex("VAmount"))))/100) * Charges;
						 		obj.setServiceChg(String.format("%.2f", amts));
						 		obj.setPayTotal(String.format("%.2f", amt + amts)); 
					          }  
				          else if(Operator.equals("+"))
				          {
				        	  amt =  Float.parseFloat(cursor.getString(cursor.getColumnIndex("VAmount")));
				        	  // With "+", the charge is Charges itself. For example, VAmount 200
				        	  // and Charges 5 give a charge of 5.00 and a PayTotal of 205.00.
				        	  amts =  Charges;
				        	  obj.setServiceChg(String.format("%.2f", amts));
				        	  obj.setPayTotal(String.format("%.2f",  amt + amts)); 
				          }
				        
					}  
					else if(cursor.getString(cursor.getColumnIndex("IsAllowCharge")).equals("0"))
			        {
						amt =  Float.parseFloat(cursor.getString(cursor.getColumnIndex("VAmount")));
						amts = 0.00f;
						obj.setServiceChg(String.format("%.2f",amts));
						obj.setPayTotal(String.format("%.2f", amt + amts));
			        }
					// The grand total adds up over all rows; for example, two bills of 200 with a
					// "+" charge of 5 give 410.00.
					TotalAmts = TotalAmts + amt + amts;
					
					obj.setIsPaid(cursor.getString(cursor.getColumnIndex("IsPaid")));
					mItems.add(obj);
				} while (cursor.moveToNext());

			}
		
				if(mItems.size() > 0)
				{ 
					GvInboxMsg.setVisibility(View.VISIBLE);
					lmtError.setVisibility(View.GONE);	
					
					// The adapter gets the same colour strings, so rows match the header and
					// divider.
					mAdapter = new innerbillhistory(rootView.getContext(), mItems,TextColor,LineColor,TabSColor,ActionBarCol);
					GvInboxMsg.setAdapter(mAdapter);
					GvInboxMsg.setSmoothScrollbarEnabled(true);
					di.setVisibility(View.GONE);
					
					// Set only when at least one bill was found; otherwise the grand total keeps
					// its layout text.
					txtGrandTotal.setText(String.format("%.2f",TotalAmts));
					
				}
				else
				{
					lmtError.setVisibility(View.VISIBLE);
					GvInboxMsg.setVisibility(View.GONE);
					di.setVisibility(View.GONE);
				}
							
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * Fills the five colour fields from OrgColorPanel or DefaultColor. It must run before init and
	 * onActivityCreated, which parse these strings with Color.parseColor. OrgIds is placed into
	 * the SQL as written.
	 */
	void resetdata()
	{
		
		// An empty OrgIds uses the single DefaultColor row instead. Type 1 is the action bar, 2 the
		// tab, 3 the status bar, 4 the text and 5 the line colour. A missing type keeps its
		// previous value, and a colour still empty is taken from DefaultColor.
		if(!OrgIds.equals(""))
		{
			// This first query only checks that the organisation has any colour rows; each type is
			// then read with its own query.
			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds, null);
			if (cursor.getCount()>0)
			{
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=1", null);
				if (cursor.getCount()>0)
				{
					ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
				}
				
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=2", null);
				if (cursor.getCount()>0)
				{
					TabColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=3", null);
				if (cursor.getCount()>0)
				{
					TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=5", null);
				if (cursor.getCount()>0)
				{
					LineColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=4", null);
				if (cursor.getCount()>0)
				{
					TextColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			// For example, on a first call an organisation with only a Type 1 row keeps its own
			// action bar colour and takes the other four from DefaultColor.
			if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
			{
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if (cursor.getCount()>0)
				{
					if (ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
					if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
					if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
					if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
					if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				}
			}
		}
		else
		{
			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			
			if (cursor.getCount()>0)
			{
				ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
				TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
			}
		}
	}
	
}
