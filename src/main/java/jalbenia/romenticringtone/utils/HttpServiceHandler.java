/*
 * Encodes the parameters as a UTF-8 form string and sends them either as a GET query or as a POST
 * body over HttpURLConnection. The whole response body is then read through SetTone.copy. Any
 * IOException or non-200 status gives null, so null is the only sign of failure.
 */
package jalbenia.romenticringtone.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Makes one HTTP call and returns the response body.
 */
public class HttpServiceHandler {

    /**
     * method 1 is GET, with the params in the query; 2 is POST, with the params form-encoded in
     * the body. Returns the body, or null when the call fails or does not answer 200.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    // Pairs are joined with '&', and each name and value is URL-encoded. For
                    // example, name "a b" and q "1" give "a+b=…" in the form "name=a+b&q=1".
                    if (form.length() > 0) form.append('&');
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            // Only method 1 appends the query. For any method other than 1 or 2, the parameters
            // are not sent and the default GET is used.
            if (method == 1 && form.length() > 0) url += "?" + form;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (method == 2) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written before getResponseCode, because reading the response
                // completes the request.
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            SetTone.copy(connection.getInputStream(), body);
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
