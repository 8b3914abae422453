/*
 * Binds a list of InboxData items into recycled inbox rows. getView inflates a row only when no
 * convertView is given, keeping its views, font, original padding and original background in a
 * ViewHolder stored as the view's tag. On every call it then fills the row from the item at that
 * position. Each bind also hands the row's icon and container views to the item, so the item can
 * reach the views now showing it. Checked items get a check icon and a selected background, and
 * other rows get an icon chosen by type.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.calvodor.swapdelete.ArrayAdapter;

import java.util.ArrayList;

public class inboxbindgrids extends ArrayAdapter<InboxData> {
	/**
	 * Reassigned by every getView call, so it only refers to the row bound most recently.
	 */
	ViewHolder holder;
	ArrayList<InboxData> items;
	FragmentActivity activity;
	int checkedCount = 0;
	String OrgId,TextColor,LineColor;
	private Context context;
	Globledec gdc;

	class ViewHolder {
		RelativeLayout RelClose;
		ImageView imgicon,clocker;
		TextView lblTitle,lblsubmemid;
		TextView MsgDate;
		TableLayout RowClose;
		int[] rowPadding;
		TextView MsgIds;
		TextView MsgType;
		Typeface TOpenSansRegular;
		View ViewLine;
		Drawable.ConstantState RelCloseBg;

	}

	public inboxbindgrids(Context context, ArrayList<InboxData> items,
			FragmentActivity activity, String OrgIds,String TextColor,String LineColor) {
		super(items);
		this.context = context;
		this.items = items;
		this.activity = activity;
		this.OrgId = OrgIds;
		this.TextColor = TextColor;
		this.LineColor = LineColor;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			// Inflate your layout \o/

			convertView = inflater.inflate(R.layout.inboxbindgrid, parent,
					false);
			holder = new ViewHolder();

			String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
			holder.TOpenSansRegular = Typeface.createFromAsset(
					context.getAssets(), OpenSansRegular);
			holder.MsgDate = (TextView) convertView.findViewById(R.id.MsgDate);
			holder.MsgDate.setTypeface(holder.TOpenSansRegular);
			holder.MsgDate.setTextColor(context.getResources().getColor(
					R.color.griddatecolor));
			holder.lblTitle = (TextView) convertView
					.findViewById(R.id.lblCTitle);
			
			holder.lblsubmemid = (TextView) convertView
					.findViewById(R.id.lblsubmemid);
			holder.RowClose = (TableLayout) convertView
					.findViewById(R.id.RowClose);
			// The inflated padding and background are saved once per row, because a bind may zero
			// the padding or recolour the background, and the next item shown in this recycled row
			// needs the originals back.
			holder.rowPadding = new int[]{holder.RowClose.getPaddingLeft(), holder.RowClose.getPaddingTop(), holder.RowClose.getPaddingRight(), holder.RowClose.getPaddingBottom()};
			holder.RelClose = (RelativeLayout) convertView
					.findViewById(R.id.RelClose);
			Drawable relCloseBg = holder.RelClose.getBackground();
			// A ConstantState is kept instead of the Drawable so each bind can build a fresh copy
			// with newDrawable.
			holder.RelCloseBg = relCloseBg == null ? null : relCloseBg.getConstantState();
			holder.imgicon = (ImageView) convertView
					.findViewById(R.id.imgicon);
			holder.clocker = (ImageView) convertView
					.findViewById(R.id.clocker);
			
			holder.lblTitle.setTypeface(holder.TOpenSansRegular);
			holder.MsgIds = (TextView) convertView.findViewById(R.id.MsgId);
			holder.MsgType = (TextView) convertView
					.findViewById(R.id.MsgType);
			items.get(position).setImageView(holder.imgicon);
			items.get(position).setTableView(holder.RelClose);
			holder.ViewLine = convertView.findViewById(R.id.ViewLine);
			// The line colour is applied only at inflation and outside the try, so a malformed
			// LineColor makes Color.parseColor throw out of getView.
			if (Build.VERSION.SDK_INT < 16) {
				holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor(LineColor)));
			} else {
				holder.ViewLine.setBackground(new ColorDrawable(Color
						.parseColor(LineColor)));
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// IsRead equal to "1" gives a bold title and a black date. Other rows get the normal
			// title and the date color the row was inflated with.
			if (items.get(position).getIsRead().equals("1")) {
				holder.MsgDate.setTextColor(context.getResources().getColor(
						R.color.black));
				holder.lblTitle.setTypeface(holder.TOpenSansRegular,
						Typeface.BOLD);
				holder.MsgDate.setTypeface(holder.TOpenSansRegular);
			} else {
				holder.MsgDate.setTextColor(context.getResources().getColor(
						R.color.griddatecolor));
				holder.lblTitle.setTypeface(holder.TOpenSansRegular,
						Typeface.NORMAL);
			}

			holder.lblsubmemid.setBackgroundColor(Color.parseColor(TextColor));        
			holder.lblTitle.setTextColor(Color.parseColor(TextColor));
			holder.MsgDate.setText(items.get(position).getDtTime());
			String ar=items.get(position).getTitle();
			// Titles of 20 characters or more are cut to their first 20 plus an ellipsis.
			holder.lblTitle.setText(getSafeSubstring(ar, 20));
			// Both visibilities are set in both branches because the row may be recycled: the
			// clock shows only for subcategory type "3", and the member id label only when
			// SubMemId is non-empty.
			if(!items.get(position).getSubCateTypeId().equals("3"))
			{
				holder.clocker.setVisibility(View.GONE);
			}else
			{
				holder.clocker.setVisibility(View.VISIBLE);
			}
			if(items.get(position).getSubMemId().equals(""))
			{
				holder.lblsubmemid.setVisibility(View.GONE);
			}else
			{
				holder.lblsubmemid.setVisibility(View.VISIBLE);
				holder.lblsubmemid.setText(items.get(position).getSubMemId());
			}
			// The item gets the views it is now drawn in, so code working from the item reaches
			// this row and not a row it occupied earlier.
			items.get(position).setTableView(holder.RelClose);
			
			holder.MsgIds.setTag(items.get(position).getMsgId());
			holder.MsgType.setTag(items.get(position).getType());
			
			items.get(position).setImageView(holder.imgicon);
			// A checked item shows the check icon and the selected background. The background,
			// the icon and the row padding are reset to the row's original ones first, so a
			// recycled row drops the state of the item it showed before.
			holder.RelClose.setBackgroundDrawable(holder.RelCloseBg == null ? null
					: holder.RelCloseBg.newDrawable());
			holder.imgicon.setVisibility(View.VISIBLE);
			holder.RowClose.setPadding(holder.rowPadding[0], holder.rowPadding[1], holder.rowPadding[2], holder.rowPadding[3]);
			// Check state comes before type, so a checked row never shows its type icon.
			if (items.get(position).isChecked()) {
				holder.imgicon.setImageResource(R.drawable.check);
				holder.RelClose.setBackgroundColor(context.getResources().getColor(R.color.selectedGridColor));
			
			} else if (items.get(position).getType().equals("E")) {
				holder.imgicon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.evente));
			} else if (items.get(position).getType().equals("B")) {
				holder.imgicon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.billr));
			} else if (items.get(position).getType().equals("G")) {
				holder.imgicon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.newsr));
			} else if (items.get(position).getType().equals("R")) {
				holder.imgicon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.inbox_req));
			} else {
				// An unknown type hides the icon and zeroes the padding; the reset above undoes
				// both for the next item shown in this row.
				holder.imgicon.setVisibility(View.GONE);
				holder.RowClose.setPadding(0, 0, 0, 0);
			}
			

		} catch (Exception e) {

			// A null field makes one of the equals calls throw; the row then keeps whatever was
			// bound before that point, partly from an earlier item.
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

		// The id is the hashCode of whatever getItem returns, not the position, so two items with
		// equal hashes share an id.
		return getItem(position).hashCode();
	}


	/**
	 * Returns the first length characters plus "..." when s has at least length characters,
	 * otherwise s unchanged, null or empty included. With 20, a 25-character title gives 20
	 * characters plus "...", so does one of exactly 20, and a 19-character title is returned as
	 * is.
	 */
	public String getSafeSubstring(String s, int length) {

			if (!TextUtils.isEmpty(s)) {
				if (s.length() >= length) {
					return s.substring(0, length)+"...";
				}
			}
			return s;
		}
}
