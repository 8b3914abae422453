package com.sytetix.lib.utility;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Makes one HTTP POST of form parameters and returns the response body as text.
 */
public class ServiceHandler {
	/**
	 * Posts the parameters as a form-encoded body and returns the body of the response. The
	 * method is 2 (POST) at every call and nothing reads it. Any failure (no connection, an error
	 * status, a broken read) gives "", which the callers treat as "no response"; the exception is
	 * only logged.
	 */
	public String makeServiceCall(String url, int method, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair param : params) {
				if (form.length() > 0) {
					form.append(Constants.PARAMETER_SEP);
				}
				form.append(URLEncoder.encode(param.getName(), "UTF-8"));
				form.append(Constants.PARAMETER_EQUALS);
				// A null value is sent as an empty one.
				form.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// An error status makes getInputStream throw, so such responses end up as "".
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8, whatever charset the response names.
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// Runs on every path, including after the return of "".
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
