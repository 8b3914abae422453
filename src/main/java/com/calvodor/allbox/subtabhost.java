/*
 * Hosts four icon tabs whose contents are InboxFragment, outboxfragment, calenderdetails and
 * survey. When the user moves to a tab other than the one this instance was opened for, it hands a
 * new servicecomm fragment to webservicecall, carrying that tab's index. The opening tab index,
 * OrgId, Date, MessageType and SubType arrive as string arguments and are kept in fields so that
 * the listeners can pass them on. The selected tab is painted a darker shade than the rest after
 * setup and after each change. onTabSelected repeats the index mapping for ActionBar tabs.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

public class subtabhost  extends Fragment implements ActionBar.TabListener
{


	private ViewPager viewPager;

	private FragmentTabHost mTabHost;
	Globledec gdc;
	/**
	 * Each field starts as the empty string and is replaced only by a non-empty argument of the
	 * same key; Type holds the decimal index of the tab this instance was opened on.
	 */
	String OrgId,Type,MessageType,SubType,Date;


	@SuppressLint("ResourceAsColor")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View view=inflater.inflate(R.layout.subtabhost, container, false);
		SubType="";
		MessageType="";
		Type="";
		Date="";
		OrgId="";
		Bundle arguments = this.getArguments();  
		// Missing and empty arguments are treated alike, so the listeners never read a null field.
		if(arguments!=null &&  arguments.getString("OrgId")!=null && !arguments.getString("OrgId").equals(""))
		{
			OrgId = arguments.getString("OrgId");

		}
		if(arguments!=null && arguments.getString("Date")!=null && !arguments.getString("Date").equals(""))
		{
			Date=arguments.getString("Date");
		}

		if(arguments!=null && arguments.getString("MessageType")!=null && !arguments.getString("MessageType").equals(""))
		{
			MessageType=arguments.getString("MessageType");
		}

		if(arguments!=null && arguments.getString("Type")!=null && !arguments.getString("Type").equals(""))
		{
			Type=arguments.getString("Type");
		}
		
		if(arguments!=null && arguments.getString("SubType")!=null && !arguments.getString("SubType").equals(""))
		{
			SubType=arguments.getString("SubType");
		}
		
		
		mTabHost  = (FragmentTabHost)view.findViewById(android.R.id.tabhost); 
		// setup must run before addTab; the child fragment manager swaps tab contents into
		// R.id.realtabcontent.
		mTabHost.setup(getActivity(),getChildFragmentManager(), R.id.realtabcontent);




		mTabHost.getTabWidget().setStripEnabled(false);
		mTabHost.getTabWidget().setDividerDrawable(null);
		
	
	
	
		  // The tags fragmentb, fragmentc, fragmentCal and fragmentServ take indexes 0 to 3 in the
		  // order they are added, which is the numbering that Type and the listener rely on. Each
		  // tab receives the whole incoming bundle, or null when none was given.
		  mTabHost.addTab(mTabHost.newTabSpec("fragmentb").setIndicator("",getResources().getDrawable(R.drawable.message)),InboxFragment.class, arguments);
		  mTabHost.addTab(mTabHost.newTabSpec("fragmentc").setIndicator("",getResources().getDrawable(R.drawable.request)),outboxfragment.class, arguments);
		  mTabHost.addTab(mTabHost.newTabSpec("fragmentCal").setIndicator("",getResources().getDrawable(R.drawable.calendar2)),calenderdetails.class, arguments);
		  mTabHost.addTab(mTabHost.newTabSpec("fragmentServ").setIndicator("",getResources().getDrawable(R.drawable.survey)),survey.class, arguments);
		

	
		     

		Bundle extras = this.getArguments();
		if(extras!=null && extras.getString("Type")!=null && !extras.getString("Type").equals("") )
		{

			// Type must be the decimal text of an index from 0 to 3; for example, "2" opens the
			// calendar tab. The selection is made before the change listener is registered, so it
			// does not trigger a reload.
			mTabHost.setCurrentTab(Integer.parseInt(extras.getString("Type")));

		}

		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) 
		{
			mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#8E2929")); // unselected

		}
		mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#691E1E")); // selected
		// On each change, all tabs are recoloured and the tag is mapped to its index. If that
		// index differs from Type, a servicecomm fragment carrying every stored value, with Type
		// set to the new index, goes to redfragmentFirst with the "CalnderEvent" tag. Choosing the
		// tab that matches Type only recolours.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
		{
			@Override
			public void onTabChanged(String tabId) 
			{
				for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) 
				{
					mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor("#8E2929")); // unselected
				}
				mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor("#691E1E")); // selected
				// Example: opened with Type "0", tapping fragmentc fails this test and passes the
				// next one, so servicecomm receives Type "1".
				if(tabId.equals("fragmentb") && !Type.equals("0"))
				{

					Fragment fragment=new servicecomm();
					Bundle args = new Bundle();

					args.putString("Date",Date); 
					args.putString("OrgId",OrgId);
					args.putString("Type","0");
					args.putString("MessageType",MessageType);
					args.putString("SubType",SubType);

					fragment.setArguments(args);

					webservicecall wc = new webservicecall();	
					wc.redfragmentFirst(fragment,getActivity(),gdc,"CalnderEvent");	

				}
				else if(tabId.equals("fragmentc") && !Type.equals("1"))
				{

					Fragment fragment=new servicecomm();
					Bundle args = new Bundle();

					args.putString("Date",Date); 
					args.putString("OrgId",OrgId);
					args.putString("Type","1");
					args.putString("MessageType",MessageType);
					args.putString("SubType",SubType);

					fragment.setArguments(args);

					webservicecall wc = new webservicecall();	
					wc.redfragmentFirst(fragment,getActivity(),gdc,"CalnderEvent");			
				}
				else if(tabId.equals("fragmentCal") && !Type.equals("2"))
				{

					Fragment fragment=new servicecomm();
					Bundle args = new Bundle();

					args.putString("Date",Date); 
					args.putString("OrgId",OrgId);
					args.putString("Type","2");
					args.putString("MessageType",MessageType);
					args.putString("SubType",SubType);

					fragment.setArguments(args);

					webservicecall wc = new webservicecall();	
					wc.redfragmentFirst(fragment,getActivity(),gdc,"CalnderEvent");			
				}

				else if(tabId.equals("fragmentServ") && !Type.equals("3"))
				{

					Fragment fragment=new servicecomm();
					Bundle args = new Bundle();

					args.putString("Date",Date); 
					args.putString("OrgId",OrgId);
					args.putString("Type","3");
					args.putString("MessageType",MessageType);
					args.putString("SubType",SubType);

					fragment.setArguments(args);

					webservicecall wc = new webservicecall();	
					wc.redfragmentFirst(fragment,getActivity(),gdc,"CalnderEvent");			
				}

			}


		});

		return view;

	}

	/**
	 * Unselect and reselect need no action; only onTabSelected reacts to ActionBar tabs.
	 */
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{

	}


	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) 
	{

	}


	/**
	 * Uses the tab position directly as the index. Unlike the tab-change listener, the bundles
	 * built here carry only Date, OrgId and Type, without MessageType or SubType.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab,FragmentTransaction ft)
	{

		if(tab.getPosition()==0 && !Type.equals("0"))
		{

			Fragment fragment=new servicecomm();
			Bundle args = new Bundle();

			args.putString("Date",Date); 
			args.putString("OrgId",OrgId);
			args.putString("Type","0");
			fragment.setArguments(args);
			webservicecall wc = new webservicecall();	
			wc.redfragmentFirst(fragment,getActivity(),gdc,"CalnderEvent");	

		}
		else if(tab.getPosition()==1 && !Type.equals("1"))
		{


			Fragment fragment=new servicecomm();
			Bundle args = new Bundle();

			args.putString("Date",Date); 
			args.putString("OrgId",OrgId);
			args.putString("Type","1");
			fragment.setArguments(args);
			webservicecall wc = new webservicecall();	
			wc.redfragmentFirst(fragment,getActivity(),gdc,"CalnderEvent");			
		}

		else if(tab.getPosition()==2 && !Type.equals("2"))
		{


			Fragment fragment=new servicecomm();
			Bundle args = new Bundle();

			args.putString("Date",Date); 
			args.putString("OrgId",OrgId);
			args.putString("Type","2");
			fragment.setArguments(args);
			webservicecall wc = new webservicecall();	
			wc.redfragmentFirst(fragment,getActivity(),gdc,"CalnderEvent");			
		}


		else if(tab.getPosition()==3 && !Type.equals("3"))
		{


			Fragment fragment=new servicecomm();
			Bundle args = new Bundle();

			args.putString("Date",Date); 
			args.putString("OrgId",OrgId);
			args.putString("Type","3");
			fragment.setArguments(args);
			webservicecall wc = new webservicecall();	
			wc.redfragmentFirst(fragment,getActivity(),gdc,"CalnderEvent");			
		}



		else
		{
			// Reached when the position equals Type or lies outside 0 to 3; the view pager is
			// moved to that position instead of reloading.
			viewPager.setCurrentItem(tab.getPosition());
		}
	}
}
