/*
 * Turns a list of DashMovblVariable items into draggable RecyclerView rows. Each row shows a
 * shortened title, an optional count badge, an image and a background colour that alternates by
 * position. Pressing down on a row's image asks the OnStartDragListener to start a drag, and the
 * touch helper then calls onItemMove. That method swaps the items in the shared list, reports the
 * new order and animates the move. Binding also gives each item its row's badge and container
 * views, and row taps reach the listener set through SetOnItemClickListener.
 */
package com.calvodor.allbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodor.allbox.draganddrop.listeners.OnCustomerListChangedListener;
import com.calvodor.allbox.draganddrop.listeners.OnStartDragListener;
import com.calvodor.allbox.draganddrop.utilities.ItemTouchHelperAdapter;
import com.calvodor.allbox.draganddrop.utilities.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.Collections;

public class DashbordMovableInnr extends RecyclerView.Adapter<DashbordMovableInnr.ItemViewHolder>  implements ItemTouchHelperAdapter {
    /**
     * This is the caller's own list, not a copy, so the swaps in onItemMove reorder it in place
     * and the caller sees the new order.
     */
    private ArrayList<DashMovblVariable> mItems;
    private OnStartDragListener mDragStartListener;
    private OnCustomerListChangedListener mListChangedListener;
    OnItemClickListener mItemClickListener;
    /**
     * These are colour strings for even and odd rows, parsed with Color.parseColor at bind time,
     * so they must be in a form it accepts, such as "#RRGGBB".
     */
    String TabColor,TabSColor;
    public DashbordMovableInnr(ArrayList<DashMovblVariable> customers, Context context, OnStartDragListener dragLlistener, OnCustomerListChangedListener listChangedListener,String TabColor,String TabsColor) {
        mItems = customers;
        mDragStartListener = dragLlistener;
        mListChangedListener = listChangedListener;
        this.TabColor=TabColor;this.TabSColor=TabsColor;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboardmovableinnr, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(rowView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Any exception while binding, such as a non-numeric count or a bad colour string, is
        // printed and the rest of this row's binding is skipped.
        try{
            final DashMovblVariable selectedCustomer = mItems.get(position);
            // Names longer than 15 characters are cut to 15 plus "...", so "Attendance Report" is
            // shown as "Attendance Repo...".
            if(selectedCustomer.getMenuName().length()>15){
                holder.titleText.setText(selectedCustomer.getMenuName().substring(0, Math.min(selectedCustomer.getMenuName().length(), 15))+"...");}
            else{
                String Txt = selectedCustomer.getMenuName();
                holder.titleText.setText(Txt);}
            // Only items with these ids can show a count badge; every other item hides it.
            if(selectedCustomer.getId()==2 || selectedCustomer.getId()==3 || selectedCustomer.getId()==5 || selectedCustomer.getId()==6 || selectedCustomer.getId()==7 || selectedCustomer.getId()==8 ){
                // The count is parsed as an int: 101 shows "100+", 100 shows "100", and 0 or less
                // hides the badge.
                if(Integer.parseInt(selectedCustomer.getCountss())>0){
                    if(Integer.parseInt(selectedCustomer.getCountss())>100){
                        holder.txtCounts.setText("100+");}
                    else{
                        holder.txtCounts.setText(selectedCustomer.getCountss());}
                    holder.txtCounts.setVisibility(View.VISIBLE);
                }else{
                    holder.txtCounts.setVisibility(View.GONE);}
                // The item is given the badge view, and because holders are recycled this
                // reference follows whichever row the item was last bound into.
                selectedCustomer.setTxtCountss(holder.txtCounts);
            }
            else{
                holder.txtCounts.setVisibility(View.GONE);
                selectedCustomer.setTxtCountss(holder.txtCounts);}
            holder.image.setImageResource(selectedCustomer.getImagePath());
            mItems.get(position).setRelV(holder.RelMain);
            ColorDrawable cd;
            if(position%2==0){cd= new ColorDrawable(Color.parseColor(TabColor));}
            else{cd= new ColorDrawable(Color.parseColor(TabSColor));}
            holder.RelMain.setBackgroundDrawable(cd);

            holder.image.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN starts a drag, so the drag begins as soon as the image is
                    // touched.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    // Returning false leaves the event unconsumed, so the image's other touch
                    // handling still receives it.
                    return false;
                }
            });
        }catch(Exception e ){e.printStackTrace();}
    }
    @Override
    public int getItemCount() {
        return mItems.size();
    }
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The list is swapped before the listener is told, so the listener receives the new order,
        // and notifyItemMoved then animates the row to match; Collections.swap throws
        // IndexOutOfBoundsException if either position is outside the list.
        Collections.swap(mItems, fromPosition, toPosition);
        mListChangedListener.onNoteListChanged(mItems,fromPosition,toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }
    @Override
    public void onItemDismiss(int position) {


    }
    public void SetOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view , DashMovblVariable item ,int pos);
    }

    /**
     * Each holder looks up its row views once and makes the whole row clickable. The touch helper
     * turns the row light grey while it is selected for dragging and resets its background to
     * transparent afterwards.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener {
        public final TextView  titleText,txtCounts;
        public final ImageView image;
        public final RelativeLayout RelMain;
        public ItemViewHolder(final View itemView) {
            super(itemView);
            RelMain=(RelativeLayout ) itemView.findViewById(R.id.RelMain);
            titleText = (TextView) itemView.findViewById(R.id.lblAtendance);
            txtCounts = (TextView) itemView.findViewById(R.id.texttotalAtendance);
            image = (ImageView) itemView.findViewById(R.id.imgAtendance);
            itemView.setOnClickListener(this);

        }
        @Override
        public void onItemSelected() {itemView.setBackgroundColor(Color.LTGRAY);}
        @Override
        public void onItemClear() {itemView.setBackgroundColor(0);}
        @Override
        public void onClick(View v) {
            // Taps that arrive while the list is changing have no usable position and are ignored.
            int pos = getAdapterPosition();
            if (mItemClickListener != null && pos != RecyclerView.NO_POSITION && pos < mItems.size()) { mItemClickListener.onItemClick(v, mItems.get(pos),pos);}
        }
    }
}
