/*
 * Binds a list of surveysearchbind entries to rows inflated from the surveybind layout. A view
 * holder is kept as each row's tag, so recycled rows skip the findViewById lookups. Each getView
 * call restyles the row from its entry: the read state sets the date colour and title weight, and
 * the checked flag sets either a check icon with a highlight or the row's original icon and
 * background. TextColor and LineColor tint the title, the sub-member label and the divider. The
 * row's container and icon are also handed to the entry, so the entry points at the row that last
 * bound it.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvodor.swapdelete.ArrayAdapter;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class surveybind  extends ArrayAdapter<surveysearchbind> {
    /**
     * A shared field rather than a local, reassigned at the start of every getView call, so
     * between calls it only holds the holder of the last row bound.
     */
    ViewHolder holder = null;
    private Context context;
    ArrayList<surveysearchbind> items;
    /**
     * Both must be colour strings that Color.parseColor accepts, such as "#RRGGBB"; an unparsable
     * value throws inside getView, and the catch there leaves the rest of that row unbound.
     */
    String  LineColor,TextColor;

    public surveybind(Context context, ArrayList<surveysearchbind> items,String TextColor,String LineColor) {
        super(items);
        this.context = context;
        this.items = items;
        this.TextColor=TextColor;
        this.LineColor=LineColor;
    }
    @SuppressLint("NewApi") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // For a new row, the layout is inflated without attaching it to parent, each child is
            // looked up once, and the holder is stored as the tag so later calls can reuse it.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.surveybind, parent,false);
                String  OpenSansRegular="fonts/OpenSans-Regular.ttf";
                Typeface TOpenSansRegular = Typeface.createFromAsset(
                        context.getAssets(),OpenSansRegular);
                Typeface TOpenSansLight = Typeface.createFromAsset(
                        context.getAssets(),OpenSansRegular);
                holder.MsgDate = (TextView)convertView.findViewById(R.id.MsgDate);
                holder.MsgDate.setTypeface(TOpenSansLight);
                holder.MsgDate.setTextColor(context.getResources().getColor(R.color.textblackcolor1));
                holder.lblTitle = (TextView)convertView.findViewById(R.id.lblCTitle);
                holder.lblsubmemid = (TextView)convertView.findViewById(R.id.lblsubmemid);
                holder.MsgIds= (TextView)convertView.findViewById(R.id.MsgId);
                holder.MsgType= (TextView)convertView.findViewById(R.id.MsgType);
                holder.imgicon = (ImageView)convertView.findViewById(R.id.imgicon);
                holder.imgSel = (ImageView)convertView.findViewById(R.id.imgSel);
                holder.ViewLine = (View)convertView.findViewById(R.id.ViewLine);
                holder.lblTitle.setTypeface(TOpenSansRegular);
                holder.RelClose = (RelativeLayout) convertView.findViewById(R.id.RelClose);
                // These are captured from the freshly inflated layout before any binding, so the
                // unchecked branch below can undo a check icon and highlight when this row is
                // recycled for another entry.
                holder.defaultIcon = holder.imgicon.getDrawable();
                holder.defaultBackground = holder.RelClose.getBackground();
                items.get(position).setTableView(holder.RelClose);
                items.get(position).setImageView(holder.imgicon);
                convertView.setTag(holder);
            }
            else{
                holder = (ViewHolder) convertView.getTag();
            }
            // IsRead must be non-null here, or the row stops binding at this point. The "1" state
            // switches the date to black and the title to bold; other states put back the
            // default date colour and regular title.
            if(items.get(position).getIsRead().equals("1"))
            {
                String  OpenSansRegular="fonts/OpenSans-Regular.ttf";
                Typeface TOpenSansRegular = Typeface.createFromAsset(
                        context.getAssets(),OpenSansRegular);
                holder.MsgDate.setTextColor(context.getResources().getColor(R.color.black));
                holder.lblTitle.setTypeface(TOpenSansRegular,1);
                holder.MsgDate.setTypeface(TOpenSansRegular);
            }
            else
            {
                Typeface TOpenSansRegular = Typeface.createFromAsset(
                        context.getAssets(),"fonts/OpenSans-Regular.ttf");
                holder.MsgDate.setTextColor(context.getResources().getColor(R.color.textblackcolor1));
                holder.lblTitle.setTypeface(TOpenSansRegular,Typeface.NORMAL);
            }
            holder.MsgDate.setText(items.get(position).getDtTime());
            String al=items.get(position).getSubject();
            // Subjects of 20 characters or more are cut; a 25-character subject shows its first 20
            // characters followed by "...".
            holder.lblTitle.setText(getSafeSubstring(al, 20));
            holder.lblsubmemid.setBackgroundColor(Color.parseColor(TextColor));
            holder.lblTitle.setTextColor(Color.parseColor(TextColor));
            // Runs on every bind, not only after inflation, so after recycling the entry at this
            // position is given the views it now occupies.
            items.get(position).setTableView(holder.RelClose);
            items.get(position).setImageView(holder.imgicon);
            // The tick shows only when SubMemId occurs in Type after the first character: Type
            // "AB12" with SubMemId "12" gives index 2 and shows it, while "12AB" gives 0 and hides
            // it. An empty SubMemId also gives 0.
            if(items.get(position).getType().indexOf(items.get(position).getSubMemId())>0)
            {
                holder.imgSel.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgSel.setVisibility(View.GONE);
            }

            // The check mark and highlight are only applied here. The unchecked branch restores the
            // row's original icon and background, then changes the icon for "S" or "R".
            if(items.get(position).isChecked())
            {
                holder.imgicon.setImageResource(R.drawable.check);
                holder.RelClose.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.selectedGridColor)));
            }
            else
            {
                holder.RelClose.setBackgroundDrawable(holder.defaultBackground);
                holder.imgicon.setImageDrawable(holder.defaultIcon);
                // For any other ImgType value, the layout's default icon restored just above stays
                // in place.
                if(items.get(position).getImgType().equals("S"))
                {
                    holder.imgicon.setImageDrawable(context.getResources().getDrawable(R.drawable.surveyblack));
                }
                else if(items.get(position).getImgType().equals("R")){
                    holder.imgicon.setImageDrawable(context.getResources().getDrawable(R.drawable.request));
                }
            }
            // Only an empty SubMemId hides the label; a null value throws here and the catch ends
            // the binding.
            if(items.get(position).getSubMemId().equals(""))
            {
                holder.lblsubmemid.setVisibility(View.GONE);
            }
            else {
                holder.lblsubmemid.setVisibility(View.VISIBLE);
                holder.lblsubmemid.setText(items.get(position).getSubMemId());
            }
            // QueId and Type ride on these two TextViews as tags, so they can be read back from
            // the row's views.
            holder.MsgIds.setTag(items.get(position).getQueId());
            holder.MsgType.setTag(items.get(position).getType());
            // View.setBackground exists only from API 16, so older devices use the older
            // setBackgroundDrawable call.
            if ( Build.VERSION.SDK_INT < 16 ) {
                holder.ViewLine.setBackgroundDrawable( new ColorDrawable(Color.parseColor(LineColor)) );
            } else {
                holder.ViewLine.setBackground( new ColorDrawable(Color.parseColor(LineColor)) );
            }
        } catch (Exception e) {

            // Any failure in inflation or binding is only logged; the row is returned with
            // whatever was set before the exception.
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids do not follow an entry if the list is
        // reordered.
        return position;
    }
    /**
     * Strings of length maxLength or more become their first maxLength characters plus "...", so
     * exactly 20 characters with maxLength 20 still gains the suffix. Null or empty input is
     * returned as it is.
     */
    public String getSafeSubstring(String s, int maxLength)
    {
        if(!TextUtils.isEmpty(s))
        {
            if(s.length() >= maxLength)
            {
                return new StringBuilder(String.valueOf(s.substring(0, maxLength))).append("...").toString();
            }
        }
        return s;
    }
    /**
     * Per-row cache of child views, plus the drawables the layout started with.
     */
    private class ViewHolder{
        TextView lblTitle,MsgDate,lblsubmemid,MsgIds,MsgType;
        ImageView imgicon,imgSel;
        View ViewLine;
        RelativeLayout RelClose;
        Drawable defaultIcon,defaultBackground;
    }
}
