/*
 * Binds a list of backupvariable rows into list rows that show a page name, an original day count,
 * an editable day count and a save button. getView inflates and styles a row only when no recycled
 * view is given, caching its views in a ViewHolder kept in the view's tag. It also links each row
 * object to the EditText now showing it. The save button checks the typed number against the
 * original and writes it to TabDataDeleteDays by Pkid. One TextWatcher, shared by every row,
 * writes the latest text into the adapter's AfterText and Det fields.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class backupbind extends BaseAdapter{
	

	private Context context;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment,
	 * never to a fixed row.
	 */
	backupbind.ViewHolder holder; 
	ArrayList<backupvariable> items;
	/**
	 * Screen width in pixels from the caller; each cell is sized from a quarter of it.
	 */
	int width;
	/**
	 * Det starts as "0", becomes "1" when the shared watcher sees typing and returns to "0" after
	 * a save; AfterText holds typed text and is overwritten from the row's own field in onClick
	 * before it is used.
	 */
	String Det,AfterText;
	 

	/**
	 * The list is kept by reference, so the adapter shows the caller's list object itself.
	 */
	public backupbind(Context context, ArrayList<backupvariable> item,int wd) {
		this.context=context;
		this.items=item;
		this.Det="0";
		 width=wd;
	}
	@SuppressLint("NewApi") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			// A recycled view arrives with its holder in the tag, so inflation, fonts, colours and
			// cell sizes are set up only for new views.
			if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.backupbind, parent, false);
			holder= new ViewHolder();		
			
			 String OpenSansLight="fonts/OpenSans-Light.ttf";
				Typeface.createFromAsset(context.getAssets(),OpenSansLight); 
				
				String OpenSansRegular="fonts/OpenSans-Regular.ttf";
				Typeface TOpenSansRegular=Typeface.createFromAsset(context.getAssets(),OpenSansRegular);
				
								
		 		holder.lblType = (TextView) convertView.findViewById(R.id.lblType);	
		 		
		 		holder.tblType = (TableRow) convertView.findViewById(R.id.tblType);
				holder.tblDay = (TableRow) convertView.findViewById(R.id.tblDay);
				holder.tblFixDay = (TableRow) convertView.findViewById(R.id.tblFixDay);
				holder.tblSave = (TableRow) convertView.findViewById(R.id.tblSave);
				
				// For width 1080, wd is 270: the type cell is 270 px wide and the other three
				// cells 220 px (270 minus 50); at width 240 or less they lose 10 instead, so 240
				// gives 60 and 50.
				int wd=width/4;
				TableRow.LayoutParams lp1 = new TableRow.LayoutParams(wd,TableRow.LayoutParams.WRAP_CONTENT);
				holder.tblType.setLayoutParams(lp1);
				TableRow.LayoutParams lp2;
				if (width>240){
					lp2 = new TableRow.LayoutParams(wd-50,TableRow.LayoutParams.WRAP_CONTENT);	
					}
				else
					{
					lp2 = new TableRow.LayoutParams(wd-10,TableRow.LayoutParams.WRAP_CONTENT);
					}
				
				holder.tblDay.setLayoutParams(lp2);
				holder.tblFixDay.setLayoutParams(lp2);
				holder.tblSave.setLayoutParams(lp2);
				
		 		holder.lblType.setTypeface(TOpenSansRegular);
		 		holder.lblType.setTextColor(context.getResources().getColor(R.color.textcolor));
		 		
		 		
		 		 		
		 		
		 		holder.lblfdays = (TextView) convertView.findViewById(R.id.txtFixDay);
		 		holder.lblfdays.setTextColor(context.getResources().getColor(R.color.textcolor));
		 		holder.lblfdays.setTypeface(TOpenSansRegular);		 		
		 		
		 		holder.txtdays = (EditText) convertView.findViewById(R.id.txtDay);
		 		holder.txtdays.setTypeface(TOpenSansRegular);
		 		holder.txtdays.setTextColor(context.getResources().getColor(R.color.textcolor));
		 		
		 		holder.btnSave=(Button) convertView.findViewById(R.id.btnSave);
		 		holder.btnSave.setTypeface(TOpenSansRegular);		 		
		 	
		 		// Starts the field with the stored VDays text for this position.
		 		holder.txtdays.setText( items.get(position).getdays());
		 		// The row object keeps the EditText it is currently bound to, so the save handler
		 		// reads from that field.
		 		items.get(position).setdayss(holder.txtdays);

		 		
		 		
			
				convertView.setTag(holder);
			}
			else{

				// The recycled view may have shown another position, so the text and the
				// row-to-field link are redone for this one.
				holder = (ViewHolder)convertView.getTag();
				holder.txtdays.setText( items.get(position).getdays());
				items.get(position).setdayss(holder.txtdays);
			}
				
			// Attaches the shared watcher, so typing in this field updates AfterText and sets Det
			// to "1".
			holder.txtdays.addTextChangedListener(textWatcher);
			holder.lblType.setText(items.get(position).getType());	
			// The original count gets a suffix, so "30" shows as "30 days".
			holder.lblfdays.setText(""+items.get(position).getfdays() +" days");
		
			// The button's tag carries the row's Pkid, which onClick reads back to choose the
			// database row.
			holder.btnSave.setTag(items.get(position).getTabId());
			// A new listener replaces the one a recycled button had, and it captures this call's
			// position.
			holder.btnSave.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {						
						// The text is always read from this row's stored field.
						AfterText=items.get(position).getdayss().getText().toString();							
						// Empty text shows "Please enter Days" and writes nothing.
						if(!(AfterText.equals(""))){		
							// Both values must be whole numbers; text such as "ab" makes parseInt
							// throw, which the catch below prints with no message shown to the
							// user.
							int oDays=Integer.parseInt(items.get(position).getfdays());
							int ModDays=Integer.parseInt(AfterText);						
						// An equal or smaller entry is saved: with original 30, entering 20 or 30
						// updates, while entering 40 shows the rejection toast.
						if(oDays>=ModDays)
							{
						String strtabId = v.getTag().toString();
						
						DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(v.getContext(),"");
						DataBaseAdapter = DataBaseAdapter.open();
						
						Cursor cursor1;
						// Sets VDays to the typed text for the row whose Pkid matches the button's
						// tag.
						cursor1 = DataBaseAdapter.getSqlQueryData(" update TabDataDeleteDays  set VDays='"+AfterText+"' where Pkid="+strtabId, null);
						cursor1.getCount();
						// The shared typing state is cleared after a save.
						Det="0";
						AfterText="";
						Toast.makeText(v.getContext(), "updated", Toast.LENGTH_LONG).show();
					
						}else{
							Toast.makeText(v.getContext()," Entered day should be Less than or Equal to Original date , Please enter Days", Toast.LENGTH_LONG).show();	
						}
						}else{ 
							Toast.makeText(v.getContext(), "Please enter Days", Toast.LENGTH_LONG).show();	
						}
						}catch (Exception e) {
							e.printStackTrace();
						}
				}
			});
			
			
			}catch (Exception e) {
				// Any failure while binding is printed, and whatever convertView holds at that
				// point is returned.
				e.printStackTrace();
			}	
		
		return convertView;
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
		// The id is just the position, not the Pkid.
		return position;
	}
	
	@SuppressWarnings("unused")
	class ViewHolder {
		TextView lblType,lblfdays;
		EditText txtdays;
		Button btnSave; 
		
		TableRow tblType,tblDay,tblFixDay,tblSave;
		
	}
	
	
	/**
	 * Because one watcher serves every row, AfterText reflects whichever field changed last, not a
	 * particular row.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    	
	    }
	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    	AfterText=s.toString();
	    	Det="1";
	    }
	    public void afterTextChanged(Editable s) {
	    }
	 };

}
