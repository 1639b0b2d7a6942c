package com.evmebex.renthousesystem.bean;

/**
 * EventBus event posted by WXPayEntryActivity with WeChat's errCode: 0 paid, -1 failed, -2 cancelled.
 */
public class PayMsgInfo {
    private int msg;

    public PayMsgInfo(int msg) {
        this.msg = msg;
    }

    public int getMsg() {
        return msg;
    }
}
