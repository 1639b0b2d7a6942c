/*
 * Response wrapper whose data splits into two lists: devices, each with type and subtype ids,
 * names and a serial number, and unlockers, each with bound, authorization and frozen flags. In
 * the sample a device and an unlocker both carry id 100.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;

public class EquipmentInfo extends BaseInfo {

    /**
     * code : 10000
     * msg : 操作成功
     * data : {"deviceList":[{"id":100,"typeId":1,"serialNum":"1311181550","typeName":"门禁","subTypeName":"炮台机","subTypeId":1,"deviceName":"寓室漫想"}],"unlockerList":[{"id":100,"bound":true,"name":"寓室漫想","authorizationStatus":true,"frozen":false}]}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<DeviceListBean> deviceList;
        public List<UnlockerListBean> unlockerList;

        public static class DeviceListBean {
            /**
             * id : 100
             * typeId : 1
             * serialNum : 1311181550
             * typeName : 门禁
             * subTypeName : 炮台机
             * subTypeId : 1
             * deviceName : 寓室漫想
             */

            public int id;
            /**
             * typeId is an int here but a String in AllTenantsInfo, so values moved between the
             * two need converting.
             */
            public int typeId;
            /**
             * serialNum is a String, so a digits-only serial keeps any leading zeros.
             */
            public String serialNum;
            public String typeName;
            public String subTypeName;
            public int subTypeId;
            public String deviceName;

        }

        public static class UnlockerListBean {
            /**
             * id : 100
             * bound : true
             * name : 寓室漫想
             * authorizationStatus : true
             * frozen : false
             */

            public int id;
            public boolean bound;
            public String name;
            public boolean authorizationStatus;
            public boolean frozen;
        }
    }
}
