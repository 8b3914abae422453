/*
 * Shows a full-screen dialog with the profile details of one membership chosen from a spinner,
 * themed with the organisation's colours. onCreateView reads the OrgId, OrgName and Color
 * arguments, opens the local database and calls resetdata to load the colour fields that later
 * styling relies on. onActivityCreated finishes the window setup, binds RelProfile and lmtError,
 * and calls FillCombo, which fills the spinner from local membership rows. Each spinner selection
 * stores the chosen ids in MemNo and MemNOU and calls FillData, which sends them to the
 * admin_getChildDetail API and rebuilds LinProfile as label and value pairs.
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
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileChild extends DialogFragment {
    View rootView;
    ProgressBar progressBar;
    DialogFragment fragment;
    /**
     * MemNo and MemNOU stay empty until a spinner selection copies a Guy's ProfName and ProfId
     * into them.
     */
    String MemNo,MemNOU,OrgName;
    /**
     * Backing list for the spinner; FillCombo clears and refills it and hands it to a new
     * BindCombo.
     */
    List<Guy> OrgMemNo=new ArrayList<>();
    LinearLayout lmtError,LinProfile;
    RelativeLayout RelProfile;
    Typeface TOpenSansLight;
    DataBaseAdapter DataBaseAdapter;
    String OrgIds="";
    /**
     * Each starts empty and is filled by resetdata; Color.parseColor throws
     * IllegalArgumentException on an empty or unknown string, so BindCombo and the spinner
     * listener check TextColor for empty before parsing it.
     */
    String Colors="",ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="";
    int pos;
    SubscribersVariable obj;

    @Override
    @SuppressLint("InlinedApi")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must come before super.onCreateDialog, because the dialog takes its theme when
        // it is built.
        setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.MyDialog );
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The same fade animation is set again in onActivityCreated on API 21 and above.
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onStart()
    {
        super.onStart();
        Dialog dialog = getDialog();
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so obj and pos from
     * the other constructor are not restored after recreation, while getArguments is.
     */
    public ProfileChild()
    {

    }
    ProfileChild(SubscribersVariable msg,int position)
    {
        obj = msg;
        pos=position;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.profilechild, container, false);

        try {
            // Sizes the header bar to the theme's action bar height; if the lookup fails, the
            // exception is ignored and the header keeps its layout size.
            TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            LinearLayout linTopHeader = (LinearLayout) view.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(layoutParams);
        }catch (Exception e){}

        OrgName="";
        // Missing Color or OrgId arguments become empty strings, and an empty OrgId makes
        // resetdata use only DefaultColor; OrgName stays "" when absent or empty, giving the
        // heading " Profile".
        Bundle b = getArguments();
        if (b != null) {
            {

                if(b.getString("Color")!=null)
                    Colors=b.getString("Color");
                else
                    Colors="";

                if(b.getString("OrgId")!=null)
                    OrgIds=b.getString("OrgId");
                else
                    OrgIds="";

                if(b.getString("OrgName")!=null && !b.getString("OrgName").equals(""))
                    OrgName=b.getString("OrgName");


            }
        }
        fragment=this;

        ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.dismiss();
            }
        });

        rootView=view;
        // The adapter returned by open() replaces the one just built, and resetdata and FillCombo
        // query through it.
        DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
        DataBaseAdapter = DataBaseAdapter.open();
        String OpenSansLight="fonts/OpenSans-Regular.ttf";
        TOpenSansLight=Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);

        // Must run before the header is coloured, since ActionBarCol is empty until resetdata sets
        // it.
        resetdata();
        LinearLayout linTopHeader = (LinearLayout) view.findViewById(R.id.linTopHeader);
        linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

        TextView ttxHeading = (TextView) view.findViewById(R.id.ttxHeading);
        ttxHeading.setText(OrgName+" Profile");

        progressBar = (ProgressBar) view.findViewById(R.id.pgmPayall);
        // Cleared here; only a spinner selection sets them again.
        MemNo="";MemNOU="";
        LinProfile= (LinearLayout) view.findViewById(R.id.LinProfile);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // setStatusBarColor exists only from API 21 and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared; the bar gets
        // TabSColor, the Type 3 colour.
        if ((dialog != null) && (Build.VERSION.SDK_INT >= 21)) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }

        // These views must be bound before FillCombo, because a spinner selection calls FillData,
        // which shows or hides them.
        RelProfile=(RelativeLayout)rootView.findViewById(R.id.RelProfile);
        lmtError=(LinearLayout)rootView.findViewById(R.id.lmtError);
        FillCombo(rootView,TOpenSansLight);
    }

    public void FillData()
    {
        try {
            webservicecall objAuth = new webservicecall();
            // CheckConnection returning "1" means a connection is available; any other value shows
            // a toast and hides the progress bar without touching the profile views.
            if (objAuth.CheckConnection(getActivity()).equals("1")) {
                RelProfile.setVisibility(View.VISIBLE);
                lmtError.setVisibility(View.GONE);
                // Removes the previous membership's fields, so each selection replaces them rather
                // than appending.
                LinProfile.removeAllViews();
                List<NameValuePair> paramsO = new ArrayList<NameValuePair>();
                // UserId carries the Guy's ProfId and SubMemId its ProfName; for the "Membership
                // No" placeholder these are "0" and "Membership No".
                paramsO.add(new BasicNameValuePair("OrgId", OrgIds));
                paramsO.add(new BasicNameValuePair("UserId", MemNOU));
                paramsO.add(new BasicNameValuePair("SubMemId", MemNo));
                String aResponseO = objAuth.CallApi(getResources().getString(R.string.azurestring) + "/api/admin_getChildDetail/", paramsO);

                // A null or empty response leaves the cleared profile area visible but empty, and
                // lmtError stays hidden.
                if (aResponseO != null && !aResponseO.equals("")) {

                    JSONObject jsonObj = new JSONObject(aResponseO);
                    JSONArray keywords = jsonObj.getJSONArray("getChildDetail");

                    // An empty getChildDetail array hides the profile area and shows lmtError
                    // instead.
                    if (keywords.length() > 0) {
                        {
                            for (int i = 0; i < keywords.length(); i++) {
                                try {
                                    JSONObject c = keywords.getJSONObject(i);

                                    // AliasName lists the field names to show, comma separated
                                    String AliasName=c.getString("AliasName");
                                    if(!AliasName.equals("")) {
                                        // Names are split on commas without trimming, so each
                                        // piece must match one of the record's keys exactly;
                                        // AliasName "Name,Age" adds "Name : " above the record's
                                        // Name value, then "Age : " above its Age value.
                                        String[] Prf=AliasName.split(",");
                                        if(Prf.length>0) {
                                            for (int j = 0; j < Prf.length; j++) {
                                                TextView txt = new TextView(rootView.getContext());
                                                LinearLayout.LayoutParams lnl1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                                                // Margins are in pixels, 30 above each label and 10
                                                // above each value, which keeps a value close to its
                                                // own label.
                                                lnl1.setMargins(0, 30, 0, 0);
                                                txt.setLayoutParams(lnl1);
                                                txt.setTypeface(TOpenSansLight);
                                                txt.setTextColor(Color.parseColor(TextColor));
                                                txt.setText("");
                                                txt.setText(Prf[j]+" : ");
                                                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body_head));
                                                LinProfile.addView(txt);


                                                TextView txt1 = new TextView(rootView.getContext());
                                                LinearLayout.LayoutParams lnl2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
                                                lnl2.setMargins(0, 10, 0, 0);
                                                txt1.setLayoutParams(lnl2);
                                                txt1.setTypeface(TOpenSansLight);
                                                txt1.setTextColor(rootView.getResources().getColor(R.color.black));
                                                txt1.setText("");
                                                // getString throws if the record lacks this key; the
                                                // catch below then skips the rest of this record and
                                                // leaves the views already added for it in place.
                                                txt1.setText(c.getString(Prf[j]));
                                                txt1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size));
                                                LinProfile.addView(txt1);

                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure affects only this record; the loop goes on with
                                    // the next one.
                                    e.printStackTrace();
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);

                        RelProfile.setVisibility(View.GONE);
                        lmtError.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                Toast.makeText(rootView.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * SpinnerAdapter over Guy entries that builds a new TextView showing the entry's ProfName on
     * every call and uses the same view for the dropdown. Observers are never stored, so the
     * spinner is not told when the list changes; FillCombo installs a new adapter after each
     * refill instead.
     */
    public class BindCombo implements SpinnerAdapter{

        List<Guy> data = null;

        public BindCombo(List<Guy> data)
        {
            this.data = data;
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
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return android.R.layout.simple_spinner_dropdown_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every row and the selected view are built anew, and the
            // typeface is loaded from assets on each call.
            TextView v = new TextView(getActivity());
            v.setTextColor(Color.BLACK);
            v.setText(data.get(position).ProfName);
            v.setPadding(10,10,10,10);

            String OpenSansLight="fonts/OpenSans-Regular.ttf";
            Typeface TOpenSansLight=Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);

            v.setTypeface(TOpenSansLight);
            // An empty TextColor falls back to the textcolor resource, because Color.parseColor
            // cannot read an empty string.
            if(TextColor.equals("")) {
                v.setTextColor(getResources().getColor(R.color.textcolor));
            }else{
                v.setTextColor(Color.parseColor(TextColor));
            }


            return v;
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
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver arg0) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver arg0) {
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getView(position, convertView, parent);
        }

    }

    /**
     * Fills the membership spinner from this organisation's OrganizationIU rows that have
     * IsInstall='I', then listens for selections.
     */
    void FillCombo(View view,Typeface TOpenSansLight) {

        OrgMemNo.clear();
        TextView txtsize=(TextView)view.findViewById(R.id.txtsize);
        // Strips an "sp" or "dp" suffix from the text of the txtsize view before it is passed to
        // each Guy.
        String size=txtsize.getText().toString().replace("sp","").replace("dp","");

        Cursor curmem = DataBaseAdapter.getSqlQueryData("SELECT OU.UserId,OU.SubmemId,O.OrgId FROM  OrganizationIU OU inner join Organization O on O.OrgId=OU.OrgId where O.OrgId=" + OrgIds + "  and IsInstall='I'  ", null);
        // The "Membership No" placeholder, with id "0", goes first when there are no rows or more
        // than one: 3 rows give 4 entries, 0 rows give only the placeholder, and a single row
        // gives just that membership, which is then selected at once.
        if (curmem.getCount() > 0) {
            if (curmem.getCount() > 1) {
                OrgMemNo.add(new Guy("Membership No", "0",size));
            }
        } else {
            OrgMemNo.add(new Guy("Membership No", "0",size));
        }
        if (curmem.getCount() >= 1) {

            do {
                // Each entry shows SubmemId and carries UserId; FillData sends both once the entry
                // is selected.
                OrgMemNo.add(new Guy(curmem.getString(curmem.getColumnIndex("SubmemId")), curmem.getString(curmem.getColumnIndex("UserId")),size));
            } while (curmem.moveToNext());
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        BindCombo StreamB = new BindCombo(OrgMemNo);
        Spinner spnMemShipNo = (Spinner) view.findViewById(R.id.spnMemShipNo);
        RelativeLayout itemspnMemShipNo=(RelativeLayout)view.findViewById(R.id.itemspnMemShipNo);
        itemspnMemShipNo.setBackgroundResource(R.drawable.outsender);
        spnMemShipNo.setAdapter(StreamB);
        spnMemShipNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Guy g = (Guy) parent.getItemAtPosition(pos);
                MemNOU = g.ProfId;
                MemNo = g.ProfName;
                // Child 0 of the spinner is the view showing the current selection, so it is
                // restyled here with the theme text colour and font.
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    if(TextColor.equals("")) {
                        selectedText.setTextColor(getResources().getColor(R.color.textcolor));
                    }else{
                        selectedText.setTextColor(Color.parseColor(TextColor));
                    }
                    selectedText.setTypeface(TOpenSansLight);
                }

                FillData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * One spinner entry: ProfName is displayed and sent as SubMemId, and ProfId is sent as UserId.
     */
    private class Guy
    {
        public String ProfName;
        public String ProfId;

        public Guy(String ProfName,String ProfId,String txtsize)
        {
            this.ProfName= ProfName;
            this.ProfId = ProfId;

        }
    }

    /**
     * Loads the theme colours: first the organisation's own OrgColorPanel rows by Type, where 1 is
     * the action bar, 2 tabs, 3 the status bar, 4 text and 5 lines. DefaultColor fills each Type the
     * organisation has no row for, or all of them when OrgIds is empty.
     */
    void resetdata() {
        Cursor cursor;

        if (!OrgIds.equals("")) {
            cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds, null);
            // When the organisation has any OrgColorPanel row, each Type is then queried on its
            // own, and a Type with no row leaves its field unchanged.
            if(cursor.getCount()>0) {

                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=1", null);
                if(cursor.getCount()>0) {
                    // Like every read here, this uses the current row without moving to it, and
                    // any missing Type is taken from DefaultColor below.
                    ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
                }

                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=2", null);
                if(cursor.getCount()>0) {
                    TabColor = cursor.getString(cursor.getColumnIndex("Color"));
                }

                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=3", null);
                if(cursor.getCount()>0) {
                    TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
                }

                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=5", null);
                if(cursor.getCount()>0) {
                    LineColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=4", null);
                if(cursor.getCount()>0) {
                    TextColor = cursor.getString(cursor.getColumnIndex("Color"));
                }

            }
            // For example, an organisation with only Type 1 and Type 4 rows keeps its ActionBarCol
            // and TextColor and takes TabColor, TabSColor and LineColor from DefaultColor.
            if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")){
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if(cursor.getCount()>0) {
                    // Only empty fields are filled, so a value taken from OrgColorPanel is never
                    // overwritten.
                    if(ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                    if(TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                    if(TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                    if(LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                    if(TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
                }
            }
        } else {
            // With no OrgIds, all five fields are overwritten from DefaultColor, whatever they
            // held.
            cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if(cursor.getCount()>0) {
                ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
            }
        }
    }
}
