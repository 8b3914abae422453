/*
 * Builds the inbox screen: a FragmentTabHost with four tabs, colored per organization. newInstance
 * stores the tab position in the caller's bundle and attaches it as arguments. onCreateView reads
 * optional string arguments from that bundle and looks up colors in the local database for the
 * OrgId, or in DefaultColor when the organization has no color rows. It then creates the tabs.
 * Every tab fragment receives the same arguments bundle, and a tab-change listener keeps the
 * selected tab highlighted.
 */
package com.calvodor.allbox;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;

public class InboxFragment extends  Fragment {
	String OrgId="",SubType="",MessageType="",MessageId="",Date="",Type="";
    String TabColor="",TabSColor="",TextColor="",LineColor="";
    private static final String ARG_POSITION = "position";
	View rootView;
	Bundle arguments;
	 private FragmentTabHost mTabHost;
	float x;  
	float y;
	Bundle savedInstanceStates;
	LayoutInflater inflaters;
	ViewGroup containers;
	
    /**
     * Writes position into b itself rather than a copy, so the caller's bundle also gains the
     * "position" key.
     */
    public static InboxFragment newInstance(int position,Bundle b) {
    	InboxFragment f = new InboxFragment();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.inboxfragment, container, false);
        DataBaseAdapter DataBaseAdapter1=new DataBaseAdapter(v.getContext(),"");
        rootView=v;
        inflaters=inflater;
        containers=container;
        savedInstanceStates=savedInstanceState;
        
        DataBaseAdapter1=DataBaseAdapter1.open();
        arguments = getArguments();
        // Fields are reset first because they outlive a single onCreateView call; an argument that
        // is missing or empty then stays "".
        SubType="";
        MessageType="";
        MessageId="";
        Type="";Date="";OrgId="";
        // A missing or empty OrgId leaves OrgId as "", so the color query then looks for rows with
        // an empty OrgId.
        if(arguments!=null && arguments.getString("OrgId")!=null && !arguments.getString("OrgId").equals("")){
    	OrgId=arguments.getString("OrgId");
        }
        if(arguments.getString("Date")!=null && !arguments.getString("Date").equals("")){
        	Date=arguments.getString("Date");	
        }
        if(arguments.getString("MessageType")!=null && !arguments.getString("MessageType").equals("")){
        	MessageType=arguments.getString("MessageType");	
        }
        if(arguments.getString("Type")!=null && !arguments.getString("Type").equals("")){
        	Type=arguments.getString("Type");	
        }
        
        if(arguments.getString("MessageId")!=null && !arguments.getString("MessageId").equals("")){
        	MessageId=arguments.getString("MessageId");	
        }
        if(arguments.getString("SubType")!=null && !arguments.getString("SubType").equals("")){
        	SubType=arguments.getString("SubType");	
        }
        
    	String sql22=" SELECT * from OrgColorPanel where OrgId=?";
		// orgArgs is reused by every narrowed query below, since each one only appends a Type
		// condition to the same single placeholder.
		String[] orgArgs=new String[]{OrgId};
		Cursor cursor22 = DataBaseAdapter1.getSqlQueryData(sql22,orgArgs); 
		// Each color type is looked up separately (4 text, 2 tab, 3 selected tab, 5 line). A type
		// with no row keeps its empty default, and an empty tab color is then not applied to
		// the tabs.
		if(cursor22.getCount()>0){
			cursor22=DataBaseAdapter1.getSqlQueryData(sql22+" and Type=4",orgArgs);
			if(cursor22.getCount()>0){
	        TextColor=cursor22.getString(cursor22.getColumnIndex("Color"));  
			}
			cursor22=DataBaseAdapter1.getSqlQueryData(sql22+" and Type=2",orgArgs);
			if(cursor22.getCount()>0){
	        TabColor=cursor22.getString(cursor22.getColumnIndex("Color"));
			}
			cursor22=DataBaseAdapter1.getSqlQueryData(sql22+" and Type=3",orgArgs);
			if(cursor22.getCount()>0){
	        TabSColor=cursor22.getString(cursor22.getColumnIndex("Color")); 
		    } 
			cursor22=DataBaseAdapter1.getSqlQueryData(sql22+" and Type=5",orgArgs);
			if(cursor22.getCount()>0){
	        LineColor=cursor22.getString(cursor22.getColumnIndex("Color"));
			}
			}else{
				String sql23=" SELECT * from DefaultColor ";
				// DefaultColor has no filter; all four colors are taken from the same current row
				// of the cursor.
				Cursor cursor23 = DataBaseAdapter1.getSqlQueryData(sql23,null); 
				if(cursor23.getCount()>0){
		        TabColor=cursor23.getString(cursor23.getColumnIndex("TabColor")); 
		        TabSColor=cursor23.getString(cursor23.getColumnIndex("TabSColor"));  
		        TextColor=cursor23.getString(cursor23.getColumnIndex("TextColor"));
		        LineColor=cursor23.getString(cursor23.getColumnIndex("LineColor"));
				}
			}
        
        
        
