/*
 * Shows one vault message in a full-screen dialog and lets the user download and open its
 * attachment. onCreateView reads OrgId, FileId and FileIdPos from the fragment arguments, picks
 * five theme colors from OrgColorPanel with DefaultColor as fallback, fills the views from the
 * matching VaultMessage row, and wires the back arrow and the file-name click. A click runs
 * DownloadingFiles either directly or once the storage permission comes back through
 * onRequestPermissionsResult, and both paths read the shared Path field. The task saves the file
 * in the public Downloads folder, drives the progress dialog that onCreateView built, and then
 * hands the file to a viewer with ACTION_VIEW. onActivityCreated reads TabSColor, so it depends on
 * onCreateView having run first.
 */
package com.calvodor.allbox;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Dialog fragment that shows the message detail; its colors and data come from the local database.
 */
public class VaultMsgDetail extends DialogFragment{

	

	/**
	 * Set only by the two-argument constructor.
	 */
	VaultsVariable obj;
	/**
	 * Set only by the package-private constructor; the data shown on screen comes from the
	 * arguments Bundle instead.
	 */
	messageconst msg1;
	int position;
	/**
	 * Root view kept after inflation; the progress dialog takes its context from it.
	 */
	View fv;
	Globledec gdc; 
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Each onCreateView resets these to "" and then takes an argument value only when it is
	 * non-empty; they are escaped before they go into SQL.
	 */
	String FileId,OrgId,FileIdPos;
	/**
	 * Values passed to Color.parseColor; one that stays "" because no row supplied it makes
	 * parseColor throw IllegalArgumentException.
	 */
	String TextColor="",LineColor="",ActionBarCol="",TabColor="",TabSColor="";
	Integer MsgId;
	/**
	 * Request code sent with the storage-permission request and matched in
	 * onRequestPermissionsResult.
	 */
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 538;
	/**
	 * Attachment location from the FilePath column; "" means none is known, so the permission
	 * callback skips the download.
	 */
	String Path="";
	private ProgressDialog progressDialog;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 1;
	/**
	 * Byte count of the last chunk read by the DownloadingFiles loop, stored on the fragment.
	 */
	int count=0;

	@SuppressLint("InlinedApi")
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
			    
