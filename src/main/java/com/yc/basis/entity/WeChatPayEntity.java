package com.yc.basis.entity;

/**
 * What WeChat's pay request needs, as the server's order gives it.
 */
public class WeChatPayEntity {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * Filled from the order's "package" field, package being a Java keyword.
     */
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
