package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the okhttputils library, which no registry serves: only the calls that ApiClient
 * makes, with the HTTP work handed to okhttp3. Callbacks run on okhttp's own thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient client = new OkHttpClient();

    /** a POST whose params travel as a form body **/
    public static RequestBuilder post(){ return new RequestBuilder(true); }
    public static RequestBuilder get(){ return new RequestBuilder(false); }

    public static class RequestBuilder {
        private final boolean post;
        private final Map<String,String> params = new LinkedHashMap<>();
        private String url;

        RequestBuilder(boolean post){ this.post = post; }

        public RequestBuilder url(String url){ this.url = url; return this; }
        /** a later value for the same key replaces the earlier one **/
        public RequestBuilder addParams(String key, String value){ params.put(key, value); return this; }
        public RequestBuilder params(Map<String,String> params){ this.params.putAll(params); return this; }

        public RequestCall build(){
            Request.Builder request = new Request.Builder().url(url);
            if(post){
                FormBody.Builder form = new FormBody.Builder();
                // A null value is left out of the body.
                for(Map.Entry<String,String> param:params.entrySet())
                    if(param.getValue()!=null) form.add(param.getKey(), param.getValue());
                request.post(form.build());
            }
            return new RequestCall(request.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request){ this.request = request; }

        /** sends the request asynchronously; the answer or the failure reaches the callback **/
        public <T> void execute(Callback<T> callback){
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    T result;
                    try (Response r = response) {
                        if(!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " from " + request.url());
                        result = callback.parseNetworkResponse(r);
                    } catch (Exception e) {
                        callback.onError(e);
                        return;
                    }
                    callback.onResponse(result);
                }
            });
        }
    }
}
