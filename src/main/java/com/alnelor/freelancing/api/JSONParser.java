/*
 * Posts name/value pairs form-encoded to a URL and returns the whole reply body as a UTF-8 string.
 * The body is built first and written in one go, then the input stream is read in 4096-byte chunks
 * into memory until it ends.
 */
package com.alnelor.freelancing.api;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends the pairs form-encoded to the app's server and returns the answer's body. A failed request
 * returns null, which every caller reads as "no answer".
 */
public class JSONParser {

    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : params) {
                // An ampersand goes only between pairs, so a=1 and b=2 give a=1&b=2, and an empty
                // list sends an empty body.
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15 seconds, so a server that cannot be reached ends in an
            // IOException and a null return rather than a hang.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();

            // getInputStream throws for error statuses such as 404 or 500, so those replies also
            // end in the catch and return null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                response.write(buffer, 0, n);
            in.close();
            return response.toString("UTF-8");
        } catch (IOException e) {
            Log.e("JSONParser", url + " => " + e);
            return null;
        }
    }
}
