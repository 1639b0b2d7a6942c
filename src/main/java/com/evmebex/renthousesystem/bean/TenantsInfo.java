/*
 * Paged response whose content list holds entries with address parts, times, a readed flag and a
 * msg_type. The remaining fields describe paging: the requested pageable, the totals, and the
 * first, last and empty flags. Sort state appears twice, at top level as SortBeanX and inside
 * pageable as SortBean; these are two separate classes with the same three flags.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;

public class TenantsInfo extends BaseInfo {

    /**
     * pageable : {"sort":{"sorted":false,"unsorted":true,"empty":true},"pageNumber":0,"pageSize":10,"offset":0,"paged":true,"unpaged":false}
     * totalElements : 9
     * totalPages : 1
     * last : true
     * number : 0
     * size : 10
     * sort : {"sorted":false,"unsorted":true,"empty":true}
     * first : true
     * numberOfElements : 2
     * empty : false
     */

    public PageableBean pageable;
    public int totalElements;
    public int totalPages;
    public boolean last;
    /**
     * In the sample page number 0 is marked first, so pages are counted from zero.
     */
    public int number;
    public int size;
    public SortBeanX sort;
    public boolean first;
    public int numberOfElements;
    public boolean empty;
    public List<ContentBean> content;

    public static class SortBeanX {
        /**
         * sorted : false
         * unsorted : true
         * empty : true
         */

        public boolean sorted;
        public boolean unsorted;
        public boolean empty;
    }


    public static class PageableBean {
        /**
         * sort : {"sorted":false,"unsorted":true,"empty":true}
         * pageNumber : 0
         * pageSize : 10
         * offset : 0
         * paged : true
         * unpaged : false
         */

        public SortBean sort;
        public int pageNumber;
        public int pageSize;
        public int offset;
        public boolean paged;
        public boolean unpaged;

        public static class SortBean {
            /**
             * sorted : false
             * unsorted : true
             * empty : true
             */

            public boolean sorted;
            public boolean unsorted;
            public boolean empty;
        }
    }

    public static class ContentBean {

        public String city;
        public String community;
        public String district;
        public String gate;
        public int id;
        public String name;
        public String phoneNum;
        public int propertyId;
        public String province;
        public String street;
        public int userId;
        public boolean readed;
        public long timeStamp;
        public int type;
        /**
         * startTime and endTime are primitive longs here, so an unset value reads as 0 rather than
         * null, unlike the Long times in AllTenantsInfo.
         */
        public long startTime;
        public long endTime;
        public String room;
        /**
         * msg_type starts as "0" and keeps that value until something overwrites it.
         */
        public String msg_type = "0";
        public String content;
        public String title;
        public String unit;
        public String block;
    }
}
