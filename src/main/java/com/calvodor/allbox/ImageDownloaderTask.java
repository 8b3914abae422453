/*
 * Downloads an image off the UI thread and shows it in an ImageView, falling back to a built-in
 * image when nothing arrives. doInBackground takes a URL and an organization id, and
 * downloadBitmap reads the whole response into memory and returns it Base64-encoded together with
 * the id. onPostExecute decodes that text back into a Bitmap. On success the same Base64 text is
 * also written to the Organization row for that id, so the two values in the result array must
 * stay in the order text, id.
 */
package com.calvodor.allbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageDownloaderTask extends AsyncTask<Object, Void, Object[]>
{
    /**
     * Held weakly so a task that outlives its screen does not keep the view alive; get() then
     * returns null and the result is dropped.
     */
    private final WeakReference<ImageView> imageViewReference;
    Context context;
    public ImageDownloaderTask(ImageView imageView, Context context)
    {
        imageViewReference = new WeakReference<ImageView>(imageView);
        this.context = context;
    }

    @Override
    protected Object[] doInBackground(Object... params)
    {
        // Expects params[0] to be the image URL and params[1] the OrgId, both Strings; any other
        // type fails the casts.
        return downloadBitmap((String) params[0],(String)params[1]);
    }

    /**
     * Runs on the UI thread after downloadBitmap; an empty result[0] is how a failed download is
     * signalled here.
     */
    @Override
    protected void onPostExecute(Object[] result)
    {
        if (imageViewReference != null)
        {
            ImageView imageView = imageViewReference.get();
            if (imageView != null)
            {
                if(!((String)result[0]).equals("")){
                    // Uses the same Base64.DEFAULT flag as the encoding in downloadBitmap.
                    byte[] decodedString = Base64.decode((String)result[0], Base64.DEFAULT);
                    // decodeByteArray returns null when the bytes are not an image format it can
                    // read, for example an error page served at the URL.
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imageView.setImageBitmap(decodedByte);
                    DataBaseAdapter DataBaseAdapter1 = new DataBaseAdapter(context,"");
                    DataBaseAdapter1=DataBaseAdapter1.open();
                    // Stores the Base64 text itself, not a file path, in ImagePath, and sets
                    // IsImageUpload to 1 for the row whose OrgId came back with the result.
                    DataBaseAdapter1.getSqlQueryData(" update Organization set IsImageUpload=1,ImagePath=? where OrgId=?; ",new String[]{(String)result[0],(String)result[1]});
                }else{
                    // Fallback image used when nothing was downloaded
                    String DefImagePath="iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAYAAADj79JYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABUBJREFUeNrsnWtS2lAYhkO4CA0IQbxOf+j/OrIDdQXaJbgC2xW0XYG6ApdguwLpCmqn/dtqvV8hFBgjF2neSCgoCYnkJJF874wTB5HkPH6+3znJOd8JcB7W9x8/l3AUxdRSJBxpv964byRxDPLBovZatVblCgUph+8X5t/kvNqmgIfgZhOJ+FJcEBbDoXA2HA7NRqNRLhgMWvqcRqPBybLM1Wr1g1q9tleuVL6WSuWc8kfY4/wuBfLq+cXltiQVC3fVapOV8Nk4B86Fc/oNcvbo5ESFXK/Xm04L58S5cQ24lmGP5l2WkfycyMc1DVXUI/FdXd/suxHNVqIe16gl6RdrHV6LaAsRn31JoFMHh4cb5XK5+VKFa0cb0BbPRzX+NZtDopbNeDPaf/3e//iSo9oo2tE2T1nI4dHxjpeToh1JFW103WJwAadn59+aPhHa6hp0eNvNTb7Q9JnQZsd9HSfEaK3pU6HtjkH3O+xBoQesevbrmZn9dFr0dv/UIeXzBen49HRuYf6NZPZ3eCuwxzOZXYL9X2ABJlYSqWngYiq1PT01mSXM3QITsLF9UDPM/Ww7+um2DY6QGIZxBMliRGomifL9fHtmenpHEATyjj4CI7Dq5+eGwJPJ0Q+ZsfQs4TQnsAKzZwHHv0cmnX5HGC1CV5gZWYsu8MmJiQ2ykudZC9hZAo5HTZgLQvieJ7DTe1zXc6SJG+/k3YPp+iZ/MJ4Zm+sb4XiCLaaSBHvQKFcY9poNwPfw7nWrs51ITwWGYGkIHNmVvNt2L8/qAk+nxfVIOEykbBJYgqku8IQQXyVM9uoxU74zWcbjAt16tVlg2pk8+Y5kuULJklnyXHkCPDoyQnbCSJ1sea13EnsVIzthJLDVeisqcKw8oN4J294KGOP7kGrsgrDo5AXcyzJ3f3vrKgQ+FuP4aNS55PnAeFONcKypoThkK42xGuFYwORodCmR5WR0eQJ4izGP24hRnzXelZ6Kwhisea2vSGLfH1cjnG5WOSew5jtX+JJYdw8j5mdekWzqMBACZxWqVqsLTp/UjwOf9nkjkYhEcedghCtffxz/K/tw4EMeTsB9AhyVdEjOCKx5rWwRib3AWrUUlC0isZXGWJ1biNn7NFOWrSqVChePxwPq/XAU5FIOs165uGa9zjVKpYE+I5hIcIFQyDPAW4wfeimofkYxyBh4i7EaAig1N57JeGaaBCIzJIpDBRyM2xGOun7VWo3CkFl3sKYybidNCGvHk8lRmpvCQMXiXymVSopdI0357u4zoWGjTrZt4BeXl1+oP86m/w227fzU+UOyFbZ20hXhavKslMlWbNZjpl3A8/nCFvVW7O2dgGlXl/fxm1CZcnJifIlwDa6Ly6vc1OTEsm6Et5LnFiVP25Ll1pNBXa8308LYwWV6YSx0ena2Rl4+mHeDYc/bFnq/RF5ur3cbRnjLy9/jHi7JmsAM7PR+rgscm1Rc5/ObhNCidyvMjDb44PuMkj7B/Amj+UQJZkbvMQSOAoiK+b8lazFnJWBlpWikrqiMnoNl9DShfjah7S2wMcvR9MyrgiStnZ1f0LPPRwITsDH7fir2O4CYFvvVkqhygmXc4/U7bDAAC1uSpIlIp4LtblTJpy0JHBZtuuESdNpWxgXRxknuRDttDeaGxdDmdy5FO23v6A542sDUJfC0Ra9bVkObULsb9b7aZj3gpchHqTlUP0NBLtSIQtkiq9WKMAFHlmV1TQ2WeWDlASbDGz1n9CVwvYSLIyrpdBbSadw3kjgG+WBRew2LTrU1pwrcnFfb9E+AAQBOMR/SwdpeZQAAAABJRU5ErkJggg==";
                    // The fallback is only displayed; unlike the success branch it writes nothing
                    // to Organization.
                    byte[] decodedString = Base64.decode(DefImagePath, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imageView.setImageBitmap(decodedByte);
                }
            }
        }
    }

    private Object[] downloadBitmap(String url,String OrgId)
    {
        // Declared as String[], so storing any non-String in it would throw ArrayStoreException.
        Object[] result=new String[2];
        ByteArrayOutputStream out = null;
        try
        {
            URL imageUrl = new URL(url);
                    InputStream in = (InputStream) imageUrl.getContent();
                    // The 8192-byte buffer batches reads from the connection, while the loop below
                    // copies in 1024-byte chunks until read returns -1; a 2500-byte image arrives
                    // as 1024, 1024 and 452 bytes.
                    BufferedInputStream bis = new BufferedInputStream(in, 8192);
                            out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = bis.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            out.close();
                            bis.close();
        }
        catch (final MalformedURLException e)
        {
            e.printStackTrace();
        }
        catch (final IOException e)
        {
            e.printStackTrace();
            // Discards any partly read bytes so a broken download is reported as empty rather than
            // as a truncated image.
            out = null;
        }
        // The output stream is null if the URL, the connection or the read failed; in that
        // case the result is an empty string.
        String base64String = out != null ? Base64.encodeToString(out.toByteArray(), Base64.DEFAULT) : "";
        // result[0] holds the encoded image or "", and result[1] echoes OrgId unchanged so
        // onPostExecute knows which row to update.
        result[0]=base64String;
        result[1]=OrgId;
        return result;
    }
}
