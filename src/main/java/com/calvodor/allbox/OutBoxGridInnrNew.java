/*
 * Adapts a list of OutboxVariables to RecyclerView rows, keeping each row's selection both in the
 * selectedItems map keyed by position and in the item's own checked flag. The constructor stores
 * colours, typeface and click listener. The typeface and line colour live in static fields because
 * the static ViewHolder reads them when each row view is built, so every new adapter changes them
 * for all holders created afterwards. Binding fills a row from its item, hands the row's views
 * back to the item, and picks icon and background from the checked flag. toggleSelection,
 * clearSelection and removeData keep the map and flags in step and notify the RecyclerView.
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

public class OutBoxGridInnrNew extends
		SelectableAdapter<OutBoxGridInnrNew.ViewHolder> {
	static Typeface TOpenSansLight;
	public ArrayList<OutboxVariables> mItems;
	private final int TYPE_INACTIVE = 0;
	private final int TYPE_ACTIVE = 1;
	static String LineColor = "";
	String TextColor = "";
	String ActionBarCol = "";
	OutboxVariables currentItem;
	Context context;
	/**
	 * Holds the most recently inflated row, used in binding only to reach Resources for colours
	 * and drawables.
	 */
	View itemView;
	ProgressBar progressBar;
	private ViewHolder.ClickListener clickListener;
	webservicecall webService;

	public OutBoxGridInnrNew(ArrayList<OutboxVariables> mmItems,
			Typeface TOpenSansLights, String TextColors, String LineColors,
			String ActionBarCols, ProgressBar dis,
			ViewHolder.ClickListener clickListener) {
		this.mItems = mmItems;
		this.LineColor = LineColors;
		this.TextColor = TextColors;
		this.ActionBarCol = ActionBarCols;

		this.TOpenSansLight = TOpenSansLights;
		this.progressBar = dis;
		this.clickListener = clickListener;

		// Starts with no selected positions; clearSelection and removeData rely on the map only
		// holding positions that exist in mItems.
		selectedItems = new SparseBooleanArray();
	}

	@SuppressLint("InflateParams")
	@Override
	public OutBoxGridInnrNew.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// Inflates the same layout for either value returned by getItemViewType, so viewType does
		// not change the row.
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.outboxgridinnrnew, null);
		this.itemView = itemLayoutView;
		ViewHolder viewHolder = new ViewHolder(itemLayoutView, clickListener);
		return viewHolder;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, OutboxVariables item, int position);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {
		TextView MsgIds;
		TextView MsgType;
		TextView MsgDate;
		TextView lblsubmemid;
		ImageView imgicon;
		TextView lblTitle;
		TableLayout RowClose;
		RelativeLayout RelClose;
		View ViewLine;
		private ClickListener listener;
		private final View selectedOverlay;

		@SuppressLint("CutPasteId")
		public ViewHolder(View itemLayoutView,
				ClickListener OutBoxGridInnrNew) {
			super(itemLayoutView);
			listener = OutBoxGridInnrNew;
			MsgDate = (TextView) itemLayoutView.findViewById(R.id.MsgDate);
			// Reads the static typeface and LineColor set by the adapter's constructor, so an
			// adapter must exist before any holder is created.
			MsgDate.setTypeface(TOpenSansLight);
			MsgDate.setTextColor(itemLayoutView.getResources().getColor(R.color.black));
			lblTitle = (TextView) itemLayoutView.findViewById(R.id.lblCTitle);
			lblsubmemid = (TextView) itemLayoutView
					.findViewById(R.id.lblsubmemid);
			lblsubmemid.setVisibility(View.GONE);
			selectedOverlay = itemLayoutView
					.findViewById(R.id.selected_overlay);
			RowClose = (TableLayout) itemLayoutView
					.findViewById(R.id.RowClose);
			RelClose = (RelativeLayout) itemLayoutView
					.findViewById(R.id.RelClose);
			imgicon = (ImageView) itemLayoutView.findViewById(R.id.imgicon);
			lblTitle.setTypeface(TOpenSansLight);

			MsgIds = (TextView) itemLayoutView.findViewById(R.id.MsgId);
			MsgType = (TextView) itemLayoutView.findViewById(R.id.MsgType);
			ViewLine = itemLayoutView.findViewById(R.id.ViewLine);
			ViewLine.setBackgroundColor(Color.parseColor(LineColor));

			itemLayoutView.setOnClickListener(this);
			itemLayoutView.setOnLongClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				// Passes the holder's current position to the listener rather than the item
				// itself.
				listener.onItemClicked(getPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			return listener != null ? listener.onItemLongClicked(getPosition())
					: false;
		}

		public static interface ClickListener {
			public void onItemClicked(int position);

			public boolean onItemLongClicked(int position);
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		try {
			mItems.get(position).setImageView(viewHolder.imgicon); // in
			// adaptor,keeping
			// referance for
			// later
			// retriveing

			mItems.get(position).setTableView(viewHolder.RelClose);
			// The date shown is the item's getDtTime text prefixed with "Sent: ".
			viewHolder.MsgDate.setText("Sent: " + mItems.get(position).getDtTime());

			if (mItems.get(position).getSubMemId().equals("")) {
				viewHolder.lblsubmemid.setVisibility(View.GONE);
			} else {
				viewHolder.lblsubmemid.setVisibility(View.VISIBLE);
				viewHolder.lblsubmemid.setText(mItems.get(position).getSubMemId());
			}
			viewHolder.lblsubmemid.setBackgroundColor(Color.parseColor(ActionBarCol));
			mItems.get(position).setTableView(viewHolder.RelClose);
			viewHolder.MsgIds.setTag(mItems.get(position).getRequestId());

			mItems.get(position).setImageView(viewHolder.imgicon);
			viewHolder.imgicon.setVisibility(View.VISIBLE);
			// The checked flag, not the selectedItems map, decides the check icon and highlighted
			// background; unchecked rows get the selector drawable and, for type "S", the sent
			// icon.
			if(mItems.get(position).isChecked()){
				viewHolder.imgicon.setImageResource(R.drawable.check);
				viewHolder.RelClose.setBackgroundColor(itemView.getResources().getColor(R.color.selectedGridColor));
			}else 	{
				viewHolder.RelClose.setBackgroundDrawable(itemView.getResources().getDrawable(R.drawable.textselector));
				if(mItems.get(position).getType().equals("S")){
					viewHolder.imgicon.setImageDrawable(itemView.getResources().getDrawable(R.drawable.sentr));
				}else{
					// Hidden here; the icon is made visible again at the start of each bind, so a
					// holder later bound to an "S" item shows it.
					viewHolder.imgicon.setVisibility(View.GONE);
					viewHolder.RowClose.setPadding(0, 0, 0, 0);
				}
			}
			// An IsRead value of "1" shows the title in bold; any other value shows it in normal
			// weight.
			if (mItems.get(position).getIsRead().equals("1")) {
				viewHolder.lblTitle.setTypeface(TOpenSansLight, Typeface.BOLD);
			} else {
				viewHolder.lblTitle.setTypeface(TOpenSansLight, Typeface.NORMAL);
			}
			mItems.get(position).setTxtTitle(viewHolder.lblTitle);
			viewHolder.lblTitle.setTextColor(Color.parseColor(TextColor));
			String ar = mItems.get(position).getSubject();
			viewHolder.lblTitle.setText(getSafeSubstring(ar, 20));
			// The overlay follows isSelected for the position, separately from the checked flag
			// used above.
			viewHolder.selectedOverlay
					.setVisibility(isSelected(position) ? View.VISIBLE
							: View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private SparseBooleanArray selectedItems;

	@Override
	public void toggleSelection(int pos) {
		// With an entry stored as true, the item's flag is flipped and the entry removed;
		// otherwise the flag is flipped and the new state stored, so an unchecked item ends with
		// the value true and a checked one with false.
		if (selectedItems.get(pos, false)) {
			final OutboxVariables obj = mItems.get(pos);
			if(obj.isChecked()){
				obj.setIsChecked(false);
			}else{
				obj.setIsChecked(true);;
			}
			mItems.set(pos, obj);
			selectedItems.delete(pos);
		} else {
			final OutboxVariables obj = mItems.get(pos);
			if(obj.isChecked()){
				obj.setIsChecked(false);
				selectedItems.put(pos, false);
			}else{
				obj.setIsChecked(true);
				selectedItems.put(pos, true);
			}
			mItems.set(pos, obj);
		}
		notifyItemChanged(pos);
	}

	/**
	 * Appends without notifying a selection change on the item itself; only the row at pos is
	 * redrawn.
	 */
	public void SetFalseItems(int pos, boolean o) {
		selectedItems.append(pos, o);
		notifyItemChanged(pos);
	}

	@Override
	public void clearSelection() {
		
		if (mItems.size() > 0) {
			for (int i = 0; i < selectedItems.size(); i++) {
				// Unchecks the item at every key in the map, including keys stored as false,
				// before the map is emptied and every row redrawn.
				mItems.get(selectedItems.keyAt(i)).setIsChecked(false);
			}
		}
		selectedItems.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getSelectedItemCount() {
		// Counts every key in the map, whether its value is true or false.
		return selectedItems.size();
	}

	public void removeDataSet(int position) {
		// Unlike removeData, this drops only the one entry and shifts no later positions.
		selectedItems.delete(position);
	}

	public OutboxVariables getItem(int pos) {
		return mItems.get(pos);
	}

	@Override
	public int getItemViewType(int position) {
		OutboxVariables item = mItems.get(position);
		return item.isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
	}

	// Returns the number of items in the data collection handled by this
	// Adapter.
	@Override
	public int getItemCount() {
		return mItems.size();
	}

	/**
	 * Text of at least maxLength characters is cut to maxLength and gets "..." appended, so a
	 * 25-character subject shows as 20 characters plus "..." and an exactly 20-character one also
	 * gains "..."; null or empty text is returned unchanged.
	 */
	public String getSafeSubstring(String s, int maxLength) {
		if (!TextUtils.isEmpty(s)) {
			if (s.length() >= maxLength) {
				return s.substring(0, maxLength) + "...";
			}
		}
		return s;
	}

	private OnItemClickListener mItemClickListener;

	public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
		this.mItemClickListener = mItemClickListener;
	}

	/**
	 * The selection map is keyed by position, so the removed row's entry is dropped and entries
	 * after it are shifted down by one.
	 */
	public void removeData(int position) {
		SparseBooleanArray shifted = new SparseBooleanArray();
		for (int i = 0; i < selectedItems.size(); i++) {
			int key = selectedItems.keyAt(i);
			if (key < position) {
				shifted.put(key, selectedItems.valueAt(i));
			} else if (key > position) {
				shifted.put(key - 1, selectedItems.valueAt(i));
			}
		}
		selectedItems = shifted;
		mItems.remove(position);
		notifyItemRemoved(position);
	}
}
