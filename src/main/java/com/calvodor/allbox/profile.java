/*
 * Shows a full-screen dialog where the signed-in user edits their first and last name and picks a
 * square-cropped profile photo. onCreateView reads the optional "Color" and "OrgId" arguments.
 * resetdata then loads five theme colour strings from the local database into fields. FillProfile
 * reads the Logins table to fill the form and styles the views with those colours, so resetdata
 * must run before it. Save posts the names to a web API on a worker thread; a main-thread Handler
 * parses the reply, updates the Logins row and refills the form. Tapping the image starts a pick,
 * then a crop into profile.jpg, and the result is shown directly.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodor.allbox.widget.circularimageview;
import com.calvodor.croplibs.Crop;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between the view setup, the save callbacks, the crop flow and resetdata, so
 * most are assigned in onCreateView before anything else reads them.
 */
public class profile extends DialogFragment {
	DataBaseAdapter DataBaseAdapter;
	/**
	 * dialog holds this fragment so the inner click listeners can dismiss it. imgview is the
	 * circular image that FillProfile and handleCrop both draw into.
	 */
	DialogFragment dialog; circularimageview imgview; View rootView;
	/**
	 * The colour fields hold strings for Color.parseColor; they start empty, and an empty or
	 * malformed value makes parseColor throw IllegalArgumentException.
	 */
	String Colors = "", ActionBarCol = "", TabColor = "", TabSColor = "", TextColor = "", LineColor = "", OrgIds = "";
	