	       mTabHost = (FragmentTabHost) v.findViewById(android.R.id.tabhost);
	        // setup must run before any addTab call; realtabcontent is the container the selected
	        // tab's fragment is placed in.
	        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
	        // Turning the strip off and removing the divider leaves background colors as the only
	        // sign of the selected tab.
	        mTabHost.getTabWidget().setStripEnabled(false);
	        mTabHost.getTabWidget().setDividerDrawable(null);
	        
	        TabSpec tab1 = mTabHost.newTabSpec("fragmentAll");
	        TabSpec tab7 = mTabHost.newTabSpec("fragmentInbox");
			tab1.setIndicator("",getResources().getDrawable(R.drawable.all));
			tab7.setIndicator("",getResources().getDrawable(R.drawable.news));
			TabSpec tab8 = mTabHost.newTabSpec("fragmentBill");
			tab8.setIndicator("",getResources().getDrawable(R.drawable.bill));
			TabSpec tab2 = mTabHost.newTabSpec("fragmentCal");
			tab2.setIndicator("",getResources().getDrawable(R.drawable.calendar1));
	        
			// Tab order fixes the indices used by SubType: 0 inbox, 1 generalinbox, 2 InboxBill, 3
			// CalEventMsg.
			mTabHost.addTab(tab1, inbox.class, arguments);
			mTabHost.addTab(tab7, generalinbox.class, arguments);
			mTabHost.addTab(tab8, InboxBill.class, arguments);
			mTabHost.addTab(tab2, CalEventMsg.class, arguments);
	        if(!SubType.equals("")){
	        // SubType must be an integer string within those indices; for example "2" opens
	        // InboxBill, while a non-numeric value makes parseInt throw NumberFormatException.
	        mTabHost.setCurrentTab(Integer.parseInt(SubType));}else{
	        	mTabHost.setCurrentTab(0);	
	        	}
	        final int total=mTabHost.getTabWidget().getChildCount();
	        for(int i=0;i<total;i++){
				// Color.parseColor throws IllegalArgumentException for text it cannot read, so
				// stored colors need a form such as #RRGGBB.
				if(!TabColor.equals("")) mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(TabColor));	
			 }
			if(!TabSColor.equals("")) mTabHost.getTabWidget().getChildAt( mTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(TabSColor)); 
			   TabWidget mTabWidget = mTabHost.getTabWidget();
		        mTabWidget.setGravity(Gravity.BOTTOM);
		        mTabWidget.setVerticalGravity(Gravity.BOTTOM);
		        // The listener is registered after the first setCurrentTab, so the initial
		        // highlight comes from the loop above rather than from this callback.
		        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		        	 @Override
		        	 public void onTabChanged(String tabId) {
		        		 // Reset all tabs to the normal color, then highlight the selected one
		        		 final int total=mTabHost.getTabWidget().getChildCount();
		        	        for(int i=0;i<total;i++){
		        				if(!TabColor.equals("")) mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(TabColor));
		        			 }
		        	        if(!TabSColor.equals("")) mTabHost.getTabWidget().getChildAt( mTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(TabSColor));
	        		 }
		 });
	        
        return v ;
    }

}
