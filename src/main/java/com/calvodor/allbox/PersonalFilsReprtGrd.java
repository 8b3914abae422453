/*
 * Shows one organisation's file categories from the local OvFileCat table, for one CatType, as a
 * paged list inside a styled dialog, and opens GenrlFilsReprtGrd for a tapped category.
 * onCreateView reads the arguments, opens the database and loads colours through resetdata.
 * onActivityCreated then sets up the header and calls FillGrid, which queues the first page on a
 * 500 ms Handler delay and adds later pages as the list scrolls; mItems is the one list shared by
 * those queries, the adapter and refreshgrid. The back image, the root label and the back key each
 * reopen VaultsNew with the same OrgId and dismiss this dialog. A nested AsyncTask saves a URL
 * into the public Downloads folder with a progress dialog and then opens the file with
 * ACTION_VIEW.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import java.util.ArrayList;

public class PersonalFilsReprtGrd extends DialogFragment {
	/**
	 * Path is the URL handed to DownloadingFiles once storage permission is granted; it starts
	 * empty, and no download starts while it stays empty. CatType chooses the title ("0" General,
	 * "1" Personal) and is joined into the SQL.
	 */
	String Path,CatType;
	/**
	 * FromDate, ToDate, SearchText and SearchType come from the arguments and are not used in the
	 * queries here; they are passed on unchanged to GenrlFilsReprtGrd when a row is tapped.
	 */
	String FromDate,ToDate,SearchText,OrgId; String SearchType;
	String Status;
	View rootView;
	DataBaseAdapter DataBaseAdapter;
	Bundle arguments;
	LinearLayout lmtError;
	Typeface TOpenSansLight;
	ProgressBar progressBar; 
	/**
	 * Holds this dialog so the anonymous listeners can dismiss it.
	 */
	DialogFragment fragment;
	Dialog dialogs;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	/**
	 * onLoadMore fetches more pages only while this is at least the page size.
	 */
	int totalCount; 
	private ProgressDialog progressDialog;
	/**
	 * The adapter is built on this same list, so the queries change it in place and then call
	 * notifyDataSetChanged; fillDetails clears it and fillDetailsmorw appends to it.
	 */
	private ArrayList<VaultsVariable> mItems = new ArrayList<VaultsVariable>();
	/**
	 * Filled by resetdata. ActionBarCol goes to Color.parseColor, which throws
	 * IllegalArgumentException unless it holds a colour string such as #RRGGBB.
	 */
	String ActionBarCol = "",TabColor = "", TabSColor = "", TextColor = "", LineColor = "";
	/**
	 * OrgIds holds the OrgId argument and is joined unquoted into every query here, so it must be
	 * numeric; resetdata treats "" as no organisation.
	 */
	String OrgIds = ""; String Colors = "";
	ArrayList<String> listItems;
	TextView lblTitle;
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set before super.onCreateDialog so that the dialog is built with MyDialog;
		// the Fadein animation is then set on its window.
		setStyle(0, R.style.MyDialog);	
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return dialog;
		
	}
	
	@SuppressLint("InlinedApi")
	@Override
	public void onStart()
	{
		super.onStart();
		getDialog();
	}
	/**
	 * DownloadingFiles uses this field as the byte count of each read.
	 */
	int count = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.personalfilsreprtgrd, container, false);	
		try {
		      // Sizes the header to the theme's action bar height. If anything here throws, the
		      // header keeps its inflated layout.
		      TypedArray styledAttributes = rootView.getContext().getTheme().obtainStyledAttributes(
		          new int[] { android.R.attr.actionBarSize });
		      int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
		      styledAttributes.recycle();
		      RelativeLayout RL=(RelativeLayout)rootView.findViewById(R.id.linTopHeader);
		      RL.setVisibility(View.VISIBLE);
		      RelativeLayout.LayoutParams params =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,
		          mActionBarSize);
		      RL.setLayoutParams(params);
		    } catch (Exception e) {
		      // Nothing to do
		    }
		// Every field starts empty, so a missing argument gives "". An empty CatType or OrgIds
		// leaves the SQL text invalid, and the catch in fillDetails then shows the error view.
		SearchType = "";ToDate="";FromDate = ""; SearchText = "";OrgId="";CatType="";Path="";
		arguments = this.getArguments();
		if (arguments != null) 
		{
			if (arguments.getString("CatType") != null )
			{
				CatType =  (arguments.getString("CatType"));
			}
			if (arguments.getString("OrgId") != null )
			{
				OrgIds =  (arguments.getString("OrgId"));
			}
			// A blank SearchText is treated the same as a missing one.
			if (arguments.getString("SearchText") != null && !(arguments.getString("SearchText").equals("")))
			{ 	
				// Single quotes are doubled for SQL, so GenrlFilsReprtGrd receives the text
				// already escaped.
				SearchText = arguments.getString("SearchText").replace("'", "''");
			}
			if (arguments.getString("FromDate") != null && !(arguments.getString("FromDate").equals("")))
			{ 	
				FromDate = arguments.getString("FromDate");
			}
			if (arguments.getString("ToDate") != null && !(arguments.getString("ToDate").equals("")))
			{ 	
				ToDate = arguments.getString("ToDate");
			}
			if (arguments.getString("SearchType") != null && !(arguments.getString("SearchType").equals("")))
			{ 	
				SearchType = arguments.getString("SearchType");
			}
		}
		
		fragment = this;
		this.rootView = rootView;
		// The adapter must be open before resetdata, which queries it; the object returned by open
		// is the one used from here on.
		DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		String OpenSansLight = "fonts/OpenSans-Regular.ttf";	
		TOpenSansLight = Typeface.createFromAsset(rootView.getContext().getAssets(), OpenSansLight);
		// resetdata must run before ActionBarCol is parsed on the next lines.
		resetdata();
		RelativeLayout linTopHeader=(RelativeLayout)rootView.findViewById(R.id.linTopHeader);
		linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
		ImageView backcal = (ImageView) rootView.findViewById(R.id.imgBack);	
		backcal.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) 
			{ 
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				VaultsNew VaultsNew = new VaultsNew();
				Bundle args = new Bundle();
				args.putString("OrgId", OrgIds);
				VaultsNew.setArguments(args);
				VaultsNew.show(ft, "VaultsNew");
				// The new VaultsNew is shown first and this dialog is dismissed after it.
				fragment.dismiss();
			}
		}); 
		 
		// STYLE_HORIZONTAL lets DownloadingFiles show a 0 to 100 percentage, and
		// setCancelable(false) stops the user from closing the dialog while a download runs.
		progressDialog = new ProgressDialog(rootView.getContext());
		progressDialog.setMessage("Downloading file...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
	    
		return rootView;
	} 
	@SuppressLint("InlinedApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Views are looked up here because rootView was stored in onCreateView.
		lmtError = (LinearLayout) rootView.findViewById(R.id.lmtError); 
		progressBar = (ProgressBar) rootView.findViewById(R.id.pgmPayall);
		// The bar stays hidden until onLoadMore shows it.
		progressBar.setVisibility(View.GONE);
		lblTitle = (TextView) rootView.findViewById(R.id.ttxHeading);
		lblTitle.setTypeface(TOpenSansLight);
		TextView lblBHead = (TextView) rootView.findViewById(R.id.lblBHead);
		lblBHead.setTypeface(TOpenSansLight);
		lblBHead.setTextColor(Color.parseColor(ActionBarCol));
		TextView lblRoot1 = (TextView) rootView.findViewById(R.id.lblRoot1);
		lblRoot1.setTypeface(TOpenSansLight);
		lblRoot1.setTextColor(Color.parseColor(ActionBarCol));
		// Any CatType other than "0" or "1" leaves the texts from the layout.
		if (CatType.equals("0"))
		{
			lblTitle.setText("General Vault");
			lblBHead.setText("General");
		}
		else if (CatType.equals("1"))
		{
			lblTitle.setText("Personal Vault");
			lblBHead.setText("Personal");
		}
		lblRoot1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				// Same target as the back image, but this dialog is dismissed before VaultsNew is
				// shown.
				fragment.dismiss();
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				VaultsNew VaultsNew = new VaultsNew();
				Bundle args = new Bundle();
				args.putString("OrgId", OrgIds);
				VaultsNew.setArguments(args);
				VaultsNew.show(ft, "VaultsNew");
			}
		});
		
		
		FillGrid();	
	}
	/**
	 * fillDetails only posts a delayed runnable, so mAdapter is created below before that runnable
	 * calls notifyDataSetChanged 500 ms later.
	 */
	void FillGrid()
	{ 
		// The PrevStart and NextStart strings are the inclusive Row bounds of the first page.
		fillDetails(rootView,getResources().getString(R.string.PrevStart),getResources().getString(R.string.NextStart));
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		lmtError = (LinearLayout) rootView.findViewById(R.id.lmtError);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);
		// The adapter shares mItems rather than a copy, so later changes show once it is notified.
		mAdapter = new PersonalFilsReprtGrdInnr(mItems, progressBar, getActivity(),TOpenSansLight,ActionBarCol);
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.SetOnItemClickListener(new PersonalFilsReprtGrdInnr.OnItemClickListener() { 
			@Override
			public void onItemClick(View view, VaultsVariable obj) {
				
				// Passes the tapped category's id and name, with the organisation and the search
				// filters, to GenrlFilsReprtGrd, then closes this dialog.
				FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
				Bundle args = new Bundle();
				GenrlFilsReprtGrd frag = new GenrlFilsReprtGrd();
				args.putString("CatType", CatType);
				args.putString("FileCatId", obj.getFileId());
				args.putString("FileCatName", obj.getTitle());
				args.putString("OrgId", OrgIds);
				args.putString("SearchText", SearchText);
				args.putString("FromDate", FromDate);
				args.putString("ToDate", ToDate);
				args.putString("SearchType", SearchType);
				frag.setArguments(args);
			 	frag.show(ft, "GenrlFilsReprtGrd");
			 	fragment.dismiss();
			}

		});
		
		mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
			@Override
			public void onLoadMore(int current_page) { 
				
				if (Integer.parseInt(getResources().getString(R.string.GridPageSizes100))<= totalCount)  
				{
					
					progressBar.setVisibility(View.VISIBLE);
					// Page n covers Rows P*(n-1)+1 to P*n, where P is the page size. With a page
					// size of 100, page 2 gives Prev 101 and Next 200.
					String Prev = Integer.toString(Integer.parseInt(getResources().getString(R.string.GridPageSizes100)) * (current_page - 1) + 1);
					String Next = Integer.toString(Integer.parseInt(getResources().getString(R.string.GridPageSizes100)) * ((current_page - 1) + 1)) ;
					// rootView is checked because the scroll callback can run after the view is
					// torn down.
					if (rootView!=null)
					{
						fillDetailsmorw(rootView,Prev,Next);	
					}
				}
			}
		});
	} 
	 
	/**
	 * Request code 461 is the storage permission request. The download starts only if the first
	 * result was granted.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) 
	{

	    switch (requestCode) {

	        case 461:
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
	            {
	            	if (!Path.equals(""))
	    			{
	            	 	new DownloadingFiles().execute(Path);
	    			}
	            } 
	            break;
	 
	        default:
	            break;
	    }
	}
	private PersonalFilsReprtGrdInnr mAdapter;
	
	/**
	 * Clears the list and then queries 500 ms later on the Handler of the calling thread, which is
	 * the UI thread when called from FillGrid, so the views can be changed inside run.
	 */
	void fillDetails(final View rootView1, final String Prev, final String Next) {
		mItems.clear();
		new webservicecall();

		try {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void run() {
					try {
						// Row is a 1-based rank: the number of rows with the same CatType, OrgId and
						// Type=1 whose Id is less than or equal to this row's Id. Paging filters
						// on this rank, so the page ranges only line up while Ids grow in the
						// order rows are shown. CatType and OrgIds are joined into the text
						// unquoted, so they must hold plain numeric values.
						String sql = "  select * from (select  "
								+ " (select  count(*) from OvFileCat b"
								+ " where  CatType="
								+ CatType
								+ " and Type=1 and b.OrgId=a.OrgId and a.Id >= b.Id) AS Row ,Pkid,Id, CName from  ";
						
						sql += " OvFileCat a  ";
						sql +=" where  CatType="
								+ CatType
								+ " and Type=1 and OrgId="+OrgIds+" ";
						
						// Prev and Next bound the Row rank inclusively. For example, Prev 1 and
						// Next 100 give the first 100 ranked rows.
						sql += " ) u where Row >= " + Prev + " AND Row <="
								+ Next + "  ";
						
						// The do/while reads a row before calling moveToNext, so the cursor must
						// already be on its first row when it is returned.
						Cursor cursor = DataBaseAdapter.getSqlQueryData( sql, null);
						if (cursor.getCount() > 0) {
							mItems.clear();
						}
						if (cursor.getCount() > 0) {
						do {
							
							VaultsVariable obj = new VaultsVariable();
							obj.setFileId(cursor.getString(cursor.getColumnIndex("Id")));
							obj.setTitle(cursor.getString(cursor.getColumnIndex("CName")));
							
							mItems.add(obj);
							
							
							
						} while (cursor.moveToNext());
						}
						// An empty page shows the lmtError view in place of the list.
						if (mItems.isEmpty()) {
							progressBar.setVisibility(View.GONE);
							lmtError.setVisibility(View.VISIBLE);
						} else {
							progressBar.setVisibility(View.GONE);
							lmtError.setVisibility(View.GONE);
						}
						
						mAdapter.notifyDataSetChanged();
						progressBar.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
						lmtError.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
					}
				}
			}, 500); 
		} catch (Exception e) {
			progressBar.setVisibility(View.GONE);
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the same ranked query as fillDetails but appends to mItems, and only when
	 * CheckConnection returns "1". Failures here are only printed, so the rows already listed stay
	 * on screen.
	 */
	void fillDetailsmorw(final View rootView1, final String Prev, final String Next) { 
		final webservicecall com1 = new webservicecall();
		try {
			if (com1.CheckConnection(PersonalFilsReprtGrd.this.getActivity()).equals("1"))
			{
					try {
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@SuppressLint("SimpleDateFormat")
							@Override
							public void run() {
								try {
									String sql = "  select * from (select  "
											+ " (select  count(*) from OvFileCat b"
											+ " where  CatType="
											+ CatType
											+ " and Type=1 and b.OrgId=a.OrgId and a.Id >= b.Id) AS Row ,Pkid,Id, CName from  ";
									
									sql += " OvFileCat a  ";
									sql +=" where  CatType="
											+ CatType
											+ " and Type=1 and OrgId="+OrgIds+"";
											
									
									sql += " ) u where Row >= " + Prev + " AND Row <="
											+ Next + "  ";
									Cursor cursor = DataBaseAdapter.getSqlQueryData( sql, null);
									
										// New rows are added after the existing ones; nothing is
										// cleared here.
										if (cursor.getCount() > 0) {
										do {
											
											VaultsVariable obj = new VaultsVariable();
											obj.setFileId(cursor.getString(cursor.getColumnIndex("Id")));
											obj.setTitle(cursor.getString(cursor.getColumnIndex("CName")));
											
											mItems.add(obj);
										} while (cursor.moveToNext());
										}
									
									if (mItems.isEmpty()) {
										progressBar.setVisibility(View.GONE);
										lmtError.setVisibility(View.VISIBLE);
									} else {
										progressBar.setVisibility(View.GONE);
										lmtError.setVisibility(View.GONE);
									}
									
									mAdapter.notifyDataSetChanged();
									
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);
					} catch (Exception e) {
						e.printStackTrace();
						progressBar.setVisibility(View.GONE);
					}
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			progressBar.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * AsyncTask work: the varargs doInBackground hands the first URL to the single-argument
	 * overload, onProgressUpdate moves the progress dialog, and onPostExecute opens the saved
	 * file.
	 */
	public class DownloadingFiles extends AsyncTask<String, String, String> {
		private String name="";
		public  File file;
		InputStream is;
		@SuppressLint("SimpleDateFormat")
		protected void  doInBackground(String ApkPath) {
			File photo = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS), "");
			if (!photo.exists()) {
				photo.mkdirs();
			}
			// The file takes the last path segment of the URL as its name; onPostExecute rebuilds
			// the same path from this name.
			name = new File(ApkPath).getName();
			photo = new File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS), name);
			if (photo.exists()) {
				photo = new File(photo.getPath());
				photo.delete();
			}
			try
			{
				URL url = new URL(ApkPath);
		        URLConnection conexion = url.openConnection();
		        // The connection is opened first to read the content length that the percentage
		        // divides by.
		        conexion.connect();

		        int lenghtOfFile = conexion.getContentLength();
		        
		        InputStream input = new BufferedInputStream(url.openStream());
		        OutputStream output = new FileOutputStream(photo);

		        byte data[] = new byte[1024];

		        long total = 0;

		        while ((count = input.read(data)) != -1) {
		            total += count;
		            // total is a long, so total*100 does not overflow on large files. For example,
		            // 512000 bytes read of 1024000 publishes "50".
		            publishProgress(""+(int)((total*100)/lenghtOfFile));
		            output.write(data, 0, count);
		        }

		        output.flush();
		        output.close();
		        input.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			 

			System.gc();
		}

		@Override
		protected String doInBackground(String... params) {
			doInBackground(params[0]);
			return null;
		}
		@SuppressLint("DefaultLocale")
		public String getExtension(String fileName) {
			// replace any spaces with '%20' which is interpreted properly by
			// MimeTypeMap.getFileExtensionFromUrl()
			try {
				fileName = URLEncoder.encode(fileName, "UTF-8").replace("+",
						"%20");
			} catch (UnsupportedEncodingException e) {

			}

			String ext = null;
			ext = MimeTypeMap.getFileExtensionFromUrl(fileName);
			// toLowerCase uses the default locale, hence the DefaultLocale suppression.
			ext = ext.toLowerCase();
			return ext;
		}
		@SuppressLint("DefaultLocale")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work starts.
			progressDialog.show();  
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(String result) { 

			progressDialog.dismiss();
			File photo = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS), name);
			String ext=getExtension(photo.getName());
			// An extension without a mapping below is looked up in MimeTypeMap, falling back to any type.
			String contentType=MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : "*/*";
			ext=ext.toLowerCase();
			if (photo.exists())
			{
				// These fixed types replace the MimeTypeMap result for the listed extensions. For
				// example, "xlsx" always becomes application/vnd.ms-excel.
				if (ext.equals("docx") || ext.equals("doc")){contentType = "application/msword";}
				else if (ext.equals("pdf")){contentType = "application/pdf";}
				else if (ext.equals("txt") || ext.equals("csv")){contentType ="text/plain";}
				else if (ext.equals("xls") || ext.equals("xlsx")){contentType ="application/vnd.ms-excel";}
				else if (ext.equals("ppt") || ext.equals("pptx")){contentType = "application/vnd.ms-powerpoint";}
				else if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png")
						|| ext.equals("bmp") || ext.equals("gif")){contentType = "image/*";}
				else if (ext.equals("html") || ext.equals("htm")){contentType ="text/html";}
				Uri path = Uri.fromFile(photo);
				Intent boxwallpaper = new Intent(Intent.ACTION_VIEW);
				boxwallpaper.setDataAndType(path, contentType);
				boxwallpaper.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			
				try {
					getActivity().startActivity(boxwallpaper);
				}
				catch (ActivityNotFoundException e)
				{
					// Shown when no installed app accepts ACTION_VIEW for this type.
					Toast.makeText(rootView.getContext(), "No Application Available to View "+contentType , Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		@Override
		protected void onProgressUpdate(String... values) {
			// values[0] is the percentage string published in doInBackground.
			progressDialog.setProgress(Integer.parseInt(values[0]));
		}

	}
	
	/**
	 * The arguments are ignored. FillGrid reloads the first page into a new adapter and attaches a
	 * new scroll listener.
	 */
	public void refreshview(String FCatId, String BranchId, String SrchText,
			String txtDFrom, String txtDTo) {
		FillGrid();
	}

	/**
	 * Type "1" appends obj; any other Type replaces the item at position, which must be a valid
	 * index or set throws IndexOutOfBoundsException.
	 */
	public void refreshgrid(VaultsVariable obj, String Type, int position) { 
		lmtError.setVisibility(View.GONE);
		if (Type.equals("1"))
		{
			 mItems.add(obj);
		}
		else
		{
			mItems.set(position, obj);
		}
		mAdapter.notifyDataSetChanged();
		
	}
	 

	@Override
	public void onResume() {
		super.onResume();
		// The view has to take focus for its key listener to receive the back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event is handled, so the matching key-up of the same press
				// returns false.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
						VaultsNew VaultsNew = new VaultsNew();
						Bundle args = new Bundle();
						args.putString("OrgId", OrgIds);
						VaultsNew.setArguments(args);
						VaultsNew.show(ft, "VaultsNew");
						fragment.dismiss();
						return true;
					}
				}
				return false;
			}
		});

	}

	/**
	 * Colours come from OrgColorPanel when an OrgId is given and has any rows. Type 1 is the
	 * action bar, 2 the tab, 3 the selected tab, 4 the text and 5 the line colour. A Type with no
	 * row leaves that colour unchanged, except the action bar colour, which then comes from
	 * DefaultColor. With no OrgId, or no rows for it, every colour comes from DefaultColor.
	 */
	void resetdata() {
		Cursor cursor;
		// OrgIds is joined unquoted into every OrgColorPanel query below.
		if (!OrgIds.equals("")) {
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel"
				+ " where OrgId="+OrgIds, null);
		// This first query only checks whether the organisation has any colour rows; each Type is
		// then fetched separately.
		if (cursor.getCount() > 0) {
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel"
							+ " where OrgId="+OrgIds+" and Type=1", null);
					if (cursor.getCount() > 0) {
						ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
					}
					cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel"
							+ " where OrgId="+OrgIds+" and Type=2", null);
					if (cursor.getCount() > 0) {
						TabColor = cursor.getString(cursor.getColumnIndex("Color"));
					}
					cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel"
							+ " where OrgId="+OrgIds+" and Type=3", null);
					if (cursor.getCount() > 0) {
						TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
					}
					cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel"
							+ " where OrgId="+OrgIds+" and Type=5", null);
					if (cursor.getCount() > 0) {
						LineColor = cursor.getString(cursor.getColumnIndex("Color"));
					}
					cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel"
							+ " where OrgId="+OrgIds+" and Type=4", null);
					if (cursor.getCount() > 0) {
						TextColor = cursor.getString(cursor.getColumnIndex("Color"));
					}
					// Only the first DefaultColor row is read, and only when no Type 1 row set
					// ActionBarCol.
					cursor = DataBaseAdapter.getSqlQueryData( " SELECT * from DefaultColor ", null);
					if (ActionBarCol.equals("") && cursor.getCount() > 0) {
						ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
					}
				} else {
					cursor = DataBaseAdapter.getSqlQueryData( " SELECT * from DefaultColor ", null);
					if (cursor.getCount() > 0) {
						ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
						TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
						TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
						LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
						TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
					}
				}
			} else {
			cursor = DataBaseAdapter.getSqlQueryData( " SELECT * from DefaultColor ", null);
				if (cursor.getCount() > 0) {
					ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
					TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
					TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
					LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
					TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				}
			} 
		}	


}
