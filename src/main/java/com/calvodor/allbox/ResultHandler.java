/*
 * Shows the search results held by an InboxSearchWithoutDate once a message arrives, for the
 * fragment's filldetails path. It reads the fragment's mItems, GvInboxMsg, lmtError and OrgId
 * directly and binds them to an inboxbindgrids adapter with the colours it was given. On an item
 * click it copies the chosen InboxData into a messageconst and opens a bill or message detail
 * dialog. It must be built on a thread with a Looper, such as the UI thread, because handleMessage
 * changes views.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

class ResultHandler extends Handler {
	final InboxSearchWithoutDate fragment;
	private final View view;
	private final String textColor;
	private final String lineColors;
	private final ProgressBar progressBar;
	
	ResultHandler(InboxSearchWithoutDate fragment, View view, String textColor, String lineColors,ProgressBar progressBar) {
		this.fragment = fragment;
		this.view=view;
		this.textColor=textColor;
		this.lineColors=lineColors;
		this.progressBar=progressBar;
	}

	@Override
	public void handleMessage(Message msg) {

		String aResponse = msg.getData().getString("message");

		if ((aResponse != null)) {

			if (((aResponse) != "")) {

				// An empty mItems shows the error view instead of the list.
				if (fragment.mItems.size() > 0) {
					fragment.GvInboxMsg.setVisibility(View.VISIBLE);
					fragment.lmtError.setVisibility(View.GONE);
					fragment.GvInboxMsg.setAdapter(new inboxbindgrids(view.getContext(),fragment.mItems,fragment.getActivity(),fragment.OrgId,textColor,lineColors));
					fragment.GvInboxMsg.setSmoothScrollbarEnabled(true);
					fragment.GvInboxMsg.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						@SuppressLint("NewApi")
						public void onItemClick(AdapterView<?> parent, View v, int position, long id)
						{		
							try{

								// Copies every field of the clicked InboxData, because the detail
								// dialogs receive only this object and no arguments bundle.
								messageconst msg=new messageconst();
								msg.setType(fragment.mItems.get(position).getType());
								msg.setOrgId(fragment.OrgId);
								msg.setMessageId(fragment.mItems.get(position).getMsgId());
								msg.setSubCatType(fragment.mItems.get(position).getSubCateType());
								msg.setSubCateTypeId(fragment.mItems.get(position).getSubCateTypeId());
								msg.setTitle(fragment.mItems.get(position).getTitle());
								msg.setDetail(fragment.mItems.get(position).getDetail());
								msg.setFilePath(fragment.mItems.get(position).getFilePath());
								msg.setTags(fragment.mItems.get(position).getTags());
								msg.setMsgDate(fragment.mItems.get(position).getDate());
								msg.setCategoryId(fragment.mItems.get(position).getCategoryId());
								msg.setCategoryName(fragment.mItems.get(position).getCategoryName());
								msg.setCreatedOn(fragment.mItems.get(position).getCreatedOn());
								msg.setUserId(fragment.mItems.get(position).getUserId());
								msg.setFromDate(fragment.mItems.get(position).getFromDate());
								msg.setToDate(fragment.mItems.get(position).getToDate());
								msg.setDueDate(fragment.mItems.get(position).getDueDate());
								msg.setModifyOn(fragment.mItems.get(position).getModifyOn());
								msg.setAmount(fragment.mItems.get(position).getAmount());
								msg.setIsPaid(fragment.mItems.get(position).getIsPaid());
								msg.setRanUniqNo(fragment.mItems.get(position).getRanUniqNo());
								msg.setBillDates(fragment.mItems.get(position).getBillDates());
								msg.setSubMemId(fragment.mItems.get(position).getSubMemId());
								// Sets the shared flag that the fragment's back button resets to
								// 0.
								OrgTabs.exists=1;
								FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
								// SubCateTypeId "2" opens searchbilldetails under the tag
								// "searchbill"; any other value opens searchinbdetail under the
								// tag "searchinb".
								if(fragment.mItems.get(position).getSubCateTypeId().equals("2")) {
									searchbilldetails frag = new searchbilldetails(msg);
									frag.show(ft, "searchbill");
								}
								else {
									searchinbdetail frag = new searchinbdetail(msg);
									frag.show(ft, "searchinb");
								}
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
						}
					});
					// The progress bar is hidden on both the result path and the empty path.
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.GONE);
					fragment.lmtError.setVisibility(View.VISIBLE);
					fragment.GvInboxMsg.setVisibility(View.GONE);
				}
			}

			else {
				Toast.makeText(fragment.getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
			}

		}

	}


}
