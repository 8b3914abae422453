/*
 * Shows a dialog where the user shares a membership of an organization with another e-mail
 * address, and lists the shares already stored locally, each with a delete button. onCreateView
 * reads the "Color" and "OrgId" arguments, loads the theme colours with resetdata and draws the
 * stored shares with FillDetails. For a fixed organization it fills the membership spinner at
 * once; otherwise an organization spinner drives FillMemCombo on each pick. Saving and deleting
 * each post a request on a background thread and pass the JSON reply to a main-thread Handler,
 * which updates the Sharedemail table and the list. The spinner listeners write the fields orgid,
 * MemNo and EmailId, and the click handlers read them.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A support-library DialogFragment. onActivityCreated stretches it to full screen on API 21 and
 * later.
 */
public class appshare extends  android.support.v4.app.DialogFragment {

	/**
	 * Holds the most recent save thread. The delete path uses its own local thread instead.
	 */
	private Thread mSplashThread;
	/**
	 * Opened in onCreateView before resetdata, FillDetails or FillMemCombo run, and all three
	 * query through it. Because the field has the same name as its type,
	 * DataBaseAdapter.getSqlQueryData in this class resolves to the field.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Colour strings start empty and are filled by resetdata. Color.parseColor throws on an empty
	 * or malformed string, so they must be set before any view is coloured.
	 */
	String Colors="",ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="";
	/**
	 * OrgIds is the organization passed in the arguments, where "" or "0" means none is fixed.
	 * orgid is the organization currently chosen, and "0" means none, which the save handler
	 * rejects.
	 */
	String OrgIds="",orgid="0";
		/**
		 * One InboxData per drawn share row. Each is also set as the tag of its row's delete
		 * button.
		 */
		private ArrayList<InboxData> items=new ArrayList<InboxData>();
	/**
	 * MemNo is the selected membership's display text, which is "Membership No" for the
	 * placeholder. MemNOU and EmailId are that entry's id and e-mail. All three are null until the
	 * membership spinner first reports a selection.
	 */
	String MemNo,MemNOU,EmailId;


