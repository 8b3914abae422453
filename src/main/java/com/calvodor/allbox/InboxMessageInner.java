/*
 * Shows inbox messages in a RecyclerView list and tracks which rows the user has selected.
 * Selection lives in two places kept in step: each InboxData's checked flag and the selectedItems
 * map, keyed by list position. Binding copies item fields into a row, and the checked flag picks
 * the check icon and background. toggleSelection, clearSelection and removeData change both stores
 * and then ask for a rebind. The constructor sets static colour and typeface fields that the
 * ViewHolder constructor reads, so an adapter must be built before its rows are inflated.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class InboxMessageInner extends SelectableAdapter<InboxMessageInner.ViewHolder> {
	
	 public ArrayList<InboxData> mItems;
	 /**
	  * Static because the static ViewHolder reads it; each new adapter overwrites it for every
	  * adapter in the process.
	  */
	 static String LineColor = "";
	 static  Typeface TOpenSansLight;
	 webservicecall webService;
	 Context context;
	 /**
	  * Parsed by Color.parseColor on every bind; a string it cannot parse throws, and the bind's
	  * catch leaves the row only partly updated.
	  */
	 String  TextColor = "";
	 String  ActionBarCol = "";
	 InboxData inboxData;
	 /**
	  * Holds the most recently inflated row; bind uses it only to reach Resources.
	  */
	 View itemView ;
	 ProgressBar progressBar ;
	 private ViewHolder.ClickListener clickListener;
	 /**
	  * Maps position to the checked state stored at toggle time; entries with value false are
	  * still keys and still counted.
	  */
	 private SparseBooleanArray selectedItems ;
	 private final int TYPE_INACTIVE = 0;
	 private final int TYPE_ACTIVE = 1;
	 
	 public InboxMessageInner(  ArrayList<InboxData> mmItems , Typeface TOpenSansLights, String TextColors, String LineColors ,String  ActionBarCols ,ProgressBar  dis ,ViewHolder.ClickListener clickListener ) {
		 mItems = mmItems ; 
		 LineColor = LineColors;
		 TextColor = TextColors;
		 ActionBarCol = ActionBarCols;
		 TOpenSansLight = TOpenSansLights;
		 progressBar = dis;
		 this.clickListener = clickListener;
		 selectedItems = new SparseBooleanArray();
	 }

	 @SuppressLint("InflateParams")
	 @Override
	 public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
	  // A null parent means the root's layout_* attributes are not resolved against the
	  // RecyclerView.
	  View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inboxbindgrid, null); 
	  itemView = itemLayoutView;
	  ViewHolder viewHolder = new ViewHolder(itemLayoutView,clickListener);
	  return viewHolder;
	 }
	 
	
	 @SuppressLint("InflateParams")
	@Override
	 public void onBindViewHolder(ViewHolder viewHolder, int position) {
		 try {
			    // The item keeps references to this holder's views, and since holders are recycled
			    // those views can later show another position.
			    mItems.get(position).setImageView(viewHolder.imgicon);
				mItems.get(position).setTableView(viewHolder.RelClose);
				if(mItems.get(position).getIsRead().equals("1"))
				{
					viewHolder.lblTitle.setTypeface(TOpenSansLight,Typeface.BOLD);
				}
				else
				{
					viewHolder.lblTitle.setTypeface(TOpenSansLight,Typeface.NORMAL);
				}
				mItems.get(position).setTxtTitle(viewHolder.lblTitle);
				viewHolder.lblTitle.setTextColor(Color.parseColor(TextColor));
				viewHolder.MsgDate.setText("Received: "+mItems.get(position).getDtTime());
				String ar = mItems.get(position).getTitle();
				// Titles of 20 or more characters are cut, so a 25-character title shows its first
				// 20 plus "...".
				viewHolder.lblTitle.setText(getSafeSubstring(ar, 20));
				// Subcategory "3" wins over "5", which wins over the broadcast flag; each branch
				// sets all three icons because a recycled row may still show an earlier one.
				if( mItems.get(position).getSubCateTypeId().equals("3"))
				{
					viewHolder.clocker.setVisibility(View.VISIBLE);
					viewHolder.replyimg.setVisibility(View.GONE);
					viewHolder.brodcastimg.setVisibility(View.GONE);
				}
				else if( mItems.get(position).getSubCateTypeId().equals("5"))
				{
					viewHolder.replyimg.setVisibility(View.VISIBLE);
					viewHolder.clocker.setVisibility(View.GONE);
					viewHolder.brodcastimg.setVisibility(View.GONE);
				}
				else if( mItems.get(position).getIsAll().equals("1"))
				{
					viewHolder.brodcastimg.setVisibility(View.VISIBLE);
					viewHolder.clocker.setVisibility(View.GONE);
					viewHolder.replyimg.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.replyimg.setVisibility(View.GONE);
					viewHolder.clocker.setVisibility(View.GONE);
					viewHolder.brodcastimg.setVisibility(View.GONE);
				}
				
				
				if(!mItems.get(position).getGrpName().equals(""))
				{
					viewHolder.lblgrpName.setVisibility(View.VISIBLE);
					viewHolder.lblgrpName.setText("Group: "+getSafeSubstring(mItems.get(position).getGrpName(), 20));
				}
				else
				{
					viewHolder.lblgrpName.setVisibility(View.GONE);
				}
				
				if(mItems.get(position).getSubMemId().equals(""))
				{
							viewHolder.lblsubmemid.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.lblsubmemid.setVisibility(View.VISIBLE);
					viewHolder.lblsubmemid.setText(mItems.get(position).getSubMemId());
				}
				// Applied even when the label is hidden, so it is ready if a later bind shows it.
				viewHolder.lblsubmemid.setBackgroundColor(Color.parseColor(ActionBarCol));
				mItems.get(position).setTableView(viewHolder.RelClose);
				// Message id and type ride on the views as tags for code that reads them back from
				// the row.
				viewHolder.MsgIds.setTag(mItems.get(position).getMsgId());
				viewHolder.MsgType.setTag(mItems.get(position).getType());
				
			mItems.get(position).setImageView(viewHolder.imgicon);
				viewHolder.imgicon.setVisibility(View.VISIBLE);
				viewHolder.RowClose.setPadding(viewHolder.rowPadding[0], viewHolder.rowPadding[1], viewHolder.rowPadding[2], viewHolder.rowPadding[3]);
				// A checked row shows the check icon and the selected colour; otherwise the type
				// letter picks the icon.
				if(mItems.get(position).isChecked()==true)
				{
					viewHolder.imgicon.setImageResource(R.drawable.check);
					viewHolder.RelClose.setBackgroundColor(itemView.getResources().getColor(R.color.selectedGridColor));
				}
				else
				{
					
					viewHolder.RelClose.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.textselector));
					 if(mItems.get(position).getType().equals("E"))
					 {
						 viewHolder.imgicon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.evente));
					 }
					 else if(mItems.get(position).getType().equals("B"))
					 {
						 viewHolder.imgicon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.billr));
					 }
					 else if(mItems.get(position).getType().equals("G"))
					 {
						 viewHolder.imgicon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.newsr));
					 }
					 else if(mItems.get(position).getType().equals("R"))
					 {
						 viewHolder.imgicon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.inbox_req));
					 }
					 else
					 {
						 // Unknown types hide the icon and clear the padding. Both are restored
						 // at the start of each bind, so a recycled row shows them again for
						 // later known types.
						 viewHolder.imgicon.setVisibility(View.GONE);
						 viewHolder.RowClose.setPadding(0, 0, 0, 0);
						 
					 }
				}
				// INVISIBLE keeps the overlay's layout space, so the row does not resize as
				// selection changes.
				viewHolder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
		 } catch (Exception e) {
			// Any failure during binding is only printed; the row keeps whatever had been set
			// before it.
			e.printStackTrace();
		 }
	 }
	
	 @Override
	 public void toggleSelection(int pos) {
		 
			// If pos is a key, the flag flips and the key is dropped; otherwise the flag flips and
			// its new value is stored. Example: unchecked row 4 with no key becomes checked,
			// 4→true, count 1; a second call unchecks it and removes the key, count 0.
			if (selectedItems.get(pos, false)) {
				InboxData obj = mItems.get(pos);
				if (obj.isChecked()) {
					obj.setIsChecked(false);
				} else {
					obj.setIsChecked(true);
				}
				mItems.set(pos, obj);
				selectedItems.delete(pos);
			} else {
				InboxData obj = mItems.get(pos);
				if (obj.isChecked()) {
					obj.setIsChecked(false);
					selectedItems.put(pos, false);
				} else {
					obj.setIsChecked(true);
					selectedItems.put(pos, true);
				}
				mItems.set(pos, obj);
			}
			notifyItemChanged(pos);
		 
	 }
	 
	 /**
	  * append behaves like put but is fastest when pos is above every existing key; the item's
	  * checked flag is left unchanged.
	  */
	 public void SetFalseItems(int pos,boolean o)
	 {
		 selectedItems.append(pos, o);
		 notifyItemChanged(pos);
	 }
	 
	 @Override
	 public void clearSelection() {
		 // Every keyed item is unchecked whatever value its key holds, then all keys go and every
		 // row rebinds.
		 if(mItems.size() > 0)
		 {
			 for(int i=0;i<selectedItems.size();i++)
			 {
				 mItems.get(selectedItems.keyAt(i)).setIsChecked(false);
			 }
		 }
		 selectedItems.clear();
		 notifyDataSetChanged();
	 }

	 @Override
	 public int getSelectedItemCount() {
		 // Counts keys, not true values.
		 return selectedItems.size();
	 }
	
	 public void removeDataSet(int position) {
		 // Drops only the key; the list, other keys and the display are left unchanged.
		 selectedItems.delete(position);
	 }
	
	 public InboxData getItem(int  pos) {
	  return mItems.get(pos);
	 }
	
	 @Override
	 public int getItemViewType(int position) {
	  InboxData item = mItems.get(position);
	  // onCreateViewHolder ignores this value and inflates the same layout for both types.
	  return item.isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
	 }
	
	 @Override
	 public int getItemCount() {
	  return mItems.size();
	 }
	 
	 
	 /**
	  * Null or empty input is returned as is; a string of exactly 20 characters with maxLength 20
	  * still gets "..." and becomes 23 characters.
	  */
	 public String getSafeSubstring(String s, int maxLength){
	     if(!TextUtils.isEmpty(s)){
	         if(s.length() >= maxLength){
	             return new StringBuilder(s.substring(0, maxLength)).append("...").toString();
	         }
	     }
	     return s;
	 }
	 
	   public interface OnItemClickListener 
	    {
	     public void onItemClick(View view ,InboxData d , int n);
	    }
	    
	    OnItemClickListener mItemClickListener;

	    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) 
	    {
	        this.mItemClickListener = mItemClickListener;
	    }
	    
	    /**
	     * Later positions shift down by one. Keys in selectedItems shift with them.
	     */
	    public void removeData(int position) {
	        mItems.remove(position);
	        // Example: keys {2, 5} after removing position 3 become {2, 4}; removing 5 instead
	        // drops that key. Keys go into a new array so the old one is not changed while it is
	        // being read.
	        SparseBooleanArray shifted = new SparseBooleanArray();
	        for (int i = 0; i < selectedItems.size(); i++) {
	            int key = selectedItems.keyAt(i);
	            if (key != position) {
	                shifted.put(key > position ? key - 1 : key, selectedItems.valueAt(i));
	            }
	        }
	        selectedItems = shifted;
	        // Only the removal is signalled; later rows are not rebound here.
	        notifyItemRemoved(position);
	    }
	    
	    /**
	     * Looks up each view once, applies the shared typeface and line colour, and passes taps
	     * and long presses to the listener as positions.
	     */
	    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
	    {
	    	    TextView MsgDate;
	    	    TextView lblsubmemid;
	    		TextView lblTitle;
	    		ImageView clocker;
	    		ImageView replyimg;
	    		ImageView brodcastimg;
	    		TextView MsgIds;
	    		TextView MsgType;
	    		ImageView imgicon;
	    		View ViewLine;
	    		RelativeLayout RelClose;
	    		TableLayout RowClose;
	    		int[] rowPadding;
	    		TextView lblgrpName;
	    		private final View selectedOverlay;
	    		private ViewHolder.ClickListener listener;
	    		
	    	    @SuppressLint("CutPasteId")
	    	    public ViewHolder(View itemLayoutView, ClickListener listener) 
	    	    {
	    	    	super(itemLayoutView);
	    	    	this.listener = listener;
	    	    	
	    	    	MsgDate = (TextView) itemLayoutView.findViewById(R.id.MsgDate);
	    	    	MsgDate.setTypeface(TOpenSansLight);
    	    		MsgDate.setTextColor(itemLayoutView.getResources().getColor(R.color.black));
    	    		
	    	    	lblTitle =  (TextView) itemLayoutView.findViewById(R.id.lblCTitle);
	    	    	lblsubmemid =  (TextView) itemLayoutView.findViewById(R.id.lblsubmemid);
	    	    	lblsubmemid.setVisibility(View.GONE);
	    	    	selectedOverlay = itemLayoutView.findViewById(R.id.selected_overlay);
	    	    	RowClose  = (TableLayout) itemLayoutView.findViewById(R.id.RowClose);
	    	    	// Captured once from the inflated layout so every bind can restore padding
	    	    	// that the unknown-type branch zeroes.
	    	    	rowPadding = new int[]{RowClose.getPaddingLeft(), RowClose.getPaddingTop(), RowClose.getPaddingRight(), RowClose.getPaddingBottom()};
	    	    	RelClose = (RelativeLayout) itemLayoutView.findViewById(R.id.RelClose);
	    	    	imgicon = (ImageView)itemLayoutView.findViewById(R.id.imgicon);
	    	    	clocker = (ImageView)itemLayoutView.findViewById(R.id.clocker);
	    	    	replyimg = (ImageView)itemLayoutView.findViewById(R.id.replyimg);
	    	    	brodcastimg = (ImageView)itemLayoutView.findViewById(R.id.brodcastimg);
	    	    	lblTitle.setTypeface(TOpenSansLight);
	    	    	MsgIds = (TextView) itemLayoutView.findViewById(R.id.MsgId);
	    	    	MsgType = (TextView) itemLayoutView.findViewById(R.id.MsgType);
	    	    	lblgrpName  = (TextView) itemLayoutView.findViewById(R.id.lblgrpName);
	    	    	lblgrpName.setTypeface(TOpenSansLight);
	    	    	lblgrpName.setTextColor(itemLayoutView.getResources().getColor(R.color.black));
	    	    	ViewLine = (View) itemLayoutView.findViewById(R.id.ViewLine); 
    	    		// Reads the static LineColor, so rows take the colour from the most recently
    	    		// constructed adapter.
    	    		ViewLine.setBackgroundColor(Color.parseColor(LineColor));
    	    		
	    	        itemLayoutView.setOnClickListener(this);
	    	        itemLayoutView.setOnLongClickListener(this);
	    	    }
	    		
	    		 @Override
	    	     public void onClick(View view) {
	    	         if(listener != null) {
	    	             // A null listener means the tap does nothing.
	    	             listener.onItemClicked(getPosition());
	    	         }
	    	     }

	    	     @Override
	    	     public boolean onLongClick(View view) {
	    	         // The long press counts as handled only when a listener exists and returns
	    	         // true.
	    	         return listener != null && listener.onItemLongClicked(getPosition());
	    	     }

	    	     public interface ClickListener {

	    	         public void onItemClicked(int position);

	    	         public boolean onItemLongClicked(int position);
	    	     }
	    		
	    	    
	    }
	    
	    
	    

		
}
