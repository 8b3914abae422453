/*
 * Shows a full-screen dialog with two tabbed pages of outbox messages, coloured from the local
 * database. onCreateView reads the launch arguments, opens the database adapter and runs resetdata
 * to fill the five colour fields, then paints the header. onActivityCreated colours the status bar
 * and, about 500 ms later on the main thread, calls bindtabs to attach the pager and tab strip.
 * Each page is an OutBoxGrid built by MyPagerAdapter. The pages get the same organisation, date,
 * message type, type and subtype strings, and only their position differs.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.astuetz.PagerSlidingTabStrip;

import java.util.Timer;
import java.util.TimerTask;

public class OutboxMsgNew extends DialogFragment {

    /**
     * Colour strings for the header, tab background, status bar, tab text and lines. They stay ""
     * until resetdata fills them, and they are later passed to Color.parseColor.
     */
    String ActionBarCol ="";
    String TabColor ="";
    String TabSColor ="";
    String TextColor ="";
    String LineColor ="";
    Typeface TOpenSansLight;
    String OrgIds, Date, MessageType, Type,SubType,Colors;
    /**
     * Kept so the delayed bindtabs call can still find the tab strip and pager after onCreateView
     * has returned.
     */
    View rootView;

    PagerSlidingTabStrip tabs = null;
    ViewPager pager = null;
    DialogFragment thisFragment;
    Bundle args;
    com.calvodor.allbox.DataBaseAdapter DataBaseAdapter;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.MyDialog);
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;

        return dialog;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart() {
        super.onStart();

        android.app.Dialog dialog = getDialog();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.outboxmsgnew, container, false);
        rootView = view;

        // Sizes the header to the theme's action bar height. Any failure, such as a missing view,
        // is swallowed, and the header keeps its layout size.
        try {
            TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            RelativeLayout linTopHeader = (RelativeLayout) view.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(lp);
        }
        catch (Exception pe){}

        // Each field is cleared first, so a key that is missing, null or "" in the arguments
        // leaves it as "" rather than a value from an earlier view.
        SubType = "";
        Type = "";
        MessageType = "";
        Date = "";
        OrgIds = "";
        Colors = "";
        args = getArguments();
        if (args != null) {
            if (args.getString("OrgId") != null && !args.getString("OrgId").equals("")) {
                OrgIds = args.getString("OrgId");
            }

            if (args.getString("Date") != null && !args.getString("Date").equals("")) {
                Date = args.getString("Date");
            }

            if (args.getString("MessageType") != null && !args.getString("MessageType").equals("")) {
                MessageType = args.getString("MessageType");
            }

            if (args.getString("Type") != null && !args.getString("Type").equals("")) {
                Type = args.getString("Type");
            }
            if (args.getString("SubType") != null && !args.getString("SubType").equals("")) {
                SubType = args.getString("SubType");
            }

        }

        // The click listener is an anonymous class, so it dismisses the dialog through this
        // captured reference.
        thisFragment = this;
        ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                thisFragment.dismiss();
            }
        });


        // The adapter must be open before resetdata, which runs all of its queries through it.
        DataBaseAdapter = new com.calvodor.allbox.DataBaseAdapter(view.getContext(), "");
        DataBaseAdapter = DataBaseAdapter.open();
        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
        TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);

        // Must run before the parseColor call below and before onActivityCreated, both of which
        // read the colours it sets.
        resetdata();

        RelativeLayout linTopHeader = (RelativeLayout) view.findViewById(R.id.linTopHeader);
        // parseColor needs a string such as "#RRGGBB". A colour still "" after resetdata makes it
        // throw IllegalArgumentException.
        linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
        return view;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            // The status-bar calls exist only from API 21. On older devices the dialog keeps its
            // style's window size and status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);


                getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);




                // TabSColor is already set, because onCreateView, and so resetdata, runs before
                // this method.
                getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
            }
        }

        // tabs are bound shortly after creation, on the main thread, if the dialog is still added
        final Handler handler = new Handler();
        // The Handler is created here on the main thread, so it posts to the main looper. The
        // TimerTask runs on the Timer's own thread, which is why it hands bindtabs back through
        // handler.post instead of calling it directly.
        final Timer timer = new Timer();
        final TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        if (isAdded()) {
                            bindtabs(rootView);
                        }
                    }
                });
            }
        };
        timer.schedule(doAsynchronousTask, 500);


    }

    /**
     * Connects the pager, its adapter and the tab strip, then applies the colours, font and
     * spacing. It needs resetdata to have run and TOpenSansLight to be loaded, since both are used
     * here.
     */
    void bindtabs(View view) {
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabss);
        pager = (ViewPager) view.findViewById(R.id.pager);
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);
        tabs.setBackgroundColor(Color.parseColor(TabColor));
        tabs.setIndicatorColor(Color.parseColor(ActionBarCol));
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        tabs.setIndicatorHeight(5);
        int screenWidth = dm.widthPixels;
        // Horizontal tab padding grows with the screen. For example, a width of 1080 px gives 1080
        // / 17 = 63 px on each side.
        int paddingSize = screenWidth / 17;
        tabs.setTabPaddingLeftRight(paddingSize);
        // Converts 4 dp to pixels. At a density of 3.0 this gives a 12 px gap between pages.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        tabs.setTextColor(Color.parseColor(TextColor));
        // Style 1 is Typeface.BOLD, so the tab labels are drawn in the bold form of the loaded
        // font.
        tabs.setTypeface(TOpenSansLight, 1);

        // Type, when given, is the index of the page to open first. For example, "1" selects the
        // second page. A non-numeric Type makes parseInt throw NumberFormatException.
        if (!Type.equals("")) {
            pager.setCurrentItem(Integer.parseInt(Type), true);
        }
        // There are only two pages, so a limit of 4 keeps both pages' fragments alive while the
        // user swipes between them.
        pager.setOffscreenPageLimit(4);


    }


    /**
     * An inner, non-static class, so getItem reads the outer fragment's argument fields at the
     * moment each page is created.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

        /**
         * The length of this array sets the page count. Each index supplies that tab's icon, so
         * adding a page means adding an icon here.
         */
        private final int[] icons = {R.drawable.write, R.drawable.sent};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getPageIconResId(int position) {
            return icons[position];
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Both cases build identical argument bundles and differ only in the position passed
            // to OutBoxGrid.newInstance. The null default is returned only for positions outside 0
            // and 1.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    Bundle args = new Bundle();
                    args.putString("OrgId", OrgIds);
                    args.putString("Date", Date);
                    args.putString("MessageType", MessageType);
                    args.putString("Type", Type);
                    args.putString("SubType", SubType);
                    OutBoxGrid frag = (OutBoxGrid) OutBoxGrid.newInstance(position, args);
                    return frag;
                case 1:
                    Bundle args1 = new Bundle();
                    args1.putString("OrgId", OrgIds);
                    args1.putString("Date", Date);
                    args1.putString("MessageType", MessageType);
                    args1.putString("Type", Type);
                    args1.putString("SubType", SubType);
                    OutBoxGrid frag1 = (OutBoxGrid) OutBoxGrid.newInstance(position, args1);
                    return frag1;

                default:
                    break;
            }

            return fragment;
        }
    }

    /**
     * Fills the five colour fields from OrgColorPanel for the current organisation, or from
     * DefaultColor. When OrgIds is "", every colour is overwritten from DefaultColor.
     */
    void resetdata() {

        if (!OrgIds.equals("")) {
            // Example: with OrgIds "12" and rows only for Type 1 and Type 4, the action bar and
            // text colours come from the organisation. The tab, status-bar and line colours are
            // then filled by the DefaultColor pass below.
            String orgIdLiteral = numericLiteral(OrgIds);
            // This first query only tests whether the org has any color rows. If it has some, each
            // Type is looked up separately; the DefaultColor table supplies every color still empty.
            Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral, null);
            if (cursor.getCount() > 0) {
                // Type numbers select the role: 1 action bar, 2 tab background, 3 status bar, 4
                // tab text, 5 line. A Type with no row keeps its previous value, and a "" one is
                // taken from DefaultColor below.
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=1", null);
                if (cursor.getCount() > 0) {
                    ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=2", null);
                if (cursor.getCount() > 0) {
                    TabColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=3", null);
                if (cursor.getCount() > 0) {
                    TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=5", null);
                if (cursor.getCount() > 0) {
                    LineColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdLiteral + " and Type=4", null);
                if (cursor.getCount() > 0) {
                    TextColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
            }
            if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
                // Reached when a color is still empty: the org has no row for it, or the id is not
                // numeric and became NULL.
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if (cursor.getCount() > 0) {

                    if (ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                    if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                    if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                    if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                    if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));

                }
            }
        } else {
            // No organisation was given, so all five colours are copied from the DefaultColor row,
            // replacing any earlier values.
            Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if (cursor.getCount() > 0) {

                ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));

            }
        }


    }

    /**
     * Returns the trimmed text when it is an optionally negative run of digits, for example " 42 "
     * gives "42" and "-7" gives "-7". Otherwise, including for null, it returns "NULL". In SQL,
     * "OrgId=NULL" matches no row.
     */
    private static String numericLiteral(String value) {
        if (value != null && value.trim().matches("-?\\d+")) {
            return value.trim();
        }
        return "NULL";
    }


}
