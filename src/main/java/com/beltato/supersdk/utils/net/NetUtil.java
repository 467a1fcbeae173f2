/*
 * Each post starts a new thread that form-encodes the parameters, sends them to SERVER_URL plus
 * the API name, and reads the whole answer, error bodies included. The result is always handed
 * back on the main looper, so callbacks may touch views. A request that fails before getting a
 * status arrives as code -1, with the exception's message as the body. Callers therefore see a
 * single path for every outcome.
 */
package com.beltato.supersdk.utils.net;

import android.os.Handler;
import android.os.Looper;

import com.beltato.log.LogUtil;
import com.beltato.supersdk.api.KPSuperConstants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters to an API of the SDK server on a background thread and hands the answer
 * to the callback on the main thread.
 */
public class NetUtil {

    public interface HttpCallback {
        void onHttpResult(int responseCode, String responseJSONData);
    }

    public static void post(final String api, final Map<String, String> params, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // A null value is sent as an empty string, and keys and values are encoded
                        // as UTF-8, so a=b c is sent as a=b+c; pairs follow the map's iteration
                        // order.
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(KPSuperConstants.SERVER_URL + api).openConnection();
                    // Ten-second limits for connecting and for reading; a timeout lands in the
                    // catch below as code -1.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                    // From status 400 up the body comes from the error stream, so server error
                    // texts still reach the callback; that stream may be null, which the loop
                    // treats as an empty body.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    LogUtil.e(api, "request failed: " + e);
                    // -1 marks a request that never got a status; checkResult treats any code
                    // other than 200 as a failure.
                    code = -1;
                    body = String.valueOf(e.getMessage());
                }
                final int responseCode = code;
                final String responseBody = body;
                // A fresh Handler on the main looper, so onHttpResult always runs on the main
                // thread, whichever thread called post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onHttpResult(responseCode, responseBody);
                    }
                });
            }
        }).start();
    }
}
