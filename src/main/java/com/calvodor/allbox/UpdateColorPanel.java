/*
 * Downloads color records from a web API on a background thread and inserts or updates them, by
 * ColorId, in the local OrgColorPanel table; CatDownd does the same for Category rows. execute
 * receives a Context, an OrgId and a mode string: mode "1" refreshes one organization, and any
 * other value runs the shared refresh. The shared refresh stores the day of its last run in the
 * OneTimeCall row whose Type is 'Color'. The first run fetches with no date filter; later runs
 * fetch only records newer than the latest stored ModifyOn, at most once a day unless the last
 * fetch returned nothing. Every method queries the DataBaseAdapter field that doInBackground
 * opens, so that must happen first.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes Object parameters unpacked by position; progress and result are Void.
 */
@SuppressLint("SimpleDateFormat")
public class UpdateColorPanel extends AsyncTask<Object, Void, Void> {

    /**
     * Opened in doInBackground and then used by updatesinglepanel, updateColorPanel and CatDownd,
     * none of which open it themselves.
     */
    DataBaseAdapter DataBaseAdapter;
    DataBaseALogin DataBaseAdapterA;
    /**
     * Source stream and target file for the copy in onPostExecute().
     */
    InputStream is;
    public File file;

    /**
     * Opens the database, then dispatches on Det; any exception, including a null Det, is printed
     * and the task ends.
     */
    @SuppressLint("SimpleDateFormat")
    @SuppressWarnings("unused")
    protected void doInBackground(Context context,String OrgId,String Det) {

        try
        {
            // The field takes the value returned by open(), which is what the sync methods query.
            DataBaseAdapter = new DataBaseAdapter(context, "");
            DataBaseAdapter = DataBaseAdapter.open();
            // Det "1" refreshes only OrgId; any other value runs the day-gated shared refresh.
            if (!Det.equals("1")) {
                updateColorPanel(context);
            }else{
                updatesinglepanel(context,OrgId);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        System.gc();
    }

    /**
     * Fetches the color records for one organization with Dates left empty and upserts each one,
     * without reading or writing OneTimeCall.
     */
    void updatesinglepanel(Context context,String OrgId){
        try {
            webservicecall webService = new webservicecall();
            final List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("OrgId", OrgId));
            params.add(new BasicNameValuePair("Dates",""));
            // The endpoint is the azurestring resource with /api/getupdatecolor/ appended; all
            // three color fetches use it.
            String jsonStr = webService.CallApi(context.getResources().getString(
                    R.string.azurestring)+"/api/getupdatecolor/", params);

            // Invalid JSON or a missing ColorDetail array throws to the outer catch, which drops
            // the whole refresh silently.
            JSONObject jsonObj = new JSONObject(jsonStr);

            JSONArray CalenderEvent = jsonObj.getJSONArray("ColorDetail");

            Cursor curdet;
            ContentValues Values = new ContentValues();
            for (int i = 0; i < CalenderEvent.length(); i++) {
                // Each record has its own catch, so a record with a missing field is skipped and
                // the loop goes on.
                try {
                    JSONObject c = CalenderEvent.getJSONObject(i);
                    // sqlEscapeString wraps the value in single quotes and doubles any quote
                    // inside, so ids are compared as SQL string literals.
                    curdet = DataBaseAdapter.getSqlQueryData("select ColorId FROM OrgColorPanel where ColorId ="+DatabaseUtils.sqlEscapeString(c.getString("ColorId")),null);
                    int count = curdet.getCount();
                    curdet.close();
                    // No local row means an insert; the JSON names map to columns as ColorType to
                    // Action, ColorCode to Color and TypeId to Type.
                    if (count <= 0) {
                        Values.put("ColorId",c.getString("ColorId"));
                        Values.put("Action",c.getString("ColorType"));
                        Values.put("Color",c.getString("ColorCode"));
                        Values.put("Type", c.getString("TypeId"));
                        Values.put("OrgId",c.getString("OrgId"));
                        Values.put("ModifyOn",c.getString("ModifyOn"));
                        DataBaseAdapter.insertEntry("OrgColorPanel",Values);
                        // Clearing after each insert lets one ContentValues be reused for the next
                        // record.
                        Values.clear();
                    }else{
                        // An existing row gets Action, Color, Type, OrgId and ModifyOn from the
                        // server, matched on ColorId.
                        Cursor curOrgs=DataBaseAdapter.getSqlQueryData(" update OrgColorPanel set Action="+DatabaseUtils.sqlEscapeString(c.getString("ColorType"))+",Color="+DatabaseUtils.sqlEscapeString(c.getString("ColorCode"))+",Type="+DatabaseUtils.sqlEscapeString(c.getString("TypeId"))+",OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+"   where ColorId="+DatabaseUtils.sqlEscapeString(c.getString("ColorId"))+"; ", null);
                        int res=curOrgs.getCount();
                        curOrgs.close();
                    }
                }catch(Exception es){

                }
            }
        }catch(Exception e){

        }



    }
    /**
     * Shared refresh across organizations, gated by the OneTimeCall row whose Type is 'Color'.
     */
    void updateColorPanel(Context context)
    {
        Cursor curOrg;
        try {
            webservicecall webService = new webservicecall();

            curOrg = DataBaseAdapter.getSqlQueryData(" SELECT TypeDate from OneTimeCall where Type='Color' ; ",null);
            // No marker row yet means a first run: fetch with OrgId and Dates both empty and
            // upsert the result.
            if(curOrg.getCount()<1) {
                final List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("OrgId", ""));
                params.add(new BasicNameValuePair("Dates", ""));
                String jsonStr = webService.CallApi(context.getResources().getString(
                        R.string.azurestring)+"/api/getupdatecolor/", params);

                JSONObject jsonObj = new JSONObject(jsonStr);

                JSONArray CalenderEvent = jsonObj.getJSONArray("ColorDetail");

                Cursor curdet;
                ContentValues Values = new ContentValues();
                // Same per-record upsert as updatesinglepanel.
                for (int i = 0; i < CalenderEvent.length(); i++) {
                    try {
                        JSONObject c = CalenderEvent.getJSONObject(i);
                        curdet = DataBaseAdapter.getSqlQueryData("select ColorId FROM OrgColorPanel where ColorId =" + DatabaseUtils.sqlEscapeString(c.getString("ColorId")), null);
                        int count = curdet.getCount();
                        curdet.close();
                        if (count <= 0) {
                            Values.put("ColorId", c.getString("ColorId"));
                            Values.put("Action", c.getString("ColorType"));
                            Values.put("Color", c.getString("ColorCode"));
                            Values.put("Type", c.getString("TypeId"));
                            Values.put("OrgId", c.getString("OrgId"));
                            Values.put("ModifyOn", c.getString("ModifyOn"));
                            DataBaseAdapter.insertEntry("OrgColorPanel", Values);
                            Values.clear();
                        } else {
                            Cursor curOrgs = DataBaseAdapter.getSqlQueryData(" update OrgColorPanel set Action=" + DatabaseUtils.sqlEscapeString(c.getString("ColorType")) + ",Color=" + DatabaseUtils.sqlEscapeString(c.getString("ColorCode")) + ",Type=" + DatabaseUtils.sqlEscapeString(c.getString("TypeId")) + ",OrgId=" + DatabaseUtils.sqlEscapeString(c.getString("OrgId")) + ",ModifyOn=" + DatabaseUtils.sqlEscapeString(c.getString("ModifyOn")) + "   where ColorId=" + DatabaseUtils.sqlEscapeString(c.getString("ColorId")) + "; ", null);
                            int res = curOrgs.getCount();
                            curOrgs.close();
                        }
                    }catch (Exception es){

                    }
                }
                // The day marker is written only when records arrived, so an empty first response
                // leaves the next call on this branch again.
                if (CalenderEvent.length()>0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

                    Calendar cal = Calendar.getInstance();
                    // Today is built as day-month-year text and parsed into midnight of the
                    // current day; pattern width is ignored when parsing, so day 5 of month 3
                    // parses from "5-3-" plus the year.
                    SimpleDateFormat datetimeFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                    Date TTdate = null;
                    try {
                        TTdate = datetimeFormatter1.parse(cal.get(Calendar.DAY_OF_MONTH) + "-" + Integer.toString(cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Values is reused here after the loop's inserts cleared it; the marker row
                    // gets Type and TypeDate.
                    Values.put("Type", "Color");
                    // TypeDate is stored in yyyy-MM-dd form.
                    Values.put("TypeDate", sdf.format(TTdate.getTime()));
                    DataBaseAdapter.insertEntry("OneTimeCall", Values);
                }
            }else{ // NEXT TIME ONWARDS


                // Later runs read the stored day in yyyy-MM-dd form; a T00:00:00.000Z suffix, if
                // present, is stripped first.
                String date = curOrg.getString(curOrg.getColumnIndex("TypeDate"));
                // Splitting gives [year, month, day], which is reassembled as day-month-year;
                // parseInt drops a leading zero, so month "03" becomes "3".
                String[] dateInString1 = date.replace("T00:00:00.000Z", "").split("-");
                SimpleDateFormat datetimeFormatter1 = new SimpleDateFormat("dd-MM-yyyy");
                Date parsedDate = null;
                try {
                    parsedDate = datetimeFormatter1.parse(dateInString1[2] + "-" + Integer.toString(Integer.parseInt(dateInString1[1])) + "-" + dateInString1[0]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Calendar cal = Calendar.getInstance();
                Date TTdate = null;
                try {
                    TTdate = datetimeFormatter1.parse(cal.get(Calendar.DAY_OF_MONTH) + "-" + Integer.toString(cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // Both values are midnight, so a fetch runs only when the stored day is earlier
                // than today; on the same day nothing is fetched.
                if(parsedDate.before(TTdate)) {
                    // The largest ModifyOn becomes the Dates filter, ordered by its stored text;
                    // with an empty table MDT stays empty, as on a first run.
                    curOrg = DataBaseAdapter.getSqlQueryData(" SELECT ModifyOn from OrgColorPanel order by ModifyOn desc LIMIT 1; ", null);
                    String MDT="";
                    if (curOrg.getCount() >= 1) {
                        MDT = curOrg.getString(curOrg.getColumnIndex("ModifyOn"));
                    }
                    final List<NameValuePair> params = new ArrayList<>();
                    params.add(new BasicNameValuePair("OrgId", ""));
                    params.add(new BasicNameValuePair("Dates", MDT));
                    String jsonStr = webService.CallApi(context.getResources().getString(
                            R.string.azurestring)+"/api/getupdatecolor/", params);

                    JSONObject jsonObj = new JSONObject(jsonStr);

                    JSONArray CalenderEvent = jsonObj.getJSONArray("ColorDetail");

                    Cursor curdet;
                    ContentValues Values = new ContentValues();
                    // Same per-record upsert as the first-run branch.
                    for (int i = 0; i < CalenderEvent.length(); i++) {
                        try {
                            JSONObject c = CalenderEvent.getJSONObject(i);
                            curdet = DataBaseAdapter.getSqlQueryData("select ColorId FROM OrgColorPanel where ColorId =" + DatabaseUtils.sqlEscapeString(c.getString("ColorId")), null);
                            int count = curdet.getCount();
                            curdet.close();
                            if (count <= 0) {
                                Values.put("ColorId", c.getString("ColorId"));
                                Values.put("Action", c.getString("ColorType"));
                                Values.put("Color", c.getString("ColorCode"));
                                Values.put("Type", c.getString("TypeId"));
                                Values.put("OrgId", c.getString("OrgId"));
                                Values.put("ModifyOn", c.getString("ModifyOn"));
                                DataBaseAdapter.insertEntry("OrgColorPanel", Values);
                                Values.clear();
                            } else {
                                Cursor curOrgs = DataBaseAdapter.getSqlQueryData(" update OrgColorPanel set Action=" + DatabaseUtils.sqlEscapeString(c.getString("ColorType")) + ",Color=" + DatabaseUtils.sqlEscapeString(c.getString("ColorCode")) + ",Type=" + DatabaseUtils.sqlEscapeString(c.getString("TypeId")) + ",OrgId=" + DatabaseUtils.sqlEscapeString(c.getString("OrgId")) + ",ModifyOn=" + DatabaseUtils.sqlEscapeString(c.getString("ModifyOn")) + "   where ColorId=" + DatabaseUtils.sqlEscapeString(c.getString("ColorId")) + "; ", null);
                                int res = curOrgs.getCount();
                                curOrgs.close();
                            }
                        }catch (Exception es){

                        }
                    }
                  // The marker moves to today only when records arrived, so an empty response lets
                  // the next call on the same day fetch again.
                  if (CalenderEvent.length()>0) {
                      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                      TTdate = null;
                      try {
                          TTdate = datetimeFormatter1.parse(cal.get(Calendar.DAY_OF_MONTH) + "-" + Integer.toString(cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR));
                      } catch (NumberFormatException e) {
                          e.printStackTrace();
                      } catch (ParseException e) {
                          e.printStackTrace();
                      }
                      // The date comes from the local formatter, not from the server, and is
                      // placed inside single quotes.
                      Cursor curOrgss = DataBaseAdapter.getSqlQueryData(" update OneTimeCall set TypeDate='" + sdf.format(TTdate.getTime()) + "'  where Type='Color' ; ", null);
                      int res = curOrgss.getCount();
                  }
                }
            }

        }catch (Exception e)
        {

        }
    }
    /**
     * Syncs Category rows for each installed organization: it sends a comma list of OrgIds and a
     * matching comma list of each one's latest Category ModifyOn to getoutboxrequesttype, then
     * upserts the returned OutboxReqCatData by CategoryId.
     */
    void CatDownd(Context c){
        try {
            Cursor curOrg, curCategory;
            String OrgIds = "";
            String startc = "";
            curOrg = DataBaseAdapter.getSqlQueryData(" SELECT O.OrgId from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; ", null);

            // Each id is added with a leading comma, e.g. ",4,9", which the substring below
            // removes.
            if (curOrg.getCount() >= 1) {
                do {
                    OrgIds += "," + curOrg.getString(curOrg.getColumnIndex("OrgId"));
                } while (curOrg.moveToNext());
            }
            // With no installed organization OrgIds is empty, substring(1, 0) throws, and the
            // outer catch ends the method before any request.
            OrgIds = OrgIds.substring(1, OrgIds.length());
            String[] orgidss = OrgIds.split(",");
            if (orgidss.length > 0) {
                for (int i = 0; i < orgidss.length; i++) {
                    // The Category row with the highest Pkid supplies that org's date; an org with
                    // no rows adds an empty slot, so both lists stay aligned, e.g. OrgIds "4,9"
                    // with rows only for org 9 gives a Date that starts with a comma.
                    curCategory = DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM Category where OrgId=" + DatabaseUtils.sqlEscapeString(orgidss[i]) + " order by Pkid desc LIMIT 1", null);
                    if (curCategory.getCount() >= 1) {
                        startc += "," + curCategory.getString(curCategory.getColumnIndex("ModifyOn"));
                    } else {
                        startc += ",";
                    }
                }
            }

            // startc loses its first comma the same way and has at least one slot, because OrgIds
            // was not empty.
            startc = startc.substring(1, startc.length());
            List<NameValuePair> params = new ArrayList<>();
            webservicecall webService = new webservicecall();
            params.add(new BasicNameValuePair("OrgId", OrgIds));
            params.add(new BasicNameValuePair("Date", startc));
            String jsonStr = webService.CallApi(c.getResources().getString(
                    R.string.azurestring)+"/api/getoutboxrequesttype/", params);

            // Invalid JSON or a missing OutboxReqCatData array ends the method through the outer
            // catch.
            JSONObject jsonObj = new JSONObject(jsonStr);
            JSONArray CalenderEvent = jsonObj.getJSONArray("OutboxReqCatData");

            Cursor curdet;
            ContentValues Values = new ContentValues();
            for (int i = 0; i < CalenderEvent.length(); i++) {
                try {
                    JSONObject cc = CalenderEvent.getJSONObject(i);
                    curdet = DataBaseAdapter.getSqlQueryData("select CategoryId FROM Category where CategoryId =" + DatabaseUtils.sqlEscapeString(cc.getString("ReqCatId")), null);
                    if (curdet.getCount() <= 0) {
                        Values.put("CategoryId", cc.getString("ReqCatId"));
                        Values.put("OrgId", cc.getString("OrgId"));
                        Values.put("CategoryName", cc.getString("CategoryText"));
                        // Server times are stored without the T and the .000Z suffix, so
                        // yyyy-MM-ddTHH:mm:ss.000Z becomes yyyy-MM-dd HH:mm:ss.
                        Values.put("ModifyOn", cc.getString("ModifyOn").replace("T", " ").replace(".000Z", ""));
                        DataBaseAdapter.insertEntry("Category", Values);
                    } else {
                        curOrg = DataBaseAdapter.getSqlQueryData(" update Category set CategoryName=" + DatabaseUtils.sqlEscapeString(cc.getString("CategoryText")) + ",ModifyOn=" + DatabaseUtils.sqlEscapeString(cc.getString("ModifyOn").replace("T", " ").replace(".000Z", "")) + ",OrgId=" + DatabaseUtils.sqlEscapeString(cc.getString("OrgId")) + "  where CategoryId=" + DatabaseUtils.sqlEscapeString(cc.getString("ReqCatId")) + "; ", null);
                    }
                    // Cleared on both branches so the next record starts from an empty
                    // ContentValues.
                    Values.clear();
                }catch (Exception es){

                }
            }
        }catch (Exception e){

        }
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Object... params) {
        try {
            doInBackground((Context) params[0],(String) params[1],(String) params[2]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies from is to file with one read sized by is.available(), then closes both streams; an
     * IOException is printed.
     */
    protected void onPostExecute() {

        try {
            OutputStream os;
            os = new FileOutputStream(file);
            byte[] data = new byte[is.available()];
            is.read(data);
            os.write(data);
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
