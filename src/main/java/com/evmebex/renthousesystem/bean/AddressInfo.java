/*
 * Holds a list of DataBean records; amount is a boxed Long and stays null when unset, unlike the
 * primitive fields.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;

public class AddressInfo extends BaseInfo {

    public List<DataBean> data;

    public static class DataBean {

        public Long amount;
        public String endDate;
        public int id;
        public String name;
        public String startTime;
        public int typeId;
        public long timeStamp;
    }
}
