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

/**
 * RecyclerView adapter for vault message rows. Row check state is held in two places: the
 * isChecked flag on each VaultsVariable, and selectedItems keyed by adapter position.
 * toggleSelection and clearSelection keep the two in step.
 */
public class VaultMessageInner extends SelectableAdapter<VaultMessageInner.ViewHolder>{

	public  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener{

		TextView MsgDate,lblTitle,lblsubmemid;
		private ClickListener listener;
		private final View selectedOverlay;
		TableLayout RowClose;
		RelativeLayout RelClose;
		ImageView imgicon;
		TextView FileIds,MsgType;
		View ViewLine;
		@SuppressLint("CutPasteId")
		public ViewHolder(View itemLayoutView,
				ClickListener listener) {
			super(itemLayoutView);
			this.listener = listener;
			MsgDate = (TextView)itemLayoutView.findViewById(R.id.MsgDate);
			MsgDate.setTypeface(TOpenSansLight);
			MsgDate.setTextColor(itemLayoutView.getResources().getColor(R.color.black));
            lblTitle = (TextView)itemLayoutView.findViewById(R.id.lblCTitle);
            lblsubmemid= (TextView)itemLayoutView.findViewById(R.id.lblsubmemid);
            lblsubmemid.setVisibility(View.GONE);
			selectedOverlay = itemLayoutView.findViewById(R.id.selected_overlay);
			RowClose=(TableLayout)itemLayoutView.findViewById(R.id.RowClose);
			RelClose=(RelativeLayout)itemLayoutView.findViewById(R.id.RelClose);
			imgicon=(ImageView) itemLayoutView.findViewById(R.id.imgicon);
            lblTitle.setTypeface(TOpenSansLight);
			FileIds=(TextView)itemLayoutView.findViewById(R.id.FileId);
			MsgType=(TextView)itemLayoutView.findViewById(R.id.MsgType);
			ViewLine= itemLayoutView.findViewById(R.id.ViewLine);
			ViewLine.setBackgroundColor(Color.parseColor(LineColor));
			itemLayoutView.setOnClickListener(this);
			itemLayoutView.setOnLongClickListener(this);
		}
		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onItemClicked(getPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			return listener != null && listener.onItemLongClicked(getPosition());
		}

		public interface ClickListener {
			void onItemClicked(int position);
			boolean onItemLongClicked(int position);
		}
	}
	public ArrayList<VaultsVariable> mItems;
	/**
	 * This field is static because the static ViewHolder constructor reads it. The newest
	 * adapter's colour applies to every holder created afterwards, in any instance.
	 */
	static String LineColor="";
	String TextColor="",ActionBarCol="";
	private final int TYPE_INACTIVE = 0;
	private final int TYPE_ACTIVE = 1;
	/**
	 * This field is static for the same reason: ViewHolder applies it to MsgDate and lblTitle.
	 */
	static Typeface TOpenSansLight;
	Context context;
	OnItemClickListener mItemClickListener;
	webservicecall webService;
	private ViewHolder.ClickListener clickListener;
	private SparseBooleanArray selectedItems;
	VaultsVariable vaultItem;
	View currentView;
	ProgressBar progressBar;
	public VaultMessageInner(ArrayList<VaultsVariable> mmItems,
							 Typeface TOpenSansLights, String TextColors,String LineColors,
							 String ActionBarCols, ProgressBar dis,
							 ViewHolder.ClickListener clickListener) {
		this.mItems = mmItems;
		LineColor=LineColors;
		TextColor=TextColors;
		ActionBarCol=ActionBarCols;
		TOpenSansLight=TOpenSansLights;
		progressBar = dis;
		this.clickListener = clickListener;
        selectedItems = new SparseBooleanArray();
	}
	@SuppressLint("InflateParams")
	@Override
	public VaultMessageInner.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		View itemLayoutView = LayoutInflater.from(
				parent.getContext()).inflate(R.layout.vaultmessageinner, null);
		// currentView is the last inflated row. onBindViewHolder uses it only to reach Resources,
		// so it must be set before any bind happens.
		currentView = itemLayoutView;
	
		ViewHolder viewHolder = new ViewHolder(itemLayoutView,clickListener);

