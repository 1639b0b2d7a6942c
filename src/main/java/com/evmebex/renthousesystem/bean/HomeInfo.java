/*
 * Response for a paged property list: data gives a totalProperty count and a PropertyListBean page
 * whose content holds one ContentBean per property, with address parts, room counts, lock and
 * tenant counts and status codes.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;

public class HomeInfo extends BaseInfo {
    /**
     * code : 10000
     * msg : 操作成功
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * totalProperty : 2
         */

        public int totalProperty;
        public PropertyListBean propertyList;

        public static class PropertyListBean {
            /**
             * currentPage : 1
             * totalCount : 15
             * totalPage : 3
             * pageSize : 7
             */

            public int currentPage;
            public int totalCount;
            /**
             * The server fills the page fields; the sample values agree with each other, since 15
             * items at 7 per page round up to 3 pages.
             */
            public int totalPage;
            public int pageSize;
            public List<ContentBean> content;

            public static class ContentBean {

                public int propertyId;
                public String address;
                public String province;
                public String city;
                public String district;
                public String community;
                public String gate;
                public int area;
                public int lockCount;
                public int tenantCount;
                public int bedroom;
                public int bathroom;
                public int livingRoom;
                public int kitchen;
                public String decoration;
                public int renterType;
                /**
                 * tenantStatus and userType are plain ints, so any value is accepted and nothing
                 * here rejects a code outside the lists beside them.
                 */
                public int tenantStatus;//0定位中 1定位成功 900是租客 901是业主 902是外租业主
                public int userType;//4未分配物业但是有录屏并且借给过别人物业的房东 5未分配物业没有借给过别人物业有录屏的房东 6都没有的房东，10试用
                public int deviceId;
                public int deviceRentType;
            }
        }
    }
}
