/*
 * Sends two POST requests through OkhttpManager and turns their JSON replies into entity lists for
 * a BaseHttpListener. qinganVideoClass maps the top-level "data" array into ArticleEntity items.
 * qinganVideoDetail maps "info.data" into DetailsEntity items and stamps each with the caller's
 * DataTypeEnum. In both, a missing payload calls the callback's own failure method, so the
 * listener sees the same toast-then-error path as a failed request.
 */
package com.yc.nurseexam.http.response;

import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;
import com.yc.nurseexam.entity.ArticleEntity;
import com.yc.nurseexam.entity.DataTypeEnum;
import com.yc.nurseexam.entity.DetailsEntity;
import com.yc.nurseexam.http.Url;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求管理类
 */
public class HttpData {
    /**
     * 轻案例，临床思维，视频分类
     */
    public static void qinganVideoClass(int page, int type, String class_id, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("page", page);
        // pid is added only when class_id is non-empty, so with no class_id the request carries
        // only page.
        if (!DataUtils.isEmpty(class_id))
            body.add("pid", class_id);
        OkhttpManager.getInstance().post(Url.qinganVideoClass, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // If DataUtils.isNull flags the "data" key, the else branch calls failure directly
                // with an empty code and a fixed message.
                if (!DataUtils.isNull(object, "data")) {
                    JSONArray array = object.getJSONArray("data");
                    List<ArticleEntity> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject ob = array.getJSONObject(i);
                        ArticleEntity entity = new ArticleEntity();
                        // JSON keys map to different field names: thumb_url to icon, name to
                        // title, content to desc, count to number; id stays a string here.
                        entity.icon = DataUtils.getString(ob, "thumb_url");
                        entity.title = DataUtils.getString(ob, "name");
                        entity.desc = DataUtils.getString(ob, "content");
                        entity.id = DataUtils.getString(ob, "id");
                        entity.number = DataUtils.getInt(ob, "count");
                        list.add(entity);
                    }
                    listener.success(list);
                } else failure("", "获取数据错误");
            }

            @Override
            public void failure(String code, String message) {
                Toaster.toast(message);
                listener.error(message);
            }
        });
    }

    /**
     * Unlike qinganVideoClass, class_id is always sent, even when empty, and the list is read from
     * info.data instead of data.
     */
    public static void qinganVideoDetail(String class_id, int page, DataTypeEnum type, BaseHttpListener listener) {
        HttpBody body = new HttpBody();
        body.add("class_id", class_id);
        body.add("page", page);
        OkhttpManager.getInstance().post(Url.qinganVideoDetail, body.build(), new BaseCallbackString() {
            @Override
            public void success(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                if (!DataUtils.isNull(object, "info")) {
                    JSONObject infoObject = object.getJSONObject("info");
                    List<DetailsEntity> list = new ArrayList<>();
                    // getJSONArray throws JSONException if info has no data array; success
                    // declares that exception rather than catching it.
                    JSONArray array = infoObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        DetailsEntity entity = new DetailsEntity();
                        JSONObject ob = array.getJSONObject(i);
                        entity.name = DataUtils.getString(ob, "title");
                        entity.desc = DataUtils.getString(ob, "content");
                        entity.url = DataUtils.getString(ob, "url");
                        entity.status = DataUtils.getInt(ob, "status");
                        entity.id = DataUtils.getInt(ob, "id");
                        // The type comes from the caller, not the JSON, so all items in one reply
                        // share it; thumbnails are read only for Video.
                        entity.type = type;
                        if (entity.type == DataTypeEnum.Video)
                            entity.photo = DataUtils.getString(ob, "thumb_url");
                        list.add(entity);
                    }
                    listener.success(list);
                } else failure("", "获取详情数据错误");
            }

            @Override
            public void failure(String code, String message) {
                Toaster.toast(message);
                listener.error(message);
            }
        });
    }
}
