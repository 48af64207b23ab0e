/*
 * STAND-IN for the channel SDK framework's HTTP helper (com.sybevio.app.sdk.framework), not the
 * real thing: written from its callers only, on top of the real OkHttp.
 */
package com.sybevio.app.sdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts JSON bodies in the background and answers on the main thread: onResponse with the body
 * of a 2xx answer, onError for anything else (no connection, other status, bad address).
 */
public class OkHttpClientManager {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static OkHttpClientManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpClientManager() {
    }

    public static synchronized OkHttpClientManager getInstance() {
        if (instance == null) {
            instance = new OkHttpClientManager();
        }
        return instance;
    }

    public void post(final String url, String jsonBody, final ResultCallback<String> callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(jsonBody, JSON)).build();
        } catch (IllegalArgumentException e) {
            sendError(url, null, e, callback);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(url, request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body().string();
                    if (!response.isSuccessful()) {
                        sendError(url, request, new IOException("HTTP " + response.code() + " " + body), callback);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    sendError(url, request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** request is null when the address could not be made into one. */
    private void sendError(String url, final Request request, final Exception e, final ResultCallback<String> callback) {
        PoolSdkLog.logError("POST " + url + " failed: " + e);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
