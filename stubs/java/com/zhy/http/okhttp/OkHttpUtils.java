package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library (not served): a form POST handed on to OkHttp. Where there
 * is an Android main Looper the call runs in the background and its callback on that Looper;
 * elsewhere (a plain JVM) it runs on the calling thread.
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private final FormBody.Builder form = new FormBody.Builder();
        private String url;

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParams(String key, String value) {
            form.add(key, value);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(client.newCall(new Request.Builder().url(url).post(form.build()).build()));
        }
    }

    public static class RequestCall {
        private final Call call;

        RequestCall(Call call) {
            this.call = call;
        }

        /**
         * No onBefore or onAfter call surrounds the request here, unlike okhttputils, which calls
         * both on its Callback.
         */
        public void execute(final StringCallback callback) {
            Looper looper = Looper.getMainLooper();
            if (looper == null) {
                String body;
                try {
                    body = read(call.execute());
                } catch (IOException e) {
                    // Callbacks always get id 0 in this stub, which has no id setter, unlike
                    // okhttputils, whose builders take id(int) and pass it on.
                    callback.onError(call, e, 0);
                    return;
                }
                callback.onResponse(body, 0);
                return;
            }
            final Handler handler = new Handler(looper);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    handler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String body;
                    try {
                        body = read(response);
                    } catch (IOException e) {
                        onFailure(call, e);
                        return;
                    }
                    handler.post(() -> callback.onResponse(body, 0));
                }
            });
        }

        private static String read(Response response) throws IOException {
            try (Response r = response) {
                if (!r.isSuccessful()) {
                    throw new IOException("HTTP " + r.code());
                }
                return r.body().string();
            }
        }
    }
}
