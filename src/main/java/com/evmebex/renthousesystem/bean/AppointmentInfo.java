/*
 * Nests reservation data three levels deep: each DataBean is one device and room, each DayListBean
 * one date with its week value, and each TenantBean one tenant's slot with start and end times.
 * Unlike most beans here it does not extend BaseInfo, so it is not Serializable through that base.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;

public class AppointmentInfo {

    /**
     * code : 10000
     * msg : 操作成功
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public int deviceId;
        public String gate;
        public String roomName;
        public List<DayListBean> dayList;

        public static class DayListBean {

            public String date;
            public int week;
            public List<TenantBean> tenantList;

            public static class TenantBean {

                public boolean reserve;
                public Long endTime;
                public String phoneNum;
                public int userId;
                public String name;
                public Long startTime;
                public boolean type;
                public int reserveId;
            }
        }
    }
}
