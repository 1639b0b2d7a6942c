/*
 * Holds the network endpoints as constants. Almost all of them are ComUrl plus a relative path; a
 * few are absolute URLs on other hosts. Each value is a compile-time constant expression, so Java
 * inlines it into the classes that use it, and those classes must be recompiled after an edit
 * here. Three Bluetooth UUID strings are also kept here.
 */
package com.evmebex.renthousesystem.global;

public class HttpService {
    /**
     * 正式地址
     */
    public static final String ComUrl = "https://app-service.rental.example/api/";

    /**
     * All three UUIDs use the standard Bluetooth base-UUID form and differ only in the short value
     * at the front.
     */
    public static final String readCharactUuid = "00009981-0000-1000-8000-00805F9B34FB";
    public static final String writeCharactUuid = "00009982-0000-1000-8000-00805F9B34FB";
    public static final String serviceCharactUuid = "00009980-0000-1000-8000-00805F9B34FB";
    //获取验证码
    public static final String GET_CODE = ComUrl + "verifyCode" ;
    //注册
    public static final String USER_REGISTER = ComUrl + "user/register" ;
    //登录
    public static final String LOGIN = ComUrl +"user/login/v3" ;

    /**
     * ComUrl ends with a slash, so every relative path here is written without a leading one.
     * Adding a leading slash would produce a double slash in the URL.
     */
    public static final String EDIT_PROPERTY = ComUrl +"property/edit";
    //修改管理员密码
    public static final String USER_PASSWORD = ComUrl + "user/password" ;
    //修改管理员手机号码
    public static final String USER_TEL = ComUrl + "user/phoneNum" ;
    //修改管理员姓名
    public static final String USER_NAME = ComUrl + "user/name" ;
    //绑定公司
    public static final String COMPANY_INFO = ComUrl + "user/entity" ;
    //获取图片上传token
    public static final String PIC_TOKEN = ComUrl + "image/token" ;

    public static final String UPROPERTY_RENEWAL= ComUrl + "property/renewal" ;
    //确认收回房子
    public static final String UPROPERTY_WITHDRAWRENT= ComUrl + "property/withdrawRent" ;
    //编辑个人资料
    public static final String USER_PROFILE= ComUrl + "user/profile" ;
    //修改绑锁信息
    public static final String LOCK_DEL= ComUrl + "user/unlocker" ;

    //添加成员
    public static final String USER_ADD = ComUrl + "user/add" ;
    //解绑房子、设备

    public static final String PROPERTY_DEL = ComUrl + "property/device" ;

    /**
     * Has the same string as LOCK_DEL, so editing one of them does not change requests made
     * through the other.
     */
    public static final String VISITOR_ADD = ComUrl + "user/unlocker" ;

    /**
     * HOUSE_DEL, PROPERTY and ADD_PROPERTY all resolve to the same URL.
     */
    public static final String HOUSE_DEL = ComUrl + "property" ;

    public static final String ADD_LOCKER = ComUrl +"user/admin" ;
    //绑定的成员列表
    public static final String ALL_TENANTS = ComUrl +"userAll" ;

    public static final String ALL_FRIEND = ComUrl +"user/friend" ;
    //查询绑定的设备列表
    public static final String DEVICE_TENANTS = ComUrl +"device/tenantAll" ;
    //查询绑定用户列表
    public static final String DEVICE_USERALL = ComUrl +"device/userAll" ;
    //查询绑定房子、设备列表
    public static final String TENANTS_PROPERTY = ComUrl +"tenant/deviceAll/v3" ;
    //查询绑定的租赁人信息
    public static final String USER_TENANTS = ComUrl +"property/userAll" ;
    //绑定租赁人
    public static final String TENANT_ADD = ComUrl + "user/rentee/add" ;
    //绑定租赁人
    public static final String TENANT_ADD_new = ComUrl + "user/tenant/add/v3" ;

    /**
     * The literal text in these paths must match the server routes exactly; the paths are not
     * built or checked any further here.
     */
    public static final String FROZEN = ComUrl + "property/user/frozen" ;

    public static final String INVITE_ROLE = ComUrl + "invite/rule" ;

    public static final String ALIPAY_UP = ComUrl + "user/withdraw" ;

    public static final String SYSTEM_VERSION = ComUrl + "system/version" ;
    //查询该用户的门锁
    public static final String PROPERTY = ComUrl + "property" ;

    public static final String RESERVE_YOU = ComUrl + "reserve" ;

    public static final String APPOINTMENT_CANCLE = ComUrl + "reserve/cancel" ;

    public static final String APPOINTMENT_PAY = ComUrl + "pay/reserve" ;

    public static final String PROPERTY_WU = ComUrl + "reserve/no" ;

    public static final String BALANCE_PAY = ComUrl + "pay/balance/recharge" ;

    public static final String AUTHORIZATION_PSW = ComUrl + "user/auth" ;

    public static final String AUTHORIZATION_PSW_CLOSE = ComUrl + "user/auth/close" ;

    public static final String AUTHORIZATION_FIN_OPEN = ComUrl + "user/auth/fingerprint" ;

    public static final String ESTATE_GATE = ComUrl + "address/gate/all" ;

    public static final String ESTATE = ComUrl + "address/community/all" ;

    public static final String PAY_SERVICE = ComUrl + "pay/fee" ;

    public static final String PROPERTY_EDIT = ComUrl +"property/device/name";

    public static final String RECOM_LIST = ComUrl +"user/promote";

    public static final String ALL_PACKAGER = ComUrl +"device/plan";

