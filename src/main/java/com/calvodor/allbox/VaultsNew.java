/*
 * Shows a full-screen dialog where the user picks one of two folder categories, then opens the
 * PersonalFilsReprtGrd dialog for that category. onCreateView reads the search filters and an
 * OrgId from the fragment arguments, opens the local database and loads the colour scheme through
 * resetdata. When an OrgId is present, it also sets IsNotificationRead to 0 on that org's
 * VaultMessage rows. onActivityCreated then styles the window and views with those colours and
 * wires the two choice rows, which forward the same filters with CatType 0 or 1. FillMemCombo
 * fills a folder spinner from OvFileCat through the inner BindCombo adapter and SpinnerItem
 * entries.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class VaultsNew extends DialogFragment {
    /**
     * Id and label of the folder picked in the spinner, set by FillMemCombo's selection listener;
     * picking the placeholder entry gives id "0".
     */
    String FCatId, FCatName;
    String FunId;
    String Status;
    String OrgIds;
    Bundle bundle;
    ImageView imgBack;
    DataBaseAdapter DataBaseAdapter;
    DialogFragment parentFragment;
    View rootView;
   Spinner spnSericeFileCate;
    /**
     * Colour strings filled by resetdata and later passed to Color.parseColor. They start empty,
     * and parseColor throws IllegalArgumentException on an empty string, so each use must come
     * after resetdata.
     */
    String ActionBarCol = "", TabColor = "", TabSColor ="", TextColor ="", LineColor = "";
    Typeface TOpenSansLight;
    EditText txtSrchText;

   RadioButton rdGeneral;
   RadioButton rdPersonal;

    ImageButton clear11;
    ImageButton clear22;
    /**
     * Filter values copied from the arguments in onCreateView and forwarded unchanged to
     * PersonalFilsReprtGrd. Once onCreateView has run, each one is a string and never null.
     */
    String ToDate, FromDate, SearchType, SearchText, Colors;
    /**
     * Backing list for the folder spinner. BindCombo keeps this same list object, so FillMemCombo
     * clears and refills it in place and then sets a new adapter.
     */
    List<SpinnerItem> FileCate = new ArrayList<SpinnerItem>();
    Dialog dialogs;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // setStyle is called before super.onCreateDialog because the DialogFragment builds its
        // dialog with the theme setStyle records; calling it afterwards would not restyle the
        // dialog already created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);

        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

    }
    public VaultsNew() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.vaultsnew, container, false);
        try {
            // Sizes the header bar to the theme's action bar height; if the attribute is
            // undefined, getDimension returns the default 0. Any exception is swallowed and the
            // header keeps its layout-file size.
            TypedArray styledAttributes = rootView.getContext().getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            RelativeLayout linTopHeader = (RelativeLayout) rootView.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(lp);
        } catch (Exception e) {
        }
        Bundle bundle = this.getArguments();
        // Every filter is reset to an empty string first, so a missing argument leaves "" rather
        // than null and the later equals("") calls never meet null.
        SearchType = "";
        ToDate = "";
        FromDate = "";
        SearchText = "";
        OrgIds = "";
        Colors = "";
        if (bundle != null) {
            // Color and OrgId are copied whenever present, even when empty; the four filter keys
            // below are copied only when non-empty.
            if (bundle.getString("Color") != null) {
                Colors = bundle.getString("Color");
            }
            if (bundle.getString("OrgId") != null) {
                OrgIds = bundle.getString("OrgId");
            }
            if (bundle.getString("SearchText") != null && !bundle.getString("SearchText").equals("")) {
                // Single quotes are doubled, as SQL string literals need, and this doubled text is
                // what gets forwarded; for example it's becomes it''s.
                SearchText = bundle.getString("SearchText").replace("'", "''");
            }
            if (bundle.getString("FromDate") != null && !bundle.getString("FromDate").equals("")) {
                FromDate = bundle.getString("FromDate");
            }
            if (bundle.getString("ToDate") != null && !bundle.getString("ToDate").equals("")) {
                ToDate = bundle.getString("ToDate");
            }
            if (bundle.getString("SearchType") != null && !bundle.getString("SearchType").equals("")) {
                SearchType = bundle.getString("SearchType");
            }
        }
        // Kept so the anonymous click listeners can dismiss this dialog.
        parentFragment = VaultsNew.this;
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	parentFragment.dismiss();
            }
        });
        this.rootView = rootView;
        SrchFlag = "";
        SrchText = "";
        String url = "";
        // The reference returned by open() replaces the constructed adapter and serves every later
        // query in this dialog.
        DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), url);
        DataBaseAdapter = DataBaseAdapter.open();

        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
        TOpenSansLight = Typeface.createFromAsset(rootView.getContext().getAssets(), OpenSansLight);

        // Must run before the header colour below and before onActivityCreated, since both parse
        // the colours that resetdata loads.
        resetdata();

        RelativeLayout linTopHeaders = (RelativeLayout) rootView.findViewById(R.id.linTopHeader);
        linTopHeaders.setBackgroundColor(Color.parseColor(ActionBarCol));

        // OrgIds is pasted in unquoted, so the update runs only when an OrgId was given.
        if (!OrgIds.equals("")) {
            String countI = " update VaultMessage set  IsNotificationRead=0 where OrgId= " + OrgIds + " ";
            Cursor cuscountI = DataBaseAdapter.getSqlQueryData(countI, null);
            // The count itself is not used; asking for it makes a lazily evaluated cursor, as an
            // SQLiteCursor is, actually execute the statement.
            cuscountI.getCount();
        }


        return rootView;
    }

    String SrchFlag = "", SrchText = "";

    @SuppressLint("InlinedApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and setStatusBarColor exist only from API 21, hence
        // the LOLLIPOP check. getDialog() is null when the fragment is not shown as a dialog.
        if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
            // Stretches the window to the full screen instead of the size the dialog theme would
            // give.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Throws if TabSColor is still empty, meaning no Type=3 row was found for the org
            // and DefaultColor is empty.
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }

        lmtError = (LinearLayout) rootView.findViewById(R.id.lmtError);
        pgBar = (ProgressBar) rootView.findViewById(R.id.pgmPayall);
        View LineGeneral = (View) rootView.findViewById(R.id.LineGeneral);
        LineGeneral.setBackgroundColor(Color.parseColor(ActionBarCol));

        View LinePersonal = (View) rootView.findViewById(R.id.LinePersonal);
        LinePersonal.setBackgroundColor(Color.parseColor(ActionBarCol));

        TextView ttxHeading = (TextView) rootView.findViewById(R.id.ttxHeading);
        ttxHeading.setTypeface(TOpenSansLight);

        TextView txtGeneral = (TextView) rootView.findViewById(R.id.txtGeneral);
        TextView txtPersonal = (TextView) rootView.findViewById(R.id.txtPersonal);
        txtGeneral.setTypeface(TOpenSansLight);
        txtGeneral.setTextColor(Color.parseColor(ActionBarCol));

        txtPersonal.setTypeface(TOpenSansLight);
        txtPersonal.setTextColor(Color.parseColor(ActionBarCol));
        
        RelativeLayout RelGeneral = (RelativeLayout) rootView.findViewById(R.id.RelGeneral);
        RelativeLayout RelPersonal = (RelativeLayout) rootView.findViewById(R.id.RelPersonal);
        
        // The General row passes CatType "0" and the Personal row below passes "1"; otherwise both
        // handlers forward the same OrgId and filters. This dialog is dismissed first, and
        // getActivity() is then used to show the new one.
        RelGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	parentFragment.dismiss();
            	FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                
                Bundle args = new Bundle();
                
                PersonalFilsReprtGrd frag = new PersonalFilsReprtGrd();
                
                args.putString("CatType", "0");
                args.putString("OrgId", OrgIds);
                args.putString("SearchText", SearchText);
                args.putString("FromDate", FromDate);
                args.putString("ToDate", ToDate);
                args.putString("SearchType", SearchType);
                
                frag.setArguments(args);
                frag.show(ft, "PersonalFilsReprtGrd");

            }   	
        });
        RelPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	parentFragment.dismiss();
            	FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                
                Bundle args = new Bundle();
                
                PersonalFilsReprtGrd frag = new PersonalFilsReprtGrd();
                args.putString("CatType", "1");
                args.putString("OrgId", OrgIds);
                args.putString("SearchText", SearchText);
                args.putString("FromDate", FromDate);
                args.putString("ToDate", ToDate);
                args.putString("SearchType", SearchType);
                frag.setArguments(args);
                frag.show(ft, "PersonalFilsReprtGrd");

            }   	
        });
        
        
      }

    /**
     * Rebuilds FileCate with a "-- Select Folder --" entry (id "0") first. It then adds each
     * OvFileCat row whose Type is "1" and whose CatType matches the checked radio button, where
     * General gives "0" and Personal gives "1". For example, rows (Type 1, CatType 0, Bills, 7)
     * and (Type 1, CatType 1, Tax, 9) with General checked yield the placeholder plus Bills/7.
     * When the query returns no rows, a toast asks the user to wait for sync and the spinner gets
     * only the placeholder.
     */
    void FillMemCombo(View rootView) {
        FileCate.clear();
        FileCate.add(new SpinnerItem("-- Select Folder --", "0"));
        String Sqlquery = "SELECT * from OvFileCat where IsDeleted='false' and IsActive='true' and OrgId=" + OrgIds + " ";
        Cursor cursor = DataBaseAdapter.getSqlQueryData(Sqlquery, null);
        if (cursor.getCount() > 0) {
            do {
            	// The category is read from the radio buttons on every row, so it reflects their
            	// state at the moment of the call.
            	String CatType = "0";
            	if (rdGeneral.isChecked()) {
            		CatType = "0";
                } else if (rdPersonal.isChecked()) {
                	CatType = "1";
                }
            	
                if (cursor.getString(cursor.getColumnIndex("Type")).equals("1") && CatType.equals(cursor.getString(cursor.getColumnIndex("CatType")))) {
                    FileCate.add(new SpinnerItem(cursor.getString(cursor.getColumnIndex("CName")), cursor.getString(cursor.getColumnIndex("Id"))));
                }

            } while (cursor.moveToNext());
        } else {
            Toast.makeText(rootView.getContext(), "Please wait For Data  Sync. Please try again", Toast.LENGTH_LONG).show();
        }
        BindCombo StreamB = new BindCombo(FileCate);
        spnSericeFileCate.setAdapter(StreamB);
        spnSericeFileCate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> av, View view, int index, long id) {
                SpinnerItem g = ((SpinnerItem) av.getItemAtPosition(index));

                FCatId = g.IsActId;
                FCatName = g.IsActText;
                // getChildAt(0) is the view showing the current selection; it can be null before
                // the spinner has laid out, hence the check.
                TextView selectedText = (TextView) av.getChildAt(0);
                if (selectedText != null) {
                    // Same colour rule as BindCombo.getView: the headercolor resource when no
                    // action bar colour was loaded, otherwise the parsed ActionBarCol.
                    if(ActionBarCol.equals("")){
                        selectedText.setTextColor(getResources().getColor(R.color.headercolor));                        
                    } else {
                        selectedText.setTextColor(Color.parseColor(ActionBarCol));
                    }
                	selectedText.setTypeface(TOpenSansLight);
                }
            }

            @Override
            public void onNothingSelected(AdapterView av) {
            }
        });

    }

    /**
     * Minimal SpinnerAdapter over a list of SpinnerItem that uses one view builder for both the
     * dropdown rows and the closed spinner.
     */
    public class BindCombo implements SpinnerAdapter {
        List<SpinnerItem> data;

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show up in
         * getCount and getView.
         */
        public BindCombo(List<SpinnerItem> SpinnerData) {
            data = SpinnerData;
        }

        @Override
        public int getCount() {

            return data.size();
        }

        @Override
        public Object getItem(int position) {

            return data.get(position);
        }


        @Override
        public long getItemId(int position) {
            // Ids are just positions, which is why hasStableIds reports false.
            return position;
        }

        @Override
        public int getItemViewType(int position) {

            return android.R.layout.simple_spinner_dropdown_item;
        }

        /**
         * Observers are not kept, so the spinner is not told about list changes; FillMemCombo sets
         * a new adapter after each rebuild instead.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built on each call and convertView is not reused, so no row state
            // carries over between positions.
            TextView v = new TextView(VaultsNew.this.getActivity());
            v.setText(data.get(position).IsActText);
            if(ActionBarCol.equals("")){
            	v.setTextColor(getResources().getColor(R.color.headercolor));
            } else {
            	v.setTextColor(Color.parseColor(ActionBarCol));
            }            
            v.setPadding(10, 10, 10, 10);
           
            return v;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty whatever the list holds; the list FillMemCombo passes always has
            // the placeholder first.
            return false;
        }
    }

    /**
     * One spinner entry: IsActText is the label shown and IsActId is the id copied into FCatId on
     * selection.
     */
    private class SpinnerItem {
        public SpinnerItem(String aName, String let) {
            IsActText = aName;
            IsActId = let;
        }

        public String IsActText;
        public String IsActId;
    }

    ProgressBar pgBar;
    LinearLayout lmtError;

    /**
     * Loads the five colour strings from OrgColorPanel and DefaultColor into the colour fields.
     * OrgIds must already be set, since the org queries filter on it.
     */
    void resetdata() {
        // Org-specific colours are used when the org has at least one OrgColorPanel row; the
        // single DefaultColor row applies otherwise and for each Type the org lacks.
        if(!OrgIds.equals("")){
            String sSql = " SELECT * from OrgColorPanel where OrgId=" + OrgIds;
            Cursor cursor = DataBaseAdapter.getSqlQueryData(sSql, null);
            // Each Type maps to one colour: 1 action bar, 2 tab, 3 status bar, 4 text, 5 line. A
            // missing Type is taken from DefaultColor.
            if (cursor.getCount() > 0) {
                // Each Type is fetched by its own query. Type 5 is read before Type 4, which is
                // harmless because each query writes a different field.
                sSql = " SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=1";
                cursor = DataBaseAdapter.getSqlQueryData(sSql, null);
                if (cursor.getCount() > 0) {
                    ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
                }
                sSql = " SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=2";
                cursor = DataBaseAdapter.getSqlQueryData(sSql, null);
                if (cursor.getCount() > 0) {
                    TabColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                sSql = " SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=3";
                cursor = DataBaseAdapter.getSqlQueryData(sSql, null);
                if (cursor.getCount() > 0) {
                    TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                sSql = " SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=5";
                cursor = DataBaseAdapter.getSqlQueryData(sSql, null);
                if (cursor.getCount() > 0) {
                    LineColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                sSql = " SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=4";
                cursor = DataBaseAdapter.getSqlQueryData(sSql, null);
                if (cursor.getCount() > 0) {
                    TextColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                // Only fields still empty are filled here. For an org with rows only for Type 1
                // and Type 3, ActionBarCol and TabSColor keep the org colours, while TabColor,
                // LineColor and TextColor come from the DefaultColor columns of the same names.
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if (cursor.getCount() > 0) {
                    if (ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                    if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                    if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                    if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                    if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
                }
            } else {
                // The org has no OrgColorPanel rows, so all five fields are overwritten from
                // DefaultColor. If DefaultColor is empty too, they all keep their initial empty
                // strings, which Color.parseColor in onCreateView rejects.
                sSql = " SELECT * from DefaultColor ";
                cursor = DataBaseAdapter.getSqlQueryData(sSql, null);
                if (cursor.getCount() > 0) {
                    ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                    TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                    TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                    LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                    TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
                }
            }
        } else {
            // With no OrgId, DefaultColor alone supplies the colours, read the same way as in the
            // org branch above.
            String sSql = " SELECT * from DefaultColor ";
            Cursor cursor = DataBaseAdapter.getSqlQueryData(sSql, null);
            if (cursor.getCount() > 0) {
                ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
            }
        }
    }
}
