/*
 * The saved user, rebuilt from stored JSON by SPUtils.getUser.
 */
package com.yc.basis.entity;

public class User {
    public String name;
    public String photo;
    public String vipId;//所购会员的id
    public long time;//会员到期时间(毫秒)
}
