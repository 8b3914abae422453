/*
 * Shows one organisation's calendar events, inbox messages and bills from the local database in a
 * single list, with a contextual action mode to delete rows or mark them read or unread.
 * onCreateView opens the database, reads the OrgId argument and resolves the text, line and action
 * bar colours. onActivityCreated then starts loadMoreListView, which turns listCursor rows into
 * InboxData and binds an inboxbindgrids adapter on the UI thread. MultiChoiceModeListener,
 * setAnimListners and the lifecycle methods share the selection through the per-table id lists,
 * the obj/objt/pos view lists, checkedCount and detfmode. Tapping a row opens billdetails or
 * messagedetails as a child dialog and sets showf, so onResume reloads; onPause drops the
 * selection, finishes the mode and starts a fresh load.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodor.swapdelete.ArrayAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class inbox extends Fragment{
	/**
	 * Root view from onCreateView; loadMoreListView tasks are built on it, and onResume and
	 * onPause check it before reloading.
	 */
	View rootView;
	/**
	 * Opened once in onCreateView and used for every read and update in this fragment, including
	 * from the row builders and the action mode.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Static, so one value is shared by every inbox instance; it holds the action mode created
	 * last, which refreshLists and onPause finish.
	 */
	static ActionMode modeinx;
	ImageView ivFlip;
	RelativeLayout RelClose;
	/**
	 * animation1 (to_middle) and animation2 (from_middle) are the two halves of the icon flip on a
	 * checked row; setAnimListners puts one listener on both, so the start of the first half
	 * starts the second.
	 */
	Animation animation1;
	Animation animation2;
	/**
	 * Changed only by setCount in the flip listener, and it never goes below zero.
	 */
	int checkedCount = 0;
	LinearLayout lmtError;
	ProgressBar pg;
	/**
	 * Becomes 1 once a row's detail dialog has been shown; from then on each onResume reloads the
	 * list.
	 */
	int showf=0;
	 Globledec globledec;
	 loadMoreListView Loaddata;
	 Runnable sendData;
		ListView GvInboxMsg;
		Menu menu;
	 /**
	  * obj, pos and objt hold the icon, position and row view of each checked row;
	  * onDestroyActionMode resets the backgrounds of the views in objt, and onPause and
	  * onDestroyActionMode empty all three.
	  */
	 ArrayList<View> obj = new ArrayList<View>();
	 ArrayList<Integer> pos= new ArrayList<Integer>();
	 ArrayList<RelativeLayout> objt = new ArrayList<RelativeLayout>();
	 private ArrayAdapter<InboxData> mAdapter; 
	 Handler handler;
	 private String OrgId;
	 /**
	  * Rows currently shown, in listCursor order, so a list position indexes straight into it;
	  * each load clears and rebuilds it.
	  */
	 private ArrayList<InboxData> mItems = new ArrayList<InboxData>();
	 /**
	  * Pkid values of checked rows, split by the table an action updates: list for InboxMessage,
	  * Event for CalenderEvent, listbill for BillMessage.
	  */
	 ArrayList<String> list=new ArrayList<String>();
	 ArrayList<String> Event=new ArrayList<String>();
	 ArrayList<String> listbill=new ArrayList<String>();
	 /**
	  * Incremented for each row built and each row checked, and reset to zero in onPause.
	  */
	 int i=0;
	 MenuItem item_reads;
	 /**
	  * Set by onCreateActionMode; item_edit shows its option menu only when this is true.
	  */
	 private Boolean isInitComplete = false;
	 private AlternateOptionMenu optMenu;
	 /**
	  * Colour strings resolved in onCreateView; TextColor and LineColor go to the row adapter, and
	  * TextColor also to the option menu adapter.
	  */
	 String TextColor="";
	 String LineColor="";
	 String ActionBarCol="";
	 /**
	  * Chooses what the read action writes: 0 sets IsRead=1 on the selected rows, 1 sets IsRead=0.
	  * The first row checked decides it, and it goes back to 0 whenever the selection ends.
	  */
	 int detfmode=0;
 @SuppressLint("SimpleDateFormat") @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	 View view=inflater.inflate(R.layout.inbox, container,false);
	 	animation1 = AnimationUtils.loadAnimation(view.getContext(), R.anim.to_middle);
        animation2 = AnimationUtils.loadAnimation(view.getContext(), R.anim.from_middle);
        // Opened before any cursor below is requested; every later query in the fragment goes
        // through this instance.
        DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
		DataBaseAdapter = DataBaseAdapter.open();
		lmtError =(LinearLayout)view.findViewById(R.id.lmtError);
		GvInboxMsg = (ListView)view.findViewById(android.R.id.list);
		// OrgId comes from the "OrgId" argument and is concatenated into every query in this
		// fragment; with no arguments it stays empty.
		Bundle b = getArguments();
		OrgId="";
		if(b!=null){
			OrgId = b.getString("OrgId");
		  }
		rootView=view;
		// Colours come from the organisation's own panel when it has any row at all; the shared
		// DefaultColor row fills each field that no row matches.
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId,null);
    	if(cursor.getCount()>0)
    	{
    		// Type codes map as 4 to text colour, 1 to action bar colour and 5 to line colour.
    		// Example: an organisation with only a Type 1 row gets its own action bar colour,
    		// while line and text colours come from DefaultColor below.
    		cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=4",null);
    		if(cursor.getCount()>0){
    			// The value is read from the row the cursor is on when getSqlQueryData returns it,
    			// without moving it first.
    			TextColor=cursor.getString(cursor.getColumnIndex("Color"));}
    		cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=1",null);
    		if(cursor.getCount()>0){
    			ActionBarCol=cursor.getString(cursor.getColumnIndex("Color"));}
    		cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=5",null);
    		if(cursor.getCount()>0){
    			LineColor=cursor.getString(cursor.getColumnIndex("Color"));}
    	}
    	if(ActionBarCol.equals("") || LineColor.equals("") || TextColor.equals(""))
    	{
    		// The fallback reads each colour still empty from the first DefaultColor row. If that
    		// table is empty, the colours stay as empty strings.
    		cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
        	if(cursor.getCount()>0){
        	    if(ActionBarCol.equals("")) ActionBarCol=cursor.getString(cursor.getColumnIndex("ActionBar"));
        	    if(LineColor.equals("")) LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
        	    if(TextColor.equals("")) TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
        	}
    	}
		return view;	 

 }
 @Override
