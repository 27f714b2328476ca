/*
 * EventBus event; HttpCommon.mobileLogin posts it after saving the login.
 */
package com.yc.basis.entity;

/**
 * 登录结果事件，flag "1" 成功
 */
public class LoginEventEntity {
    public String flag;

    public LoginEventEntity(String flag) {
        this.flag = flag;
    }
}