		    // Must run before super.onCreateDialog, which builds the dialog with the fragment's
		    // current theme; set any later, MyDialog would not apply.
		    setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);

		    Dialog dialog = super.onCreateDialog(savedInstanceState);

		    (dialog.getWindow().getAttributes()).windowAnimations = R.style.Fadein;

		    return dialog;

		}
		
		@SuppressLint("InlinedApi")
		@Override
		public void onStart() {
			super.onStart();

			Dialog dialog = getDialog();
		}
	
	/**
	 * No-argument constructor the framework needs to recreate the fragment; after recreation only
	 * the arguments Bundle carries data.
	 */
	public VaultMsgDetail(){
		
	}
	public VaultMsgDetail(VaultsVariable obj, int position) {
		this.obj = obj;
		this.position = position;
	}

	VaultMsgDetail(messageconst msg) {
		msg1 = msg;
	}
	
	
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		View rootView = inflater.inflate(R.layout.vaultmsgdetail, container,
				false);
		
		// Gives the header the theme's action bar height; if anything fails, the exception is
		// swallowed and the header keeps its layout-defined size.
		try{
			
			final TypedArray styledAttributes = rootView.getContext().getTheme().obtainStyledAttributes(
	        		new int[]{android.R.attr.actionBarSize});
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			// Releases the TypedArray once the single dimension has been read.
			styledAttributes.recycle();
			
			
			LinearLayout linTopHeader =(LinearLayout)rootView.findViewById(R.id.linTopHeader);
	    	linTopHeader.setVisibility(View.VISIBLE);
	    	LinearLayout.LayoutParams param = new  LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
	    	linTopHeader.setLayoutParams(param);
			
		}catch(Exception ex)
		{}

		// Needed for onCreateOptionsMenu to be called for this fragment.
		setHasOptionsMenu(true);
		FileIdPos = "";
		OrgId = ""; FileId = ""; 
		 
		Bundle argsM = getArguments();
		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		
		fv = rootView;
		// Once FileId is present, OrgId and FileIdPos must be present too, because equals is
		// called on each of them.
		if (argsM != null && argsM.getString("FileId") != null) {
			if (!argsM.getString("OrgId").equals("")) {OrgId= argsM.getString("OrgId");}
			if (!argsM.getString("FileId").equals("")) {FileId= argsM.getString("FileId");}
			if (!argsM.getString("FileIdPos").equals("")) {FileIdPos= argsM.getString("FileIdPos");}
		}
		// sqlEscapeString wraps the value in single quotes and doubles inner quotes, so O'x
		// becomes 'O''x' and stays one SQL literal.
		String orgIdLiteral = DatabaseUtils.sqlEscapeString(OrgId);
		String fileIdLiteral = DatabaseUtils.sqlEscapeString(FileId);
		// Only checks whether the org has any color row at all; the branches below pick the
		// colors.
		Cursor c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral, null);
		if (c.getCount() > 0) {
			// Colors are read one Type at a time, 1 to 5, and each one is set only if its row
			// exists. A missing Type is taken from DefaultColor.
			c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=1", null);
			if (c.getCount() > 0) {
				// Type to field mapping: 1 ActionBarCol, 2 TabColor, 3 TabSColor, 4 TextColor, 5
				// LineColor.
				ActionBarCol = c.getString(c.getColumnIndex("Color"));
			}
			c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=4", null);
			if (c.getCount() > 0) {
				TextColor = c.getString(c.getColumnIndex("Color"));
			}
			c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=2", null);
			if (c.getCount() > 0) {
				TabColor = c.getString(c.getColumnIndex("Color"));
			}
			c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=3", null);
			if (c.getCount() > 0) {
				TabSColor = c.getString(c.getColumnIndex("Color"));
			}
			c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=5", null);
			if (c.getCount() > 0) {
				LineColor = c.getString(c.getColumnIndex("Color"));
			}
			c = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (c.getCount() > 0) {
				// Only slots still empty are filled; for example, an org with only Type 1 and 4
				// rows keeps its own action bar and text colors and takes tab, selected tab and
				// line colors from DefaultColor.
				if (TabColor.equals("")) TabColor = c.getString(c.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = c.getString(c.getColumnIndex("TabSColor"));
				if (LineColor.equals("")) LineColor = c.getString(c.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = c.getString(c.getColumnIndex("TextColor"));
				if (ActionBarCol.equals("")) ActionBarCol = c.getString(c.getColumnIndex("ActionBar"));
			}
		} else {
			// When the org has no color rows at all, all five come from the first DefaultColor
			// row.
			c = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (c.getCount() > 0) {
				TabColor = c.getString(c.getColumnIndex("TabColor"));
				TabSColor = c.getString(c.getColumnIndex("TabSColor"));
				LineColor = c.getString(c.getColumnIndex("LineColor"));
				TextColor = c.getString(c.getColumnIndex("TextColor"));
				ActionBarCol = c.getString(c.getColumnIndex("ActionBar"));
			}
		}
		
		ImageView backcal=(ImageView)rootView.findViewById(R.id.backcal);
		// Final reference so the anonymous click listener can dismiss this fragment.
		final VaultMsgDetail detail = this;
		backcal.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				// Back arrow: OrgTabs.exists is reset before the dialog closes.
				OrgTabs.exists = 0;
				detail.dismiss();
			} });
			
		
	
		// Both Typeface objects below are created from this one asset path.
		String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
		Typeface TOpenSansLight = Typeface.createFromAsset(rootView.getContext().getAssets(), OpenSansRegular);
		Typeface TOpenSansRegular = Typeface.createFromAsset(rootView.getContext().getAssets(), OpenSansRegular);
		TextView txtDate = (TextView) rootView.findViewById(R.id.txtDate);
		txtDate.setTypeface(TOpenSansRegular);
		TextView txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
		txtTitle.setTypeface(TOpenSansRegular);
		// parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on an empty or
		// malformed string.
		txtTitle.setTextColor(Color.parseColor(TextColor));
		TextView txtUserMessage = (TextView) rootView.findViewById(R.id.txtUserMessage);
		
		 LinearLayout glow=(LinearLayout)rootView.findViewById(R.id.linTopHeader);
		    // Header background takes the action bar color; the four divider views below all share
		    // LineColor.
		    glow.setBackgroundColor(Color.parseColor(ActionBarCol));
		    View firstLine=(View)rootView.findViewById(R.id.firstline);
		    firstLine.setBackgroundColor(Color.parseColor(LineColor));
		    View secondLine=(View)rootView.findViewById(R.id.secondline);
		    secondLine.setBackgroundColor(Color.parseColor(LineColor));
		    View thirdLine=(View)rootView.findViewById(R.id.ViewLine);
		    thirdLine.setBackgroundColor(Color.parseColor(LineColor));
		    View fourthLine=(View)rootView.findViewById(R.id.ViewLine1);
		    fourthLine.setBackgroundColor(Color.parseColor(LineColor));
		
		txtUserMessage.setTypeface(TOpenSansLight);
		TextView txtDuration = (TextView) rootView.findViewById(R.id.txtDuration);
		txtDuration.setTypeface(TOpenSansLight);
		TextView txtDuedate = (TextView) rootView.findViewById(R.id.txtDuedate);
		txtDuedate.setTypeface(TOpenSansLight);
		// Due date, amount, user name and date-structure views are hidden here and never shown
		// again in this class.
		txtDuedate.setVisibility(View.GONE);
		
		TextView txtAmount = (TextView) rootView.findViewById(R.id.txtAmount);
		txtAmount.setTypeface(TOpenSansLight);
		LinearLayout linAmount = (LinearLayout) rootView.findViewById(R.id.linAmount);
		linAmount.setVisibility(View.GONE);
		
		TextView txtFileName = (TextView) rootView.findViewById(R.id.txtFileName);
		txtFileName.setTypeface(TOpenSansLight);
		TextView txtOrgName =  (TextView) rootView.findViewById(R.id.txtOrgName);
		txtOrgName.setTypeface(TOpenSansLight);
		TextView txtUserName =  (TextView) rootView.findViewById(R.id.txtUserName);
		// Used only to look up the org name shown below.
		webservicecall com = new webservicecall();
		txtUserName.setVisibility(View.GONE);
		TextView txtthanks =  (TextView) rootView.findViewById(R.id.txtthanks);
		txtthanks.setTypeface(TOpenSansLight);
		
		
		int exists = 0;
		
		// Mark the message as read; getCount makes the query run
		Cursor dat = DataBaseAdapter.getSqlQueryData(" update VaultMessage set IsRead=0 where  FileId=" + fileIdLiteral + " and OrgId=" + orgIdLiteral, null);
		exists = dat.getCount();
		
		// If no row matches, the title, date, message and org name keep their layout text and the
		// attachment area keeps its layout visibility.
		dat = DataBaseAdapter .getSqlQueryData("  SELECT  Pkid,Title,DtTime,FCatName,FilePath,Detail,FileName from VaultMessage where  FileId=" + fileIdLiteral + " and OrgId=" + orgIdLiteral, null);
		if (dat.getCount()>0) {
			txtTitle.setText(dat.getString(dat.getColumnIndex("Title")));
			txtDate.setText(dat.getString(dat.getColumnIndex("DtTime")));
			txtUserMessage.setText(dat.getString(dat.getColumnIndex("Detail")));
			
			txtOrgName.setText(com.getOrgName(rootView.getContext(), OrgId));
			
			// An empty value and the literal text "null" both mean there is no attachment, so the
			// attachment area is hidden.
			if(dat.getString(dat.getColumnIndex("FilePath")).equals("")||dat.getString(dat.getColumnIndex("FilePath")).equals("null")) {
				LinearLayout linAttch =(LinearLayout)rootView.findViewById(R.id.linAttch);
				linAttch.setVisibility(android.view.View.GONE);
			}
			else
			{
				// Kept in a field so the permission callback can start the same download later.
				Path=dat.getString(dat.getColumnIndex("FilePath"));
				LinearLayout linAttch =(LinearLayout)rootView.findViewById(R.id.linAttch);
				linAttch.setVisibility(android.view.View.VISIBLE);
				txtFileName.setText(dat.getString(dat.getColumnIndex("FileName")));
				txtFileName.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onClick(View arg0) {
						
						// From API 23 the storage permission is checked at runtime; without it the
						// request goes out and the download waits for the callback.
						if (Build.VERSION.SDK_INT >= 23) {
							// Marshmallow+
							if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
								// Each click starts a new task; a file with the same name in
								// Downloads is replaced.
								new DownloadingFiles().execute(Path);
							} else {
								getActivity().requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },REQUEST_CODE_ASK_PERMISSIONS);
							}
						} else {
							// Pre-Marshmallow
							new DownloadingFiles().execute(Path);
						}
						
						
					} });
			}
		}
		
		
		LinearLayout linDateStruct =(LinearLayout)rootView.findViewById(R.id.linDateStruct);
		linDateStruct.setVisibility(android.view.View.GONE);
		
		NotificationManager mgr = (NotificationManager) rootView.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Clears every notification this app has posted, each time the detail view opens.
		mgr.cancelAll();
		
		// Built once here and shown and dismissed by DownloadingFiles; the horizontal style's
		// default maximum of 100 matches the percent values the task publishes.
		progressDialog = new ProgressDialog(fv.getContext());
		progressDialog.setMessage("Downloading file...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		
		return rootView;
	}

	

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getDialog is null when the fragment is embedded rather than shown as a dialog; the
        // status-bar calls need Lollipop.
        if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        	
        	// setStatusBarColor takes effect only when the window draws system bar backgrounds and
        	// the translucent status flag is cleared.
        	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			(getDialog().getWindow().getAttributes()).windowAnimations = R.style.Fadein;

        	// Stretches the dialog window to fill the screen.
        	getDialog().getWindow()
	                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
	                        ViewGroup.LayoutParams.MATCH_PARENT);
        	// Status bar takes the selected-tab color that onCreateView resolved.
        	getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }
    }

	/**
	 * Shows the edit item and hides sort; the null checks cover menus that lack either item.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
		MenuItem bedMenuItem = menu.findItem(R.id.item_edit);
		if (bedMenuItem != null)
			bedMenuItem.setVisible(true);
		
		MenuItem bedMenuItem3 = menu.findItem(R.id.ic_sort);
		if (bedMenuItem3 != null)
			bedMenuItem3.setVisible(false);
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Reacts only to its own request code, and downloads only when the first result is a grant and
	 * an attachment Path is known.
	 */
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
	    switch (requestCode) {
	        case REQUEST_CODE_ASK_PERMISSIONS:{
	            // If request is cancelled, the result arrays are empty.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	               if (!Path.equals("")) {new DownloadingFiles().execute(Path);}
	            }}
	            return;
	    }
	}
	
	/**
	 * AsyncTask that downloads Path into Downloads, publishes percentages as strings to the
	 * progress dialog, and opens the saved file when it finishes.
	 */
	public class DownloadingFiles extends AsyncTask<String, String, String> {

		public File file;
		InputStream is ;
		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
		 * background work completes.
		 */
		private String name = "";

		@SuppressLint("SimpleDateFormat")
		@Override
		protected String doInBackground(String... params) {
			// params[0] is the attachment URL; the local name is its last path segment, so
			// .../docs/report.pdf is saved as report.pdf.
			String ApkPath = params[0];

			File folderLof = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
			if (!folderLof.exists()) {folderLof.mkdirs();}
			// Checking if file Already exists
			File file = new File(ApkPath);
			name = file.getName();
			File check = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
			// An older file with the same name is deleted so the new download replaces it.
			if (check.exists()) {
				check = new File(check.getPath());
				check.delete();
			}
			// getContentLength returns -1 when the server sends no length, so progress is
			// published only when the length is positive.
			long lenghtOfFile = 0;
			try {
				URL url = new URL(ApkPath);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// this will be useful so that you can show a tipical 0-100%
				// progress bar
				lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Length of file: " + lenghtOfFile);

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());
				// Writes into the Downloads file whose name was derived above.
				OutputStream output = new FileOutputStream(check);

				// Reads in 1 KB chunks until read returns -1 at end of stream.
				byte data[] = new byte[1024];
				long total = 0;

				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					// After this onProgressUpdate will be called
					if (lenghtOfFile > 0) {
						// Percent uses long arithmetic so total*100 cannot overflow an int; 512000
						// of 1024000 bytes gives 50.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
					}

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (MalformedURLException e) {
				// Failures are only logged; onPostExecute still runs and opens the file if one
				// exists under the name.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
			// onPostExecute ignores this result and finds the file by name instead.
			return null;
		}

		@SuppressLint("DefaultLocale")
		public String getExtension(String imageUrl) {
			String extension;
			try {
				 // getFileExtensionFromUrl fails on characters such as spaces, so the name is
				 // URL-encoded first and "+" is swapped for %20; "my file.PDF" becomes
				 // "my%20file.PDF", which yields "pdf".
				 extension = URLEncoder.encode(imageUrl, "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e1) {
				extension = imageUrl;
			}
			return MimeTypeMap.getFileExtensionFromUrl(extension).toLowerCase();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
			// download.
			progressDialog.show();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(String result) {

			progressDialog.dismiss();
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
			String type = getExtension(file.getName());
			type = type.toLowerCase();
				// If no file was saved, nothing opens and no message is shown.
				if (file.exists()) {
					// Extensions not listed are looked up in MimeTypeMap, falling back to any type.
					if (type.equals("docx") || type.equals("doc")) {type = "application/msword";}
					else if (type.equals("pdf")) {type = "application/pdf";}
					else if (type.equals("txt") || type.equals("csv")) {type = "text/plain";}
					else if (type.equals("xls") || type.equals("xlsx")) {type = "application/vnd.ms-excel";}
					else if (type.equals("ppt") || type.equals("pptx")) {type = "application/vnd.ms-powerpoint";}
					else if (type.equals("jpg") || type.equals("jpeg") || type.equals("png") || type.equals("bmp")|| type.equals("gif")) {type = "image/*";}
					else if (type.equals("html") || type.equals("htm")) {type = "text/html";}
					else {type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type) != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(type) : "*/*";}
					// The file URI and the MIME type chosen above decide which installed apps can
					// open it.
					Uri path = Uri.fromFile(file);
					Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
					pdfOpenintent.setDataAndType(path, type);
					pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try {
						getActivity().startActivity(pdfOpenintent);
					} catch (ActivityNotFoundException e) {
						// The toast names the resolved type, for example "application/pdf", when
						// no app handles it.
						Toast.makeText(getActivity(),"No Application Available to View " + type,Toast.LENGTH_SHORT).show();
					}
				}
		}
		

		@Override
		protected void onProgressUpdate(String... values) {
			Log.d("ANDRO_ASYNC", values[0]);
			// Values arrive as decimal strings from publishProgress and are parsed back to ints
			// for the bar.
			progressDialog.setProgress(Integer.parseInt(values[0]));
		}
	}
}
