package com.calvodor.allbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Grid adapter of organisation tiles (dashboard, installservices, dashboardsort): each tile shows
 * the organisation's logo and short name, its unread count and a mark for a newly installed box.
 * A logo not yet stored on the phone is fetched once per organisation with ImageDownloaderTask,
 * which also stores it in the Organization row.
 */
public class AppsAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<OrgData> mItems;
	private final int TileSize;
	private final Typeface TOpenSansRegular;
	// Logos fetched by this adapter, by OrgId, and the organisations whose fetch has started.
	private final HashMap<String, String> Fetched = new HashMap<String, String>();
	private final HashSet<String> Started = new HashSet<String>();

	/**
	 * Mode is 0 for the dashboard and install grids and 1 for the sort grid; nothing reads it.
	 * Tiles are square, so that Columns of them fit across the narrower side of the screen.
	 */
	public AppsAdapter(View rootView, ArrayList<OrgData> items, int ScreenWidth, int ScreenHeight, int Columns, int Mode) {
		context = rootView.getContext();
		mItems = items;
		// Columns must be above 0, since the division is on ints. Example: 1080x1920 with 3
		// columns gives 360-pixel tiles.
		TileSize = Math.min(ScreenWidth, ScreenHeight) / Columns;
		TOpenSansRegular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.appsadapter, parent, false);
			// Size is set only on inflation; a recycled tile keeps it.
			view.setLayoutParams(new AbsListView.LayoutParams(TileSize, TileSize));
		}
		// A recycled tile may still show another organisation, so every field below is set on each
		// bind.
		final OrgData obj = mItems.get(position);
		ImageView image = (ImageView) view.findViewById(R.id.imgOrg);
		TextView txtOrgName = (TextView) view.findViewById(R.id.txtOrgName);
		TextView txtCount = (TextView) view.findViewById(R.id.txtCount);
		TextView txtNew = (TextView) view.findViewById(R.id.txtNew);
		// The screens reach the tile's logo through the item, to mark a selected box.
		obj.setimage(image);

		txtOrgName.setTypeface(TOpenSansRegular);
		txtOrgName.setText(obj.getOrgName());
		// A count of 0 or below hides the badge.
		if (obj.getcounts() > 0) {
			txtCount.setText(Integer.toString(obj.getcounts()));
			txtCount.setVisibility(View.VISIBLE);
		} else {
			txtCount.setVisibility(View.GONE);
		}
		// Only the string "1" shows the mark; null or any other value hides it.
		txtNew.setVisibility("1".equals(obj.getIsNew()) ? View.VISIBLE : View.GONE);
		if (obj.getIsSelected()) {
			image.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holds));
		} else {
			image.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
		}

		// IsImageD "1" takes the logo stored in the Organization row while IsImageUpload is 1 (a
		// newer server logo resets it to 0); otherwise the logo is fetched from OrginalImagePath.
		final String OrgId = obj.getOrgID();
		// A logo fetched by this adapter wins over the one in the row.
		String Logo = Fetched.get(OrgId);
		if (Logo == null && "1".equals(obj.getIsImageD()) && "1".equals(obj.getIsImageUpdate())
				&& obj.getImagePath() != null && !obj.getImagePath().equals("")) {
			Logo = obj.getImagePath();
		}
		if (Logo != null) {
			byte[] decodedString = Base64.decode(Logo, Base64.DEFAULT);
			// decodeByteArray returns null for bytes that are not an image, which leaves the tile
			// without a picture.
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			image.setImageBitmap(decodedByte);
		} else {
			image.setImageResource(R.drawable.no_img);
			// Started keeps each organisation to one fetch for this adapter's life. A fetch that
			// returned nothing is not tried again until a new adapter is made.
			if (!Started.contains(OrgId)) {
				Started.add(OrgId);
				new ImageDownloaderTask(image, context) {
					@Override
					protected void onPostExecute(Object[] result) {
						super.onPostExecute(result);
						// An empty result keeps the organisation out of Fetched, so later binds
						// fall back to the row or no_img.
						if (!((String) result[0]).equals("")) {
							Fetched.put(OrgId, (String) result[0]);
						}
					}
				}.execute(obj.getOrgImagePath(), OrgId);
			}
		}
		return view;
	}
}