	@Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set before super.onCreateDialog, because the dialog takes its theme
		// when it is created.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
	    Dialog dialog = super.onCreateDialog(savedInstanceState);
	    dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein; 
	    return dialog;
    }
	@Override
    @SuppressLint("InlinedApi")
    public void onStart()
	{
	    super.onStart();
	    getDialog();
	}
	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// attachToRoot is false because the DialogFragment attaches the returned view itself.
		final View view = inflater.inflate(R.layout.profile, container, false);
		try{
			// Reads the theme's action bar height so the custom header matches it; recycle
			// releases the TypedArray once the value is read.
			TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.actionBarSize });
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
			LinearLayout linTopHeader = (LinearLayout)view.findViewById(R.id.linTopHeader);
			linTopHeader.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);
			// The colour database is opened here because resetdata queries it immediately below.
			DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
		    DataBaseAdapter = DataBaseAdapter.open();  
		    dialog=this;
		    Colors="";
		    OrgIds="";
		    // Arguments are optional: a missing bundle or key leaves an empty string, and an empty
		    // OrgIds makes resetdata use only the DefaultColor table.
		    Bundle b = getArguments();
			if(b != null)
		      {
				if(b.getString("Color")!=null){
			    	Colors=b.getString("Color");
			    }else{
			    	Colors=""; 
			    }
				if(b.getString("OrgId")!=null){
					OrgIds=b.getString("OrgId");
			    }else{
			    	OrgIds=""; 
			    }
		      }
			ImageView imgBack=(ImageView)view.findViewById(R.id.imgBack);
			imgBack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Order matters: resetdata fills the colour strings that FillProfile parses. Any
			// exception in this setup is caught by the outer catch and only logged, leaving the
			// view partly configured.
			resetdata();
			rootView=view;
		    // fragment is set before the image click listener can run, so Crop.pickImage and
		    // Crop.start deliver their results to this fragment's onActivityResult.
		    fragment=this;
		    imgview=(circularimageview)view.findViewById(R.id.relImgs);
		    FillProfile(view);
			final EditText txtFirstName = (EditText)view.findViewById(R.id.txtFirstName);
			final EditText txtLastname = (EditText)view.findViewById(R.id.txtLastname);
		    Button btnSave=(Button)view.findViewById(R.id.btnSave);
		    btnSave.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						final webservicecall com = new webservicecall();
						String checkconnection = com.CheckConnection(getActivity());
				        if(checkconnection.equals("1"))
				        { 
				    		// Both names are required, but the test is for an exactly empty
				    		// string, so a value of only spaces passes.
				    		if(!txtFirstName.getText().toString().equals("")){
								if(!txtLastname.getText().toString().equals("")){
									// A translucent loader dialog covers the screen while the
									// request runs; the worker thread dismisses it when the call
									// returns or throws.
									final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
				    	  	        dialog.requestWindowFeature(
				    	  				dialog.getWindow().FEATURE_NO_TITLE);
				    	  	        dialog.setContentView(R.layout.popuploader);
				    	  	        dialog.show();
				    	  	      final Thread mSplashThread = new Thread(){    
				    	  	            @SuppressLint("HandlerLeak")
				    	  	            private final Handler handler = new Handler() {
				    						@Override
				    						public void handleMessage(Message msg) {
				    							String aResponse = msg.getData().getString("message"); 
				    							if ((null != aResponse)) { 
				    								if(aResponse != ""){
				    									JSONArray UserRegistration;
					    								try{
					    									// Expects a shape like
					    									// {"Userprofile":[{"Msg":"..."}]}; each element with
					    									// a non-empty Msg triggers the local update, a toast
					    									// and a refill, and a JSON error is only logged.
					    									JSONObject json = new JSONObject(aResponse);
					    									UserRegistration = json.getJSONArray("Userprofile");
					    								 	for (int i = 0; i < UserRegistration.length(); i++) {
					    								 	    JSONObject jsonArr = UserRegistration.getJSONObject(i);
					    								 	    String Msg = jsonArr.getString("Msg");
					    								 	    if(!Msg.equals("") && getActivity() != null){
					    								 	    	DataBaseALogin DataBaseALogin = new DataBaseALogin(getActivity(),"");
									    						    DataBaseALogin = DataBaseALogin.open(); 	 	
					    								 	    	// single quotes are doubled so they stay inside the SQL string literals
					    								 	    	Cursor cursors=DataBaseALogin.getSqlQueryData(" update  Logins set Firstname='" + txtFirstName.getText().toString().replace("'", "''") + "',Lastname='" + txtLastname.getText().toString().replace("'", "''") + "' where UserId=" + com.getUserId(getActivity()),null);
					    								 	    	cursors.getCount();
					    									    DataBaseALogin.close();
					    								 	    	// A duration of 1 is the value of Toast.LENGTH_LONG.
					    								 	    	Toast.makeText(getActivity(), Msg, 1).show();
					    								 	    	// Re-reading Logins makes the fields show the names
					    								 	    	// just stored, and also re-applies the colours and
					    								 	    	// the image.
					    								 	    	FillProfile(view);
					    								 	    }
					    								 	}
					    								}catch (JSONException e) {e.printStackTrace();}
				    									
				    									
				    								}
				    								else{
				    									Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", 1).show();
				    									
				    								}
				    							}
				    						}
				    					};
				    	    			@Override
				    	    			public void run(){
				    	  	                try {
				    	  	                	// Sends UserId, Firstname and Lastname as form pairs
				    	  	                	// to the azurestring base address plus
				    	  	                	// "api/updateuserprofile/".
				    	  	                	List<NameValuePair> params = new ArrayList<NameValuePair>();
				    	  	                    params.add(new BasicNameValuePair("UserId",com.getUserId(getActivity())));
				    	  	                    params.add(new BasicNameValuePair("Firstname",txtFirstName.getText().toString()));
				    	  	                    params.add(new BasicNameValuePair("Lastname",txtLastname.getText().toString()));
				    	  	                	String jsonStr=com.CallApi(getResources().getString(R.string.azurestring) + "api/updateuserprofile/",params);
				    	  	                	// Only a non-empty reply is posted to the handler.
				    	  	                	// On an exception or an empty reply no message is
				    	  	                	// sent, so the user sees only the loader close.
				    	  	                	threadMsg(jsonStr);
				    	  						} catch (Exception e) {e.printStackTrace();}	
				    	  	 
				    	  	                // Runs after the try block whatever the outcome, so
				    	  	                // the loader closes on both success and failure.
				    	  	                if (dialog != null && dialog.isShowing()) {
				    	  						dialog.dismiss();
				    	  					}   
				    	  	            }
				    	  	            private void threadMsg(String msg) {
				    	  	                if (!msg.equals(null) && !msg.equals("")) {
				    	  	                    // obtainMessage takes a pooled Message already
				    	  	                    // targeted at this handler; the reply goes under the
				    	  	                    // "message" key that handleMessage reads.
				    	  	                    Message msgObj = handler.obtainMessage();
				    	  	                    Bundle b = new Bundle();
				    	  	                    b.putString("message", msg);
				    	  	                    msgObj.setData(b);
				    	  	                    handler.sendMessage(msgObj);
				    	  	                }
				    	  	            }
				    	  	        };
				    	  	        mSplashThread.start();		
								}else{
									Toast.makeText(v.getContext(), "Please enter your Last Name", 1).show();
								}
							}else{
								Toast.makeText(v.getContext(), "Please enter your First Name", 1).show();
							}
				        }else
						{
				        	Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", 1)
							.show();
						}
					}catch (Exception e1) {
						// Any exception during validation or thread start is reported with the
						// same no-connection toast.
						Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", 1)
						.show();
					}
				}
			});
		    circularimageview buttonGallery = (circularimageview) view.findViewById(R.id.relImgs);
		    buttonGallery.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		        // The pick result comes back through onActivityResult with the request code
		        // checked first there.
		        Crop.pickImage(fragment);
		      }
		    });
		    
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}
	Fragment fragment;
	@Override
	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    getActivity();
	    // The pick result reaches beginCrop only with RESULT_OK. The crop result goes to
	    // handleCrop with any result code, and handleCrop tells success from error itself.
	    if (requestCode == 9162) {
	        if (resultCode == Activity.RESULT_OK) {
	            beginCrop(data.getData());
	        }
	    } else if (requestCode == 6709) {
	        handleCrop(resultCode, data);
	    }
	}
	/**
	 * Prepares the ProfileImage folder under external storage and crops the picked image into
	 * profile.jpg there, replacing any earlier photo.
	 */
	private void beginCrop(Uri source) {
		String NOMEDIA=".nomedia";
		File myDir = new File(Environment.getExternalStorageDirectory()+ File.separator + "/"+ getResources().getString(R.string.app_name) +"/ProfileImage/");
		if(!myDir.exists()){
    	  	myDir.mkdirs();
        }
        // By Android convention an empty .nomedia file makes the media scanner skip the folder, so
        // the profile photo stays out of gallery apps.
        File No_Media = new File(Environment.getExternalStorageDirectory()+ File.separator + "/"+ getResources().getString(R.string.app_name) +"/ProfileImage/"+NOMEDIA);
        if(!No_Media.exists()){
        	try {No_Media.createNewFile();} catch (IOException e) {e.printStackTrace();}   
        } 
        // This path must match the one FillProfile reads, so a cropped photo is picked up the next
        // time the form is filled.
        File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/"+ getResources().getString(R.string.app_name) +"/ProfileImage/profile.jpg"); 
	    Uri destination = Uri.fromFile(imgFile);
	    // asSquare asks for a 1:1 crop, and passing fragment routes the result back to this
	    // fragment.
	    Crop.of(source, destination).asSquare().start(fragment);
	}
	@SuppressLint("NewApi")
    private void handleCrop(int resultCode, Intent result) {
		Activity activity = getActivity();
	    if (resultCode == activity.RESULT_OK) {
	    	InputStream inputStream = null;
			try {
				inputStream = activity.getContentResolver().openInputStream(Crop.getOutput(result));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	    	// Shows the cropped output straight from its URI instead of refilling the whole form.
	    	imgview.setImageDrawable(Drawable.createFromStream(inputStream, Crop.getOutput(result).getPath()));
	    	// The host activity must be a pokketslidemenu, or this cast throws ClassCastException;
	    	// refreshs receives the current OrgIds.
	    	pokketslidemenu parent=(pokketslidemenu)getActivity();
			parent.refreshs(OrgIds);
	    } else if (resultCode == 404) {
	      Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT)
	          .show();
	    }
	}
	@SuppressLint("NewApi")
	void FillProfile(View v)
	{
		DataBaseALogin DataBaseALogin = new DataBaseALogin(getActivity(),"");
		DataBaseALogin = DataBaseALogin.open(); 
		// Reads from the cursor's current row of Logins; when the table is empty nothing below
		// runs, and the form keeps its layout defaults.
		Cursor cursors=DataBaseALogin.getSqlQueryData(" SELECT * from Logins ",null);
		int count = cursors.getCount();
		if(count>0){
			File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + "/"+ getResources().getString(R.string.app_name) +"/ProfileImage/profile.jpg"); 
			// no_img is decoded first as the placeholder used when no profile.jpg exists yet.
			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.no_img);
			BitmapDrawable largeDrawer = new BitmapDrawable(largeIcon);
			if(imgFile.exists()){
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		        BitmapDrawable background= new BitmapDrawable(myBitmap);
		        int sdk = android.os.Build.VERSION.SDK_INT;
	            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
	            	imgview.setImageDrawable(background);
	            } else {
	            	imgview.setImageDrawable(background);
	            }
			}else{
				imgview.setImageDrawable(largeDrawer);
			}
		    String OpenSansRegular="fonts/" + "OpenSans-Regular.ttf";
			Typeface TOpenSansRegular = Typeface.createFromAsset(getActivity().getAssets(),
					OpenSansRegular);  
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int width = displaymetrics.widthPixels;
			// Border width scales with screen width in pixels: 1600 gives 3, 1080 gives 2, and 720
			// gives 1, because the test is strictly greater than 720.
			int strokeWidth=1;
			if(width>1500){
				strokeWidth=3;
			}else if(width>720){
				strokeWidth=2;	
			}else{
				strokeWidth=1;
			}
			int roundRadius=0;
			// TabColor styles the field borders and the save button, TextColor the name fields,
			// ActionBarCol the header and LineColor the dividers.
			int strokeColor = Color.parseColor(TabColor);
			int fillColor = Color.parseColor("#FFFFFF");
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor); 
			gd.setCornerRadius(roundRadius);
			gd.setStroke(strokeWidth, strokeColor);
			LinearLayout linTopHeader=(LinearLayout)v.findViewById(R.id.linTopHeader);
			EditText txtFirstName = (EditText)v.findViewById(R.id.txtFirstName);
			txtFirstName.setTypeface(TOpenSansRegular);
			txtFirstName.setTextColor(Color.parseColor(TextColor));
			EditText txtLastname = (EditText)v.findViewById(R.id.txtLastname);
			txtLastname.setTypeface(TOpenSansRegular);
			txtLastname.setTextColor(Color.parseColor(TextColor));
			View view1=(View)v.findViewById(R.id.linedivder1);
			View view2=(View)v.findViewById(R.id.linedivder2);
			TextView txtEmailAdd=(TextView)v.findViewById(R.id.txtEmailAdd);
			txtEmailAdd.setTypeface(TOpenSansRegular);
			txtEmailAdd.setTextColor(getResources().getColor(R.color.textblackcolor1));
			txtFirstName.setText(cursors.getString(cursors.getColumnIndex("Firstname")));
			txtLastname.setText(cursors.getString(cursors.getColumnIndex("Lastname")));
			txtEmailAdd.setText(cursors.getString(cursors.getColumnIndex("EmailID")));
			String Bariol_Regular="fonts/" + "OpenSans-Regular.ttf";
			Typeface TBariol_Regular = Typeface.createFromAsset(getActivity().getAssets(),
					Bariol_Regular);
			TextView ttxHeading=(TextView)v.findViewById(R.id.ttxHeading);
			ttxHeading.setTypeface(TBariol_Regular);
			Button btnSave=(Button)v.findViewById(R.id.btnSave);
			int sdk = android.os.Build.VERSION.SDK_INT;
            // setBackground exists only from JELLY_BEAN (API 16); older devices use
            // setBackgroundDrawable with the same drawables.
            if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            	txtFirstName.setBackgroundDrawable(gd); 
            	txtLastname.setBackgroundDrawable(gd); 
				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
				view1.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
				view2.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
				float[] outerR = new float[] {1, 1, 1, 1, 1, 1, 1, 1}; 
				ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
	            int col2 = Color.parseColor(TabColor); 
	           	shape.getPaint().setColor(col2);
	           	ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
	           	ClipDrawable.HORIZONTAL);
	           	btnSave.setBackgroundDrawable(clip);
	           	// The button's final background is the buttonshapee resource. The cast below
	           	// requires it to inflate to a GradientDrawable, otherwise it throws
	           	// ClassCastException, and that drawable is then filled with TabColor.
	           	btnSave.setBackgroundResource(R.drawable.buttonshapee);
	           	GradientDrawable drawable = (GradientDrawable)btnSave.getBackground();
	           	drawable.setColor(Color.parseColor(TabColor));
            } else {
            	txtFirstName.setBackground(gd); 
            	txtLastname.setBackground(gd); 
				view1.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
				view2.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
				float[] outerR = new float[] {1, 1, 1, 1, 1, 1, 1, 1}; 
				ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
	            int col2 = Color.parseColor(TabColor); 
	           	shape.getPaint().setColor(col2);
	           	ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,
	           	ClipDrawable.HORIZONTAL);
	           	btnSave.setBackground(clip);
	           	btnSave.setBackgroundResource(R.drawable.buttonshapee);
	           	GradientDrawable drawable = (GradientDrawable)btnSave.getBackground();
	           	drawable.setColor(Color.parseColor(TabColor));
            }
		}
		// The login database is closed whether or not a row was found.
		DataBaseALogin.close();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	    {
	        super.onActivityCreated(savedInstanceState);
	        // From API 21, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and
	        // FLAG_TRANSLUCENT_STATUS cleared for setStatusBarColor to take effect; the window is
	        // also stretched to fill the screen.
	        if ((getDialog() != null) && (android.os.Build.VERSION.SDK_INT >= 21)) { 
	        	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); 
	        	getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
	        	getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;  
	        	Window window = getDialog().getWindow();
	          	window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	          	window.setStatusBarColor(Color.parseColor(TabSColor));
	        } 
	    }
	/**
	 * Loads the theme colours for OrgIds from OrgColorPanel. It falls back to the DefaultColor
	 * table when OrgIds is empty, and for each colour whose Type has no row there.
	 */
	void resetdata(){
		if(!OrgIds.equals("")){
			Cursor cursors=null; 
			// sqlEscapeString wraps the value in single quotes and doubles any inside, so an OrgId
			// of 12 is matched as the literal '12'.
			String orgIdLiteral = DatabaseUtils.sqlEscapeString(OrgIds);
			cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral,null);
			int count = cursors.getCount();
			// Type codes map to fields: 1 to ActionBarCol, 2 to TabColor, 3 to TabSColor, 5 to
			// LineColor and 4 to TextColor. A Type with no row leaves its field unchanged.
			if(count>0){
				
				cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=1",null);
				count = cursors.getCount();
				if(count>0){
					ActionBarCol=cursors.getString(cursors.getColumnIndex("Color"));
				}
				cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=2",null);
				count = cursors.getCount();
				if(count>0){
					TabColor=cursors.getString(cursors.getColumnIndex("Color"));
				}
				cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=3",null);
				count = cursors.getCount();
				if(count>0){
					TabSColor=cursors.getString(cursors.getColumnIndex("Color"));
				}
				cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=5",null);
				count = cursors.getCount();
				if(count>0){
					LineColor=cursors.getString(cursors.getColumnIndex("Color"));
				}
				cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdLiteral+" and Type=4",null);
				count = cursors.getCount();
				if(count>0){
					TextColor=cursors.getString(cursors.getColumnIndex("Color"));
				}
			}
			// The fallback works field by field: if the organisation has only Types 1 and 2, the
			// other three colours come from DefaultColor and the first two keep their organisation
			// values.
			if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")){
				cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
				count = cursors.getCount();
				if(count>0){
					if(ActionBarCol.equals("")) ActionBarCol=cursors.getString(cursors.getColumnIndex("ActionBar"));
					if(TabColor.equals("")) TabColor=cursors.getString(cursors.getColumnIndex("TabColor"));
					if(TabSColor.equals("")) TabSColor=cursors.getString(cursors.getColumnIndex("TabSColor"));
					if(LineColor.equals("")) LineColor=cursors.getString(cursors.getColumnIndex("LineColor"));
					if(TextColor.equals("")) TextColor=cursors.getString(cursors.getColumnIndex("TextColor"));
				}
			}
		}else{
			// With no organisation, all five fields are taken from DefaultColor. If that table is
			// empty they stay empty, and the later parseColor calls throw.
			Cursor cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			int count = cursors.getCount();
			if(count>0){
				ActionBarCol=cursors.getString(cursors.getColumnIndex("ActionBar"));
				TabColor=cursors.getString(cursors.getColumnIndex("TabColor"));
				TabSColor=cursors.getString(cursors.getColumnIndex("TabSColor"));
				LineColor=cursors.getString(cursors.getColumnIndex("LineColor"));
				TextColor=cursors.getString(cursors.getColumnIndex("TextColor"));
			}
		}
	}
}