public void onActivityCreated(Bundle savedInstanceState) {
	 try
     {
	 // executeOnExecutor with the thread pool runs this first load without waiting behind other
	 // AsyncTasks on the default serial executor; the reloads after actions use execute().
	 Loaddata = new loadMoreListView(rootView);  
	 Loaddata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);   
     }catch(Exception e)
     {
    	 e.printStackTrace();
     }
	super.onActivityCreated(savedInstanceState);
}
@SuppressLint("SimpleDateFormat")
  @SuppressWarnings("static-access")
void filldetails(final View view, final String TextColor, final String LineColors)
{
	try
	{
		
		 // Theme_Translucent with no title lets the popuploader layout cover the screen while the
		 // rows are built.
		 final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent);
		   dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		   dialog.setContentView(R.layout.popuploader);
		   dialog.show();
		   
		
		Thread mSplashThread =new Thread(){

			@SuppressLint("HandlerLeak")
			private final Handler handler=new Handler(){
                public void handleMessage(Message msg) {
                    try{
                        // The worker posts "1" through threadMsg after building rows; threadMsg
                        // sends nothing for an empty string.
                        String aResponse =  msg.getData().getString("message");
                        if ((null != aResponse)){
                        	if(aResponse!="")
                        	{
                			 // An empty list hides the ListView and shows lmtError instead of
                			 // binding an adapter.
                			 if(mItems.size()>0)
                        	  {
                				 GvInboxMsg.setVisibility(View.VISIBLE);
                				 lmtError.setVisibility(View.GONE);
                        	     mAdapter = new inboxbindgrids(view.getContext(),mItems,getActivity(),OrgId,TextColor,LineColor);
                        	     GvInboxMsg.setAdapter(mAdapter); 
                        	     // Modal multiple choice makes a long press open the contextual
                        	     // action mode handled by MultiChoiceModeListener.
                        	     GvInboxMsg.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                        	     GvInboxMsg.setMultiChoiceModeListener(new MultiChoiceModeListener());
                        	     GvInboxMsg.setSmoothScrollbarEnabled(true);
                        	     GvInboxMsg.setOnItemClickListener(new OnItemClickListener(){
                        	           @SuppressLint("NewApi")
								@Override
                        	           public void onItemClick(AdapterView<?> parent, View v, final int position,
                        	                   long id ) {
                        	        	 try
                        	        	 {
                        	        		 // The tapped title is switched to OpenSans regular,
                        	        		 // which changes only that row's current view.
                        	        		 TextView lblTitle = (TextView)v.findViewById(R.id.lblCTitle);
                        	        		 String OpenSansRegular="fonts/OpenSans-Regular.ttf";
                        			   		 Typeface TOpenSansRegular=Typeface.createFromAsset(view.getContext().getAssets(),OpenSansRegular);
                        			   		 lblTitle.setTypeface(TOpenSansRegular,Typeface.NORMAL);
                        	        		 messageconst msg=new messageconst();
                             	        	 msg.setcatId("1");
                             	        	 msg.setDetail("fffggghh");
                             	        	 OrgTabs.exists=1;
                             	        	 DialogFragment fragment=null;
                             	        	Bundle args = new Bundle();
                             	        	// Rows with SubCateTypeId 2 or 3 open billdetails and
                             	        	// also get SubCatTypeId; other rows open
                             	        	// messagedetails. The listener bound in
                             	        	// loadMoreListView also sends 6 to billdetails.
                             	        	if(mItems.get(position).getSubCateTypeId().equals("2") || mItems.get(position).getSubCateTypeId().equals("3")){fragment=new billdetails();
                             	        	args.putString("SubCatTypeId", mItems.get(position).getSubCateTypeId());		
                             	        	}else
                             	        		fragment=new messagedetails(msg);
                             	        	// Both dialogs get the same keys; MessageType is the
                             	        	// one-letter type (B, G, E or R) set while building
                             	        	// rows.
                             	        	args.putString("Type", "0");
                             	        	args.putString("OrgId", OrgId);
                             	            args.putString("MessageId", mItems.get(position).getMsgId());
                             	        	args.putString("MessageType", mItems.get(position).getType());
                             	        	args.putString("SubType", "0");
                             	        	args.putString("Date", "");
                             	            FragmentTransaction ft= getChildFragmentManager().beginTransaction();
							    			args.putString("Color", "1");
                             	            fragment.setArguments(args);
                             	        	// Shown through the child fragment manager under the
                             	        	// tag Inbox; showf then makes the next onResume
                             	        	// reload, so changes made in the dialog appear.
                             	        	fragment.show(ft, "Inbox");
                             	        	showf=1;
                        	        	 }catch(Exception e)
                        	        	 {e.printStackTrace();}
                        	           }
                        	     });
                        	     // The flip listener starts out bound to the first row; each check
                        	     // change rebinds it to the row that changed.
                        	     setAnimListners(mItems.get(0));
                        	  }
                			 else
                			 {
                				 lmtError.setVisibility(View.VISIBLE);
                				 GvInboxMsg.setVisibility(View.GONE);
                			 }
                        	}
                        	else
                        	{
                        		Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
                        	}
                        }   
                    }catch (Exception e) {
                         
                    }
                }
            };
            public void run()
            {
                try
                {	
					// mItems is emptied before the query, so a repeated load never appends to old
					// rows.
					mItems.clear();
                   Cursor cursor = null ;
	       	 	    cursor = listCursor();
		      	    	// The do-while reads a row before calling moveToNext, so the first row
		      	    	// read is wherever getSqlQueryData left the cursor.
		      	    	if(cursor.getCount()>0)
			     	    {
            			    InboxData obj;
            			    SimpleDateFormat dateFormatter1;
            			    String dateTemplate = "dd MMMM, yyyy";   
			      	        do{
			      		        obj=new InboxData();
			      		        obj.setMsgId(cursor.getString(cursor.getColumnIndex("Pkid")));
			      		        // Bill rows carry an empty Title in listCursor, so their BillMonth
			      		        // is shown as the title.
			      		        if(cursor.getString(cursor.getColumnIndex("Title")).equals(""))
			      		        {obj.setTitle(cursor.getString(cursor.getColumnIndex("BillMonth")));}
			      		        else
			      		        {obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));}
			      		        // The stored date is parsed as yyyy-MM-dd, split into year, month
			      		        // and day strings, put into a Calendar and formatted as dd MMMM,
			      		        // yyyy. The month string is one-based, so "03" becomes Calendar
			      		        // month 2, March; the pattern ignores the Calendar's time of day.
			      		        Date parsedDate = null;
			      		        try {
								dateFormatter1= new SimpleDateFormat("yyyy-MM-dd");
								parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("Date")));
			      		        } catch (ParseException e) {
								e.printStackTrace();
			      		        }
			      		        SimpleDateFormat df = new SimpleDateFormat("yyyy");
			      	        	String years = df.format(parsedDate);
			      				SimpleDateFormat df1 = new SimpleDateFormat("MM");
			      				String mm = df1.format(parsedDate);
			      				SimpleDateFormat df2 = new SimpleDateFormat("dd");
			      				String dd = df2.format(parsedDate);
			      				Calendar _calendar = Calendar.getInstance(Locale.getDefault());
			      				_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));
			      				String EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
			      		        // Only events have an EndTime in listCursor; inbox and bill rows
			      		        // get an empty string after the space.
			      		        obj.setDate(EndDate+" "+cursor.getString(cursor.getColumnIndex("EndTime")));         
			      		        obj.setDtTime(cursor.getString(cursor.getColumnIndex("DtTime")));
			      		        // Tags map Bill to B, Other to G, E to E and Request to R; any
			      		        // other tag leaves the type unset.
			      		        if(cursor.getString(cursor.getColumnIndex("Tags")).equals("Bill"))
			      		        {obj.setType("B");}
			      		        else if(cursor.getString(cursor.getColumnIndex("Tags")).equals("Other"))
			                    {obj.setType("G");}
			      		        else if(cursor.getString(cursor.getColumnIndex("Tags")).equals("E"))
		                        {obj.setType("E");}
			      		        else if(cursor.getString(cursor.getColumnIndex("Tags")).equals("Request"))
			                    {obj.setType("R");}
			      		        obj.setSubCateTypeId(cursor.getString(cursor.getColumnIndex("SubCateTypeId")));
			    		        obj.setIsfChecked(false);
			      		        obj.setIsChecked(false);
			      		        obj.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
			      		        obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
			      		        mItems.add(obj);
			      		        i++;	
			      	        	}while(cursor.moveToNext());
			      	     }
		      		 // Sent after the loop whether or not any row was found; the handler then
		      		 // chooses between binding the list and showing lmtError.
		      		 threadMsg("1");
	      		 } catch (Exception e) {
                     e.printStackTrace();
                 }
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
            }

            // Wraps the text in a Bundle under the key message and posts it to the Handler above.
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
	}catch(Exception e){}
}
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
      // Only keeps the options menu; nothing is added to it here.
      this.menu=menu;
  }
  /**
   * Puts one listener on both flip animations and replaces any earlier one, so only curMail is
   * acted on. When animation1 starts, the icon and background show the opposite of
   * curMail.isChecked and animation2 starts. When animation2 starts, isChecked flips and
   * checkedCount follows.
   */
  private void setAnimListners(final InboxData curMail) {
	    AnimationListener animListner=new AnimationListener() {
	        @Override
	        public void onAnimationStart(Animation animation) {
	            // Trace for a newly checked row: onItemCheckedStateChanged sets isChecked false
	            // and starts animation1, so this branch shows the check icon and the selected
	            // colour. animation2 then flips isChecked to true and checkedCount rises by one.
	            // Unchecking runs the same steps from true and restores the type icon.
	            if(animation==animation1){
	                if(curMail.getImageView()!=null){
	                    if( curMail.isChecked())
	                    {
	                    // Type icons: E event, B bill, G news, R request; a row with no known type
	                    // has its icon hidden.
	                    if(curMail.getType().equals("E"))
	                    	curMail.getImageView().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.evente));
	                    else if(curMail.getType().equals("B"))  
	                    	curMail.getImageView().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.billr));
	                    else if(curMail.getType().equals("G"))
	                    	curMail.getImageView().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.newsr));
	                    else if(curMail.getType().equals("R"))
	                    	curMail.getImageView().setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inbox_req));
	                    else{
	                    	curMail.getImageView().setVisibility(View.GONE);}
	                    
	                    curMail.getTableView().setBackgroundDrawable( new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
	                    }
	                    else
	                    {
	                    curMail.getTableView().setBackgroundDrawable( new ColorDrawable(getActivity().getResources().getColor(R.color.selectedGridColor)));
	                    curMail.getImageView().setImageResource(R.drawable.check);
	                    }
	                    
	                    // Clearing removes animation1 from the icon before animation2 is set and
	                    // started on it.
	                    curMail.getImageView().clearAnimation();
	                            curMail.getImageView().setAnimation(animation2);
	                            curMail.getImageView().startAnimation(animation2);

	                }

	            }
	            else{
	                if(curMail.isChecked()){
	                }

	                // Reached when animation2 starts, since only animation1 takes the branch
	                // above.
	                curMail.setIsChecked(!curMail.isChecked());

	                if(curMail.isChecked()){

	                }
	                setCount();
	            }
	        }

	        // Counts from the flipped state: a row now checked adds one, and an unchecked row
	        // subtracts one unless the count is already zero.
	        private void setCount() {
	            if(curMail.isChecked()){
	            	checkedCount++;

	            }else{
	                
	                if(checkedCount!=0)
	                    checkedCount--;
	                
	            }

	        }

	        @Override
	        public void onAnimationRepeat(Animation arg0) {          
	        }
	        @Override
	        public void onAnimationEnd(Animation arg0) {

	        }


	    };
	    // Both animations share the listener, so onAnimationStart tells them apart by reference.
	    animation1.setAnimationListener(animListner);
	    animation2.setAnimationListener(animListner);

	}
  
  /**
   * Drives the contextual action mode over the list. It tracks which rows are checked in the
   * per-table id lists and flips their icons. It runs delete, read and bulk read actions against
   * the three tables, then reloads.
   */
  public class MultiChoiceModeListener implements
    AbsListView.MultiChoiceModeListener {
  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
      // Kept in the static field so refreshLists and onPause can end the mode from outside this
      // listener.
      modeinx = mode;
      getActivity().getMenuInflater().inflate(R.menu.contextual_menu, menu);
      // Kept so onItemCheckedStateChanged can swap this item's icon as detfmode changes.
      item_reads=menu.findItem(R.id.item_read);
      isInitComplete=true;
      return true;
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
      // Runs whenever the mode is prepared; the delete icon is set each time and item_reads is
      // refreshed from this menu.
      menu.findItem(R.id.item_delete).setIcon(R.drawable.delete);
      MenuItem item_read=menu.findItem(R.id.item_read);
      item_reads=item_read;
      return true;

  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
      switch (item.getItemId()) {
      // Delete only marks rows with IsDeleted=1, and listCursor filters those out. Checked events
      // get no update here; their ids are only cleared.
      case R.id.item_delete:
    	  try{
    		  for(int i=0;i<list.size();i++)
 			{	
      			// With an Android SQLite query cursor the statement runs only when the cursor is
      			// first read; getCount is that read, so each update takes effect.
      			Cursor curLogins = DataBaseAdapter.getSqlQueryData("update InboxMessage set IsDeleted=1 where Pkid ="+list.get(i),null);
      			curLogins.getCount(); 
 			}
    	  for(int i=0;i<listbill.size();i++)
			{
     			Cursor curLogins = DataBaseAdapter.getSqlQueryData("update BillMessage set IsDeleted=1 where Pkid ="+listbill.get(i),null);
     			curLogins.getCount(); 
			}
    	  // All selection lists and mItems are emptied before the reload, so no checked ids carry
    	  // over into the next mode.
    	  listbill.clear();
    	  list.clear();
    	  Event.clear();
    	  mItems.clear();
		  mode .finish(); // Action picked, so close the CAB
    	      detfmode=0;
    	  Loaddata = new loadMoreListView(rootView);  
    	  // execute() queues on the default serial executor, unlike the first load.
    	  Loaddata.execute();
    	  }catch(Exception e){}
          return true;
      // One mode for all selected rows: detfmode 0 writes IsRead=1 and 1 writes IsRead=0. Example:
      // if the first row checked was already read, detfmode is 1 and every selected inbox, bill
      // and event row is set to IsRead=0.
      case R.id.item_read:
    	  try{
    		  int i;
    		  for( i=0;i<list.size();i++)
    			{	
    			if(detfmode==0)
    			{
		      			Cursor curLogins = DataBaseAdapter.getSqlQueryData("update InboxMessage set IsRead=1 where Pkid ="+list.get(i),null);
		      			curLogins.getCount(); 
    			}else
    			{
    					Cursor curLogins = DataBaseAdapter.getSqlQueryData("update InboxMessage set IsRead=0 where Pkid ="+list.get(i),null);
    					curLogins.getCount();
    			}
    			}
    	  for(i=0;i<listbill.size();i++)
			{
    		  if(detfmode==0)
    			{
     			Cursor curLogins = DataBaseAdapter.getSqlQueryData("update BillMessage set IsRead=1 where Pkid ="+listbill.get(i),null);
     			curLogins.getCount(); 
    			}else
    			{
    					Cursor curLogins = DataBaseAdapter.getSqlQueryData("update BillMessage set IsRead=0 where Pkid ="+listbill.get(i),null);
    					curLogins.getCount();
    			}
			}
    	  for( i=0;i<Event.size();i++)
			{
      			if(detfmode==0)
      			{
      				 Cursor curLogins = DataBaseAdapter.getSqlQueryData("update CalenderEvent set IsRead=1 where Pkid ="+Event.get(i),null);
      				 curLogins.getCount(); 
      			}else
      			{      				
    				 Cursor curLogins = DataBaseAdapter.getSqlQueryData("update CalenderEvent set IsRead=0 where Pkid ="+Event.get(i),null);
    				 curLogins.getCount(); 
    			}
			}
    	  list.clear();
    	  listbill.clear();
    	  Event.clear();
    	  mItems.clear();
    	  detfmode=0;
    	  mode .finish(); // Action picked, so close the CAB
    	  Loaddata = new loadMoreListView(rootView);  
    	  Loaddata.execute();
    	  }catch(Exception e){}
          return true;
      // Opens a two-choice menu that changes every row of this organisation in all three tables,
      // whatever is selected.
      case R.id.item_edit:
   	    	  try{
   	    		  
            optMenu = new AlternateOptionMenu(getActivity(),R.layout.optionmenu_layout,AlternateOptionMenu.NOANIM);
            ListView lst= (ListView)optMenu.getView().findViewById(R.id.optionsListView);
            final String[] options={"All Read","All Unread"};        
            AlternateOptionMenuAdapter lstAdapter=new AlternateOptionMenuAdapter(getActivity(), options,TextColor);
            lst.setAdapter(lstAdapter);
            lst.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                        int position, long arg3) {
                	// The menu is hidden first, whichever option was picked.
                	optMenu.toggleDisplay();
                	// "All Read" writes IsRead=0 and "All Unread" writes IsRead=1. Either way the
                	// selection is then cleared, the mode finished and the list reloaded.
                	if(options[position].equals("All Read")){
                		try{
                			Cursor curLogins = DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=0 where OrgId="+OrgId+" ",null);
                			curLogins.getCount();
                			Cursor curLogin = DataBaseAdapter.getSqlQueryData("  update CalenderEvent set IsRead=0 where OrgId="+OrgId,null);
                			curLogin.getCount();
                			Cursor curLogs = DataBaseAdapter.getSqlQueryData("  update BillMessage set IsRead=0 where OrgId="+OrgId+" ",null);
                			curLogs.getCount();
            			list.clear();
            			listbill.clear();
            			Event.clear();
            			mItems.clear();
            			mode.finish();
                			Loaddata = new loadMoreListView(rootView);  
		               	    Loaddata.execute();
                         	}catch(Exception e){}  
                		
                	}else if(options[position].equals("All Unread")){
                		try{
                			Cursor curLogins = DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=1 where OrgId="+OrgId+" ",null);
                			curLogins.getCount();
                			Cursor curLogin = DataBaseAdapter.getSqlQueryData("  update CalenderEvent set IsRead=1 where OrgId="+OrgId+"  ",null);
                			curLogin.getCount();
                			Cursor curLogs = DataBaseAdapter.getSqlQueryData("  update BillMessage set IsRead=1  where OrgId="+OrgId+" ",null);
                			curLogs.getCount();
            			list.clear();
            			listbill.clear();
            			Event.clear();
            			mItems.clear();
            			mode.finish();
	               	    Loaddata = new loadMoreListView(rootView);  
	               	    Loaddata.execute();
                		}catch(Exception e){}  
                	}
                
                
            	}
            });
            // Dividers are one pixel of line_background colour.
            ColorDrawable sage = new ColorDrawable(rootView.getResources().getColor(R.color.line_background));
		    lst.setDivider(sage);
		    lst.setDividerHeight(1);
            // onCreateActionMode has already set isInitComplete, so within an open mode the menu
            // is shown here; detfmode is reset to 0 either way.
            if(isInitComplete)
            {
            optMenu.toggleDisplay();
            }
            isInitComplete=true;
            detfmode=0;
    	  }catch(Exception e){}
          return true;

      default:
          break;
      }
      return true;
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
	  // Runs when the mode ends by any route: an action picked, the last row unchecked,
	  // refreshLists, onPause or the back key. It resets the background of each stored row view,
	  // then sets each bound row's icon back to its type icon and isChecked to false.
	  for(int j=0;j<objt.size();j++){
		  try{
			  RelClose = objt.get(j);
			  RelClose.setBackgroundDrawable( new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
		  }catch(Exception e){
			  e.printStackTrace();
		  }  
	  }
	  for(int j=0;j<mItems.size();j++){
		  ivFlip=mItems.get(j).getImageView();
		  
		  // Rows whose view has not been bound have no ImageView and are skipped.
		  if(ivFlip!=null)
		  {
			  if(mItems.get(j).getType().equals("E"))
	                    ivFlip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.evente));
                    else if(mItems.get(j).getType().equals("B"))  
                    	ivFlip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.billr));
                    else if(mItems.get(j).getType().equals("G"))
                    	ivFlip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.newsr));
                    else if(mItems.get(j).getType().equals("R"))
                    	ivFlip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inbox_req));
                    else{
                    	ivFlip.setVisibility(View.GONE);}
	                    
			  mItems.get(j).setIsChecked(false);
		  }
	  }
	  // Emptying every selection list keeps the next mode from acting on ids left over from a
	  // finished one.
	  detfmode=0;
	  listbill.clear();
	  Event.clear();
	  objt.clear();
	  obj.clear();
	  pos.clear();
	  list.clear();
      
  }

  @Override
  public void onItemCheckedStateChanged(ActionMode mode, int position,
          long id, boolean checked) {
      // The ListView's checked count after this change, so 1 on a check means this is the first
      // row of the selection.
      final int selectCount = GvInboxMsg.getCheckedItemCount();
      final String msgId=mItems.get(position).getMsgId();
                  // Unchecking removes the row's id from the list for its table. Events are routed
                  // by type E and bills by SubCateTypeId 2. Every other row, including
                  // SubCateTypeId 3 and 6, goes to list and so to InboxMessage updates.
                  if(!checked){
                	  final ImageView v =mItems.get(position).getImageView();
                	  // isChecked is set to true before the flip, so the flip listener restores
                	  // the type icon and sets it back to false.
                	  mItems.get(position).setIsChecked(true);
                	  obj.remove(v);
                	  objt.remove(mItems.get(position).getTableView());
                	  pos.remove(Integer.toString(position));
                	  if(!mItems.get(position).getType().equals("E")){
		                	  if(!mItems.get(position).getSubCateTypeId().equals("2")){
		                	  list.remove(msgId);
		                	  }else{
		                	  listbill.remove(msgId);}
                	  }else{	  
                	  Event.remove(msgId);
                	  }
                	  ivFlip=v;
                	  // Row 0 is restored at once without the flip: isChecked is set false, the
                	  // background cleared and the type icon shown.
                	  if(position==0)
                	  {
                		  mItems.get(position).setIsChecked(false);
                		  mItems.get(position).getTableView().setBackgroundDrawable( new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent)));
                		  if(mItems.get(position).getType().equals("E"))
		                    	ivFlip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.evente));
	                    else if(mItems.get(position).getType().equals("B"))  
	                    	ivFlip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.billr));
	                    else if(mItems.get(position).getType().equals("G"))
	                    	ivFlip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.newsr));
	                    else if(mItems.get(position).getType().equals("R"))
	                    	ivFlip.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.inbox_req));
	                    else{
	                    	ivFlip.setVisibility(View.GONE);}
                	  }
                	  else if(listbill.size()>0||list.size()>0||Event.size()>0)
                	  {
                		  v.clearAnimation();
      	                v.setAnimation(animation1);
      	                v.startAnimation(animation1);
      	                setAnimListners(mItems.get(position));
                	  }
                	  
                  }
                  else{
                	  // Checking sets isChecked false so the flip shows the check mark. It also
                	  // records the icon, row view and position for onDestroyActionMode.
                	  final ImageView v =mItems.get(position).getImageView();
                	  mItems.get(position).setIsChecked(false);
                	  ivFlip=v;
                	  obj.add(v);
                	  objt.add(mItems.get(position).getTableView());
                	  pos.add(position);
                	  if(!mItems.get(position).getType().equals("E")){
		                	  if(!mItems.get(position).getSubCateTypeId().equals("2")){
		                	  list.add(msgId);
		                	  // The first row checked decides detfmode: if its table row already
		                	  // has IsRead=1, the read action will mark the selection unread.
		                	  if(selectCount==1)
		                	  {
		                      	Cursor curLogins = DataBaseAdapter.getSqlQueryData("select Pkid from InboxMessage where IsRead=1 and Pkid ="+msgId,null);
		                      		if(curLogins.getCount()>=1){detfmode=1;}else{detfmode=0;}
		                	  }
		                	  }else{
		                	  listbill.add(msgId);
		                	  if(selectCount==1)
		                	  {
			                  	Cursor curLogins = DataBaseAdapter.getSqlQueryData("select Pkid from BillMessage where IsRead=1 and Pkid ="+msgId,null);
			                  		if(curLogins.getCount()>=1){detfmode=1;}else{detfmode=0;}
		                	  }}
                	  }else{
                	  Event.add(msgId);
                	  if(selectCount==1)
                	  {
	                  	Cursor curLogins = DataBaseAdapter.getSqlQueryData("select Pkid from CalenderEvent where IsRead=1 and  Pkid ="+msgId,null);
	                  		if(curLogins.getCount()>=1){detfmode=1;}else{detfmode=0;}
                	  }
                	  }
                	  i++;
                	  
                	  // For the first selection the check mark and selected colour are applied at
                	  // once, then the flip runs. Row 0 checked later in a selection gets the same
                	  // treatment, with isChecked forced false again.
                	  if(selectCount==1)
                	  {
                		  mItems.get(position).getTableView().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.selectedGridColor)));
                		  
                		  v.setImageResource(R.drawable.check);
                		  if(position==0)
                		  { 
                    		  mItems.get(position).setIsChecked(false);
                    		  } 
                		  v.clearAnimation();
                          v.setAnimation(animation1);
                          v.startAnimation(animation1);
                          setAnimListners(mItems.get(position));
                	  }
                	  else if(position==0)
                	  {
                		  mItems.get(position).getTableView().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.selectedGridColor)));
                		  v.setImageResource(R.drawable.check);
                		  refreshList();
                		  mItems.get(position).setIsChecked(false); 
                		  v.clearAnimation();
                          v.setAnimation(animation1);
                          v.startAnimation(animation1);
                          setAnimListners(mItems.get(position));
                	  }
                	  else
                	  {
                		  v.clearAnimation();
                          v.setAnimation(animation1);
                          v.startAnimation(animation1);
                          setAnimListners(mItems.get(position));
                	  }
                	  
                	  // The read item's icon follows detfmode: the unread drawable for 0, the read
                	  // drawable for 1.
                	  if(detfmode==0)
                  	{item_reads.setIcon(R.drawable.unread);}else{item_reads.setIcon(R.drawable.read);}
                  }
                  
                  // Once no id is left in any list, detfmode is reset and the mode finished, which
                  // runs onDestroyActionMode.
                  if(listbill.size()<=0&&list.size()<=0&&Event.size()<=0)
                	  {detfmode=0;
                		  mode .finish();}
                  switch (selectCount) {
                  case 1:
                	  break;
                  case 2:
                      break;
                  default:
                      break;
                  }
  }
  }

  /**
   * Reload task used after each action and lifecycle refresh. onPreExecute shows progressBar1, and
   * doInBackground only posts the query and binding to the root view, so the rows are built on the
   * UI thread. onPostExecute hides the bar.
   */
  private class loadMoreListView extends AsyncTask<Void, Void, Void>
  {
	  View cv;
	  public loadMoreListView(View rootView) {
		  // The view is kept so the progress bar and the posted work use the view tree this task
		  // was created with.
		  cv=rootView;
	}
	@Override
      protected void onPreExecute() {
          pg = (ProgressBar) cv.findViewById(R.id.progressBar1);
          pg.setVisibility(View.VISIBLE);

      }
      @SuppressLint("SimpleDateFormat")
	@Override
      protected Void doInBackground(Void... params) {
    	  // The list is rebuilt on the UI thread because it touches the views directly. It is
    	  // posted through the view, so a load that ends after the fragment detaches needs no activity.
    	  cv.post(new Runnable() {

              @Override
              public void run() {
              		// Starts from an empty mItems, so each reload replaces the rows.
              		mItems.clear();
                     Cursor cursor = null ;
	           	    cursor = listCursor();
		      	    	if(cursor.getCount()>0)
				     	    {
	            			 
	                            InboxData obj;
	         			       
	         			       SimpleDateFormat dateFormatter1;
	         			       String dateTemplate = "dd MMMM, yyyy";   
	         			   
				      	    	do{
				      		        obj=new InboxData();
				      		        obj.setMsgId(cursor.getString(cursor.getColumnIndex("Pkid")));
				      		        if(cursor.getString(cursor.getColumnIndex("Title")).equals(""))
				      		        {obj.setTitle(cursor.getString(cursor.getColumnIndex("BillMonth")));}
				      		        else
				      		        {obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));}
				      		        Date parsedDate = null;
				      		        try {
									dateFormatter1= new SimpleDateFormat("yyyy-MM-dd");
									parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("Date")));
				      		        } catch (ParseException e) {
										e.printStackTrace();
				      		        }
				      		        SimpleDateFormat df = new SimpleDateFormat("yyyy");
				      	        	String years = df.format(parsedDate);
				      				SimpleDateFormat df1 = new SimpleDateFormat("MM");
				      				String mm = df1.format(parsedDate);
				      				SimpleDateFormat df2 = new SimpleDateFormat("dd");
				      				String dd = df2.format(parsedDate);
				      				Calendar _calendar = Calendar.getInstance(Locale.getDefault());
				      				_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));
				      				String EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
				      		        obj.setDate(EndDate+" "+cursor.getString(cursor.getColumnIndex("EndTime")));         
				      		        obj.setDtTime(cursor.getString(cursor.getColumnIndex("DtTime")));
				      		        if(cursor.getString(cursor.getColumnIndex("Tags")).equals("Bill"))
				      		        {obj.setType("B");
				      		        // Unlike the builder in filldetails, this one keeps SubMemId
				      		        // only for Bill rows; other tagged rows get an empty SubMemId.
				      		        obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));}
				      		        else if(cursor.getString(cursor.getColumnIndex("Tags")).equals("Other"))
				                    {obj.setType("G");
				                    obj.setSubMemId("");}
				      		        else if(cursor.getString(cursor.getColumnIndex("Tags")).equals("E"))
			                        {obj.setType("E");
			                        obj.setSubMemId("");}
				      		        else if(cursor.getString(cursor.getColumnIndex("Tags")).equals("Request"))
				                    {obj.setType("R");
				                    obj.setSubMemId("");}
				      		        obj.setSubCateTypeId(cursor.getString(cursor.getColumnIndex("SubCateTypeId")));
				    		        obj.setIsfChecked(false);
				      		        obj.setIsChecked(false);
				      		        obj.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
				      		        
				      		        mItems.add(obj);
				      		        i++;	
				      	        	}while(cursor.moveToNext());
				      	     }
	                		 // Each reload binds a new inboxbindgrids adapter and new listeners,
	                		 // and rebinds the flip listener to row 0.
	                		 if(mItems.size()>0)
	                    	  {
	                			 GvInboxMsg.setVisibility(View.VISIBLE);
	                			 lmtError.setVisibility(View.GONE);
	                    	     mAdapter = new inboxbindgrids(cv.getContext(),mItems,getActivity(),OrgId,TextColor,LineColor);
	                    	     GvInboxMsg.setAdapter(mAdapter); 
	                    	     GvInboxMsg.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
	                    	     GvInboxMsg.setMultiChoiceModeListener(new MultiChoiceModeListener());
	                    	     GvInboxMsg.setSmoothScrollbarEnabled(true);
	                    	     
	                    	     GvInboxMsg.setOnItemClickListener(new OnItemClickListener(){
	                    	           @SuppressLint("NewApi")
									@Override
	                    	           public void onItemClick(AdapterView<?> parent, View v, final int position,
	                    	                   long id ) {
	                    	        	 try
	                    	        	 {
	                    	        		 TextView lblTitle = (TextView)v.findViewById(R.id.lblCTitle);
		                        	         String OpenSansRegular="fonts/OpenSans-Regular.ttf";
		                        			 Typeface TOpenSansRegular=Typeface.createFromAsset(cv.getContext().getAssets(),OpenSansRegular);
		                        		     lblTitle.setTypeface(TOpenSansRegular,Typeface.NORMAL);
		                    	        	 messageconst msg=new messageconst();
		                         	        OrgTabs.exists=1;
		                         	        DialogFragment fragment=null;
		                         	        Bundle args = new Bundle();
		                         	        // SubCateTypeId 2, 3 or 6 opens billdetails with
		                         	        // SubCatTypeId in its arguments; any other row opens
		                         	        // messagedetails with a messageconst that has no
		                         	        // fields set.
		                         	        if(mItems.get(position).getSubCateTypeId().equals("2") || mItems.get(position).getSubCateTypeId().equals("3") || mItems.get(position).getSubCateTypeId().equals("6")){
		                         	        fragment=new billdetails();
		                         	        args.putString("SubCatTypeId", mItems.get(position).getSubCateTypeId());}
		                         	        else
		                         	        fragment=new messagedetails(msg);
		                         	        args.putString("Type", "0");
		                         	        args.putString("OrgId", OrgId);
		                         	        args.putString("MessageId", mItems.get(position).getMsgId());
		                         	        args.putString("MessageType", mItems.get(position).getType());
		                         	        args.putString("SubType", "0");
		                         	        args.putString("Date", "");
		                         	        FragmentTransaction ft= getChildFragmentManager().beginTransaction();
							    			args.putString("Color", "1");
		                         	        fragment.setArguments(args);
		                         	        fragment.show(ft, "Inbox");
		                         	        showf=1;
	                    	        	 }catch(Exception e)
                    	        	 {e.printStackTrace();}
	                    	           }
	                    	     });
	                    	     setAnimListners(mItems.get(0));
	                    	     
	                    	  }
	                			 else
	                			 {
	                				 lmtError.setVisibility(View.VISIBLE);
	                				 GvInboxMsg.setVisibility(View.GONE);
	                			 }
              }
              });
        return null;

      }
      @Override
      protected void onPostExecute(Void unused) {
    	  // Hides the spinner shown in onPreExecute.
    	  pg.setVisibility(View.GONE);
          Loaddata.cancel(true);
      }
  }
  @Override
  public void onStop()
  {
	  super.onStop();
	  // Cancelling stops only a task that has not finished; work already posted to the view is not
	  // removed by it.
	  if(Loaddata!=null){Loaddata.cancel(true);};
	  System.gc();
	  
  }
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
	    super.setUserVisibleHint(isVisibleToUser);
	    // A load is cancelled whenever the fragment is reported not visible to the user.
	    if(!isVisibleToUser && Loaddata !=null)
	    { 
	    	Loaddata.cancel(true);}
	    
	}
  void refreshList(){
	  
      
		getActivity().runOnUiThread(new Runnable() {

         @Override
         public void run() {
       	  
         }
     });
	  }
  /**
   * The rows this list shows: the organisation's calendar events, inbox messages and bills in one
   * row shape. The filtered tabs (generalinbox, InboxBill, CalEventMsg) give one table's rows in
   * the same columns.
   */
  Cursor listCursor(){
	  // The three SELECTs list the same eleven columns in the same order, as UNION ALL needs.
	  // Events supply Tags 'E' and SubCateTypeId '0', and bills an empty Title so the builders
	  // fall back to BillMonth. Deleted inbox and bill rows are filtered out, and all rows sort
	  // newest first by MsgDate.
	  return DataBaseAdapter.getSqlQueryData(" SELECT Pkid,Title,EndDate As Date,EndTime,'E' as Tags, '0' as SubCateTypeId,MsgDate, IsRead ,'' as SubMemId,'' as BillMonth,DtTime from CalenderEvent where  OrgId="+OrgId+"  union all SELECT  Pkid,Title,MsgDate As Date,'' as EndTime,Tags,SubCateTypeId as SubCateTypeId,MsgDate,IsRead ,SubMemId,BillMonth,DtTime from InboxMessage where  OrgId="+OrgId+" and IsDeleted=0 union all SELECT  Pkid,'' as Title,MsgDate As Date,'' as EndTime,Tags,SubCateTypeId,MsgDate,IsRead,SubMemId,BillMonth,DtTime  from BillMessage where  OrgId= "+OrgId+" and IsDeleted=0 order by MsgDate DESC",null);
  }
  void refreshLists(){
		// Finishing the mode runs onDestroyActionMode, which resets icons and empties the
		// selection.
		if(modeinx != null)
		{
		modeinx.finish();
		}
  }
  @Override
  public void onResume()
  {
		 super.onResume();
		 // Reloads only after a detail dialog has been shown, so changes made there appear; showf
		 // stays 1, so every later resume reloads too.
		 if(rootView!=null&&showf==1){
		Loaddata = new loadMoreListView(rootView);  
		Loaddata.execute();
		showf=1;
		 }
		 System.gc();
	 
  }
  @Override
  public void onPause()
  {
	  try{
	  super.onPause();
	  // Selection state is dropped and every row's isChecked reset before the mode is finished, so
	  // nothing checked survives a pause.
	  obj.clear();
	  objt.clear();
	  pos.clear();
	  i=0;
	  for(int o=0; o < mItems.size(); o++){
		  mItems.get(o).setIsChecked(false);
	  }
		  detfmode=0;
		  listbill.clear();
    	  Event.clear();
    	  mItems.clear();
		  list.clear(); 
		  // Because modeinx is static, this finishes the mode created last by any inbox instance.
		  if(modeinx != null)
		  {
	    	  modeinx.finish();
		  }       
          if(Loaddata!=null){Loaddata.cancel(true);};
          if(handler!=null) {handler.removeCallbacks(sendData);}
          // A fresh load starts after the old one is cancelled, so mItems, emptied above, is
          // rebuilt even while the fragment is paused.
          if(rootView!=null)
		  {
          Loaddata = new loadMoreListView(rootView); 
          Loaddata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		  } 
          System.gc();
	  }catch(Exception e){}
  }
}
