/*
 * Binds four parallel string arrays (title, message id, date, type) into grid cells, one index per
 * cell, and lets a cell be checked with a two-stage icon flip. getView inflates a fresh cell,
 * fills it from the arrays at that index and wraps it in a CheckableLayout. That layout's
 * setChecked starts the first shared animation. The listener that setAnimListners installs makes
 * the first animation's start swap the icon and launch the second, and the second's start move
 * checkedCount. The flip always acts on the adapter-wide ivFlip field, which is the icon last
 * touched by setChecked.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

@SuppressLint("ViewHolder")
public class inboxbindgrid extends BaseAdapter {
	private String[] title;
	private Context context;
	private String[] MsgId;
	private String[] Date;
	private String[] Type;
	/**
	 * Overwritten by setChecked and read by the animation listener when an animation starts, so
	 * only the most recently checked cell's icon is swapped.
	 */
	ImageView ivFlip;
	/**
	 * Shared by every cell: each setChecked call rebinds the listener of both, so the latest
	 * call's checked flag and position decide what the next start does.
	 */
	Animation animation1, animation2;
	/**
	 * Raised or lowered when the second animation starts, and never taken below zero.
	 */
	int checkedCount = 0;
	boolean isActionModeShowing;
	String TextColor,LineColor;

	public inboxbindgrid(Context context, String[] Msgid, String[] date,
						 String[] title, String[] type,String textcolor,String lcolor) {
		this.context = context;
		this.title = title;
		MsgId = Msgid;
		Date = date;
		Type = type;
		TextColor=textcolor;
		LineColor=lcolor;
		animation1 = AnimationUtils.loadAnimation(context, R.anim.to_middle);
		animation2 = AnimationUtils.loadAnimation(context, R.anim.from_middle);
		isActionModeShowing = false;
	}

	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View gridView = new View(context);
		// convertView is ignored: every call inflates a new cell and a new CheckableLayout, so
		// nothing carries over between rows.
		gridView = inflater.inflate(R.layout.inboxbindgrid, parent, false);
		CheckableLayout l = new CheckableLayout(context, gridView,
				position);
		String OpenSansLight = "fonts/OpenSans-Light.ttf";
		Typeface TOpenSansLight = Typeface.createFromAsset(
				context.getAssets(), OpenSansLight);
		String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
		Typeface TOpenSansRegular = Typeface.createFromAsset(
				context.getAssets(), OpenSansRegular);
		TextView MsgDate = (TextView) gridView.findViewById(R.id.MsgDate);
		MsgDate.setTypeface(TOpenSansLight);
		MsgDate.setTextColor(context.getResources().getColor(R.color.textblackcolor1));
		TextView lblTitle = (TextView) gridView.findViewById(R.id.lblCTitle);
		TableLayout RowClose = (TableLayout) gridView
				.findViewById(R.id.RowClose);
		ImageView imgicon = (ImageView) gridView.findViewById(R.id.imgicon);
		lblTitle.setTypeface(TOpenSansRegular);
		TextView MsgIds = (TextView) gridView.findViewById(R.id.MsgId);
		TextView MsgType = (TextView) gridView.findViewById(R.id.MsgType);
		View ViewLine = gridView.findViewById(R.id.ViewLine);
		try {
			// Type picks the icon: E, B, G and R each have one, and any other value hides the icon
			// and zeroes the row padding.
			if (Type[position].equals("E")) {
				imgicon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.evente));
			} else if (Type[position].equals("B")) {
				imgicon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.billr));
			} else if (Type[position].equals("G")) {
				imgicon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.newsr));
			} else if (Type[position].equals("R")) {
				imgicon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.sent));
			} else {
				imgicon.setVisibility(View.GONE);
				RowClose.setPadding(0, 0, 0, 0);
			}
			// setBackground exists only from API 16, so older devices use setBackgroundDrawable; a
			// malformed LineColor makes Color.parseColor throw, and the catch logs it.
			int sdk = Build.VERSION.SDK_INT;
			if(sdk < 16)
			{
				ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			}
			else
			{
				ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
			}
		
			MsgDate.setText(Date[position]);
			lblTitle.setText(title[position]);
			lblTitle.setTextColor(Color.parseColor(TextColor));
			// The message id and type are kept as view tags rather than text, so code holding the
			// cell can read them back from these views.
			MsgIds.setTag(MsgId[position]);
			MsgType.setTag(Type[position]);
			// The cell is wrapped last inside the try, so if any earlier step throws, an empty
			// CheckableLayout is returned.
			l.addView(gridView);
			l.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT, 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	public class CheckableLayout extends FrameLayout implements Checkable {

		private boolean mChecked;
		Context layoutContext;
		View gridView;
		int position;
		/**
		 * Set to 1 on the first check and never cleared, so it marks a cell that was checked at
		 * least once.
		 */
		int checkedFlag = 0;

		@SuppressLint("NewApi")
		public CheckableLayout(final Context context, View txt,
							   final int position) {
			super(context);
			gridView = txt;
			layoutContext = context;
			this.position = position;
		}

		@Override
		public void setChecked(boolean checked) {
			Drawable drawable = null;
			// Type E cells cannot be checked: calls for them change nothing and isChecked stays
			// false.
			if (!Type[position].equals("E")) {
				
				mChecked = checked;
				// When checking, checkedFlag is 1 by the time the next block runs, so the
				// background and flip steps run there a second time.
				if (mChecked == true) {
					checkedFlag = 1;
					gridView.setBackgroundDrawable((checked ? getResources()
							.getDrawable(R.drawable.changecolormulti)
							: drawable));
					ivFlip = (ImageView) gridView.findViewById(R.id.imgicon);

					ivFlip.clearAnimation();
					ivFlip.setAnimation(animation1);
					ivFlip.startAnimation(animation1);
					setAnimListners(checked, position);
				}

				// On uncheck this runs only for a cell checked before: the background is cleared
				// to null and the flip restores the type icon. A never-checked cell ignores
				// setChecked(false).
				if (checkedFlag == 1) {
					gridView.setBackgroundDrawable((checked ? getResources()
							.getDrawable(R.drawable.changecolormulti)
							: drawable));
					ivFlip = (ImageView) gridView.findViewById(R.id.imgicon);
					ivFlip.clearAnimation();
					ivFlip.setAnimation(animation1);
					ivFlip.startAnimation(animation1);
					setAnimListners(checked, position);
					
				}
			}
		}

		@Override
		public boolean isChecked() {
			return mChecked;
		}

		@Override
		public void toggle() {
			setChecked(!mChecked);
		}
	}

	@Override
	public int getCount() {
		// title sets the count; the other arrays must be at least as long, or getView throws
		// inside its try and the cell comes back empty.
		return title.length;
	}

	@Override
	public Object getItem(int position) {
		return title[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One listener serves both animations and tells them apart by identity; check and position are
	 * captured per call, so the last call before a start wins.
	 */
	private void setAnimListners(final boolean check, final int position) {

		Animation.AnimationListener animListner = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// First half: the new icon goes in (the check mark, or the type icon when
				// unchecking, with an unknown type hiding it), then the second animation starts at
				// once.
				if (animation == animation1) {
					if (check) {
						ivFlip.setImageResource(R.drawable.check);
					} else {
						if (Type[position].equals("E")) {
							ivFlip.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.evente));
						} else if (Type[position].equals("B")) {
							ivFlip.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.billr));
						} else if (Type[position].equals("G")) {
							ivFlip.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.newsr));
						} else if (Type[position].equals("R")) {
							ivFlip.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.sent));
						} else {
							ivFlip.setVisibility(View.GONE);
						}
					}
					ivFlip.clearAnimation();
					ivFlip.setAnimation(animation2);
					ivFlip.startAnimation(animation2);
				} else {
					setCount();
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			private void setCount() {
				if (check) {
					checkedCount += 1;
				} else {
					// Keeps the count at zero or above, so unchecking with nothing counted leaves
					// 0.
					if (checkedCount != 0) {
						checkedCount -= 1;
					}
				}
			}
		};
		animation1.setAnimationListener(animListner);
		animation2.setAnimationListener(animListner);

	}

}
