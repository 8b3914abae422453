/*
 * Feeds a list of ringtone rows, each a title and a radio button, styled with caller-supplied
 * color strings. getView inflates or reuses a row and checks it when the item's own id equals its
 * stored selected id, or when its position equals the remembered selection. Tapping a radio button
 * queries the database, writes the tapped item's id and URL into every item, refreshes the list
 * and plays that sound through RingtoneManager. The items list is shared with the caller and
 * changed in place.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class innerringtone extends BaseAdapter {
    private Context context;
    ArrayList<ringtoneclass> items;
    ViewHolder holder;
    /**
     * Position of the checked row; -1 until a row matches or is tapped, so at first no position
     * equals it.
     */
    private int mSelectedVariation;
    Globledec gdc;
    /**
     * Both are passed to Color.parseColor when a row is first inflated, outside the try block, so
     * a string it rejects throws from getView.
     */
    String LineColor, TextColor;

    public innerringtone(Context context,
                         ArrayList<ringtoneclass> items, String LineColor,
                         String TextColor) {
        super();
        this.TextColor = TextColor;
        this.LineColor = LineColor;
        this.context = context;
        this.items = items;
        this.mSelectedVariation = -1;

    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)

    {
        View v = convertView;
        // Views are looked up only for a new row, then kept in the holder through setTag so
        // recycled rows skip findViewById.
        if (v == null) {

            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.innerringtonelayout, parent, false);

            holder = new ViewHolder();

            final String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
            holder.TOpenSansRegular = Typeface.createFromAsset(
                    context.getAssets(), OpenSansRegular);

            holder.RingToneTitle = (TextView) v.findViewById(R.id.txtRingName);
            holder.RingToneTitle.setTypeface(holder.TOpenSansRegular);
            holder.RingToneTitle.setTextColor(Color.parseColor(TextColor));

            holder.rdCheck = (RadioButton) v.findViewById(R.id.rdCheck);
            holder.rdCheck.setTypeface(holder.TOpenSansRegular);
            holder.rdCheck.setButtonDrawable(R.drawable.radio_selector);

            holder.ViewLine = v.findViewById(R.id.ViewLine);
            // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
            // the NewApi suppression covers this branch.
            if (Build.VERSION.SDK_INT < 16) {
                holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color
                        .parseColor(LineColor)));
            } else {
                holder.ViewLine.setBackground(new ColorDrawable(Color
                        .parseColor(LineColor)));
            }

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        try {
            holder.RingToneTitle.setText(items.get(position)
                    .getRingToneTitle());

            // A row is selected when the item's isSet id equals its own ringId, and that row's
            // position is remembered.
            if ((items.get(position).getRingId()).equals(items.get(position)
                    .getIsSet())) {
                holder.rdCheck.setChecked(true);
                mSelectedVariation = position;
            } else {
                holder.rdCheck.setChecked(false);
            }

            // This check decides the final checked state and overrides the branch above; a
            // matching row stays checked because it has just stored its position.
            if (position == mSelectedVariation) {
                holder.rdCheck.setChecked(true);
            } else {
                holder.rdCheck.setChecked(false);
            }

            // The listener is set again on every bind, so it always uses this row's current
            // position.
            holder.rdCheck.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DataBaseAdapter ad = new DataBaseAdapter(context, "");
                    Cursor c = ad
                            .open()
                            .getSqlQueryData(
                                    " select * from RingTone  where Type='All'",
                                    null);
                    if (c.getCount() > 0) {
                        // Every item receives the tapped item's id and URL, so after the refresh
                        // only the tapped row's ringId equals its isSet.
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setIsSet(
                                    items.get(position).getRingId());
                            items.get(i).setIsSetUrl(
                                    items.get(position).getRingToneUrl());
                        }

                    } else {
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setIsSet(
                                    items.get(position).getRingId());
                            items.get(i).setIsSetUrl(
                                    items.get(position).getRingToneUrl());
                        }
                    }

                    mSelectedVariation = position;
                    // Redrawing all visible rows unchecks the row that was selected before.
                    innerringtone.this.notifyDataSetChanged();

                    // "-3" stands for the system default notification sound
                    Uri uri;
                    if (items.get(position).getRingId().equals("-3")) {
                        uri = RingtoneManager
                                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    } else {
                        uri = Uri.parse(items.get(position).getRingToneUrl()
                                + "/" + "/" + items.get(position).getRingId());
                    }
                    Ringtone r = RingtoneManager.getRingtone(v.getContext(),
                            uri);
                    // getRingtone can return null when the URI cannot be resolved, and then
                    // nothing is played.
                    if (r != null) {
                        r.play();
                    }
                }
            });
        } catch (Exception e) {
            // Binding errors are only printed, and the row is still returned, possibly with text
            // from an earlier bind.
            e.printStackTrace();
        }

        return v;

    }

    /**
     * Caches a row's views and font and is stored as the row's tag.
     */
    class ViewHolder {
        TextView RingToneTitle;
        RadioButton rdCheck;
        View ViewLine;
        Typeface TOpenSansRegular;
    }

    @Override
    public int getCount() {
        // The count is read from the shared list, so changes to it need notifyDataSetChanged.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

}
