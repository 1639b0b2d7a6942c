/*
 * Flat record that carries tenant fields (name, phone, renterType), an address split from province
 * down to room, device fields (type and subtype ids, serial, Bluetooth flag, commands) and payment
 * or order fields. VisitorAdapter reads only name, phoneNum and isBluetooth from it. Extending
 * BaseInfo makes it Serializable. Time and money fields are boxed Long and Double, so they are
 * null when absent and unboxing them then throws NullPointerException, while the int and boolean
 * fields fall back to 0 and false.
 */
package com.evmebex.renthousesystem.bean;

public class AllTenantsInfo extends BaseInfo {
    public String block;//栋座
    public String unit;//单元
    public String gate;//门牌
    public String room;//房间号
    public int id;
    public String name;//租客名称id
    public String phoneNum;//租客号码id
    public Long startTime;//开始时间
    public Long endTime;//结束时间
    public String community;//小区名
    public String province;
    public String city; //市
    public String district; //区县
    public String street;  //街道
    public String streetRoad; //街道/路
    public String imeicode;
    public int renterType;//租客身份类型，0--租客，1--子女，2--其他
    public double power;//电量
    public String userName;
    public int deviceRentType;
    public boolean bound;
    public Double amount;
    public String typeNum;
    public String icon;//设备图片图标
    /**
     * VisitorAdapter compares this only with 1; any other value, not just 0, leaves the mima view
     * shown.
     */
    public int isBluetooth;//是否是蓝牙设备 1为蓝牙 0为WiFi
    public int propertyId;
    public int tenantCount;
    public int countNum;
    public String typeName;//设备类型名
    public String subTypeName;//设备二级分类名
    public int lockCount;
    public int area;//面积，单位：m²
    public int subTypeId;//二级分类id，设备二级分类id（1--炮台机，2--WiFi锁、3--门禁温湿度、4--推拉锁，11--美的空调、12--格力空调、13--奥克斯空调，21--大金新风，31--海航空气盒子，41--魔方，51--watchdata）
    /**
     * typeId is a String here but an int in EquipmentInfo, so values moved between the two need
     * converting.
     */
    public String typeId;//一级分类id，设备一级分类id（1--门禁，2--智能家居类，3--公共区域，4--出入管理，5--梯控门禁，6--小区出入）
    public String serialNum;//序列号
    public String orderSn;//序列号
    public String tempData;
    public String deviceName;
    public int livingRoom;
    public int bedroom;
    public int kitchen;
    public int bathroom;
    public int bigNum;
    public int smallNum;
    public String payType;//1--微信，2--支付宝，3--微信扫码，4--支付宝官方商户，5--微信扫码官方商户
    public String content;
    public String source;//来源
    public int deviceSubTypeId;
    public String decoration;
    public String address;
    public Long payTime;
    public String title;
    public int u_type;//切换用户角色-1 切换到默认用户角色0 查看物业添加设备时返回：切换到现在的角色
    public String deviceArea;
    /**
     * Several status fields are Strings with initial values, so callers compare text rather than
     * numbers; isCheck, checked and isOwner start as "0", detail_style as "1", and house_address
     * starts non-null.
     */
    public String isCheck = "0";//900是租客   901是业主   902是外租业主   903是租客转业主审核中
    public int orderStatus;
    public Long reserveTime;
    public String reserveSn;
    public String detail_type;
    public String checked = "0";//checked = "0"未审核
    public boolean frozen = false;

    public boolean showTempPasswordButton;
    public String deviceId;//设备id
    public String bindCmd;
    public String openCmd;

    public String desc;
    public String price;
    public Long feeStartTime;
    public Long feeEndTime;
    public int roleId;
    public Long currentTime;
    public boolean authenticationStatus;

    public String model;
    public int planType = 0;//planType0为老规则1为新规则

    public int recommend_type = 0;
    public Long timeStamp;//签署协议时间
    public int num = 0;
    public boolean install; //门禁是否安装

    //    app中默认属主为false 当管理员给用户分配物业时 做标记设置为true
    public String isOwner = "0";
    public String detail_style = "1"; //默认1  审核通过2 审核驳回3
    public String house_address = "";
}
