/*
 * Builds and sends a JSON POST. url and addParams collect the target and the fields, and enqueue
 * turns them into one JSON body. A new thread per request then does the blocking HTTP exchange and
 * posts the outcome to the main looper. A 2xx status goes to onSuccess, any other status to
 * onServerFailure with the answer body, and any exception (bad URL, timeout, I/O) to onNetFailure.
 */
package com.quadania.mobileappsdk.http.httpservice.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quadania.mobileappsdk.http.httpservice.ZTHttpService;
import com.quadania.mobileappsdk.http.httpservice.callback.ZTDefaultAsynCallback;
import com.quadania.mobileappsdk.http.httpservice.response.ZTHttpBaseBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A POST of the params as one JSON object. enqueue sends it on a background thread and answers
 * on the main thread.
 */
public class ZTPostBuilder {
    private static final String TAG = "ZTHttpService";
    private String url;
    private final Map<String, Object> params = new HashMap<>();

    public ZTPostBuilder url(String url) {
        this.url = url;
        return this;
    }

    public ZTPostBuilder addParams(Map<String, ?> params) {
        // When a key is added twice, the later value wins.
        this.params.putAll(params);
        return this;
    }

    public void enqueue(final ZTDefaultAsynCallback callback) {
        // Serialised on the caller's thread before the thread starts, so later changes to params
        // don't reach the body.
        final String body = new JSONObject(params).toString();
        // Bound to the main looper whatever thread calls enqueue, so every callback runs on the
        // main thread.
        final Handler main = new Handler(Looper.getMainLooper());
        if (ZTHttpService.isDebug) {
            Log.d(TAG, "POST " + url + " " + body);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // The connect and read limits are 10 seconds each; going past either throws
                    // into the catch below.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                    final int code = connection.getResponseCode();
                    // HttpURLConnection's getInputStream throws for 4xx and 5xx, so those statuses
                    // read the error stream, which can be null. For example, a 404 reads the error
                    // body and reaches onServerFailure(404, body).
                    final String answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    if (ZTHttpService.isDebug) {
                        Log.d(TAG, "answer " + code + " " + url + " " + answer);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // 200 through 299 count as success; a 204 with no body gives onSuccess
                            // an empty string.
                            if (code / 100 == 2) {
                                callback.onSuccess(new ZTHttpBaseBean(answer));
                            } else {
                                callback.onServerFailure(code, answer);
                            }
                        }
                    });
                } catch (final Exception e) {
                    // The exception is handed to the main thread too, so callers see network
                    // failures on the same thread as answers.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onNetFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        // Returns an empty string when there is no stream, e.g. a null error stream.
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        }
    }
}
