/*
 * Receives a parsed result or the failure message for one request.
 */
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object result);

    void error(String msg);
}
