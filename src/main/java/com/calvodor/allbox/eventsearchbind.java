/*
 * Binds a list of InboxData items to caldetailsgrid rows, showing each item's start time and
 * title. The divider and title colours come from optional colour strings. The close button is
 * hidden, but it is tagged with the item's message id. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class eventsearchbind extends BaseAdapter {
    private Context context;

    ArrayList<InboxData> items;
    String TextColor, LineColor;
    int checkedCount = 0;
    /**
     * A field rather than a local, so it refers to whichever row was bound last.
     */
    ViewHolder holder;
    Globledec gdc;

    /**
     * TextColor and LineColor are strings for Color.parseColor, such as "#FF0000"; an empty string
     * keeps the default divider background and the txtcolor title colour.
     */
    public eventsearchbind(Context context, ArrayList<InboxData> items, String TextColor, String LineColor) {
        this.context = context;
        this.items = items;
        this.TextColor = TextColor;
        this.LineColor = LineColor;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Only a new row inflates the layout and loads the typeface asset; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.caldetailsgrid, parent,
                    false);
            String OpenSansLight = "fonts/OpenSans-Light.ttf";
            holder = new ViewHolder();
            holder.TOpenSansLight = Typeface.createFromAsset(
                    context.getAssets(), OpenSansLight);
            holder.RowClose = (TableLayout) convertView
                    .findViewById(R.id.RowClose);
            holder.calendar_day_gridcell = (TextView) convertView
                    .findViewById(R.id.Ccalendar_day_gridcell);
            holder.ViewLine = convertView.findViewById(R.id.ViewLine);
            holder.lblTitle = (TextView) convertView.findViewById(R.id.lblCTitle);
            holder.Close = (ImageButton) convertView.findViewById(R.id.closebtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception, such as a colour string that parseColor rejects, is caught, and the row
        // is returned with only the values set before the failure.
        try {
            if (!LineColor.equals("")) {
                // setBackground exists from API 16, so older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    holder.ViewLine
                            .setBackgroundDrawable(new ColorDrawable(Color
                                    .parseColor(LineColor)));
                } else {
                    holder.ViewLine.setBackground(new ColorDrawable(Color
                            .parseColor(LineColor)));
                }
            }
            holder.calendar_day_gridcell.setTypeface(holder.TOpenSansLight);
            holder.lblTitle.setTypeface(holder.TOpenSansLight);
            if (!TextColor.equals("")) {
                holder.lblTitle
                        .setTextColor(Color.parseColor(TextColor));
            } else {
                holder.lblTitle.setTextColor(context
                        .getResources().getColor(R.color.txtcolor));
            }
            holder.calendar_day_gridcell.setText(items.get(position)
                    .getStartTime());
            if (!TextColor.equals("")) {
                holder.calendar_day_gridcell.setTextColor(context.getResources().getColor(
                        R.color.textblackcolor1));
            } else {
                holder.calendar_day_gridcell.setTextColor(context.getResources().getColor(
                        R.color.textblackcolor1));
            }
            holder.lblTitle.setText(items.get(position).getTitle());
            // The message id rides on the close button's tag even though the next line hides that
            // button for every row.
            holder.Close.setTag(items.get(position).getMsgId());
            holder.Close.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TableLayout RowClose;
        RelativeLayout RelClose;
        ImageButton Close;
        TextView calendar_day_gridcell, lblTitle;
        View ViewLine;
        Typeface TOpenSansLight;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different item once the list changes.
        return position;
    }
}
