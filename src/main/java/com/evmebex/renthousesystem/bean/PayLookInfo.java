/*
 * Response whose DataBean holds an amount, a full period and a current period as boxed Long start
 * and end values, plus a plan type and balance flags.
 */
package com.evmebex.renthousesystem.bean;

//{"code":10000,"msg":"操作成功","data":{"valid":1575446017481,"amount":0.01,"startTime":1575446440000,"endTime":1575446448000,"planType":0,"feeStage":true,"onlyBalance":false,"payBack":0,"nowStartTime":1575446417000,"nowEndTime":1575446448000}}

public class PayLookInfo extends BaseInfo{

    /**
     * code : 10000
     * msg : 操作成功
     * data : {"valid":1575446017481,"amount":0.01,"startTime":1575446440000,"endTime":1575446448000,"planType":0,"feeStage":true,"onlyBalance":false,"payBack":0,"nowStartTime":1575446417000,"nowEndTime":1575446448000}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * valid : 1575446017481
         * amount : 0.01
         * startTime : 1575446440000
         * endTime : 1575446448000
         * planType : 0
         * feeStage : true
         * onlyBalance : false
         * payBack : 0.0
         * nowStartTime : 1575446417000
         * nowEndTime : 1575446448000
         */

        public double valid;
        public double amount;
        /**
         * The four period fields are boxed Longs and stay null when missing, so check them before
         * unboxing.
         */
        public Long startTime;
        public Long endTime;
        /**
         * planType is 0 in the sample, the same value AllTenantsInfo gives its own planType by
         * default.
         */
        public int planType;
        public boolean feeStage;
        public boolean onlyBalance;
        public double payBack;
        public Long nowStartTime;
        public Long nowEndTime;
    }
}
