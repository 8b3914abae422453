/*
 * Shows one organization menu entry as a web page inside a full-screen dialog. onCreateView reads
 * OrgId and MenuName from the fragment arguments. resetdata then fills the colour fields from
 * OrgColorPanel, falling back to DefaultColor, and OrgMenuUrls supplies the page URL. When a
 * connection is reported, the page loads from a copy saved under the app's Web folder on external
 * storage if that copy exists, and from the remote URL otherwise. myWebClient saves each http page
 * it starts into that folder, so later opens use the local copy. It also switches between the
 * progress bar and the WebView, and swaps in an asset error page when a load fails.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Its fields are shared between onCreateView, the back-key listener and the myWebClient callbacks,
 * all on the same fragment instance.
 */
@SuppressLint("SetJavaScriptEnabled")
public class orgmenuweb extends DialogFragment {
	WebView mWeb;
	ProgressBar progressBar;
	View mView;
	DataBaseAdapter DataBaseAdapter;
	String MenuName;
	DialogFragment f;
	/**
	 * Toggle used by the back-key listener so that only one of each pair of key events steps back
	 * in history.
	 */
	Integer counts = 0;
	/**
	 * Becomes 1 after any load error and is never reset here; from then on the back key is no
	 * longer used for WebView history.
	 */
	Integer DetNoInternet = 0;
	String Colors = "";
	/**
	 * Colour strings loaded by resetdata and passed to Color.parseColor, so they must be in a
	 * format it accepts, such as "#RRGGBB".
	 */
	String ActionBarCol = "";
	String TabColor = "";
	String TabSColor = "";
	String TextColor = "";
	String LineColor = "";
	String OrgIds="";
	@Override
	@SuppressLint("InlinedApi") public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The style must be set before super.onCreateDialog builds the dialog, or the MyDialog
		// style would not apply to it.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
		android.app.Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;	
		return dialog;
	}
	@SuppressLint("InlinedApi") @Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){          
		View view;
		view = inflater.inflate(R.layout.orgmenuweb, container, false);
		try
		{
		// Sizes the header to the theme's action bar height; any failure here is swallowed and the
		// header keeps its layout-defined size.
		TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
	            new int[] { android.R.attr.actionBarSize });
	        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);

	        styledAttributes.recycle();    
			RelativeLayout linTopHeader=(RelativeLayout)view.findViewById(R.id.linTopHeader);
			linTopHeader.setVisibility(View.VISIBLE);
			final RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);
		}
		catch (Exception e){}
		setHasOptionsMenu(true);
		mView=view;
		
		Colors="";
		OrgIds="";
		// A missing Color or OrgId argument becomes an empty string, while a missing MenuName
		// leaves the field null.
		Bundle b = getArguments();
		if(b!=null) {
			if(b.getString("Color")!=null){
				Colors=b.getString("Color");
			}
			else{
				Colors="";
			}
			if(b.getString("OrgId")!=null){
				OrgIds=b.getString("OrgId");
			}
			else{
				OrgIds="";
			}
			
			if(b.getString("MenuName")!=null){
				MenuName=b.getString("MenuName");
			}
		}
		// The adapter must be open and OrgIds set before resetdata runs, and resetdata must run
		// before ActionBarCol is parsed for the header below.
		DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
		DataBaseAdapter = DataBaseAdapter.open();
		resetdata();
		f=this;
		ImageView imgBack=(ImageView)view.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f.dismiss();					
			}
		});
		RelativeLayout linTopHeader=(RelativeLayout)view.findViewById(R.id.linTopHeader);
		// Both branches set the same colour, so the result does not depend on the platform
		// version.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
			linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
		} 
	    else
	    { 
	    	linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
	    }
		
		TextView ttxHeading = (TextView)view.findViewById(R.id.ttxHeading);
		ttxHeading.setText(MenuName);
		String Urls="";
		// Both values go through sqlEscapeString before being concatenated into the query; if no
		// row matches, Urls stays empty.
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgMenuUrls where MenuName="+DatabaseUtils.sqlEscapeString(String.valueOf(MenuName)) +
				" and OrgId="+DatabaseUtils.sqlEscapeString(OrgIds)+" ",null);
		if(cursor.getCount()>0)
		{
			Urls = cursor.getString(cursor.getColumnIndex("MenuURL"));
		}	
		File urlfile=	new File(Urls);
		// The Web folder is created only while external storage is mounted.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File directory = new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) +"/Web/");
			if(!directory.exists())
				directory.mkdirs();
		}
		webservicecall obj_utl=new webservicecall();
		final File file=new File(Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name) + "/Web/", urlfile.getName());
		mWeb = (WebView) view.findViewById(R.id.webView1);
		progressBar= (ProgressBar)view.findViewById(R.id.progressBar1);
		WebSettings mWebSettings ;
		mWebSettings = mWeb.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setSupportZoom(true);
		mWeb.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWeb.getSettings().setBuiltInZoomControls(false);
		mWeb.setWebViewClient(new myWebClient());
		mWebSettings.setPluginState(WebSettings.PluginState.ON);
		mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Page scripts can call the WebAppInterface methods through the global name "Android",
		// e.g. Android.showToast("Saved").
		mWeb.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
		mWeb.setOnKeyListener(new View.OnKeyListener()  
		{  
		    @Override  
		    public boolean onKey(View v, int keyCode, KeyEvent event)  
		    {  
		        // Key events are not filtered by action, so one press delivers both down and up.
		        // The down event calls goBack and sets counts to 1, and the up event resets it to
		        // 0. Both events are consumed. Otherwise the key is left to the dialog.
		        if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()==true && DetNoInternet==0)   
		        {   
		            // Have the webview, that displays the website, go back  
		        	if(counts==0)
		        	{
		        		mWeb.goBack();
		        		counts=counts+1;
		        	}
		        	else
		        	{
		        		counts=0;
		        	}
		            return true;  
		        }  
		        return false;  
		    }  
		}); 
		// Nothing is loaded when CheckConnection does not return "1", even if a saved copy exists.
		if(obj_utl.CheckConnection(view.getContext()).equals("1"))
		{
			if(! file.exists())
			{
				if(obj_utl.CheckConnection(view.getContext()).equals("1"))
				{
			    mWeb.loadUrl(Urls);
				}
				else
				{
					Toast.makeText(view.getContext(), "We cannot connect to the internet at this time. Please try again",Toast.LENGTH_LONG).show();
					f.dismiss();
				}
			}
			else if(file.exists())
			{
				// A saved copy takes precedence over the remote URL, so it is shown as it was when
				// first saved.
				mWeb.loadUrl("file:///" + file.getAbsolutePath());
			}
		}
		return view;      
		}

		/**
		 * The error page only centres an asset image. Its relative asset path resolves because
		 * onReceivedError loads it with an asset base URL.
		 */
		public String getHTML()
		{
		  String errorHTML = "<body style=\"height:100%\" valign=\"center\"><div valign=\"center\"  align=\"center\">" +
		  		"<img src=\"file:///android_asset/image/nonetworkicon.png\"/></div></body>";
		return errorHTML;
		}
		 
		public class WebAppInterface 
		{
		    Context mContext;
		    /** Instantiate the interface and set the context */
		    WebAppInterface(Context c) {
		        mContext = c;
		    }
		    @JavascriptInterface
		    public void UpdateMADRs(String toast)
		    {
		    }
		    @JavascriptInterface
		    public void showToast(String toast) 
		    {
		        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
		    }
		    
		}
		void downloadhtml(String Url,Context context)
		{
			
		}
		public class myWebClient extends WebViewClient
		{
		    @Override
		    public void onPageStarted(WebView view, String url, Bitmap favicon) 
		    { 
		    	// Runs for every navigation, including the local file and the error page. The
		    	// WebView stays hidden until onPageFinished or onReceivedError shows it again.
		    	progressBar.setVisibility(View.VISIBLE);
		    	
		    	try{
		    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		    	{
		    		File directory = new File(Environment.getExternalStorageDirectory() + File.separator + mView.getContext().getResources().getString(R.string.app_name)+"/Web/");
		    		if(!directory.exists())
		    			directory.mkdirs();
		    	}

    
    // This uses the same name mapping as onCreateView, so a page saved here is what onCreateView
    // finds on a later open.
    File urlfile=	new File(url);
	File file=new File(Environment.getExternalStorageDirectory() + File.separator + mView.getContext().getResources().getString(R.string.app_name) + "/Web/", urlfile.getName());
		// Only URLs containing "http" are copied. The response body is written into the file in
		// 1024-byte chunks, replacing earlier contents, while the WebView loads the page itself
		// separately.
		if (url.contains("http"))
		{
			URL u = new URL(url);
	        HttpURLConnection c = (HttpURLConnection) u.openConnection();
	        c.setRequestMethod("GET");
	        c.setDoOutput(false);
	        c.connect();
	
	         // createNewFile does nothing if the file exists; opening the FileOutputStream
	         // truncates it either way.
	         file.createNewFile();
	         FileOutputStream fos=new FileOutputStream(file);
	
	      InputStream is = c.getInputStream();     
	      byte[] buffer = new byte[1024];
	      int len1 = 0;
	      // read returns -1 at end of stream, which ends the loop.
	      while ((len1 = is.read(buffer)) > 0) 
	         fos.write(buffer, 0, len1);
	      fos.close();
		}
	}catch (MalformedURLException e) 
    {
		// Download failures are only printed; the page load continues regardless.
		e.printStackTrace();
	}catch (IOException e) {
		e.printStackTrace();
	}
  		// Hidden even if the download failed, so the page appears only when loading ends.
  		mWeb.setVisibility(View.GONE);
          		super.onPageStarted(view, url, favicon); 
          	}
		   
		    @Override
		    public boolean shouldOverrideUrlLoading(WebView view, String url) 
		    { 
		    	
		        // Every link opens in this WebView instead of an outside browser. Returning true
		        // is needed because loadUrl has already been called here.
		        progressBar.setVisibility(View.VISIBLE);
		        mWeb.setVisibility(View.GONE);
		        
		        view.loadUrl(url);  
		        
		        return true; 
		    }
		    
		 
		    @Override
		    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) 
		    {
		    	// Disables the history-back handling in the key listener for the rest of this
		    	// fragment's life.
		    	DetNoInternet=1;
		        String errorHTML = getHTML();    
		        // The asset base URL lets the error page's image path resolve inside the app's
		        // assets.
		        mWeb.loadDataWithBaseURL("file:///android_asset/",errorHTML,"text/html","UTF-8","");
		        progressBar.setVisibility(View.GONE);
		        mWeb.setVisibility(View.VISIBLE);
		        super.onReceivedError(view, errorCode, description, failingUrl);

		    }
		    
		 
		    @Override
		    public void onPageFinished(WebView view, String url) 
		    {
		        super.onPageFinished(view, url);
		        mWeb.setVisibility(View.VISIBLE);
		        progressBar.setVisibility(View.GONE);
		    }
		}
		@Override
		public void onPrepareOptionsMenu(Menu menu)
		{
		    super.onPrepareOptionsMenu(menu);
		    MenuItem bedMenuItem = menu.findItem(R.id.item_edit);
		    // This only ever makes the edit item visible, when it exists and the static
		    // OrgTabs.MenuCounts is nonzero; it never hides it.
		    if(bedMenuItem!=null&&OrgTabs.MenuCounts!=0){
		        bedMenuItem.setVisible(true);
		    }
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
		    super.onActivityCreated(savedInstanceState);
		    // On Lollipop and later, the dialog is stretched to fill the screen and the status bar
		    // is painted with TabSColor, which must already hold a parseable colour from
		    // resetdata.
		    if (getDialog() != null) {
				 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					 getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					 getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					 getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
					 getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					 getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
				 }
			}
		}
		
		/**
		 * With an OrgId, the five colours come from OrgColorPanel only if the organization has at
		 * least one row there. Type 1 sets the action bar colour, 2 the tab colour, 3 the TabS
		 * colour, 4 the text colour and 5 the line colour. Any colour still empty afterwards is
		 * taken from DefaultColor. For example, an organization with only a Type=1 row of
		 * "#112233" keeps that action bar colour and gets the other four from the defaults.
		 * Without an OrgId, all five come from DefaultColor.
		 */
		void resetdata()
		{			
			if(!(OrgIds.equals("")))
			{
			String orgIdValue = DatabaseUtils.sqlEscapeString(OrgIds);
			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdValue,null);
			// If the organization has no rows, all five fields stay empty, so the fallback block
			// below fills every one of them.
			if(cursor.getCount()>0)
			{
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdValue+" and Type=1",null);
				if(cursor.getCount()>0)
				{
					ActionBarCol =cursor.getString(cursor.getColumnIndex("Color"));
				}
				 cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdValue+" and Type=2",null);
				if(cursor.getCount()>0)
				{
					TabColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				 cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdValue+" and Type=3",null);
				if(cursor.getCount()>0)
				{
					TabSColor=cursor.getString(cursor.getColumnIndex("Color"));
				}			
				 cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdValue+" and Type=5",null);
				if(cursor.getCount()>0)
				{
					LineColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				 cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdValue+" and Type=4",null);
				if(cursor.getCount()>0)
				{
					TextColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
			{
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor " ,null);
			if(cursor.getCount()>0)
			{
				if(ActionBarCol.equals("")) ActionBarCol =cursor.getString(cursor.getColumnIndex("ActionBar"));
				if(TabColor.equals("")) TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
				if(TabSColor.equals("")) TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
				if(LineColor.equals("")) LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
				if(TextColor.equals("")) TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
			}
			}
			}
			else
			{
				Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor " ,null);
				if(cursor.getCount()>0)
				{
					ActionBarCol =cursor.getString(cursor.getColumnIndex("ActionBar"));
					TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
					TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
					LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
					TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
				}
			}
		}
}
