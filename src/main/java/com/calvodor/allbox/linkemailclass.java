/*
 * Builds the rows of a linked e-mail list and handles removing a link. getView inflates or reuses
 * a row, styles it with the given colours, and puts the row's InboxData on its close and swap
 * buttons. A close tap checks connectivity, shows a loader dialog and starts a thread that posts
 * the delete request. The thread passes the raw response through a Handler created on the tapping
 * thread. That handler parses the JSON, deletes the local LinkEmail row, drops the item from items
 * and refreshes the list.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodor.swapdelete.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the linked e-mail list. Rows of type "P" hide their close and swap buttons. Tapping
 * close deletes the link on the server, then removes the local LinkEmail row and removes the list
 * row.
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class linkemailclass extends ArrayAdapter<InboxData>{

	private Context context;
	// The list getView and getCount read from; removing an item here is how a row leaves the list.
	ArrayList<InboxData> items;
	ViewHolder holder;
	// Holds this adapter so the anonymous Handler can call notifyDataSetChanged on it.
	ArrayAdapter<InboxData> madapter;
	// Colour strings go through Color.parseColor, which throws IllegalArgumentException for text
	// it cannot parse; that happens outside getView's try block.
	String LineColor,TextColor;
	
	public linkemailclass(Context context, ArrayList<InboxData> items,String TextColor,String LineColor) {
		
		super(items);
		this.context = context;
		this.items = items;
		this.LineColor = LineColor;
		this.TextColor = TextColor;
		this.madapter =  this;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final int tpos = position;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.linkemailgrid, parent,
					false);
			holder = new ViewHolder();
			holder.relrow = (RelativeLayout) convertView.findViewById(R.id.relrow);
			// The typeface is loaded from assets once per inflated row, not per bind, since it
			// sits in the creation branch.
			final String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
			holder.TOpenSansRegular = Typeface.createFromAsset(context.getAssets(), OpenSansRegular);
        
			holder.txtHeadingNot = (TextView) convertView.findViewById(R.id.txtHeadingNot);
			holder.txtHeadingNot.setTypeface(holder.TOpenSansRegular);
			holder.txtHeadingNot.setTextColor(Color.parseColor(TextColor));
			
			holder.Close = (ImageButton)convertView.findViewById(R.id.imgClose);        
	        holder.swaps = (Button)convertView.findViewById(R.id.swap);
	        holder.ViewLine = convertView.findViewById(R.id.ViewLine);
	        
	        // setBackground only exists from API 16, so older devices use setBackgroundDrawable.
	        if (Build.VERSION.SDK_INT < 16)
	        {
	            holder.ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
	        } else {
	            holder.ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
	        }
	        
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			
			// Visibility is reset on every bind because recycled rows keep the state of the item
			// they last showed; without this, a row reused after a "P" item would keep its buttons
			// hidden.
			holder.relrow.setVisibility(View.VISIBLE);
			holder.Close.setVisibility(View.VISIBLE);
			holder.swaps.setVisibility(View.VISIBLE);
			if(items.get(position).getType().equals("P")){
				holder.Close.setVisibility(View.GONE);
				holder.swaps.setVisibility(View.GONE);
			}				
			
			holder.txtHeadingNot.setText(items.get(position).getTitle());
			// The buttons carry the item itself rather than its position, so the click handler
			// still finds the right item after other rows are removed.
			holder.Close.setTag(items.get(tpos));
			holder.swaps.setTag(items.get(tpos));
			items.get(position).setTableView(holder.relrow);
		
			holder.Close.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					try {
						final InboxData d = (InboxData)v.getTag();
						final webservicecall com = new webservicecall();
						// The request only starts when CheckConnection returns "1"; any other
						// value shows the no-internet toast.
						if(com.CheckConnection(v.getContext()).equals("1"))
						{	
							final Dialog dialog = new Dialog(v.getContext(),android.R.style.Theme_Translucent);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.popuploader);
							dialog.show();
							
							Thread mSplashThread = new Thread() {
				            private final Handler handler;
				            {
				                // This initializer runs when the Thread object is built inside
				                // onClick, so the no-argument Handler binds to that thread's
				                // Looper and handleMessage can touch the adapter and show toasts.
				                handler = new Handler() {
				                    @Override
				                    public void handleMessage(Message msg) {
				                        String aResponse = msg.getData().getString("message"); 
				                        if ((null != aResponse))
				                        {
				                        	if(aResponse != "")
					                        {
				                        		try {
				                        			// The response is expected to hold a "LinkReq" array
				                        			// whose objects each carry a "Msg" string. For
				                        			// example, Msg "1,Removed" splits into
				                        			// ["1","Removed"], which deletes the row locally and
				                        			// toasts "Removed". The first part is not inspected.
				                        			// Msg "," splits into an empty array, so nothing is
				                        			// deleted.
				                        			JSONObject jsn = new JSONObject(aResponse);
													JSONArray UserRegistration = jsn.getJSONArray("LinkReq");
													 for (int i = 0; i < UserRegistration.length(); i++) {
														 String Msg = UserRegistration.getJSONObject(i).getString("Msg");
														 if(Msg != ""){
															 String[] str = Msg.split(",");
															 if(str.length > 0){
																 // A database connection is opened and closed for
																 // each array element that passes the checks.
																 DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(context,"");
																 DataBaseAdapter = DataBaseAdapter.open();
																 // quotes in the e-mail are doubled so they stay inside the SQL literal
																 String query = "DELETE FROM LinkEmail where EmailId='"+String.valueOf(d.getTitle()).replace("'", "''")+"'";
																 Cursor curCategory = DataBaseAdapter.getSqlQueryData(query, null);
																 curCategory.getCount();
																 // The cursor is closed before its database adapter.
																 curCategory.close();
																 DataBaseAdapter.close();
																 // The item is removed from items, so the list
																 // drops its row.
																 items.remove(d);
																 // madapter is this adapter, so the list re-reads
																 // getCount and items.
																 madapter.notifyDataSetChanged();
																 if(str.length > 1){
																	 Toast.makeText(v.getContext(), str[1], Toast.LENGTH_LONG).show();
																 }
															 }														
														 }														
													}																									
												} catch (JSONException e) {
													e.printStackTrace();
												}	
					                        }
				                        	else
				                        	{
				                        		Toast.makeText(v.getContext(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();	
				                        	}				                           
				                        }
				                    }
				                };
				            }
				 
				            @Override
				            public void run() {
				                try {
				                	String aResponse=null;
				                
				                    // The row title is sent as EmailId, the same value the local
				                    // DELETE matches on.
				                    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
				                    params.add(new BasicNameValuePair("EmailId", d.getTitle()));
									params.add(new BasicNameValuePair("UserId",com.getUserId(v.getContext())));
				                    // The base address comes from a string resource, and CallApi
				                    // runs on this background thread, so the UI is not blocked.
				                    aResponse = com.CallApi(context.getResources().getString(R.string.azurestring) + "api/deletelinkemailreqapp/", params);			                                                                   			                    
					                                     
									// An exception from building or sending the request skips this
									// call and goes to the catch below, so the handler never runs.
									threadMsg(aResponse);
									
				                } catch (Exception e) {
				                    e.printStackTrace();
				                }
				                if (dialog != null && dialog.isShowing()){
							   		dialog.dismiss();
							   	}
				            }				 
				            // Wraps the response in a Bundle under "message", the key
				            // handleMessage reads back. Only non-empty responses are posted.
				            private void threadMsg(String msg) {					 
				                if (!msg.equals(null) && !msg.equals("")){					 
				                    Message msgObj = handler.obtainMessage();					 
				                    Bundle b = new Bundle();					 
				                    b.putString("message", msg);					 
				                    msgObj.setData(b);				 
				                    handler.sendMessage(msgObj);			   
				                }		  
				            }
						 };
					 
						mSplashThread.start();			
						}
						else{
							Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();	
						}
					} catch (Exception e) {
						Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();	
					}
												
				}
			});			
					
			} catch (Exception ex) {
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Counts come straight from items, so a removal there shortens the list on the next
		// refresh.
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are the item's hashCode, not its position.
		return getItem(position).hashCode();
	}
	
	// Caches one row's views. It is stored as the row's tag, so reused rows skip findViewById and
	// typeface loading.
	class ViewHolder {		
		View ViewLine;
		TextView txtHeadingNot;		     
        Button swaps;
        Typeface TOpenSansRegular;
        ImageButton Close;
        RelativeLayout relrow;        
	}
	
	

}
