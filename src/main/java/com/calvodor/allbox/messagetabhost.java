/*
 * Builds a fragment with four icon-only tabs for messages, requests, calendar and surveys, each
 * showing a details fragment built from the same arguments bundle this fragment received. The
 * bundle values are copied into string fields, and its "Type" value, read as a tab index, picks
 * the tab shown first. The selected tab is painted darker than the others. When the user switches
 * to a tab whose index differs from the stored Type, a servicecomm fragment is built with that
 * index as both Type and SubType and handed to webservicecall.redfragmentFirst.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

public class messagetabhost extends Fragment {
	
	
	/**
	 * Kept as a field so the tab-change listener can reach the tab host and its widget after
	 * onCreateView returns.
	 */
	private FragmentTabHost mTabHost;
	/**
	 * These fields hold the bundle values; an empty string stands for a key that was missing or
	 * empty.
	 */
	String OrgId="",Date="";
	String MessageType="",Type="";
	String SubType="";	
	String MessageId="";
	Globledec gdc;
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.subtabhost, container, false);
		// Resetting first means any key that is absent or empty ends as "" rather than keeping a
		// value from an earlier onCreateView on this instance.
		SubType="";MessageType="";MessageId="";Type="";Date="";OrgId="";
		
		Bundle args = getArguments();	
		if (args != null) 
		{
			// Each key is copied only when it is non-null and non-empty, so both cases leave the
			// field at "".
			if (args.getString("OrgId") != null) {
				if (!args.getString("OrgId").equals("")) {
					OrgId = args.getString("OrgId");
				}
			}
			if (args.getString("Date") != null) {
				if (!args.getString("Date").equals("")) {
					Date = args.getString("Date");
				}
			}
			if (args.getString("MessageType") != null) {
				if (!args.getString("MessageType").equals("")) {
					MessageType = args.getString("MessageType");
				}
			}
			if (args.getString("Type") != null) {
				if (!args.getString("Type").equals("")) {
					Type = args.getString("Type");
				}
			}
			if (args.getString("MessageId") != null) {
				if (!args.getString("MessageId").equals("")) {
					MessageId = args.getString("MessageId");
				}
			}
			if (args.getString("SubType") != null) {
				if (!args.getString("SubType").equals("")) {
					SubType = args.getString("SubType");
				}
			}
			
		}	
		
		// FragmentTabHost is looked up by the framework id android.R.id.tabhost, so the layout
		// must declare it with that id.
		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
	    
	    // setup must run before any addTab; the child fragment manager nests the tab fragments
	    // inside this one, and they are placed in R.id.realtabcontent.
	    mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
	    mTabHost.getTabWidget().setStripEnabled(false);
    	mTabHost.getTabWidget().setDividerDrawable(null);
	    
	    // The order of addTab calls fixes the indices 0 to 3 that Type refers to, and the tags are
	    // the ids the listener below compares against.
	    mTabHost.addTab(
  			  mTabHost.newTabSpec("fragmentb").setIndicator("", getResources().getDrawable(R.drawable.message)),
  		        messagedetails.class,args);
	   
	    
	    mTabHost.addTab(mTabHost.newTabSpec("fragmentc").setIndicator("",getResources().getDrawable(R.drawable.request)),
		        outboxdet.class,args);
	    mTabHost.addTab(mTabHost.newTabSpec("fragmentCal").setIndicator("",getResources().getDrawable(R.drawable.calendar2)),
		        calenderdetails.class,args);
	    mTabHost.addTab(mTabHost.newTabSpec("fragmentServ").setIndicator("",getResources().getDrawable(R.drawable.survey)),
		        surveydetails.class,args);
	    
	    
	
	    
	    
	    
	    // Type is parsed as a tab index, so "2" opens the calendar tab; a non-numeric value makes
	    // Integer.parseInt throw NumberFormatException. The listener is attached afterwards, so
	    // this first selection does not trigger it.
	    Bundle args1 = getArguments();
	    if (args1 != null) {
	    	if (args1.getString("Type") != null) {
				if (!args1.getString("Type").equals("")) {
					mTabHost.setCurrentTab(	Integer.parseInt(args1.getString("Type")));
				}
			}
		}
	    
	    
	    
	    
	    

	    // Every tab gets the base colour, then the current one is overwritten with the darker
	    // shade.
	    for(int i=0;i < mTabHost.getTabWidget().getChildCount();i++) 
	    {
	        mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#8E2929")); 
	    }

	    mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#691E1E")); // selected

	    mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
	        @Override
	        public void onTabChanged(String tabId) {
	            // The colours are repainted on each change because the previously selected tab
	            // still has the darker shade.
	            for(int i=0;i<mTabHost.getTabWidget().getChildCount();i++) 
	            {
	                mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#8E2929"));
	            }
	            mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#691E1E")); // selected

	            
	            
	            // Type holds the index this fragment was opened with, so selecting that same tab
	            // does nothing more; for example, opened with Type "1", tapping fragmentb builds a
	            // bundle whose Type and SubType are both "0".
	            if(tabId.equals("fragmentb")){
	            	if(!Type.equals("0"))
	            	{
	            		Fragment newFragment = new servicecomm();
	        			Bundle args = new Bundle();
	        			args.putString("Date", Date);

	        			args.putString("OrgId", OrgId);
	        			args.putString("Type", "0");
	        			args.putString("MessageType", MessageType);
	        			args.putString("SubType", "0");

	        			newFragment.setArguments(args);

	        			webservicecall wc = new webservicecall();

	        			// The gdc field and the tag "CalnderEvent" are passed with the new
	        			// fragment.
	        			wc.redfragmentFirst(newFragment, getActivity(), gdc,"CalnderEvent");
	            	}
	            }
	            else if(tabId.equals("fragmentc")){
	            	// Same flow for the requests tab at index 1.
	            	if(!Type.equals("1")){
	            		Fragment newFragment = new servicecomm();
	        			Bundle args = new Bundle();
	        			args.putString("Date", Date);

	        			args.putString("OrgId", OrgId);
	        			args.putString("Type", "1");
	        			args.putString("MessageType", MessageType);
	        			args.putString("SubType", "1");

	        			newFragment.setArguments(args);

	        			webservicecall wc = new webservicecall();

	        			wc.redfragmentFirst(newFragment, getActivity(), gdc,"CalnderEvent");
	            	}
	            }
	            else if(tabId.equals("fragmentCal")){
	            	// Same flow for the calendar tab at index 2.
	            	if(!Type.equals("2")){
	            		Fragment newFragment = new servicecomm();
	        			Bundle args = new Bundle();
	        			args.putString("Date", Date);

	        			args.putString("OrgId", OrgId);
	        			args.putString("Type", "2");
	        			args.putString("MessageType", MessageType);
	        			args.putString("SubType", "2");

	        			newFragment.setArguments(args);

	        			webservicecall wc = new webservicecall();

	        			wc.redfragmentFirst(newFragment, getActivity(), gdc,"CalnderEvent");
	            	}
	            }
	            else if(tabId.equals("fragmentServ")){
	            	// Same flow for the survey tab at index 3.
	            	if(!Type.equals("3")){
	            		 Fragment newFragment = new servicecomm();
	        			 Bundle args = new Bundle();
	        			 args.putString("Date", Date);

	        			 args.putString("OrgId", OrgId);
	        			 args.putString("Type", "3");
	        			 args.putString("MessageType", MessageType);
	        			 args.putString("SubType", "3");

	        			 newFragment.setArguments(args);

	        			 webservicecall wc = new webservicecall();

	        			 wc.redfragmentFirst(newFragment, getActivity(), gdc,"CalnderEvent");
	            	}
	            }
	            
	            
	        }
	    });
	
	    
	    
	    
	    
	    
	    
	
		
		
		return view;
	}
	
}
