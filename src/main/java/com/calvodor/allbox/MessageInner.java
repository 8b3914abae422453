/*
 * Binds a list of InboxData messages into RecyclerView rows and tracks which rows are selected.
 * Each ViewHolder caches its row views, typeface and original padding when it is built.
 * onBindViewHolder then styles the row from the item's read flag, type, sub-member id and checked
 * state. Selection lives in two places that toggleSelection keeps in step: the checked flag on
 * each InboxData and the position-keyed selectedItems map, which drives each row's activated
 * state. The list is the caller's own ArrayList, so set and remove here change it directly.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MessageInner extends RecyclerView.Adapter<MessageInner.ViewHolder> {
	webservicecall webService;
	View inflatedView;
	OnItemClickListener mItemClickListener;
	/**
	 * Both colour strings go to Color.parseColor, which throws on a value it cannot parse.
	 */
	String TextColor="";
	String LineColor="";
	public ArrayList<InboxData> mItems;
	/**
	 * Keyed by adapter position. A key stored with false still counts in getSelectedItemCount and
	 * still appears in getSelectedItems.
	 */
	private SparseBooleanArray selectedItems;
	 Typeface TOpenSansRegular;
	 FragmentActivity activity;

    public MessageInner(ArrayList<InboxData> mmItems, Typeface TOpenSansLights, String TextColors, String LineColors,FragmentActivity activity) {
        mItems = mmItems;
        this.TextColor=TextColors;
        this.LineColor=LineColors;
        this.TOpenSansRegular=TOpenSansLights;
        selectedItems = new SparseBooleanArray();
        this.activity=activity;
    }
  
    
    @Override
    @SuppressLint("InflateParams")
    public MessageInner.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout parameters are not resolved against
        // the RecyclerView.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inboxbindgrid, null);
        // Only the most recently inflated row is kept; onBindViewHolder uses it just to reach
        // Resources.
        this.inflatedView=itemLayoutView;
        webService = new webservicecall();
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
      
        return viewHolder;
    }

    @SuppressLint("InflateParams")
	@Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
    	String ar;
    	try{
    		// A read flag of "1" makes the title bold and the date black; any other value gives a
    		// normal title.
    		if(mItems.get(position).getIsRead().equals("1"))
    		{
    			viewHolder.MsgDate.setTextColor(inflatedView.getResources().getColor(R.color.black));
    			viewHolder.lblTitle.setTypeface(TOpenSansRegular, Typeface.BOLD);
    			viewHolder.MsgDate.setTypeface(TOpenSansRegular);
    		}
    		else{
    			viewHolder.lblTitle.setTypeface(TOpenSansRegular, Typeface.NORMAL);
    		}
    		// Any exception in this block, such as a null field or a colour Color.parseColor
    		// rejects, is printed and leaves the rest of the row unbound. The activated state
    		// below is still applied.
    		viewHolder.lblsubmemid.setBackgroundColor(Color.parseColor(this.TextColor));
	    	viewHolder.lblTitle.setTextColor(Color.parseColor(this.TextColor));
	    	viewHolder.MsgDate.setText(mItems.get(position).getDate());
	    	ar=mItems.get(position).getTitle();
	    	viewHolder.lblTitle.setText(getSafeSubstring(ar,20));
	    	 if(!mItems.get(position).getSubCateTypeId().equals("3")){
	    		 viewHolder.clocker.setVisibility(View.GONE);
	    	 }
	    	 else{
	    		 viewHolder.clocker.setVisibility(View.VISIBLE);
	    	 }
	    	if(mItems.get(position).getSubMemId().equals(""))
	    	{
	    	  	  viewHolder.lblsubmemid.setVisibility(View.GONE);
	    	}
	    	else{
	    		   viewHolder.lblsubmemid.setVisibility(View.VISIBLE);
	    		   viewHolder.lblsubmemid.setText(mItems.get(position).getSubMemId());
	    	}
	    	// The item gets this holder's views on every bind, because a recycled holder may show
	    	// a different position each time.
	    	mItems.get(position).setTableView(viewHolder.RelClose);
	    	viewHolder.MsgIds.setTag(mItems.get(position).getMsgId());
	    	viewHolder.MsgType.setTag(mItems.get(position).getType());
	    	mItems.get(position).setImageView(viewHolder.imgicon);
	    	viewHolder.imgicon.setVisibility(View.VISIBLE);
	    	viewHolder.RowClose.setPadding(viewHolder.rowPadLeft, viewHolder.rowPadTop, viewHolder.rowPadRight, viewHolder.rowPadBottom);
	    	
	    	if(mItems.get(position).isChecked()){
	    	       viewHolder.imgicon.setImageResource(R.drawable.check);
	    	       viewHolder.RelClose.setBackgroundColor(inflatedView.getResources().getColor(R.color.selectedGridColor));
	    	}
	    	else{
	    	viewHolder.RelClose.setBackgroundDrawable(inflatedView.getResources().getDrawable(R.drawable.textselector));
	    	// The icon visibility and row padding are restored above; only an unknown type
	    	// hides the icon and zeroes the padding.
	    	if(mItems.get(position).getType().equals("E"))
	    	{
	    		viewHolder.imgicon.setImageDrawable(inflatedView.getResources().getDrawable(R.drawable.evente));
	    	}
	    	else if(mItems.get(position).getType().equals("B"))
	    	{
	    		viewHolder.imgicon.setImageDrawable(inflatedView.getResources().getDrawable(R.drawable.billr));
	    	}
	    	else if(mItems.get(position).getType().equals("G"))
	    	{
	    		viewHolder.imgicon.setImageDrawable(inflatedView.getResources().getDrawable(R.drawable.newsr));
	    	}
	    	else if(mItems.get(position).getType().equals("R"))
	    	{
	    		viewHolder.imgicon.setImageDrawable(inflatedView.getResources().getDrawable(R.drawable.inbox_req));
	    	}
	    	else
	    	{
	    		viewHolder.imgicon.setVisibility(View.GONE);
	    		viewHolder.RowClose.setPadding(0, 0, 0, 0);
	    	}
	    	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	viewHolder.itemView.setActivated(selectedItems.get(position, false));

    }

    /**
     * Flips the item's checked flag, updates selectedItems and rebinds the row. Example: an
     * unchecked item absent from the map becomes checked and is stored as true. On the next toggle
     * get returns true, so the item is unchecked and its key deleted. A key stored as false reads
     * as unselected, so the next toggle flips the flag and stores the new value.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            InboxData obj=mItems.get(pos);
            if(obj.isChecked())
            {
            	obj.setIsChecked(false);
            }
            else
            {
            	obj.setIsChecked(true);
            }
            mItems.set(pos, obj);
            selectedItems.delete(pos);
        }else{
            InboxData obj=mItems.get(pos);
            if(obj.isChecked())
            {
            	obj.setIsChecked(false);
            	selectedItems.put(pos, false);
            }
            else
            {
            	obj.setIsChecked(true);
            	selectedItems.put(pos, true);
            }
            mItems.set(pos, obj);
           
        }
        notifyItemChanged(pos);
    }
    /**
     * append stores the value exactly as given, so passing false keeps the key counted by
     * getSelectedItemCount.
     */
    public void SetFalseItems(int pos,boolean o){
    	selectedItems.append(pos, o);
        notifyItemChanged(pos);
    }

    /**
     * Clears only the map; the items' checked flags stay as they are while every row is rebound.
     */
    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }
    
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    /**
     * Keys in selectedItems are not renumbered, so positions after the removed one keep their old
     * keys.
     */
    public void removeData(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }
    /**
     * Drops the key without a rebind, so the row's activated look changes only when the row is
     * next bound.
     */
    public void removeDataSet(int position) {
        selectedItems.delete(position);
    }
    

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView MsgDate;
    	TextView lblTitle,lblsubmemid;
    	TableLayout RowClose;
    	RelativeLayout RelClose;
    	ImageView imgicon;
    	TextView MsgIds,MsgType;
    	View ViewLine;
    	ImageView clocker;
    	/**
    	 * RowClose's original padding is read once here so binding can restore it after an unknown
    	 * type zeroes it.
    	 */
    	int rowPadLeft, rowPadTop, rowPadRight, rowPadBottom;
        @SuppressLint("CutPasteId")
		public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            
            MsgDate=(TextView)itemLayoutView.findViewById(R.id.MsgDate);
            MsgDate.setTypeface(TOpenSansRegular);
            MsgDate.setTextColor(itemLayoutView.getResources().getColor(R.color.griddatecolor));
    	    lblTitle=(TextView)itemLayoutView.findViewById(R.id.lblCTitle);
    	    lblsubmemid=(TextView)itemLayoutView.findViewById(R.id.lblsubmemid);
    	    RowClose=(TableLayout)itemLayoutView.findViewById(R.id.RowClose);
    	    rowPadLeft=RowClose.getPaddingLeft();
    	    rowPadTop=RowClose.getPaddingTop();
    	    rowPadRight=RowClose.getPaddingRight();
    	    rowPadBottom=RowClose.getPaddingBottom();
    		RelClose=(RelativeLayout)itemLayoutView.findViewById(R.id.RelClose);
    	    imgicon=(ImageView)itemLayoutView.findViewById(R.id.imgicon);
    	    clocker=(ImageView)itemLayoutView.findViewById(R.id.clocker);
    	    
    	    lblTitle.setTypeface(TOpenSansRegular);
    	    MsgIds=(TextView)itemLayoutView.findViewById(R.id.MsgId);
    	    MsgType=(TextView)itemLayoutView.findViewById(R.id.MsgType);
    	    ViewLine=(View)itemLayoutView.findViewById(R.id.ViewLine);
    	    lblTitle.setTypeface(TOpenSansRegular);
    	    // setBackground exists only from Jelly Bean on, so older versions use
    	    // setBackgroundDrawable. LineColor is parsed outside any try here, so an unparsable
    	    // value throws while the holder is built.
    	    if(Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.JELLY_BEAN){
    	    	ViewLine.setBackgroundDrawable(new ColorDrawable(
    	       	         Color.parseColor(LineColor)));
    	}else
    	{
    		ViewLine.setBackground(new ColorDrawable(
        	         Color.parseColor(LineColor)));
    	}

    }

    }


    public InboxData getItem(int pos) {
        return mItems.get(pos);
    }

    /**
     * Keys come back in ascending order, as SparseBooleanArray keeps them, including keys stored
     * as false.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
        	items.add(selectedItems.keyAt(i));
        }

        return items;
    }
    
    /**
     * A null or empty string is returned unchanged. Otherwise a string of at least maxLength
     * characters is cut to maxLength and gets "..." appended. With a limit of 20, a 25-character
     * title becomes 23 characters, and a 20-character title also gains the dots.
     */
    public String getSafeSubstring(String s, int maxLength) {
        if (!TextUtils.isEmpty(s)) {
            if (s.length() >= maxLength) {
                return s.substring(0, maxLength)+"...";
            }
        }

        return s;
    }
    
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    

    
    public interface OnItemClickListener {
	public void onItemClick(View view, InboxData item,int position);
    }
    
}
