/*
 * Adapter that feeds an outbox list from parallel arrays of message ids, dates, titles and types,
 * all read at the same position. getView inflates a row layout only when no recycled view is
 * passed in and keeps its child views in a ViewHolder stored as the row's tag. On every call it
 * then binds the date, a title cut to 20 characters, the configured line and text colours, and the
 * id and type as view tags. getCount uses the title array, so the other arrays must be at least as
 * long.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class outboxbind extends BaseAdapter {

	/**
	 * Shared across calls and reassigned on every getView, so it only refers to the row currently
	 * being bound.
	 */
	ViewHolder holder;
	private Context context;
	private String[] title;
	private String[] MsgId;
	private String[] Date;
	private String[] Type;
	int checkedCount = 0;
	String TextColor;
	String LineColor;
	ImageView ivFlip;
	Animation animation1;
	Animation animation2;
	boolean isActionModeShowing;

	public outboxbind(Context context, String[] MsgId, String[] Date,
			String[] Title, String[] Type,String TextColor,String LineColor) {
		this.context = context;
		this.title = Title;
		this.MsgId = MsgId;
		this.Date = Date;
		this.Type = Type;
		this.TextColor = TextColor;
		this.LineColor = LineColor;
		animation1 = AnimationUtils.loadAnimation(context, R.anim.to_middle);
		animation2 = AnimationUtils.loadAnimation(context, R.anim.from_middle);
		isActionModeShowing = false;
	}

	class ViewHolder {
		TextView lblTitle;
		TextView MsgDate;
		TextView MsgIds;
		TextView MsgType;
		View ViewLine;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		Typeface TOpenSansLight,TOpenSansRegular;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Fonts are loaded and child views looked up only for a freshly inflated row; a recycled
		// row gets its holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.outboxgridclass, parent,
					false);
			holder = new ViewHolder();
			String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
			TOpenSansRegular = Typeface.createFromAsset(context.getAssets(),OpenSansRegular);
			TOpenSansLight=Typeface.createFromAsset(context.getAssets(),OpenSansRegular);
			holder.MsgDate = (TextView) convertView.findViewById(R.id.MsgDate);
			holder.MsgDate.setTypeface(TOpenSansLight);
			holder.MsgDate.setTextColor(context.getResources().getColor(R.color.textblackcolor1));
			holder.lblTitle = (TextView) convertView
					.findViewById(R.id.lblCTitle);
			holder.lblTitle.setTypeface(TOpenSansRegular);
			holder.MsgIds = (TextView) convertView.findViewById(R.id.MsgId);
			holder.MsgType = (TextView) convertView.findViewById(R.id.MsgType);
			holder.ViewLine = (View)convertView.findViewById(R.id.ViewLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A bad colour string makes Color.parseColor throw, and a short array throws on indexing;
		// either error is printed and the row comes back partly bound.
		try {
			// setBackground needs API 16, so older devices use the older setBackgroundDrawable
			// call.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
				holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			else 
				holder.ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
			
			holder.MsgDate.setText(Date[position]);
			String titleText = title[position];
			holder.lblTitle.setText(getSafeSubstring(titleText, 20));
			holder.lblTitle.setTextColor(Color.parseColor(TextColor));
			// The id and type are stored as tags rather than shown as text, so the row carries
			// them without displaying them.
			holder.MsgIds.setTag(MsgId[position]);
			holder.MsgType.setTag(Type[position]);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int id) {
		// The position itself serves as the row id.
		return id;
	}

	public String getSafeSubstring(String s, int maxLength) {
		if (!TextUtils.isEmpty(s)) {
			// A 25-character title becomes its first 20 characters plus "...", 23 in all. A title
			// of exactly 20 is also given the "..." suffix. Null or empty input is returned
			// unchanged.
			if (s.length() >= maxLength) {
				return s.substring(0, maxLength) + "...";
			}
			return s;
		}

		return s;
	}

}
