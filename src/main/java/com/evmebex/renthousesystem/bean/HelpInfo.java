/*
 * Holds a help-topic tree: each DataBean has a title, a contentUrl and a subList of child entries
 * that point back to it through parentId.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;

public class HelpInfo extends BaseInfo {

    /**
     * code : 10000
     * msg :
     */

    public int code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {
        /**
         * id : 1
         * parentId : 1
         * title : 1sssse
         * subList : [{"parentId":3,"id":4,"title":"租客本","contentUrl":"222","subList":[]}]
         */

        public int id;
        public int parentId;
        public String title;
        public String contentUrl;
        public List<SubListBean> subList;

        public static class SubListBean {
            /**
             * parentId : 3
             * id : 4
             * title : 租客本
             * contentUrl : 222
             * subList : []
             */

            public int parentId;
            public int id;
            public String title;
            public String contentUrl;
            /**
             * Declared as a wildcard list, so code here has no typed fields to read from entries
             * at the third level; the sample shows it empty.
             */
            public List<?> subList;
        }
    }
}