		return viewHolder;
	}
	@SuppressLint("InflateParams")
	@Override
	public void onBindViewHolder(ViewHolder viewHolder,
			final int position) {
		// The item keeps references to this holder's views. Because holders are recycled, the item
		// must be rebound every time a row is bound.
		mItems.get(position).setImageView(viewHolder.imgicon);
		mItems.get(position).setTableView(viewHolder.RelClose);
		// An IsRead value of "1" shows the title in bold. Any other value, including an empty one,
		// shows it normal.
		if (mItems.get(position).getIsRead().equals("1")) {
			viewHolder.lblTitle.setTypeface(TOpenSansLight,Typeface.BOLD);
		}
		else{
			viewHolder.lblTitle.setTypeface(TOpenSansLight,Typeface.NORMAL);
		}
		mItems.get(position).setTxtTitle(viewHolder.lblTitle);
		viewHolder.lblTitle.setTextColor(Color.parseColor(TextColor));
		viewHolder.MsgDate.setText(mItems.get(position).getDtTime());
		String Title = mItems.get(position).getTitle();
		viewHolder.lblTitle.setText(getSafeSubstring(Title,20));
		if (mItems.get(position).getSubMemId().equals("")){
			viewHolder.lblsubmemid.setVisibility(View.GONE);
		}
		else{
			viewHolder.lblsubmemid.setVisibility(View.VISIBLE);
			viewHolder.lblsubmemid.setText(mItems.get(position).getSubMemId());
		}
		// Color.parseColor throws on an empty or malformed string, so ActionBarCol, TextColor and
		// LineColor must be valid colours before rows are created or bound.
		viewHolder.lblsubmemid.setBackgroundColor(Color.parseColor(ActionBarCol));
		mItems.get(position).setTableView(viewHolder.RelClose);
		viewHolder.FileIds.setTag(mItems.get(position).getFileId());
		viewHolder.MsgType.setTag(mItems.get(position).getType());
		mItems.get(position).setImageView(viewHolder.imgicon);
		if( mItems.get(position).isChecked()){
			viewHolder.imgicon.setImageResource(R.drawable.check);
			viewHolder.RelClose.setBackgroundColor(currentView.getResources().getColor(R.color.selectedGridColor));
		}
		else{
			viewHolder.RelClose.setBackgroundDrawable(currentView.getResources().getDrawable(R.drawable.textselector));
			viewHolder.imgicon.setImageDrawable(currentView.getResources().getDrawable(R.drawable.vaultsmsg));
		}
        // The overlay follows selectedItems, while the icon and background follow isChecked.
        viewHolder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
	}
	@Override
	public int getItemCount() {
		return mItems.size();
	}
    @Override
    public void toggleSelection(int pos) {
		// A position already in selectedItems is flipped on the item and then dropped from the
		// map. A position not yet tracked is flipped and recorded with its new state, so an item
		// that was checked before tracking is stored as false.
		if (selectedItems.get(pos, false)) {
			VaultsVariable obj=mItems.get(pos);
			if( obj.isChecked()){
				obj.setIsChecked(false);
			}
			else{
				obj.setIsChecked(true);
			}
			mItems.set(pos, obj);
            selectedItems.delete(pos);
        } else {
			VaultsVariable obj=mItems.get(pos);
			if( obj.isChecked()){
				obj.setIsChecked(false);
                selectedItems.put(pos, false);
			}
			else{
				obj.setIsChecked(true);
                selectedItems.put(pos, true);
			}
			mItems.set(pos, obj);
        }
        notifyItemChanged(pos);
    }
    public void SetFalseItems(int pos,boolean check) {
        // This records the position in selectedItems but leaves the item's isChecked flag
        // unchanged. Each call also adds to getSelectedItemCount, whichever boolean is passed.
        selectedItems.append(pos, check);
        notifyItemChanged(pos);
    }

    @Override
    public void clearSelection() {
		if (mItems.size() > 0) {
			for (int i = 0; i < selectedItems.size(); i++) {
				// Only positions present in selectedItems are unchecked. An item checked without
				// passing through toggleSelection stays checked after this call.
				mItems.get(selectedItems.keyAt(i)).setIsChecked(false);
			}
		}
		selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getSelectedItemCount() {
        // This counts entries in selectedItems, including those stored as false, so it can be
        // higher than the number of checked rows.
        return selectedItems.size();
    }
    public void removeDataSet(int position) {
        // Only the selection entry is dropped; the item stays in mItems and the row is not
        // redrawn.
        selectedItems.delete(position);
    }
    public VaultsVariable getItem(int pos){
    	return mItems.get(pos);
    }
	@Override
	public int getItemViewType(int position) {
		VaultsVariable item = mItems.get(position);
		// The value 1 marks an active item and 0 an inactive one. onCreateViewHolder ignores the
		// type and inflates the same layout for both.
		return item.isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
	}
	public String getSafeSubstring(String s, int length) {
		// Text of length or more characters is cut to length characters and "..." is added. For
		// example, with length 20, a 20-character title becomes 20 characters followed by "...".
		// Null or empty text is returned unchanged.
		if (!TextUtils.isEmpty(s) && s.length() >= length) {
			return(s.substring(0, length)+"...");
		}
		return s;
	}

	public interface OnItemClickListener {
		void onItemClick(View view , VaultsVariable obj, int pos);
	}
	
	public void SetOnItemClickListener(
			final OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}
	
	

	public void removeData(int position) {
		// selectedItems keeps its keys after a removal, so tracked positions past this one now
		// point at the next item.
		mItems.remove(position);
		notifyItemRemoved(position);
	}
}
