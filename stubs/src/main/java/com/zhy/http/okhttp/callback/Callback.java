package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Stand-in for the okhttputils library's callback: turns a response into T, then reports it or
 * the error.
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Exception e);

    public abstract void onResponse(T response);
}
