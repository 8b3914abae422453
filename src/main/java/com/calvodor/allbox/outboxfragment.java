/*
 * A tab fragment with two child tabs: a compose tab (outboxsend) and a sent-message list
 * (OutBoxGrid). Both tabs receive this fragment's own argument bundle. It resolves the tab and
 * selected-tab colours from OrgColorPanel, falling back to DefaultColor, and opens the tab given
 * by SubType. On every tab change it repaints all tabs so that only the current one has the
 * selected colour.
 */
package com.calvodor.allbox;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

public class outboxfragment extends Fragment {
	private static final String ARG_POSITION = "position";
	private FragmentTabHost mTabHost;
	String MessageId, MessageType, SubType, OrgId, Date, Type;
	float x, y;
	String TabColor = "", TabSColor = "";

	/**
	 * b must be non-null; the position is written into it, and that same bundle becomes the
	 * fragment's arguments.
	 */
	public static outboxfragment newInstance(int position, Bundle b) {
		outboxfragment f = new outboxfragment();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.outboxfragment, container, false);
		mTabHost = (FragmentTabHost) rootView.findViewById(android.R.id.tabhost);
		// setup must run before addTab, or the tab host has no fragment manager or container for
		// its tabs.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		Bundle b = this.getArguments();
		SubType = "";
		MessageType = "";
		MessageId = "";
		Type = "";
		Date = "";
		OrgId = "";
		if (b != null && b.getString("OrgId") != null && !b.getString("OrgId").equals(""))
			OrgId = b.getString("OrgId");
		// Only the OrgId check guards against a null bundle; these later reads call b directly, so
		// arguments must be set.
		if (b.getString("Date") != null && !b.getString("Date").equals(""))
			Date = b.getString("Date");
		if (b.getString("MessageType") != null && !b.getString("MessageType").equals(""))
			MessageType = b.getString("MessageType");
		if (b.getString("Type") != null && !b.getString("Type").equals(""))
			Type = b.getString("Type");
		if (b.getString("MessageId") != null && !b.getString("MessageId").equals(""))
			MessageId = b.getString("MessageId");
		// sub tab message
		if (b.getString("SubType") != null && !b.getString("SubType").equals(""))
			SubType = b.getString("SubType");
		DataBaseAdapter dbAdapter = new DataBaseAdapter(rootView.getContext(), "");
		dbAdapter = dbAdapter.open();
		// OrgId is joined into the SQL text unquoted; an empty OrgId skips the org query and uses
		// the default colors.
		Cursor cCheckOrg = OrgId.equals("") ? null : dbAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId, null);
		if (cCheckOrg != null && cCheckOrg.getCount() > 0) {
			Cursor tTabColor = dbAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=2", null);
			if (tTabColor.getCount() > 0)
				TabColor = tTabColor.getString(tTabColor.getColumnIndex("Color"));
			tTabColor = dbAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=3", null);
			if (tTabColor.getCount() > 0)
				TabSColor = tTabColor.getString(tTabColor.getColumnIndex("Color"));
		}
		// Only colours still empty after the organisation lookup are filled from DefaultColor.
		if (TabColor.equals("") || TabSColor.equals("")) {
			cCheckOrg = dbAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cCheckOrg.getCount() > 0) {
				if (TabColor.equals("")) TabColor = cCheckOrg.getString(cCheckOrg.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = cCheckOrg.getString(cCheckOrg.getColumnIndex("TabSColor"));
			}
		}
		// The strip and dividers are turned off so each tab's look comes only from the background
		// colours set below.
		mTabHost.getTabWidget().setStripEnabled(false);
		mTabHost.getTabWidget().setDividerDrawable(null);
		// Both tabs get the same bundle b, so they see the same ids and SubType as this fragment.
		mTabHost.addTab(mTabHost.newTabSpec("OutBoxAdd").setIndicator("", getResources().getDrawable(R.drawable.write)), outboxsend.class, b);
		mTabHost.addTab(mTabHost.newTabSpec("OutBoxGrid").setIndicator("", getResources().getDrawable(R.drawable.sent)), OutBoxGrid.class, b);
		try {
			// SubType "1" opens the sent list. Text that is not a number throws
			// NumberFormatException, and the catch falls back to the compose tab.
			if (!SubType.equals(""))
				mTabHost.setCurrentTab(Integer.parseInt(SubType));
			else
				mTabHost.setCurrentTab(0);
		} catch (Exception e) {
			mTabHost.setCurrentTab(0);
			e.printStackTrace();
			mTabHost.setCurrentTab(0);
		}
		// Every tab is first painted TabColor, then the current one is repainted TabSColor, so
		// exactly one tab looks selected.
		for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
			mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(TabColor));
		}
		mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(TabSColor));
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
					mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(Color.parseColor(TabColor));
				}
				mTabHost.getTabWidget().getChildAt(mTabHost.getCurrentTab()).setBackgroundColor(Color.parseColor(TabSColor));
			}
		});
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			inbox objin = new inbox();
			objin.refreshLists();
			generalinbox objgin = new generalinbox();
			objgin.refreshLists();
			InboxBill objbill = new InboxBill();
			objbill.refreshLists();
			CalEventMsg  objEvt=new CalEventMsg();
			objEvt.refreshLists();
			
		} else {
			OutBoxGrid objin = new OutBoxGrid();
		    objin.refreshLists();
		}
	}
}
