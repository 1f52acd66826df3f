package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for the okhttputils library's string callback (not served): the answer's body, or the
 * failure.
 */
public abstract class StringCallback {
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
