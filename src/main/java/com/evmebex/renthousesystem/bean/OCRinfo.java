/*
 * Maps a text-recognition result: direction, log_id and words_result_num sit at the top, and
 * words_result holds eleven named fields. Each field is a bean with the recognised words and a
 * location box of top, left, width and height. Every field bean declares its own location class,
 * but all of them carry the same four int fields, so code written for one box works the same way
 * for another.
 */
package com.evmebex.renthousesystem.bean;

public class OCRinfo extends BaseInfo {

    public int direction;
    /**
     * log_id is a long, so identifiers beyond the int range still fit.
     */
    public long log_id;
    /**
     * A count reported in the response; nothing here checks it against the eleven fields declared
     * in WordsResultBean.
     */
    public int words_result_num;
    public WordsResultBean words_result;

    public static class WordsResultBean {

        /**
         * Each of these fields is null when nothing was set for it, so check it before reading
         * words or location.
         */
        public 单位名称Bean 单位名称;
        public 法人Bean 法人;
        public 社会信用代码Bean 社会信用代码;
        public 地址Bean 地址;
        public 注册资本Bean 注册资本;
        public 有效期Bean 有效期;
        public 证件编号Bean 证件编号;
        public 类型Bean 类型;
        public 成立日期Bean 成立日期;
        public 组成形式Bean 组成形式;
        public 经营范围Bean 经营范围;

        public static class 单位名称Bean {

            public String words;
            /**
             * The box is given by its origin and size; the right edge is left plus width and the
             * bottom is top plus height, so left 10 with width 200 ends at 210.
             */
            public LocationBeanXX location;

            public static class LocationBeanXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 法人Bean {

            public String words;
            public LocationBeanXXX location;

            public static class LocationBeanXXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 社会信用代码Bean {

            public String words;
            public LocationBeanX location;

            public static class LocationBeanX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 地址Bean {

            public String words;
            public LocationBeanXXXXXXX location;

            public static class LocationBeanXXXXXXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 注册资本Bean {

            public String words;
            /**
             * The unsuffixed LocationBean belongs to this field; the number of X suffixes differs
             * from field to field and does not follow the order of declaration.
             */
            public LocationBean location;

            public static class LocationBean {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 有效期Bean {

            public String words;
            public LocationBeanXXXXXXXXXX location;

            public static class LocationBeanXXXXXXXXXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 证件编号Bean {

            public String words;
            public LocationBeanXXXX location;

            public static class LocationBeanXXXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 类型Bean {

            public String words;
            public LocationBeanXXXXXXXXX location;

            public static class LocationBeanXXXXXXXXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 成立日期Bean {

            public String words;
            public LocationBeanXXXXXX location;

            public static class LocationBeanXXXXXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 组成形式Bean {

            public String words;
            public LocationBeanXXXXX location;

            public static class LocationBeanXXXXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }

        public static class 经营范围Bean {

            public String words;
            public LocationBeanXXXXXXXX location;

            public static class LocationBeanXXXXXXXX {

                public int top;
                public int left;
                public int width;
                public int height;
            }
        }
    }
}
