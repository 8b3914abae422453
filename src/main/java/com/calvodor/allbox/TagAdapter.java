/*
 * Shows a list of TagVariable rows, each as a styled label with a checkbox, and tracks which rows
 * are ticked. The selection is held in two strings that start with a comma, KeywordId and pkid,
 * and in the counter cnt of ticked ordinary rows. KeywordId is also copied into the tag of
 * btnSave. A row whose keyword id is "-1" acts as select-all, and the code expects that row at
 * index 0. Until the first click (flag 0), getView builds the selection from each item's
 * AlreadyAssign list; after that, each redraw reads it back from KeywordId and cnt.
 */
package com.calvodor.allbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {
    private Context context;
    ArrayList<TagVariable> items;
    FragmentActivity activity;
    /**
     * Colors for Color.parseColor, e.g. "#RRGGBB"; a value it cannot parse throws
     * IllegalArgumentException when a row is inflated.
     */
    String TextColor;
    String LineColor;
    String TabSColor;

    Button btnSave;
    /**
     * Lets the anonymous click listener call notifyDataSetChanged on this adapter.
     */
    private TagAdapter mAdapter;
    /**
     * Selected keyword ids, each preceded by a comma, e.g. ",3,12"; pkid holds the matching Pkid
     * values in the same order.
     */
    String KeywordId;
    String pkid;
    /**
     * Ticked rows other than select-all; it equals items.size() - 1 when every ordinary row is
     * ticked.
     */
    int cnt=0;


    public TagAdapter(Context context, ArrayList<TagVariable> items,FragmentActivity activity, String TextColor, String LineColor, String TabSColor, Button btnSave) {
        this.activity=activity;
        this.context = context;
        this.items = items;
        this.TextColor = TextColor;
        this.LineColor = LineColor;
        this.TabSColor = TabSColor;
        this.btnSave = btnSave;
        this.mAdapter=this;

        cnt=0;
        KeywordId="";
        pkid="";
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Empties the same list object the caller passed to the constructor, without notifying the
     * view.
     */
    public void clear() {
        items.clear();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Shared field, so it refers to the row from the latest getView call; the click listener does
     * not read it.
     */
    ViewHolder holder;
    /**
     * Stays 0 until the first checkbox click, then picks the KeywordId-driven branches in getView.
     */
    int flag=0;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row has its views looked up, styled and cached in a ViewHolder kept as the view's
        // tag; a recycled row reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_tag_grid, parent,false);
            holder = new ViewHolder();

            final String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
            Typeface TOpenSansRegular = Typeface.createFromAsset(context.getAssets(), OpenSansRegular);

            holder.tagTextView = (TextView) convertView
                    .findViewById(R.id.tag);
            holder.chkout = (LinearLayout) convertView
                    .findViewById(R.id.chkout);
            holder.tagTextView.setTextColor(Color.parseColor(TextColor));
            holder.tagTextView.setTypeface(TOpenSansRegular);
            holder.chkAll =(CheckBox) convertView
                    .findViewById(R.id.checker);
            holder.ViewLine = (View) convertView.findViewById(R.id.ViewLine);
            // Bold is applied only here, at inflation, when the item being inflated is the
            // select-all row.
            if(items.get(position).getKeywordId().equals("-1")){
                holder.tagTextView.setTypeface(TOpenSansRegular,Typeface.BOLD);
            }
            // View.setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
            } else {
                holder.ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
            }

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // The item keeps a reference to the checkbox now showing it; the select-all paths use
            // these references to tick or untick rows directly.
            items.get(position).setchkAll(holder.chkAll);
            holder.tagTextView.setText(items.get(position).getKeyword());
            // Before any click the state comes from AlreadyAssign, which has no leading comma, so
            // one is added: "3,12" is searched as ",3,12,", so id "12" matches and id "1" does
            // not.
            if(flag==0) {
                // Preselection matches whole comma-separated ids in AlreadyAssign.
                if (!items.get(position).getAlreadyAssign().equals("")&&hasId("," + items.get(position).getAlreadyAssign(), items.get(position).getKeywordId())) {
                    holder.chkAll.setChecked(true);
                    // An id already in KeywordId is skipped, so redrawing the same row neither
                    // adds it twice nor raises cnt again.
                    if (!hasId(KeywordId, items.get(position).getKeywordId())) {
                        KeywordId += "," + items.get(position).getKeywordId();
                        pkid += "," + items.get(position).getPkid();
                        btnSave.setTag(KeywordId);
                        cnt++;
                        // With 4 items, the third preselected ordinary row makes cnt 3 and ticks
                        // select-all at index 0.
                        if (cnt == items.size() - 1) {
                            items.get(0).getchkAll().setChecked(true);
                        }
                    }
                }else{
                    holder.chkAll.setChecked(false);
                }
            } else if (items.get(position).getKeywordId().equals("-1")) {
                // After a click, select-all is ticked only while every ordinary row is counted;
                // other rows are ticked when their id is in KeywordId.
                holder.chkAll.setChecked(cnt == items.size() - 1);
            } else {
                holder.chkAll.setChecked(hasId(KeywordId, items.get(position).getKeywordId()));
            }
            // onClick reads this tag to recognise the select-all row.
            holder.chkAll.setTag(items.get(position).getKeywordId());
            holder.chkAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        flag=1;
                        // keyword id "-1" marks the select-all row
                        if(v.getTag().toString().equals("-1")){
                            cnt=0;
                            KeywordId="";
                            pkid="";
                            // Ticking select-all ticks every bound checkbox and adds the ids of
                            // each row after index 0, so cnt ends at size - 1; unticking clears
                            // every bound checkbox and empties both lists.
                            for(int i=0; i < items.size(); i++){
                                if (((CheckBox) v).isChecked()) {
                                    if (items.get(i).getchkAll() != null) {
                                        items.get(i).getchkAll().setChecked(true);
                                    }
                                    if(i!=0) {
                                        cnt++;
                                        KeywordId += "," + items.get(i).getKeywordId();
                                        pkid += "," + items.get(i).getPkid();
                                    }
                                }else{
                                    cnt--;
                                    if (items.get(i).getchkAll() != null) {
                                        items.get(i).getchkAll().setChecked(false);
                                    }
                                    KeywordId = "";
                                    pkid = "";
                                }
                            }
                            btnSave.setTag(KeywordId);
                            // The redraw lets rows that had no bound checkbox pick up the new
                            // state from KeywordId and cnt.
                            mAdapter.notifyDataSetChanged();
                            return;
                        }
                        if (((CheckBox) v).isChecked()) {
                            cnt++;
                            // With 5 items, the tick that brings cnt to 4 also ticks select-all.
                            if (cnt == items.size() - 1) {
                                items.get(0).getchkAll().setChecked(true);
                            }
                            KeywordId += "," + items.get(position).getKeywordId();
                            pkid += "," + items.get(position).getPkid();
                        } else {
                            cnt--;
                            // The tag check makes sure index 0 is touched only when it is the
                            // select-all row.
                            if (cnt < items.size() && items.get(0).getchkAll() != null
                                    && "-1".equals(items.get(0).getchkAll().getTag())) {
                                items.get(0).getchkAll().setChecked(false);
                            }

                            // Removal deletes the whole ",id" entry only, so removing id "1"
                            // leaves ",12" intact.
                            KeywordId = removeId(KeywordId, items.get(position).getKeywordId());
                            pkid = removeId(pkid, items.get(position).getPkid());

                        }
                        btnSave.setTag(KeywordId);
                        mAdapter.notifyDataSetChanged();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
    /**
     * Adds a trailing comma so the last entry can match; the list must start with a comma.
     * hasId(",3,12", "12") finds ",12," and returns true.
     */
    private boolean hasId(String list, String id) {
        return (list + ",").contains("," + id + ",");
    }

    /**
     * Turns ",id," into "," and drops the helper comma: removeId(",3,12,7", "12") gives ",3,7"; an
     * id that is not present leaves the list unchanged.
     */
    private String removeId(String list, String id) {
        String s = (list + ",").replace("," + id + ",", ",");
        return s.substring(0, s.length() - 1);
    }

    /**
     * Views of one row, cached in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tagTextView;
        LinearLayout linbill;
        RelativeLayout relCTitle;
        View ViewLine;
        LinearLayout chkout;
        CheckBox chkAll;
    }
}
