/*
 * One shared OkHttpClient sends the app's form POSTs asynchronously; BaseCallbackString moves each
 * answer to the main thread.
 */
package com.yc.basis.http;

import com.yc.basis.utils.SPUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OkhttpManager {
    private static OkhttpManager instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkhttpManager getInstance() {
        if (instance == null) {
            instance = new OkhttpManager();
        }
        return instance;
    }

    /**
     * A form POST, with the saved login token when there is one.
     */
    public void post(String url, RequestBody body, BaseCallbackString callback) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (SPUtils.isLogin()) {
            // Added only when a non-empty token is saved, which is exactly what isLogin checks.
            builder.header("token", SPUtils.getToken());
        }
        client.newCall(builder.build()).enqueue(callback);
    }
}
