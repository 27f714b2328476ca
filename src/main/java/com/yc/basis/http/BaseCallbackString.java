package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The server answers {"code":200,...} on success: the whole body goes to success(String). Another
 * code (with its msg), a network failure or a JSONException from success goes to failure. Both on
 * the main thread.
 */
public abstract class BaseCallbackString implements Callback {

    public abstract void success(String data) throws JSONException;

    public abstract void failure(String code, String message);

    @Override
    public void onFailure(Call call, IOException e) {
        // An empty code marks a local failure rather than one from the server.
        onMain(() -> failure("", "加载失败，请检查网络"));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Read on OkHttp's thread; the body can be read only once.
        String body = response.body().string();
        onMain(() -> {
            try {
                JSONObject object = new JSONObject(body);
                // optInt gives 0 for a missing or non-numeric code, which counts as failure.
                if (object.optInt("code") == 200) {
                    success(body);
                } else {
                    failure(DataUtils.getString(object, "code"), DataUtils.getString(object, "msg"));
                }
            } catch (JSONException e) {
                // Also reached when success itself throws JSONException.
                failure("", "数据解析错误");
            }
        });
    }

    private void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
