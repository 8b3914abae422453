/*
 * Adapts a list of VaultsVariable items into RecyclerView rows that show each item's title, and
 * reports row taps with the tapped item to one registered listener. Each ViewHolder styles its row
 * once, when it is created, with the shared typeface and ActionBarCol. Binding only sets the title
 * and writes the row's position back into the item. The listener is looked up at tap time, so it
 * can be set before or after rows exist.
 */
package com.calvodor.allbox;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class PersonalFilsReprtGrdInnr extends RecyclerView.Adapter<PersonalFilsReprtGrdInnr.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, and is read on every bind, count and
     * tap.
     */
    public ArrayList<VaultsVariable> mItems;
    String ActEdit = "";
    FragmentActivity activity;
    ProgressBar progressBar;
    String Status;
    Typeface TOpenSansLight;
    VaultsVariable currentItem;
    View rootView;
    int width;
    String ActionBarCol;
    OnItemClickListener mItemClickListener;

    /**
     * ActionBarCols must be a string Color.parseColor accepts, such as "#1E88E5"; otherwise each
     * holder creation throws IllegalArgumentException.
     */
    public PersonalFilsReprtGrdInnr(ArrayList<VaultsVariable> mmItems, ProgressBar dis, FragmentActivity a, Typeface TOpenSansLights, String ActionBarCols) {
        this.mItems = mmItems;
        this.activity = a;
        this.progressBar = dis;
        this.TOpenSansLight = TOpenSansLights;
        this.ActionBarCol = ActionBarCols;
    }

    @Override
    public PersonalFilsReprtGrdInnr.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes from the XML are
        // not applied; rootView only holds the most recently created row.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personalfilsreprtgrdinnr, null);
        rootView = itemLayoutView;
        PersonalFilsReprtGrdInnr.ViewHolder viewHolder = new PersonalFilsReprtGrdInnr.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PersonalFilsReprtGrdInnr.ViewHolder viewHolder, int position) {

        try {
            // An exception here, such as an index past the list's end, is printed and swallowed,
            // so a recycled holder keeps the title it showed before.
            viewHolder.txtCorporate.setText(mItems.get(position).getTitle());
            // The item keeps the position it was last bound at; an insert or removal does not
            // change it until that row is bound again.
            mItems.get(position).setPosition(position);
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void SetOnItemClickListener(PersonalFilsReprtGrdInnr.OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, VaultsVariable currentItem);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtCorporate;
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtCorporate = (TextView) itemLayoutView.findViewById(R.id.txtCorporate);
            // Styling happens once per holder, not per bind, so a later change to ActionBarCol
            // reaches only holders created afterwards.
            txtCorporate.setTypeface(TOpenSansLight);
            txtCorporate.setTextColor(Color.parseColor(ActionBarCol));
            View LineCorp = (View) itemLayoutView.findViewById(R.id.LineCorp);
            LineCorp.setBackgroundColor(Color.parseColor(ActionBarCol));
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            if (mItemClickListener != null && pos != RecyclerView.NO_POSITION && pos < mItems.size()) {
                // Taps that arrive while the list is changing have no usable position and are ignored.
                mItemClickListener.onItemClick(v, mItems.get(pos));
            }
        }
    }
}
