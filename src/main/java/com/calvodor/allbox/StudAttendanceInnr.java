/*
 * Binds attendance records to RecyclerView rows. Each row shows the name with the sub-member id in
 * brackets and a check-in line, plus a check-out line only when the check-out value is not "--".
 * The typeface, text color and border color given to the constructor are applied once, when a row
 * holder is built, not on each bind. Row taps are passed, with the item and its position, to the
 * listener set through SetOnItemClickListener.
 */
package com.calvodor.allbox;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class StudAttendanceInnr extends RecyclerView.Adapter<StudAttendanceInnr.ViewHolder> {

    public ArrayList<AtendanceVariables> mItems;
    ProgressBar progressBar;
    Typeface TOpenSansLight ;
    FragmentActivity activity ;
    String ActionBarCol = "",TextColor = "", Status ;
    /**
     * Non-static so the holder can read the adapter's typeface and color fields, which the
     * constructor sets before any holder exists.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView txtSubmemId,txtChkInMsg,txtChkOutMsg;
        public RelativeLayout RelMainInnr ;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtSubmemId = (TextView) itemLayoutView.findViewById(R.id.txtSubmemId);
            txtSubmemId.setTypeface(TOpenSansLight);
            // Color.parseColor throws IllegalArgumentException for a string it can't read, so
            // TextColor and ActionBarCol must hold values such as "#336699".
            txtSubmemId.setTextColor(Color.parseColor(TextColor));

            txtChkInMsg =(TextView)itemLayoutView.findViewById(R.id.txtChkInMsg);
            txtChkInMsg.setTypeface(TOpenSansLight);

            txtChkOutMsg =(TextView)itemLayoutView.findViewById(R.id.txtChkOutMsg);
            txtChkOutMsg.setTypeface(TOpenSansLight);

            RelMainInnr = (RelativeLayout) itemLayoutView.findViewById(R.id.RelMainInnr);
            // The cast requires the row layout's background to be a GradientDrawable; the stroke
            // draws a 2-pixel border in the action bar color.
            GradientDrawable drawable = (GradientDrawable)RelMainInnr.getBackground();
            drawable.setStroke(2, Color.parseColor(ActionBarCol));

            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if(mItemClickListener !=null && pos != RecyclerView.NO_POSITION && pos < mItems.size())
            {
                // Taps that arrive while the list is changing have no usable position and are ignored.
                mItemClickListener.onItemClick(v,mItems.get(pos),pos);
            }
        }
    }

    OnItemClickListener mItemClickListener;
    View itemView;
    AtendanceVariables item;

    /**
     * Receives the tapped view, its record and its adapter position.
     */
    public interface  OnItemClickListener{
        public void onItemClick(View view, AtendanceVariables abc, int pos);
    }

    public StudAttendanceInnr(ArrayList<AtendanceVariables> mmItems, ProgressBar progressBar, FragmentActivity
            activity, Typeface TOpenSansLights, String ActionBarCols,
                              String TextColors)
    {
        this.mItems = mmItems;
        this.progressBar = progressBar;
        TOpenSansLight = TOpenSansLights ;
        ActionBarCol = ActionBarCols ;
        TextColor = TextColors;
        this.activity = activity;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.studattendanceinnr,
                null);
        // itemView only ever holds the most recently inflated row.
        itemView = itemLayoutView;
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // For a record with name "X" and sub-member id "12", this shows "X (12)".
        viewHolder.txtSubmemId.setText(mItems.get(position).getName()+" ("+mItems.get(position).getSubMemId()+")");

        // A check-out value of "--" hides the check-out line with GONE; because rows are recycled,
        // the other branch must set it VISIBLE again.
        if(mItems.get(position).getCheckOut().equals("--")) {

            viewHolder.txtChkInMsg.setText("CHECKED IN" + " on " + mItems.get(position).getCheckInTime());
            viewHolder.txtChkOutMsg.setVisibility(View.GONE);

        }else if(!mItems.get(position).getCheckOut().equals("--")){
            viewHolder.txtChkOutMsg.setVisibility(View.VISIBLE);
            viewHolder.txtChkInMsg.setText("CHECKED IN" + " on " + mItems.get(position).getCheckInTime());

            viewHolder.txtChkOutMsg.setText("CHECKED OUT" + " on " + mItems.get(position).getCheckOutTime());
        }
        // Stores the bound position on the record itself.
        mItems.get(position).setPosition(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns tap reporting off.
     */
    public void SetOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.mItemClickListener = onItemClickListener;

    }
}
