/*
 * Downloads a file through Android's DownloadManager into the public Downloads directory and opens
 * it with a viewer app once the download finishes. The task is executed with the URL string and a
 * Context. doInBackground(Object...) casts these and passes them to the typed overload. That
 * overload deletes any earlier file with the same name, enqueues the request and registers the
 * completion receiver. The receiver uses the shared name field to find the file, picks a MIME type
 * from its extension and starts an ACTION_VIEW activity.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DownloadingFile extends AsyncTask<Object, Void, Void>{
    public static File file;
    InputStream inputStream;
    private final DownloadManager downloadManager = null;
    /**
     * This file name is shared between the download setup and the completion receiver, and it
     * stays empty until a download has been started.
     */
    private String name ="";
    /**
     * The saved file is named after the URL's last path segment, so ".../docs/report.pdf" is saved
     * as Downloads/report.pdf.
     */
    @SuppressLint("SimpleDateFormat")
    protected void doInBackground(String ApkPath, Context contextsss) throws IOException
    {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        name = new File(ApkPath).getName();
        File files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),name);
        // A leftover file of the same name is deleted first, because the receiver later looks up
        // the download by this name alone.
        if(files.exists()){File file = new File(files.getPath()); file.delete(); }
        // create download request
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ApkPath));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS +"/", new File(ApkPath).getName());

        // get download service and enqueue file
        final DownloadManager manager = (DownloadManager) contextsss.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        // The receiver is registered on the caller's Context and unregisters itself through the
        // Context it receives when a completion broadcast arrives.
        contextsss.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        System.gc();

    }
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
    /**
     * This is the AsyncTask entry point: apkurl[0] must be the URL String and apkurl[1] a Context,
     * or the casts throw ClassCastException; an IOException from the setup is printed and the task
     * still returns null.
     */
    @Override
    protected Void doInBackground(Object... apkurl)
    {
        try {
            doInBackground((String) apkurl[0],(Context) apkurl[1]);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Because the receiver unregisters first, only the first completion broadcast
                // after the download starts opens a file.
                context.unregisterReceiver(receiver);
                File files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),name);
                if(files.exists()){
                    String path = files.getName();
                    String ext = getExtension(path);
                    // unknown extensions are looked up in MimeTypeMap, falling back to any type
                    String FMatch=MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) : "*/*";
                    if(ext.equals("docx") || ext.equals("doc")){
                        FMatch="application/msword";
                    }else if(ext.equals("pdf")){
                        FMatch="application/pdf";
                    }else if(ext.equals("txt") || ext.equals("csv")){
                        FMatch="text/plain";
                    }else if(ext.equals("xls") || ext.equals("xlsx")){
                        FMatch="application/vnd.ms-excel";
                    }else if(ext.equals("jpg") ||ext.equals("jpeg") || ext.equals("png") || ext.equals("bmp") || ext.equals("gif")){
                        FMatch="image/*";
                    }else if(ext.equals("html") || ext.equals("htm")){
                        FMatch="text/html";
                    }
                    Uri pdfUrl = Uri.fromFile(files);
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                    pdfIntent.setDataAndType(pdfUrl, FMatch);
                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // If no installed app handles the intent, startActivity throws
                    // ActivityNotFoundException and a short toast is shown instead.
                    try
                    {       context.startActivity(pdfIntent);   }
                    catch(ActivityNotFoundException e){
                        Toast.makeText(context, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };
    protected void onPostExecute()
    {
        try
        {
            OutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            outputStream.write(buffer);
            inputStream.close();
            outputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    /**
     * The name is percent-encoded first because getFileExtensionFromUrl returns an empty string
     * for names containing characters such as spaces. For example, "My Report.PDF" becomes
     * "My%20Report.PDF", which yields "PDF" and then "pdf". A name with no dot yields an empty
     * string.
     */
    public static String getExtension(String uri) {
        String newuri="";
        try {
            newuri = URLEncoder.encode(uri, "UTF-8");
            // URLEncoder writes spaces as "+", which the extension lookup does not accept, so each
            // "+" is rewritten as "%20".
            newuri = newuri.replace("+", "%20");    }
        catch (UnsupportedEncodingException e)
        {  newuri = uri;    }
        String extension;

        extension = MimeTypeMap.getFileExtensionFromUrl(newuri);
        // The result is lower-cased so the receiver's comparisons match, which means "PDF" is
        // treated as "pdf".
        return extension.toLowerCase();
    }
}