    public static final String SERVICE_DETECTION= ComUrl + "pay/fee/check" ;
    public static final String SERVICE_XU_DETECTION= ComUrl + "pay/fee/renew/check" ;

    public static final String SERVICE_XU_PAY= ComUrl + "pay/fee/renew" ;

    public static final String TEMPORARYPASSWORD= ComUrl + "temporaryPassword" ;

    public static final String DEVICE_STYLE= ComUrl + "device/type/subAll" ;

    public static final String HOUSE_EQUIPMENT= ComUrl + "property/deviceAll" ;

    public static final String END_REMIND= ComUrl + "tenant/end/remind" ;

    public static final String DEPOSIT_NUM= ComUrl + "pay/deposit" ;

    /**
     * Same URL as PROPERTY_DEL.
     */
    public static final String PROPERTY_ADD= ComUrl + "property/device" ;

    public static final String MESSAGE= ComUrl + "message" ;

    public static final String MESSAGE_DETAL= ComUrl + "message/read" ;

    public static final String HOUSE_DETAILS = ComUrl + "property/detail" ;

    public static final String FEEDBACK = ComUrl + "feedback" ;

    public static final String FEEDBACK_TYPE = ComUrl + "feedback/type" ;

    public static final String HELP = ComUrl +"user/help" ;

    public static final String ADD_PROPERTY = ComUrl + "property" ;

    /**
     * This and APPOINTMENT_DATA_CONTRACT are absolute plain-HTTP page URLs on a separate host and
     * do not change with ComUrl.
     */
    public static final String APPOINTMENT_CONTRACT = "http://203.0.113.10:888/zzaj/html/Contract.html" ;

    public static final String BLUETOOTH_UNLOCK_RECORD = ComUrl + "ble/unlockRecord" ;

    public static final String APPOINTMENT_DATA_CONTRACT = "http://203.0.113.10:888/zzaj/html/RiZuContract.html" ;
    //配置门锁地址
    public static final String ADDRESS = ComUrl + "address" ;
    //配置设备地址
    public static final String DEVICE_ADDRESS = ComUrl + "device/address" ;
    //获取街道
    public static final String STREET_ROAD = ComUrl + "streetRoad" ;

    public static final String REGION = ComUrl + "region" ;
    //带门牌号
    public static final String TENANT_RESERVE = ComUrl + "tenant/reserve" ;

    public static final String WALLET_BALANCE = ComUrl + "wallet/detail" ;
    //网页获取收益
    public static final String ALL_EQUITY = ComUrl + "wallet/interest" ;

    public static final String CONSUME_RECORD = ComUrl + "wallet/consume/record" ;
    //报警
    public static final String DEVICE_INFO = ComUrl + "device/info" ;

    public static final String PAY_SERVICE_MONEY= ComUrl + "wallet/priceAll" ;
    //匹配老用户
    public static final String TENANT_RESERVE_ADVANCE = ComUrl + "tenant/reserve/advance" ;

    public static final String USER_VERIFY= ComUrl + "user/verify" ;

    public static final String USER_VERIFY_HZ= ComUrl + "user/verify/passport" ;

    public static final String USER_ADD_HZ= ComUrl + "user/add/withoutPhoneNum" ;

    public static final String TENANT_RESERVE_NO_TEL = ComUrl + "tenant/reserve/withoutPhoneNum" ;

    public static final String HZ_PIC = ComUrl + "passport/example/image" ;

    public static final String FINGERPRINTENTRY= ComUrl + "fingerprintEntry" ;

    public static final String DEVICE_DETAIL= ComUrl + "property/device/info" ;

    public static final String BLUETOOTH_SYNC_TIME= ComUrl + "ble/syncTime" ;

    public static final String BLUETOOTH_GET_LOCK_STATUS= ComUrl + "ble/getLockStatus" ;

    public static final String BLUETOOTH_OPEN_LOCK= ComUrl + "ble/openLock" ;

    public static final String BLUETOOTH_SET_LOCK_STATUS= ComUrl + "ble/setLockStatus" ;

    public static final String BLUETOOTH_BIND_DEVICE= ComUrl + "ble/bindDevice" ;

    /**
     * Host root only, with no path, port included. Unlike ComUrl, it does not end with a slash.
     */
    public static final String ComUrl_C = "http://203.0.113.10:888";

    public static final String ROLE = ComUrl + "user/role/change" ;

    /**
     * Same URL as ROLE.
     */
    public static final String ROLE_CHANGE = ComUrl + "user/role/change" ;

    public static final String YSXY= ComUrl + "ysxy" ;

    public static final String BLUETOOTH_GET_TEMPPASSWORD= ComUrl + "ble/getTempPassword" ;

    public static final String BLUETOOTH_CHECK_DEVICE_CHANGE= ComUrl + "ble/checkDeviceChange" ;

    public static final String BLUETOOTH_DEVICE_CHANGE_VERIFY= ComUrl + "ble/deviceChangeVerify" ;

    public static final String PAY_RULE= ComUrl + "feeStagePay/detail" ;

    public static final String PAY_VOUCHERS= ComUrl + "balance/coupon" ;

    /**
     * Absolute URL on the push service's device API, independent of ComUrl. It ends with a slash.
     */
    public static final String DEL_ALIAS= "https://device.jpush.cn/v3/aliases/" ;

    public static final String ADD_SERVER= ComUrl + "property/user/server" ;

    public static final String DEVICE_STYLE_LIST= ComUrl + "device/subType/zzaj/all" ;

}
