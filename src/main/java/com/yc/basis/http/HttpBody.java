/*
 * Collects form fields; each value becomes text with String.valueOf, so null is sent as "null".
 */
package com.yc.basis.http;

import okhttp3.FormBody;

/**
 * The form fields of a request.
 */
public class HttpBody {
    private final FormBody.Builder builder = new FormBody.Builder();

    public void add(String key, Object value) {
        builder.add(key, String.valueOf(value));
    }

    public FormBody build() {
        return builder.build();
    }
}