	/**
	 * setStyle runs before super.onCreateDialog, so the Dialog that call builds already uses the
	 * MyDialog theme. The fade animation is then set on its window.
	 */
	@Override @SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstenceState) 
	{
		super.onCreate(savedInstenceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
		Dialog dialog = super.onCreateDialog(savedInstenceState);
		dialog.getWindow().getAttributes().windowAnimations=R.style.Fadein;
		return dialog;
	}

	@Override @SuppressLint("InlinedApi")
	public void onStart() {
		super.onStart();
		Dialog d = getDialog();
	}

	/**
	 * Org backs the organization spinner and OrgMemNo the membership spinner. FillMemCombo clears
	 * and refills OrgMemNo on every call.
	 */
	List<Guy> Org = new ArrayList<Guy>();
	List<Guy> OrgMemNo = new ArrayList<Guy>();

	/**
	 * Builds the whole screen. The header is sized first, then arguments, colours, the share list,
	 * the spinners, the theming and finally the save handler are set up, in that order.
	 */
	@SuppressLint("ResourceAsColor") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view;
		view = (inflater).inflate(R.layout.appshare, container,false);
		int mActionBarSize=0;
		try
		{
			// Reads the theme's action bar height, so the in-dialog header matches a real action
			// bar. If this fails, the header keeps its layout size.
			TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.actionBarSize });
			mActionBarSize= (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
			LinearLayout linTopHeader=(LinearLayout)view.findViewById(R.id.linTopHeader);
			// 0 is the value of View.VISIBLE.
			linTopHeader.setVisibility(0);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);
		}
		catch(Exception ex)
		{
		}
		// Any exception from here on, such as a colour string that does not parse, is printed. The
		// partly set-up view is still returned.
		try
		{

			ImageView imgBack=(ImageView)view.findViewById(R.id.imgBack);

			final appshare fragment=this;

			imgBack.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					fragment.dismiss();
				}
			});


			// open() returns the adapter to use, so its result replaces the field.
			DataBaseAdapter=new DataBaseAdapter(view.getContext(),"");
			DataBaseAdapter=DataBaseAdapter.open();
			Colors="";OrgIds="";

			// With no arguments, Colors and OrgIds stay empty, so resetdata uses DefaultColor and
			// the organization spinner is shown.
			Bundle b=getArguments();
			if(b!=null)
			{
				if(b.getString("Color")!=null)
				{
					Colors=b.getString("Color");
				}
				else
				{
					Colors="";
				}

				if(b.getString("OrgId")!=null)
				{
					OrgIds=b.getString("OrgId");
				}
				else
				{
					OrgIds="";
				}
			}


			// Must run before FillDetails and before the parseColor calls below, which read
			// TabColor, TextColor and LineColor.
			resetdata();

			String OpenSansLight="fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);


			FillDetails(view);

			// Stroke width grows with the screen width in pixels. 720 gives 1 because the test is
			// strict, 1080 or 1440 gives 2, and 1600 gives 3.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			int strokeWidth;
			int roundRadius = 0;
			if (width > 1500) {
				strokeWidth = 3;
			} else if (width > 720) {
				strokeWidth = 2;
			} else {
				strokeWidth = 1;
			}
			// gd is a white box with square corners and a TabColor border. It becomes the e-mail
			// field's background and is handed to both spinner adapters.
			int strokeColor = Color.parseColor(TabColor);
			int fillColor = Color.parseColor("#FFFFFF");
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(roundRadius);
			gd.setStroke(strokeWidth, strokeColor);

			LinearLayout linTopHeader=(LinearLayout)view.findViewById(R.id.linTopHeader);
			RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
			TextView txtsize = (TextView) view.findViewById(R.id.txttxtsize);
			final Spinner Orgsp=(Spinner)view.findViewById(R.id.spnSerice);

			// With a fixed organization, orgid is pinned, the membership spinner is filled
			// straight away and the organization picker is hidden.
			if(!OrgIds.equals("0") && !OrgIds.equals("") )
			{
				orgid=OrgIds;
				// Removes a unit suffix from the layout's size text; for example "14sp" becomes
				// "14".
				String size = txtsize.getText().toString().replace("sp", "").replace("dp", "");
				FillMemCombo(view,TOpenSansLight,size,gd,OrgIds);
				itemLayout.setVisibility(View.GONE);
			}
			else
			{
				itemLayout.setVisibility(View.VISIBLE);

				// One row per OrgId, through group by, for organizations with an installed
				// membership of shared type 'M'.
				Cursor cur=DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' and OU.SharedType='M' group by OU.OrgId; ", null);
				String size = txtsize.getText().toString().replace("sp", "").replace("dp", "");
				// The placeholder sits at index 0 with id "0", so leaving it selected keeps orgid
				// at "0" and save refuses.
				Org.add(new Guy("Service Provider","0","",size));
				// The do-while reads a row before advancing, so the count check guards it. An
				// empty result leaves only the placeholder.
				if(cur.getCount()>=1)
				{
					do
					{
						Org.add(new Guy(cur.getString(cur.getColumnIndex("OrganizationName")),cur.getString(cur.getColumnIndex("OrgId")),"",size));
					}
					while(cur.moveToNext());
				}
				BindCombo StreamA;
				StreamA = new BindCombo(Org,TextColor,gd);
				Orgsp.setAdapter(StreamA);
				// A spinner reports its first selection by itself, so FillMemCombo also runs once
				// for the placeholder's id "0". Each later pick rebuilds the membership list for
				// that organization.
				Orgsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View viewa,
											   int pos, long id) {

						Guy g = (Guy) parent.getItemAtPosition(pos);
						orgid=g.ProfId;
						// Child 0 is the view showing the current choice in the closed spinner, so
						// it is restyled after each selection.
						TextView selectedText = (TextView)parent.getChildAt(0);
						if(selectedText != null)
						{
							selectedText.setTextColor(Color.parseColor(TextColor));
							selectedText.setTypeface(TOpenSansLight);
						}

						FillMemCombo(view,TOpenSansLight,size,gd,orgid);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}

			final EditText txtEmailId=(EditText)view.findViewById(R.id.txtEmailId);
			Button btnSave = (Button) view.findViewById(R.id.btnSave);
			android.view.View linedivder=(android.view.View)view.findViewById(R.id.linedivder);
			txtEmailId.setTypeface(TOpenSansLight);
			txtEmailId.setTextColor(Color.parseColor(TextColor));
			// View.setBackground only exists from JELLY_BEAN (API 16). Older versions take the
			// setBackgroundDrawable branch, which has the same effect.
			int sdk = Build.VERSION.SDK_INT; 
			if(sdk < Build.VERSION_CODES.JELLY_BEAN)
			{
				linedivder.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
				txtEmailId.setBackgroundDrawable(gd);
				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

				float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
				ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(roundedCorners, null,null));
				shape.getPaint().setColor(Color.parseColor(TabColor));
				ClipDrawable clip = new ClipDrawable(shape,Gravity.LEFT, ClipDrawable.HORIZONTAL);
				btnSave.setBackgroundDrawable(clip);
				// The button ends up with the buttonshapee resource as background. The cast needs
				// that resource to inflate to a GradientDrawable, which is then filled with
				// TabColor.
				btnSave.setBackgroundResource(R.drawable.buttonshapee);
				GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
				drawable.setColor(Color.parseColor(TabColor));
			}
			else
			{
				linedivder.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
				txtEmailId.setBackground(gd);
				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

				float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };
				ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(roundedCorners, null,null));
				shape.getPaint().setColor(Color.parseColor(TabColor));
				ClipDrawable clip = new ClipDrawable(shape,Gravity.LEFT, ClipDrawable.HORIZONTAL);
				btnSave.setBackground(clip);
				btnSave.setBackgroundResource(R.drawable.buttonshapee);
				GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
				drawable.setColor(Color.parseColor(TabColor));
			}


			// Checks run in a fixed order: connection, organization, membership, non-empty
			// address, address format and then not already shared. The first failing check shows
			// its toast and nothing is sent.
			btnSave.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(final View v)
				{
					try
					{
						webservicecall com=new webservicecall();
						// Only a result of "1" counts as connected. Any other value shows the
						// offline toast.
						if(com.CheckConnection(getActivity()).equals("1"))
						{
							DataBaseAdapter DataBaseAdapters=new DataBaseAdapter(v.getContext(),"");
							DataBaseAdapters=DataBaseAdapters.open();

							if(!orgid.equals("0"))
							{
								// Rejects the membership placeholder, whose display text is
								// exactly this string.
								if(!MemNo.equals("Membership No"))
								{
									if(!txtEmailId.getText().toString().equals(""))
									{
										if(emailValidator(txtEmailId.getText().toString()))
										{
											// The same organization, address and membership triple
											// already stored counts as a duplicate.
											// sqlEscapeString quotes and escapes each value before
											// it is concatenated.
											Cursor cursorcount=DataBaseAdapters.getSqlQueryData(" SELECT s.OrgId,S.EmailId,S.SubMemId from Sharedemail s where s.OrgId="+DatabaseUtils.sqlEscapeString(orgid)+" and S.EmailId=" +  DatabaseUtils.sqlEscapeString(txtEmailId.getText().toString()) + " and S.SubMemId=" + DatabaseUtils.sqlEscapeString(MemNo), null);
											if(cursorcount.getCount()<=0)
											{
												// A translucent loader covers the screen until the
												// background thread dismisses it.
												final Dialog  dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
												dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
												dialog.setContentView(R.layout.popuploader);
												dialog.show();

												// The network call runs off the main thread. Its
												// reply reaches the UI only through the handler
												// field below.
												mSplashThread =  new Thread(){
													@Override
													public void run(){
														try {
															DataBaseAdapter DataBaseAdapter1=new DataBaseAdapter(v.getContext(),"");
															DataBaseAdapter1=DataBaseAdapter1.open();
															Cursor cursors=DataBaseAdapter1.getSqlQueryData(" SELECT OrgId,EmailId from Sharedemail where OrgId="+DatabaseUtils.sqlEscapeString(orgid), null);

															List<NameValuePair> params = new ArrayList<NameValuePair>(); 
															params.add(new BasicNameValuePair("OrgId",orgid));
															params.add(new BasicNameValuePair("EmailId",txtEmailId.getText().toString()));
															params.add(new BasicNameValuePair("MainEmailId",EmailId));
															params.add(new BasicNameValuePair("UserId",com.getUserId(getActivity())));
															// The number of shares already stored for this
															// organization; for example, two Sharedemail rows
															// send "2".
															params.add(new BasicNameValuePair("InsertCount",Integer.toString(cursors.getCount())));
															params.add(new BasicNameValuePair("SubMemId",MemNo));
															String jsonStr = com.CallApi(getResources().getString(R.string.azurestring)+"api/insertsharedreqapp/", params);
															DataBaseAdapter1.close();
															// An empty reply sends no message, so the handler
															// does nothing and only the loader is closed.
															threadMsg(jsonStr);
														} 
														catch (Exception e)
														{
															e.printStackTrace();
														}
														// Reached whether the request returned or threw, so
														// the loader closes in both cases.
														if(dialog!=null)
														{
															if(dialog.isShowing())
															{
																dialog.dismiss();
															}
														}
													}

													// Field initialisers run when the thread object is
													// created inside onClick, which is on the main
													// thread. This Handler is therefore bound to the
													// main looper, and handleMessage may touch views.
													@SuppressLint("HandlerLeak") private final Handler handler = new Handler() {
														@Override
														public void handleMessage(Message msg){
															String aResponse = msg.getData().getString("message");
															if ((null != aResponse)) 
															{
																if(aResponse!="")
																{
																	DataBaseAdapter DataBaseAdapter1=new DataBaseAdapter(v.getContext(),"");
																	DataBaseAdapter1=DataBaseAdapter1.open();
																	try {


																		// The reply is an object whose "SharedReq" array
																		// holds "Msg" strings of the form
																		// code,text[,sharedUserId]. Code "3" only shows
																		// text. Any other code also stores a row; for
																		// example "1,Shared,57" toasts "Shared" and saves
																		// SharedUserId "57".
																		JSONObject jobj = new JSONObject(aResponse);
																		JSONArray UserRegistration = jobj.getJSONArray("SharedReq");
																		for (int i = 0; i < UserRegistration.length(); i++) { 
																			String Msg = UserRegistration.getJSONObject(i).getString("Msg"); 
																			if(Msg!="")
																			{
																				String str[]=Msg.split(",");
																				if(str.length>0)
																				{
																					if(str[0].equals("3"))
																					{
																						Toast.makeText(getActivity(), str[1],Toast.LENGTH_LONG).show();
																					}
																					else
																					{
																						Toast.makeText(getActivity(), str[1],Toast.LENGTH_LONG).show();
																						String SharedUserId=str[2];
																						ContentValues Values = new ContentValues();
																						Values.put("SharedUserId", SharedUserId);
																						Values.put("EmailId", txtEmailId.getText().toString());
																						Values.put("OrgId", orgid);
																						Values.put("SubMemId", MemNo);
																						DataBaseAdapter1.insertEntry("Sharedemail", Values);
																						Values.clear();
																					}
																				}
																			}
																		}
																	}
																	catch (JSONException e) {
																		e.printStackTrace();
																	}
																	// After the reply, the list is redrawn from the
																	// table, the address field is cleared and the
																	// organization picker goes back to the placeholder.
																	// orgid is reset only when no organization was fixed
																	// by the arguments.
																	FillDetails(view);
																	DataBaseAdapter1.close();
																	txtEmailId.setText("");
																	Orgsp.setSelection(0);
																	if(OrgIds.equals("") || OrgIds.equals("0"))
																	{
																		orgid="0";
																	} 
																}
																else
																{
																	Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
																}
															}
														}
													};

													// Packs the reply under the "message" key that
													// handleMessage reads, and posts it to the
													// main-thread handler.
													private void threadMsg(String msg) {
														if (!msg.equals(null) && !msg.equals("")){
															Message msgObj = handler.obtainMessage();
															Bundle b = new Bundle();
															b.putString("message", msg);
															msgObj.setData(b);
															handler.sendMessage(msgObj);
														}
													}

												};
												mSplashThread.start();
											}
											else
											{
												Toast.makeText(getActivity(), "This Email-Id has already been used for this Organization", Toast.LENGTH_LONG).show();
											}
										}
										else
										{
											Toast.makeText(getActivity(), "Please enter a valid e-mail address", Toast.LENGTH_LONG).show();
										}
									}
									else
									{
										Toast.makeText(getActivity(), "Please enter an e-mail address to share with", Toast.LENGTH_LONG).show();
									}
								}
								else
								{
									Toast.makeText(v.getContext(), "Please select a Membership No from the available choices", Toast.LENGTH_LONG).show();
								}
							}
							else
							{
								Toast.makeText(getActivity(), "Please select a Service Provider", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(getActivity(), "Allbox cannot connect to the internet at this time.", Toast.LENGTH_LONG).show();
						}
					}
					catch(Exception ee)
					{
						Toast.makeText(getActivity(), "Allbox cannot connect to the internet at this time.", Toast.LENGTH_LONG).show();
					}
				}
			});

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Rebuilds the membership spinner for organization oid. The placeholder is added only for zero
	 * or several memberships: 0 rows give [placeholder], 1 row gives [M1], and 3 rows give
	 * [placeholder, M1, M2, M3]. With a single membership, the automatic first selection fills
	 * MemNo without a user pick.
	 */
	void FillMemCombo(View view,Typeface TOpenSansLight,String size,GradientDrawable gd,String oid)
	{

		Cursor curmem=DataBaseAdapter.getSqlQueryData("SELECT * FROM  OrganizationIU where OrgId="+DatabaseUtils.sqlEscapeString(oid)+" and SharedType='M' and IsInstall='I'", null);
		OrgMemNo.clear();
		if(curmem.getCount()>0)
		{
			if(curmem.getCount()>1)
			{
				OrgMemNo.add(new Guy("Membership No","0","0",size));
			}
		}
		else
		{
			OrgMemNo.add(new Guy("Membership No","0","0",size));
		}
		if(curmem.getCount()>=1)
		{
			do
			{
				// Each entry shows SubmemId as its text and carries UserId as its id and EmailID
				// as its e-mail. The selection listener below copies these three values.
				OrgMemNo.add(new Guy(curmem.getString(curmem.getColumnIndex("SubmemId")),curmem.getString(curmem.getColumnIndex("UserId")),curmem.getString(curmem.getColumnIndex("EmailID")),size));
			}
			while(curmem.moveToNext());
		}
		BindCombo StreamB;
		StreamB = new BindCombo(OrgMemNo,TextColor,gd);

		Spinner spnMemShipNo = (Spinner) view.findViewById(R.id.spnMemShipNos);
		RelativeLayout itemspnMemShipNo = (RelativeLayout) view.findViewById(R.id.itemspnMemShipNo);
		RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
		int strokeWidth;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		if (width > 1500) {
			strokeWidth = 3;
		} else if (width > 720) {
			strokeWidth = 2;
		} else {
			strokeWidth = 1;
		}

		// Both spinner frames get the outsender shape with a TabColor border. The casts need that
		// resource to inflate to a GradientDrawable.
		itemspnMemShipNo.setBackgroundResource(R.drawable.outsender);
		GradientDrawable drawables = (GradientDrawable)itemspnMemShipNo.getBackground();
		drawables.setStroke(strokeWidth, Color.parseColor(TabColor));

		itemLayout.setBackgroundResource(R.drawable.outsender);
		GradientDrawable drawables1 = (GradientDrawable)itemLayout.getBackground();
		drawables1.setStroke(strokeWidth, Color.parseColor(TabColor));

		// A new adapter is set after every refill, because BindCombo does not notify observers of
		// list changes.
		spnMemShipNo.setAdapter(StreamB);

		spnMemShipNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				// Copies the selected entry into the fields the save handler reads. The
				// placeholder sets MemNo to "Membership No", which save rejects.
				Guy g = (Guy) parent.getItemAtPosition(pos);
				MemNOU=g.ProfId;
				MemNo = g.ProfName;
				EmailId=g.EmailId;
				TextView selectedText = (TextView)parent.getChildAt(0);
				if(selectedText != null)
				{
					// An empty TextColor cannot be parsed, so the colour resource is used instead.
					if(TextColor.equals(""))
					{
						selectedText.setTextColor(getResources().getColor(R.color.textcolor));
					}
					else
					{
						selectedText.setTextColor(Color.parseColor(TextColor));
					}
					selectedText.setTypeface(TOpenSansLight);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}
	/**
	 * Redraws the share list from Sharedemail. With a fixed organization, it lists only that
	 * organization's shares whose membership is still installed. Otherwise it lists every share
	 * joined to its organization name. It is called at start-up and after each save reply.
	 */
	@SuppressLint({ "ResourceAsColor", "InflateParams" }) void FillDetails(View view)
	{
		LinearLayout linbillsub=(LinearLayout)view.findViewById(R.id.linbillsub);

		try
		{
			// Drops the old rows without asking for a layout pass. The addView calls below request
			// one.
			linbillsub.removeAllViewsInLayout();
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}

		Cursor cursors;
		if(!OrgIds.equals("0") && !OrgIds.equals(""))
		{

			// The join on OrganizationIU filters out shares for memberships that are no longer
			// installed.
			cursors=DataBaseAdapter.getSqlQueryData(" SELECT s.OrgId,S.EmailId,o.OrganizationName,S.SubMemId from Sharedemail s inner join Organization o on s.OrgId=o.OrgId inner join OrganizationIU OU on s.OrgId=OU.OrgId and s.SubMemId = OU.SubMemId and OU.IsInstall='I' where  s.OrgId="+DatabaseUtils.sqlEscapeString(OrgIds), null);
		}
		else
		{
			cursors=DataBaseAdapter.getSqlQueryData(" SELECT s.OrgId,S.EmailId,o.OrganizationName,S.SubMemId from Sharedemail s inner join Organization o on s.OrgId=o.OrgId ", null);
		}
		// The do-while reads before advancing, so it runs only when at least one row exists.
		if(cursors.getCount()>0)
		{
			// cnt is the index of the InboxData just added, so items.get(cnt) is that row's
			// object. This holds because items is cleared before the loop.
			int cnt=0;
			items.clear();
			LayoutInflater inflater = (LayoutInflater)view.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			do
			{  
				final View convertView = inflater.inflate(R.layout.sharedemailgrid, null);
				InboxData obj=new InboxData();
				RelativeLayout relrow=(RelativeLayout)convertView.findViewById(R.id.relrow);
				String OpenSansRegular="fonts/OpenSans-Regular.ttf";
				Typeface TOpenSansRegular = Typeface.createFromAsset(view.getContext().getAssets(), OpenSansRegular);

				TextView txtHeadingNot=(TextView)convertView.findViewById(R.id.txtHeadingNot);
				txtHeadingNot.setTextColor(Color.parseColor(TextColor));
				txtHeadingNot.setTypeface(TOpenSansRegular);
				TextView lblsubmemid=(TextView)convertView.findViewById(R.id.lblsubmemid);
				lblsubmemid.setTypeface(TOpenSansRegular);
				lblsubmemid.setTextColor(R.color.textblackcolor1);

				TextView OrgName=(TextView)convertView.findViewById(R.id.txtOrgName);
				OrgName.setTextColor(R.color.textblackcolor1);
				OrgName.setTypeface(TOpenSansRegular);

				ImageButton Close=(ImageButton)convertView.findViewById(R.id.imgClose);
				View ViewLine=convertView.findViewById(R.id.ViewLine);

				int sdk = Build.VERSION.SDK_INT; 
				if(sdk < Build.VERSION_CODES.JELLY_BEAN)
				{
					ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
				}
				else
				{
					ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
				}

				obj.setCategoryName(cursors.getString(cursors.getColumnIndex("EmailId")));
				obj.setTitle(cursors.getString(cursors.getColumnIndex("OrganizationName")));
				obj.setOrgId(cursors.getString(cursors.getColumnIndex("OrgId")));
				obj.setSubMemId(cursors.getString(cursors.getColumnIndex("SubMemId")));
				items.add(obj);
				txtHeadingNot.setText(cursors.getString(cursors.getColumnIndex("EmailId")));
				lblsubmemid.setText(cursors.getString(cursors.getColumnIndex("SubMemId")));
				OrgName.setText(cursors.getString(cursors.getColumnIndex("OrganizationName")));
				// Storing the row view lets the delete reply hide exactly this row without a full
				// redraw.
				items.get(cnt).setTableView(relrow);
				Close.setTag(items.get(cnt));

				// One listener per row. It finds its share through the button tag, not through
				// captured loop variables.
				Close.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(final View v)
					{
						try
						{
							final InboxData d=(InboxData)v.getTag();
							webservicecall com=new webservicecall();
							if(com.CheckConnection(v.getContext()).equals("1"))
							{
								// Same loader-and-thread pattern as saving, with a reply handler
								// that deletes instead of inserting.
								final Dialog  dialog = new Dialog(v.getContext(),android.R.style.Theme_Translucent);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
								dialog.setContentView(R.layout.popuploader);
								dialog.show();

								Thread mSplashThread =  new Thread(){
									@Override
									public void run(){
										try {
											List<NameValuePair> params = new ArrayList<NameValuePair>(); 
											// The server identifies the share by organization,
											// address and membership, the same triple the local
											// delete uses.
											params.add(new BasicNameValuePair("OrgId",d.getOrgId()));
											params.add(new BasicNameValuePair("EmailID",d.getCategoryName()));
											params.add(new BasicNameValuePair("UserId",com.getUserId(v.getContext())));
											params.add(new BasicNameValuePair("SubMemId",d.getSubMemId()));
											String jsonStr = com.CallApi(getResources().getString(R.string.azurestring)+"api/deleteshareduserreqapp/", params);
											threadMsg(jsonStr);
										} 
										catch (Exception e)
										{
											e.printStackTrace();
										}
										if(dialog!=null)
										{
											if(dialog.isShowing())
											{
												dialog.dismiss();
											}
										}
									}

									// Created along with the thread inside onClick on the main
									// thread, so it runs on the main looper.
									@SuppressLint("HandlerLeak") private final Handler handler = new Handler() {
										@Override
										public void handleMessage(Message msg){
											String aResponse = msg.getData().getString("message");
											if ((null != aResponse)) 
											{
												if(aResponse!="")
												{
													try {

														JSONObject jobj = new JSONObject(aResponse);
														JSONArray UserRegistration = jobj.getJSONArray("SharedReq");
														for (int i = 0; i < UserRegistration.length(); i++) 
														{ 
															String Msg = UserRegistration.getJSONObject(i).getString("Msg"); 
															if(Msg!="")
															{
																String str[]=Msg.split(",");
																if(str.length>0)
																{
																	// Any reply entry, whatever its code, removes the
																	// local row, hides the row view, drops it from items
																	// and toasts its text.
																	DataBaseAdapter DataBaseAdapter1=new DataBaseAdapter(getActivity(),"");
																	DataBaseAdapter1=DataBaseAdapter1.open();
																	String query="DELETE FROM Sharedemail where OrgId="+DatabaseUtils.sqlEscapeString(d.getOrgId())+" and EmailId="+DatabaseUtils.sqlEscapeString(d.getCategoryName())+" and SubMemId="+DatabaseUtils.sqlEscapeString(d.getSubMemId());
																	Cursor curCategory=DataBaseAdapter1.getSqlQueryData(query,null);
																	// reading the count makes the delete statement run
																	curCategory.getCount();
																	curCategory.close();
																	DataBaseAdapter1.close();
																	d.getTableView().setVisibility(View.GONE);
																	items.remove(d);
																	Toast.makeText(v.getContext(), str[1],Toast.LENGTH_LONG).show();
																}
															}
														}
													}
													catch (JSONException e) {
														e.printStackTrace();
													}
												}
												else
												{
													Toast.makeText(v.getContext()," An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
												}
											}
										}
									};

									private void threadMsg(String msg) {
										if (!msg.equals(null) && !msg.equals("")){
											Message msgObj = handler.obtainMessage();
											Bundle b = new Bundle();
											b.putString("message", msg);
											msgObj.setData(b);
											handler.sendMessage(msgObj);
										}
									}

								};
								mSplashThread.start();
							}
							else
							{
								Toast.makeText(v.getContext(), "Connection Unavailbale", Toast.LENGTH_LONG).show();
							}
						}
						catch(Exception eee)
						{
							Toast.makeText(v.getContext(), "Connection Unavailbale", Toast.LENGTH_LONG).show();
						}
					}
				});
				cnt++;
				linbillsub.addView(convertView);
			}
			while(cursors.moveToNext());
		}
		cursors.close();
	}

	/**
	 * One spinner entry, whose ProfName is the text shown. For organizations, ProfId is the OrgId
	 * and EmailId is empty. For memberships, ProfName is the membership id, ProfId the user id and
	 * EmailId the e-mail.
	 */
	private class Guy {
		public String ProfName;          
		public String ProfId,EmailId;
		public Guy(String ProfName,String ProfId,String EmailId,String txtsize)
		{
			this.ProfName =  ProfName;
			this.ProfId = ProfId;
			this.EmailId=EmailId;
		}   
	}

	public boolean emailValidator(String email)
	{
		Pattern pattern;
		Matcher matcher;
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Fills the five colour fields from the database, using the organization's own colours where
	 * present and DefaultColor otherwise. The fields are not cleared first.
	 */
	void resetdata()
	{
		Cursor cursor=null;
		// An empty OrgIds, or an organization without an OrgColorPanel row for a type, falls back to
		// the single DefaultColor row.
		if(!OrgIds.equals("")) 
		{
			String orgIdLiteral=DatabaseUtils.sqlEscapeString(OrgIds);
			cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral,null);
			if(cursor.getCount()>0)
			{
				// The Type codes map to fields as follows: 1 is the action bar, 2 the tab, 3 the
				// status bar (TabSColor), 4 the text and 5 the line colour. A missing type keeps
				// the previous value, or the default when it is empty.
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=1",null);
				if(cursor.getCount()>0)
				{
					ActionBarCol=cursor.getString(cursor.getColumnIndex("Color"));
				}

				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=2",null);
				if(cursor.getCount()>0)
				{
					TabColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=3",null);
				if(cursor.getCount()>0)
				{
					TabSColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=5",null);
				if(cursor.getCount()>0)
				{
					LineColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=4",null);
				if(cursor.getCount()>0)
				{
					TextColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			// Only the colours still empty are taken from the DefaultColor row, so any colour the
			// organization defines is kept.
			if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
			{
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
				if(cursor.getCount()>0)
				{
					if(ActionBarCol.equals("")) ActionBarCol=cursor.getString(cursor.getColumnIndex("ActionBar"));
					if(TabColor.equals("")) TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
					if(TabSColor.equals("")) TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
					if(LineColor.equals("")) LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
					if(TextColor.equals("")) TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
				}
			}
		}
		else
		{
			// With no organization, all five colours are overwritten from DefaultColor. They stay
			// empty if that table has no row.
			cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			if(cursor.getCount()>0)
			{
				ActionBarCol=cursor.getString(cursor.getColumnIndex("ActionBar"));
				TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
				TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
				LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
				TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
			}
		}
	}

	/**
	 * SpinnerAdapter over a Guy list. Closed and drop-down rows are both fresh TextViews showing
	 * ProfName in this adapter's TextColor. Views are not recycled and observer registration does
	 * nothing, so the spinner shows list changes only after a new setAdapter.
	 */
	public class BindCombo implements SpinnerAdapter {
		List<Guy> data;
		String TextColor;
		GradientDrawable gd;
		public BindCombo(List<Guy> data, String TextColor, GradientDrawable gd) {
			this.data = data;
			this.TextColor = TextColor;
			this.gd = gd;
		}
		@Override
		public int getCount() {
			return data.size(); // total number of elements in the list
		}
		@Override
		public Object getItem(int position) {
			return data.get(position); // single item in the list
		}
		@Override
		public long getItemId(int position) {
			return position; // index number
		}
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) {
			return getView(position, convertView, parent);
		}

		@Override
		public int getItemViewType(int position) {
			return android.R.layout.simple_spinner_dropdown_item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new TextView and loads the font asset on every call, for every row.
			TextView v = new TextView(getActivity());
			v.setText(data.get(position).ProfName);

			v.setPadding(10, 10, 10, 10);
			String OpenSansLight="fonts/OpenSans-Regular.ttf";
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);
			v.setTypeface(TOpenSansLight);
			v.setTextColor(Color.parseColor(TextColor));
			return v;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}
		@Override
		public boolean hasStableIds() {
			return false;
		}
		@Override
		public boolean isEmpty() {
			return false;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {

		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {

		}
	}

	public class OnItemClickHandler implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
								long id) {
		}

	}
	/**
	 * onCreateView runs before this in the fragment lifecycle, so resetdata has already set
	 * TabSColor. Below API 21 it returns early, since Window.setStatusBarColor and the system-bar
	 * flags first appear in API 21.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getDialog() == null || android.os.Build.VERSION.SDK_INT < 21) {
			return;
		}
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		// The status bar must draw its own background and not be translucent, or setStatusBarColor
		// has no visible effect.
		getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getDialog().getWindow().getAttributes().windowAnimations=R.style.Fadein;
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	}
}
