/*
 * EventBus event; BasisVipActivity refreshes the user only for "支付成功".
 */
package com.yc.basis.entity;

/**
 * 支付结果事件："支付成功" 或 "支付失败"
 */
public class PayEntity {
    public String flag;

    public PayEntity(String flag) {
        this.flag = flag;
    }
}
