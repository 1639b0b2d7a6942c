/*
 * Holds account data in one Serializable object: identity, role, balances, device, update and
 * agreement fields, and credential strings for storage access.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;

public class UserInfo extends BaseInfo {

    /**
     * Each fee stage keeps its amount as a Long and its start and end as Strings; pay starts
     * false.
     */
    public List<feeStageDetailBean> feeStageDetail;
    public static class feeStageDetailBean{
        public boolean pay = false;
        public Long amount;
        public String endTime;
        public String startTime;
    }

    public boolean authStatus;
    /**
     * authStatus and authenticationStatus are separate booleans and are set independently.
     */
    public boolean authenticationStatus;

    public String name;
    public String idCardNum;
    public String userCode;
    /**
     * Money values are boxed Doubles, so each is null until set and must be checked before
     * arithmetic.
     */
    public Double balance;
    public Double feeBalance;
    public Double deposit;
    public String jpushAlias;
    public int userId;
    public boolean hasPassword;
    public String token;
    public int userType;//1--普通用户，4--物业经理，5--物业销售员
    public String downloadUrl;
    public String content;
    public String deviceSn;
    public String phoneNum;
    public int landloadRentType;
    public int propertyNum;
    public String passportImg1;
    public String passportImg2;
    public String passportImg3;
    public String alertContent;
    public String businessName;

    public int defaultRole;
    public Double signal;
    public Double battery;
    public Double walletBalance;
    public Double wallet;
    public Double couponBalance;
    public Double coupon;
    public String AccessKeyId;
    public String AccessKeySecret;
    public String SecurityToken;

    public String version;
    public int update;

    public String entityName;
    public String entityNum;
    public String entityPic;

    public String  yszc;
    public String  yhxy;

}
