/*
 * Shows a full-screen dialog where the installed organizations appear as draggable tiles, so the
 * user can reorder them and save the result to the database. onCreateView opens the database and
 * loads the saved order through loadApps. loadApps fills mItems for the grid adapter and records
 * each organization's pending position in hash, keyed by OrgId. Swaps in the grid exchange both
 * list entries and hash values, and the A-Z button reloads both with positions numbered in query
 * order. The save button writes hash to Organization.SortOrdId and sortType to DashboardSort,
 * notifies the host activity and closes; loadApps must have run before any handler fires, since
 * the handlers use mGrid, mItems and hash.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvodor.grid.DragableGridview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class dashboardsort extends DialogFragment  {
	
  View MView;
  ImageView closer;
  DataBaseAdapter DataBaseAdapter;
  String TabColor="";
  String TextColor="";
  String DefImagePath;
  /**
   * Pending SortOrdId for each OrgId, both kept as strings. loadApps rebuilds it, each swap
   * exchanges two of its values, and saving empties it entry by entry.
   */
  HashMap<String, String> hash = new HashMap<String, String>();
  LinearLayout lmtError;
  ImageView imgError;
  /**
   * Value written to DashboardSort.Type on save: "3" after the saved order is loaded, "1" after an
   * A-Z sort.
   */
  String sortType;
  DragableGridview mGrid;
  AppsAdapter adapter;
  /**
   * Tile data handed to AppsAdapter; loadApps clears and refills it, and the swap listener
   * reorders it.
   */
  private ArrayList<OrgData> mItems = new ArrayList<OrgData>();
    @SuppressLint("InlinedApi")
	@Override 
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to come before super.onCreateDialog so that the dialog is built with the
        // MyDialog theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;
    }
    @SuppressLint("InlinedApi")
	@Override
    public void onStart() {
        super.onStart();
        getDialog();
    }
    @SuppressLint("NewApi") 
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboardsort,container, false);
        try{
        	// Reads the theme's action bar height so the header strip matches it; getDimension
        	// falls back to 0 when the attribute is absent.
        	TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
        			new int[] { android.R.attr.actionBarSize });
        	int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        	styledAttributes.recycle();
        	
        	RelativeLayout linTopHeader = (RelativeLayout)view.findViewById(R.id.buttonlayout);
        	linTopHeader.setVisibility(View.VISIBLE);
        	// Header spans the full width at action bar height. A failure in this block is
        	// ignored, and the second try block still runs.
        	android.widget.RelativeLayout.LayoutParams mParams = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT,mActionBarSize);
        	linTopHeader.setLayoutParams(mParams);
        }catch(Exception ewq){}
        try{
        	sortType="0";
    		RelativeLayout sortgrid = (RelativeLayout)view.findViewById(R.id.sortgrid);
    		// White at alpha 200 out of 255, so the content behind the sort area stays partly
    		// visible.
    		ColorDrawable cd = new ColorDrawable(Color.parseColor("#ffffff"));
    		cd.setAlpha(200);
     		sortgrid.setBackgroundDrawable(cd);
     		sortgrid.getBackground().setAlpha(200);
     		DefImagePath="iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAYAAADj79JYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABUBJREFUeNrsnWtS2lAYhkO4CA0IQbxOf+j/OrIDdQXaJbgC2xW0XYG6ApdguwLpCmqn/dtqvV8hFBgjF2neSCgoCYnkJJF874wTB5HkPH6+3znJOd8JcB7W9x8/l3AUxdRSJBxpv964byRxDPLBovZatVblCgUph+8X5t/kvNqmgIfgZhOJ+FJcEBbDoXA2HA7NRqNRLhgMWvqcRqPBybLM1Wr1g1q9tleuVL6WSuWc8kfY4/wuBfLq+cXltiQVC3fVapOV8Nk4B86Fc/oNcvbo5ESFXK/Xm04L58S5cQ24lmGP5l2WkfycyMc1DVXUI/FdXd/suxHNVqIe16gl6RdrHV6LaAsRn31JoFMHh4cb5XK5+VKFa0cb0BbPRzX+NZtDopbNeDPaf/3e//iSo9oo2tE2T1nI4dHxjpeToh1JFW103WJwAadn59+aPhHa6hp0eNvNTb7Q9JnQZsd9HSfEaK3pU6HtjkH3O+xBoQesevbrmZn9dFr0dv/UIeXzBen49HRuYf6NZPZ3eCuwxzOZXYL9X2ABJlYSqWngYiq1PT01mSXM3QITsLF9UDPM/Ww7+um2DY6QGIZxBMliRGomifL9fHtmenpHEATyjj4CI7Dq5+eGwJPJ0Q+ZsfQs4TQnsAKzZwHHv0cmnX5HGC1CV5gZWYsu8MmJiQ2ykudZC9hZAo5HTZgLQvieJ7DTe1zXc6SJG+/k3YPp+iZ/MJ4Zm+sb4XiCLaaSBHvQKFcY9poNwPfw7nWrs51ITwWGYGkIHNmVvNt2L8/qAk+nxfVIOEykbBJYgqku8IQQXyVM9uoxU74zWcbjAt16tVlg2pk8+Y5kuULJklnyXHkCPDoyQnbCSJ1sea13EnsVIzthJLDVeisqcKw8oN4J294KGOP7kGrsgrDo5AXcyzJ3f3vrKgQ+FuP4aNS55PnAeFONcKypoThkK42xGuFYwORodCmR5WR0eQJ4izGP24hRnzXelZ6Kwhisea2vSGLfH1cjnG5WOSew5jtX+JJYdw8j5mdekWzqMBACZxWqVqsLTp/UjwOf9nkjkYhEcedghCtffxz/K/tw4EMeTsB9AhyVdEjOCKx5rWwRib3AWrUUlC0isZXGWJ1biNn7NFOWrSqVChePxwPq/XAU5FIOs165uGa9zjVKpYE+I5hIcIFQyDPAW4wfeimofkYxyBh4i7EaAig1N57JeGaaBCIzJIpDBRyM2xGOun7VWo3CkFl3sKYybidNCGvHk8lRmpvCQMXiXymVSopdI0357u4zoWGjTrZt4BeXl1+oP86m/w227fzU+UOyFbZ20hXhavKslMlWbNZjpl3A8/nCFvVW7O2dgGlXl/fxm1CZcnJifIlwDa6Ly6vc1OTEsm6Et5LnFiVP25Ll1pNBXa8308LYwWV6YSx0ena2Rl4+mHeDYc/bFnq/RF5ur3cbRnjLy9/jHi7JmsAM7PR+rgscm1Rc5/ObhNCidyvMjDb44PuMkj7B/Amj+UQJZkbvMQSOAoiK+b8lazFnJWBlpWikrqiMnoNl9DShfjah7S2wMcvR9MyrgiStnZ1f0LPPRwITsDH7fir2O4CYFvvVkqhygmXc4/U7bDAAC1uSpIlIp4LtblTJpy0JHBZtuuESdNpWxgXRxknuRDttDeaGxdDmdy5FO23v6A542sDUJfC0Ra9bVkObULsb9b7aZj3gpchHqTlUP0NBLtSIQtkiq9WKMAFHlmV1TQ2WeWDlASbDGz1n9CVwvYSLIyrpdBbSadw3kjgG+WBRew2LTrU1pwrcnFfb9E+AAQBOMR/SwdpeZQAAAABJRU5ErkJggg==";
    		if (android.os.Build.VERSION.SDK_INT > 9) 
    	      {
    	        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	        StrictMode.setThreadPolicy(policy);
    	      }
    		MView=view;
    		// The adapter returned by open() serves every query in this class, so it must be set
    		// before loadApps runs.
    		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
    		DataBaseAdapter = DataBaseAdapter.open();
    		closer=(ImageView)view.findViewById(R.id.close);
    		// Closing writes nothing, so swaps and an A-Z sort that were not saved are lost.
    		closer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	dismiss();
            }
            });
    		ImageView backcal=(ImageView)view.findViewById(R.id.backcal);
    		backcal.setOnClickListener(new View.OnClickListener() {
    			@SuppressLint("NewApi") @Override
                public void onClick(View v) {
    				// Persist the new sort positions, then the chosen sort type
    				Iterator<Map.Entry<String, String>> it = hash.entrySet().iterator();
    				// Walking the map with an explicit iterator is what allows it.remove() during
    				// the loop; once the loop ends, hash is empty.
    				while(it.hasNext()){
    				   Map.Entry pair = (Map.Entry)it.next();
    				   // Example: the entry 12=3 sets SortOrdId to '3' on the Organization row
    				   // whose OrgId is 12.
    				   Cursor curOrgs1=DataBaseAdapter.getSqlQueryData(" update Organization set SortOrdId='"+pair.getValue()+"'   where OrgId="+pair.getKey()+"; ", null);
     			  	   // Reading the count makes a lazily run query cursor actually execute the
     			  	   // update.
     			  	   curOrgs1.getCount();
    				  	it.remove(); 
    				}
    				// Has no WHERE clause, so every DashboardSort row gets the type;
    				// defaultsettings seeds a single row.
    				Cursor updatevalue=DataBaseAdapter.getSqlQueryData(" update DashboardSort set Type='"+sortType+"' ", null);
     			  	updatevalue.getCount();
    				((pokketslidemenu)getActivity()).onUserSelectValue(1);
    				// Turns dragging off before the dialog closes; loadApps turns it on again on
    				// the next load.
    				mGrid.setDragEnabled(false);
    				dismiss();
    			}
    			});
    		// The first load uses the saved positions, so sortType starts as "3".
    		loadApps(view,0,"3");
    		ImageView sortAZ=(ImageView)view.findViewById(R.id.sortAZ);
    		
    		sortAZ.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi") @Override
				public void onClick(View v) {
					sortType="1";
					// Reloads with positions renumbered 0, 1, 2… in query order and discards any
					// swaps made so far; the database is unchanged until the save button is
					// pressed.
					loadApps(MView,0,"1");
				}
			});
    		}catch(Exception wer){
    			
    		}
        return view;
    }
    /**
     * Loads installed organizations (OrganizationIU.IsInstall 'I') into mItems and hash in the
     * order Sortt selects, then binds them to the grid with dragging enabled. "3" orders by saved
     * SortOrdId and keeps those values as pending positions. "1" or an empty string uses the name
     * grouping and gives each row its index as its position. Only "1" and "3" are passed within
     * this class.
     */
    @SuppressLint({ "ResourceAsColor", "NewApi" })
    private void loadApps(View view,int det,String Sortt) {

        // Cleared so that a reload replaces the tiles instead of appending to them.
        mItems.clear();
        Cursor curorg1 = null;
     	if(!Sortt.equals("")){
     		if((Sortt.equals("1"))){//A-Z Sort
     			
     			// Grouping by OrganizationName collapses rows that share a name, so each name
     			// gives one tile.
     			curorg1=DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId  where OU.IsInstall='I' group by O.OrganizationName; ", null);
     			sortType="1";
     		}else if((Sortt.equals("3"))){//Saved sort order
     			
     			// Same rows as the A-Z query, but in ascending SortOrdId order, which is the order
     			// the save button last wrote.
     			curorg1=DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I'   group by O.OrganizationName order by O.SortOrdId ASC; ", null);
     			sortType="3";
     		}
     	}else{
     		curorg1=DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by O.OrganizationName; ", null);
     		sortType="1";
     	} 
     	mGrid = (DragableGridview) view.findViewById(R.id.Grids);
     	// Cleared so that positions from an earlier load, or swaps not yet saved, do not carry
     	// over.
     	hash.clear();
     	lmtError=(LinearLayout)view.findViewById(R.id.lmtError);
    		 // With no rows, the error panel is shown in place of the grid.
    		 if(curorg1.getCount()>0){
    			    Cursor ss=null;
    				//getgotit
    				 ss=DataBaseAdapter.getSqlQueryData(" SELECT * from Gotittbl Where IsGotIt=0 and Type='Sort'", null);
    				int ass=ss.getCount();
    				if(ass>0){
    				    FragmentManager fm = getActivity().getSupportFragmentManager();
    				    showdailogmessage editNameDialog = new showdailogmessage("Drag And Drop","Hold to select a box drag and drop it on a particular ","area to sort the boxes ",TextColor,TabColor,"Sort");
    				    editNameDialog.show(fm,"showdailogmessage"); 
    				}
    				mGrid.setVisibility(View.VISIBLE);
    				lmtError.setVisibility(View.GONE);
     				 	int count=0; ;
     				 	do{
     					     OrgData obj=new OrgData();                                   			
     							obj.setcounts(0);
     						obj.setIsImageUpdate(curorg1.getString(curorg1.getColumnIndex("IsImageUpload")));
     						obj.setOrgID(curorg1.getString(curorg1.getColumnIndex("OrgId")));
     						// Integer.parseInt throws if SortOrdId is not numeric text, and that
     						// ends the load.
     						obj.setposvalue(Integer.parseInt(curorg1.getString(curorg1.getColumnIndex("SortOrdId"))));
     						obj.setOrgName(curorg1.getString(curorg1.getColumnIndex("OrgShortName")));
     						if(!curorg1.getString(curorg1.getColumnIndex("ImagePath")).equals("")){
     							obj.setImagePath(curorg1.getString(curorg1.getColumnIndex("ImagePath")));
     						}else{
     							obj.setImagePath("");
     						}
     						obj.setOrgImagePath(curorg1.getString(curorg1.getColumnIndex("OrginalImagePath")));
     						obj.setIsSelected(false);
     						obj.setIsImageD("1");
     						obj.setIsNew("0");
     						mItems.add(obj);
     						// Example: with "3", rows stored as A=4 and B=7 keep 4 and 7; with
     						// "1", rows returned as A, B, C get 0, 1 and 2.
     						if(Sortt.equals("3")){
     							hash.put(curorg1.getString(curorg1.getColumnIndex("OrgId")),curorg1.getString(curorg1.getColumnIndex("SortOrdId")));
     						}else{
     							hash.put(curorg1.getString(curorg1.getColumnIndex("OrgId")),Integer.toString(count));
         						count=count+1;
     						}
     					  
     					}while(curorg1.moveToNext());
     			
     			
    				}else{
    					lmtError.setVisibility(View.VISIBLE);
    					mGrid.setVisibility(View.GONE);
    				}
    				// The cursor is closed only after every row has been copied into mItems and
    				// hash.
    				curorg1.close();
    		 
    			DisplayMetrics displaymetrics = new DisplayMetrics();
    			// The screen's pixel width and height are passed to the adapter to size the tiles.
    			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    			int height = displaymetrics.heightPixels;
    			int width = displaymetrics.widthPixels; 
        adapter = new AppsAdapter(view,mItems,width,height,3,1);
        mGrid.setAdapter(adapter);
        mGrid.setDragEnabled(true);
         
        mGrid.setOnSwappingListener(new DragableGridview.OnSwappingListener() {
 
			@Override
			public void waspping(int oldIndex, int newIndex) {
				// Example: dragging the tile at index 0 onto index 2 swaps the two OrgData
				// objects; the tile at index 1 stays in place.
				OrgData book = mItems.get(oldIndex);
				OrgData book1 = mItems.get(newIndex);
				mItems.set(oldIndex, book1);
				mItems.set(newIndex, book);
				// Each tile takes over the other's pending position in hash, and the OrgData objects keep
				// their own posvalue. Example: A (pos 0) and B (pos 5) swap, so hash becomes A=5 and B=0.
				String bookPos = hash.get(book.getOrgID());
				String book1Pos = hash.get(book1.getOrgID());
				hash.put(book1.getOrgID(), bookPos);
				hash.put(book.getOrgID(), book1Pos);
				// Redraws the grid so it shows the new list order.
				adapter.notifyDataSetChanged(); 
			}

			@Override
			public void setstartdragpos(int StartPos) {
				
			} 
		});
        mGrid.setOnItemClickListener(new dashboardsort.OnItemClickHandler()); 
        
    } 
    public class OnItemClickHandler implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) { 
		}

	}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    
        Dialog dialog = getDialog();
      	// getDialog is null when the fragment is not shown as a dialog. setStatusBarColor and the
      	// system bar flag exist only from API 21.
      	if ((dialog != null)&& (android.os.Build.VERSION.SDK_INT >= 21)){
      		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	          getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	          getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	          // Stretches the dialog window to fill the screen.
	          getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	          getDialog().getWindow().setStatusBarColor(this.getResources().getColor(R.color.header));
      	}
    }
    
    
 
}
