/*
 * Shows VaultsVariable messages in a RecyclerView with multi-select. Each row shows a title (bold
 * when getIsRead returns "1"), a received date, an optional sub-member id and group label, and a
 * broadcast icon. Checked rows show a check icon on a highlight colour. Selection is kept in two
 * places: the SparseBooleanArray of positions and each item's checked flag. toggleSelection and
 * clearSelection update both, while SetFalseItems and removeDataSet touch only the array. Taps and
 * long presses reach ViewHolder.ClickListener as positions. The font and line colour passed to the
 * constructor go into static fields that the ViewHolder constructor reads.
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

public class GenrlFilsReprtGrdInner extends SelectableAdapter<GenrlFilsReprtGrdInner.ViewHolder>  {
    public ArrayList<VaultsVariable> mItems;
    VaultsVariable vaultItem;
    /**
     * Set in onCreateViewHolder, which runs before any bind, and used during binding only to reach
     * resources.
     */
    View v;
    webservicecall webService;
    /**
     * Static, so the font and line colour from the most recently built adapter apply to every
     * ViewHolder constructed after it, including holders of other instances.
     */
    static Typeface TOpenSansLight;
    static String LineColor ="";
    String TextColor ="";
    String ActionBarCol="";
    Context context;
    OnItemClickListener mItemClickListener;
    /**
     * getItemViewType returns one of these based on each item's isActive flag, but
     * onCreateViewHolder inflates the same layout for both.
     */
    private final int TYPE_INACTIVE = 0;
    private final int TYPE_ACTIVE = 1;

    ProgressBar progressBar;
    /**
     * Keyed by adapter position. toggleSelection stores true or false here, and
     * getSelectedItemCount counts every key whatever its value.
     */
    private SparseBooleanArray selectedItems;
    private ViewHolder.ClickListener clickListener;

    public GenrlFilsReprtGrdInner(ArrayList<VaultsVariable> mmItems, Typeface TOpenSansLights, String TextColors, String LineColors, String ActionBarCols, ProgressBar dis, ViewHolder.ClickListener clickListener)
    {
        mItems = mmItems; LineColor=LineColors; TextColor=TextColors; ActionBarCol=ActionBarCols; TOpenSansLight=TOpenSansLights; progressBar=dis;
        this.clickListener = clickListener;
        selectedItems = new SparseBooleanArray();
    }
    @SuppressLint("InflateParams")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null root means the layout's own root layout parameters are not applied
        // and the RecyclerView supplies default ones.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vaultmessageinner, null);
        v=itemLayoutView;
        ViewHolder viewHolder = new ViewHolder(itemLayoutView,clickListener);
        return viewHolder;
    }
    @SuppressLint("InflateParams")
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position)
    {
        // The item is handed this row's icon, container and title views, and as holders are
        // recycled these references follow whichever row the item was last bound into.
        mItems.get(position).setImageView(viewHolder.imgicon);
        mItems.get(position).setTableView(viewHolder.RelClose);
        // The title is bold when getIsRead returns "1" and normal for any other value.
        if(mItems.get(position).getIsRead().equals("1")){
            viewHolder.lblTitle.setTypeface(TOpenSansLight, Typeface.BOLD);
        }else{
            viewHolder.lblTitle.setTypeface(TOpenSansLight, Typeface.NORMAL);
        }
        mItems.get(position).setTxtTitle(viewHolder.lblTitle);
        viewHolder.lblTitle.setTextColor(Color.parseColor(TextColor));
        viewHolder.MsgDate.setText("Received: "+mItems.get(position).getDtTime());
        String ar =mItems.get(position).getTitle();
        // Titles of 20 or more characters are cut to 20 plus "...", so a title of exactly 20
        // characters also gains "...".
        viewHolder.lblTitle.setText(getSafeSubstring(ar, 20));
        if(mItems.get(position).getSubMemId().equals("")){
            viewHolder.lblsubmemid.setVisibility(View.GONE);
        }else{
            viewHolder.lblsubmemid.setVisibility(View.VISIBLE);
            viewHolder.lblsubmemid.setText(mItems.get(position).getSubMemId());
        }

        viewHolder.lblsubmemid.setBackgroundColor(Color.parseColor(ActionBarCol));
        mItems.get(position).setTableView(viewHolder.RelClose);
        // The file id and type are stored as tags on these two views, so they travel with the row
        // view.
        viewHolder.FileIds.setTag(mItems.get(position).getFileId());
        viewHolder.MsgType.setTag(mItems.get(position).getType());
        mItems.get(position).setImageView(viewHolder.imgicon);

        // Checked items get the check icon on the selection colour; others get the selector
        // background and message icon, which resets rows recycled from checked items.
        if(mItems.get(position).isChecked()){
            viewHolder.imgicon.setImageResource(R.drawable.check);
            viewHolder.RelClose.setBackgroundColor(v.getResources().getColor(R.color.selectedGridColor));
        }else{
            viewHolder.RelClose.setBackgroundDrawable(v.getResources().getDrawable(R.drawable.textselector));
            viewHolder.imgicon.setImageDrawable(v.getResources().getDrawable(R.drawable.vaultsmsg));
        }
        // A getIsAll value of "1" shows the broadcast icon, and a non-empty group name is shown as
        // "Group: " plus up to 20 characters.
        if(mItems.get(position).getIsAll().equals("1")){
            viewHolder.brodcastimg.setVisibility(View.VISIBLE); }
        else{
            viewHolder.brodcastimg.setVisibility(View.GONE); }
        if(!mItems.get(position).getGrpName().equals("")){
            viewHolder.lblgrpName.setVisibility(View.VISIBLE);
            viewHolder.lblgrpName.setText("Group: "+getSafeSubstring(mItems.get(position).getGrpName(), 20));
        }else{
            viewHolder.lblgrpName.setVisibility(View.GONE);
        }

        // The overlay follows isSelected, inherited from SelectableAdapter, and does not depend on
        // the item's checked flag.
        viewHolder.selectedOverlay.setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * If position 3 is not recorded and its item is unchecked, the item becomes checked and 3 is
     * stored as true. Toggling it again finds 3 recorded, so the flag flips back and the key is
     * deleted. An unrecorded item that is already checked becomes unchecked and is stored as
     * false. notifyItemChanged then rebinds the row.
     */
    public void toggleSelection(int pos)
    {
        if(selectedItems.get(pos, false)) {
            VaultsVariable obj = mItems.get(pos);
            if(obj.isChecked()){
                obj.setIsChecked(false);
            }else{
                obj.setIsChecked(true);
            }
            mItems.set(pos,obj);
            selectedItems.delete(pos);
        } else {
            VaultsVariable obj = mItems.get(pos);
            if(obj.isChecked()){
                obj.setIsChecked(false);
                selectedItems.put(pos, false);
            }else{
                obj.setIsChecked(true);
                selectedItems.put(pos, true);
            }
            mItems.set(pos,obj);
        }
        notifyItemChanged(pos);
    }
    /**
     * Records a value for pos without changing the item's checked flag, then rebinds that row;
     * append behaves like put when pos is not the largest key.
     */
    public void SetFalseItems(int pos,boolean o)
    {
        selectedItems.append(pos, o);
        notifyItemChanged(pos);
    }

    /**
     * Unchecks every item whose position is recorded, then empties the map and rebinds all rows; a
     * recorded position beyond the list makes get throw IndexOutOfBoundsException.
     */
    public void clearSelection()
    {
        if(mItems.size()>0){
            for (int i = 0; i < selectedItems.size(); i++) {
                mItems.get(selectedItems.keyAt(i)).setIsChecked(false);
            }
        }

        selectedItems.clear();
        notifyDataSetChanged();
    }
    public int getSelectedItemCount()
    {
        return selectedItems.size();
    }
    /**
     * Forgets only the selection record for this position; the item and its checked flag stay as
     * they are.
     */
    public void removeDataSet(int position)
    {
        selectedItems.delete(position);
    }
    public VaultsVariable getItem(int pos)
    {
        return mItems.get(pos);
    }
    /**
     * The class is static, so it reads the font and line colour from the adapter's static fields.
     * Each holder looks up and styles its views once, then forwards taps and long presses with its
     * position to the ClickListener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener, View.OnLongClickListener {
        TextView lblTitle,FileIds,MsgType,MsgDate,lblsubmemid,lblgrpName;
        private final View selectedOverlay;
        TableLayout RowClose;
        RelativeLayout RelClose;
        ImageView imgicon;
        View ViewLine;
        ImageView brodcastimg;
        private ClickListener listener;

        @SuppressLint("CutPasteId")
        public ViewHolder(View itemLayoutView,ClickListener listener)
        {
            super(itemLayoutView);
            this.listener = listener;
            MsgDate = (TextView) itemLayoutView.findViewById(R.id.MsgDate);
            MsgDate.setTypeface(TOpenSansLight);
            MsgDate.setTextColor(itemLayoutView.getResources().getColor(R.color.black));
            lblTitle = (TextView) itemLayoutView.findViewById(R.id.lblCTitle);
            lblsubmemid = (TextView) itemLayoutView.findViewById(R.id.lblsubmemid);
            lblsubmemid.setVisibility(View.GONE);
            selectedOverlay = itemLayoutView.findViewById(R.id.selected_overlay);
            RowClose=(TableLayout ) itemLayoutView.findViewById(R.id.RowClose);
            RelClose=(RelativeLayout ) itemLayoutView.findViewById(R.id.RelClose);
            imgicon=(ImageView ) itemLayoutView.findViewById(R.id.imgicon);
            lblTitle.setTypeface(TOpenSansLight);
            FileIds = (TextView) itemLayoutView.findViewById(R.id.FileId);
            MsgType = (TextView) itemLayoutView.findViewById(R.id.MsgType);
            ViewLine=(View ) itemLayoutView.findViewById(R.id.ViewLine);
            ViewLine.setBackgroundColor(Color.parseColor(LineColor));
            brodcastimg=(ImageView ) itemLayoutView.findViewById(R.id.brodcastimg);
            lblgrpName = (TextView) itemLayoutView.findViewById(R.id.lblgrpName);
            lblgrpName.setTypeface(TOpenSansLight);
            lblgrpName.setTextColor(itemLayoutView.getResources().getColor(R.color.black));
            itemLayoutView.setOnClickListener(this);
            itemLayoutView.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClicked(getPosition());
            }
        }
        /**
         * With no listener, the long press returns false and is left unconsumed.
         */
        @Override
        public boolean onLongClick(View v) {
            return listener != null && listener.onItemLongClicked(getPosition());
        }
        public interface ClickListener {
            void onItemClicked(int position);
            boolean onItemLongClicked(int position);
        }
    }
    @Override
    public int getItemViewType(int position)
    {
        VaultsVariable item = mItems.get(position);
        return item.isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
    }


    /**
     * Null and empty strings are returned unchanged; with maxLength 20, a 25-character string
     * gives its first 20 characters plus "...".
     */
    public String getSafeSubstring(String s, int maxLength) {
        if (!TextUtils.isEmpty(s)) {
            if (s.length() >= maxLength) {
                return s.substring(0, maxLength)+"...";
            }
        }return s;
    }
    @Override
    public int getItemCount()
    {
        return mItems.size();
    }
    public void SetOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view , VaultsVariable viewModel, int pos);
    }
    /**
     * Removes the item from the list and animates its removal; a position outside the list makes
     * remove throw IndexOutOfBoundsException.
     */
    public void removeData(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }
}
