/*
 * Response holding a Double total amount and one page of entries, each an int amount with a
 * userName; BundleInfo keeps a list of the same entry type as recommend.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;

//{"code":10000,"msg":"操作成功","data":{"amount":278.19,"content":{"currentPage":1,"totalCount":6,"totalPage":1,"pageSize":10,"content":[{"amount":1,"userName":"随心看8元券"},{"amount":2,"userName":"随心看8元券"},{"amount":3,"userName":"随心看8元券"},{"amount":4,"userName":"随心看8元券"},{"amount":5,"userName":"随心看8元券"},{"amount":6,"userName":"随心看8元券"}]}}}

public class WithoutInfo extends BaseInfo {

    /**
     * code : 10000
     * msg : 操作成功
     * data : {"amount":278.19,"content":{"currentPage":1,"totalCount":6,"totalPage":1,"pageSize":10,"content":[{"amount":1,"userName":"随心看8元券"},{"amount":2,"userName":"随心看8元券"},{"amount":3,"userName":"随心看8元券"},{"amount":4,"userName":"随心看8元券"},{"amount":5,"userName":"随心看8元券"},{"amount":6,"userName":"随心看8元券"}]}}
     */

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * amount : 278.19
         * content : {"currentPage":1,"totalCount":6,"totalPage":1,"pageSize":10,"content":[{"amount":1,"userName":"随心看8元券"},{"amount":2,"userName":"随心看8元券"},{"amount":3,"userName":"随心看8元券"},{"amount":4,"userName":"随心看8元券"},{"amount":5,"userName":"随心看8元券"},{"amount":6,"userName":"随心看8元券"}]}
         */

        public Double amount;
        /**
         * content appears at two levels: DataBean.content is the page object and
         * ContentBeanX.content is the list of entries.
         */
        public ContentBeanX content;

        public static class ContentBeanX {
            /**
             * currentPage : 1
             * totalCount : 6
             * totalPage : 1
             * pageSize : 10
             * content : [{"amount":1,"userName":"随心看8元券"},{"amount":2,"userName":"随心看8元券"},{"amount":3,"userName":"随心看8元券"},{"amount":4,"userName":"随心看8元券"},{"amount":5,"userName":"随心看8元券"},{"amount":6,"userName":"随心看8元券"}]
             */

            public int currentPage;
            public int totalCount;
            /**
             * In the sample a totalCount of 6 at pageSize 10 gives a totalPage of 1, and all 6
             * entries arrive in that one page.
             */
            public int totalPage;
            public int pageSize;
            public List<ContentBean> content;

            public static class ContentBean {
                /**
                 * amount : 1
                 * userName : 随心看8元券
                 */

                public int amount;
                public String userName;
            }
        }
    }
}
