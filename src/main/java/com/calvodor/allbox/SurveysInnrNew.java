/*
 * Adapter for survey and message rows with multi-selection. Each row's checked state is kept both
 * on its surveysearchbind item and in a SparseBooleanArray keyed by position. The typeface and the
 * text and line colors live in static fields so the static ViewHolder can read them, and the
 * static itemView supplies resources during binding. onBindViewHolder fills the title, date,
 * group, sub-member id and icon, then styles the row by its checked state. The selection methods
 * edit the map and the flags, while taps and long taps go by position to the ClickListener given
 * to the constructor.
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

public class SurveysInnrNew extends
        SelectableAdapter<SurveysInnrNew.ViewHolder> {

    /**
     * Returned by getItemViewType from item.isActive(); onCreateViewHolder ignores the view type,
     * so both kinds use the same layout.
     */
    private final int TYPE_INACTIVE = 0;
    private final int TYPE_ACTIVE = 1;
    private ViewHolder.ClickListener clickListener;
    Context context;
    public ArrayList<surveysearchbind> mItems;
    ProgressBar progressBar;
    /**
     * Static, so every adapter instance shares it, and the latest constructor call wins for
     * holders created afterwards.
     */
    static Typeface TOpenSansLight;
    surveysearchbind item;
    String ActionBarCol = "";
    static String TextColor = "", LineColor = "";
    /**
     * Keys are adapter positions; a value can be false as well as true, so an entry alone doesn't
     * mean the row is checked.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Static nested class, so it reaches the adapter's styling only through the static fields,
     * which the constructor must set before the first holder is built.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        public TextView lblTitle, MsgDate, lblgrpName, lblsubmemid;
        private final View selectedOverlay;
        private ClickListener listener;
        ImageView imgSel;
        ImageView imgicon, brodcastimg;
        View ViewLine;
        TableLayout RowClose;
        RelativeLayout RelClose;

        @SuppressLint("CutPasteId")
        public ViewHolder(View itemLayoutView, ClickListener listener) {
            super(itemLayoutView);

            this.listener = listener;
            MsgDate = (TextView) itemLayoutView.findViewById(R.id.MsgDate);
            MsgDate.setTypeface(TOpenSansLight);
            // onCreateViewHolder assigns the static itemView just before building the holder, so
            // it isn't null here.
            MsgDate.setTextColor(SurveysInnrNew.itemView.getResources().getColor(R.color.black));
            lblsubmemid = (TextView) itemLayoutView
                    .findViewById(R.id.lblsubmemid);
            lblsubmemid.setTypeface(TOpenSansLight);
            // The sub-member label uses the text color as its background; Color.parseColor throws
            // on an unreadable color string, as it also does for LineColor below.
            lblsubmemid.setBackgroundColor(Color.parseColor(TextColor));
            lblgrpName = (TextView) itemLayoutView
                    .findViewById(R.id.lblgrpName);
            lblgrpName.setTypeface(TOpenSansLight);
            lblgrpName.setTextColor(itemLayoutView.getResources().getColor(
                    R.color.black));
            selectedOverlay = itemLayoutView
                    .findViewById(R.id.selected_overlay);
            lblTitle = (TextView) itemLayoutView.findViewById(R.id.lblCTitle);
            lblTitle.setTypeface(TOpenSansLight);
            lblTitle.setTextColor(Color.parseColor(TextColor));
            imgSel = (ImageView) itemLayoutView.findViewById(R.id.imgSel);
            imgicon = (ImageView) itemLayoutView.findViewById(R.id.imgicon);
            brodcastimg = (ImageView) itemLayoutView
                    .findViewById(R.id.brodcastimg);
            ViewLine = itemLayoutView.findViewById(R.id.ViewLine);
            ViewLine.setBackgroundColor(Color.parseColor(LineColor));
            RowClose = (TableLayout) itemLayoutView
                    .findViewById(R.id.RowClose);
            RelClose = (RelativeLayout) itemLayoutView
                    .findViewById(R.id.RelClose);
            itemLayoutView.setOnClickListener(this);
            itemLayoutView.setOnLongClickListener(this);
        }


        /**
         * Returns true, consuming the long press, only when a listener exists and reports it
         * handled; otherwise the press is left unhandled.
         */
        @Override
        public boolean onLongClick(View v) {

            return listener != null
                    && listener.onItemLongClicked(getPosition());
        }

        public interface ClickListener {
            public void onItemClicked(int position);

            public boolean onItemLongClicked(int position);
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                listener.onItemClicked(getPosition());
            }

        }




    }

    OnItemClickListener mItemClickListener;
    /**
     * Holds whichever row any instance inflated most recently; the code here uses it only to reach
     * resources.
     */
    static View itemView;

    public interface OnItemClickListener {
        public void onItemClick(View view, surveysearchbind abc, int pos);
    }


    public SurveysInnrNew(ArrayList<surveysearchbind> mmItems,
                          Typeface TOpenSansLights, String TextColors,
                          String LineColors, String ActionBarCols, ProgressBar progressBar,
                          ViewHolder.ClickListener clickListener ) {
        this.mItems = mmItems;
        LineColor = LineColors;
        TextColor = TextColors;
        ActionBarCol = ActionBarCols;
        TOpenSansLight = TOpenSansLights;
        this.progressBar = progressBar;
        this.clickListener = clickListener;
        selectedItems = new SparseBooleanArray();

    }

    @SuppressLint("InflateParams")
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.surveybind,
                null);

        itemView = itemLayoutView;
        ViewHolder viewHolder = new ViewHolder(itemLayoutView, clickListener);
        return viewHolder;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Any exception while binding, such as a null field on the item, is printed, and the row
        // keeps whatever was set before the failure.
        try {
            mItems.get(position).setImageView(viewHolder.imgicon);
            mItems.get(position).setTableView(viewHolder.RelClose);
            // An IsRead value of "1" makes the title bold; any other value makes it normal weight.
            if (mItems.get(position).getIsRead().equals("1"))
                viewHolder.lblTitle.setTypeface(TOpenSansLight,Typeface.BOLD);
            else
                viewHolder.lblTitle.setTypeface(TOpenSansLight,Typeface.NORMAL);

            mItems.get(position).setTxtTitle(viewHolder.lblTitle);
            viewHolder.lblTitle.setTextColor(Color.parseColor(TextColor));

            mItems.get(position).setTableView(viewHolder.RelClose);

            viewHolder.MsgDate.setText("Received: "
                    + mItems.get(position).getDtTime());

            String ar = mItems.get(position).getSubject();
            viewHolder.lblTitle.setText(getSafeSubstring(ar, 20));

            // indexOf must be greater than 0, so a match at the very start doesn't count. With
            // type "S12" and sub-member id "12", indexOf gives 1 and the selection mark shows;
            // with type "12" it gives 0 and the broadcast rule below decides. An empty id also
            // gives 0.
            if (mItems.get(position).getType()
                    .indexOf(mItems.get(position).getSubMemId()) > 0) {

                viewHolder.imgSel.setVisibility(View.VISIBLE);
                viewHolder.brodcastimg.setVisibility(View.GONE);
            } else {
                // IsAll equal to "1" shows the broadcast icon instead; otherwise both icons are
                // hidden.
                if (mItems.get(position).getIsAll().equals("1")) {
                    viewHolder.imgSel.setVisibility(View.GONE);
                    viewHolder.brodcastimg.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgSel.setVisibility(View.GONE);
                    viewHolder.brodcastimg.setVisibility(View.GONE);
                }
            }

            // An empty group name hides the group label, so recycled rows need the VISIBLE set
            // here.
            if (!mItems.get(position).getGrpName().equals("")) {
                viewHolder.lblgrpName.setVisibility(View.VISIBLE);
                viewHolder.lblgrpName.setText("Group: "
                        + getSafeSubstring(mItems.get(position).getGrpName(),
                        20));

            } else {

                viewHolder.lblgrpName.setVisibility(View.GONE);
            }
            if (mItems.get(position).getSubMemId().equals(""))
                viewHolder.lblsubmemid.setVisibility(View.GONE);
            else {
                viewHolder.lblsubmemid.setVisibility(View.VISIBLE);
                viewHolder.lblsubmemid.setText(mItems.get(position)
                        .getSubMemId());

            }
            // Checked rows show the check icon on the selected grid color; unchecked rows get the
            // text selector background and an icon chosen by type code.
            if (mItems.get(position).isChecked()) {
                viewHolder.imgicon.setImageResource(R.drawable.check);
                viewHolder.RelClose.setBackgroundColor(itemView.getResources()
                        .getColor(R.color.selectedGridColor));
            } else {
                viewHolder.RelClose.setBackgroundDrawable(itemView
                        .getResources().getDrawable(R.drawable.textselector));

                // Type codes E, B, G, R and S each pick a drawable; any other code hides the icon
                // and removes the padding of RowClose.
                if (mItems.get(position).getImgType().equals("E"))
                    viewHolder.imgicon.setImageDrawable(itemView.getResources()
                            .getDrawable(R.drawable.evente));
                else if (mItems.get(position).getImgType().equals("B"))
                    viewHolder.imgicon.setImageDrawable(itemView.getResources()
                            .getDrawable(R.drawable.billr));
                else if (mItems.get(position).getImgType().equals("G"))
                    viewHolder.imgicon.setImageDrawable(itemView.getResources()
                            .getDrawable(R.drawable.newsr));
                else if (mItems.get(position).getImgType().equals("R"))
                    viewHolder.imgicon.setImageDrawable(itemView.getResources()
                            .getDrawable(R.drawable.inbox_req));
                else if (mItems.get(position).getImgType().equals("S"))
                    viewHolder.imgicon.setImageDrawable(itemView.getResources()
                            .getDrawable(R.drawable.surveyblack));
                else {
                    viewHolder.imgicon.setVisibility(View.GONE);
                    viewHolder.RowClose.setPadding(0, 0, 0, 0);
                }
            }
            // INVISIBLE, unlike GONE, keeps the overlay's space in the layout.
            viewHolder.selectedOverlay
                    .setVisibility(isSelected(position) ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an entry of true, the item's flag is flipped and the entry removed. With no entry, or
     * an entry of false, the flag is flipped and the new value stored. Tracing a row that starts
     * unchecked with no entry: the first call checks it and stores true; the second sees true,
     * unchecks it and deletes the entry.
     */
    @Override
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            surveysearchbind obj = mItems.get(pos);
            if (obj.isChecked()) {
                obj.setIsChecked(false);
            } else {
                obj.setIsChecked(true);
            }
            mItems.set(pos, obj);
            selectedItems.delete(pos);

        } else {
            surveysearchbind obj = mItems.get(pos);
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
     * Stores o for pos directly in the map without touching the item's checked flag, then rebinds
     * that row.
     */
    public void SetFalseItems(int pos, boolean o) {

        selectedItems.append(pos, o);
        notifyItemChanged(pos);

    }

    /**
     * Unchecks the item at every stored position, whatever the stored value, then empties the map
     * and rebinds all rows; the size check skips the loop on an empty list.
     */
    @Override
    public void clearSelection() {
        if (mItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {

                mItems.get(selectedItems.keyAt(i)).setIsChecked(false);

            }
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Counts entries, not true values: after SetFalseItems(3, false) alone, this returns 1.
     */
    @Override
    public int getSelectedItemCount() {

        return selectedItems.size();
    }

    /**
     * Drops only the selection entry; the item stays in the list and no other key moves, unlike
     * removeData.
     */
    public void removeDataSet(int position) {

        selectedItems.delete(position);

    }

    public surveysearchbind getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        surveysearchbind item = mItems.get(position);
        return item.isActive() ? TYPE_ACTIVE : TYPE_INACTIVE;
    }

    /**
     * Returns the first maxLength characters plus "..." when s has at least maxLength characters.
     * A 26-character subject with 20 gives 20 characters and "...", 23 in all, and a subject of
     * exactly 20 characters is also cut. Null, empty and shorter strings come back unchanged.
     */
    public String getSafeSubstring(String s, int maxLength) {
        String ar = "";
        if (!TextUtils.isEmpty(s)) {
            if (s.length() >= maxLength) {
                ar = s.substring(0, maxLength);

                return ar + "...";
            }

        }
        return s;
    }

    public void SetOnItemClickListener(
            final OnItemClickListener onItemClickListener) {

        this.mItemClickListener = onItemClickListener;



    }

    /**
     * Removing an item drops its selection key and shifts the keys stored after it down by one,
     * so they keep pointing at the same items.
     */
    public void removeData(int position) {

        mItems.remove(position);
        // With selection keys {1, 4, 6} and position 4, the result is {1, 5}. ArrayList.remove
        // throws IndexOutOfBoundsException for a position outside the list, before the map
        // changes.
        SparseBooleanArray shifted = new SparseBooleanArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            int key = selectedItems.keyAt(i);
            if (key < position)
                shifted.put(key, selectedItems.valueAt(i));
            else if (key > position)
                shifted.put(key - 1, selectedItems.valueAt(i));
        }
        selectedItems = shifted;

        // notifyItemRemoved updates just that row instead of rebinding the whole list.
        notifyItemRemoved(position);

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
