/*
 * Groups identity, rent period, payment and balance values with compressed-file paths in one
 * object that is Serializable through BaseInfo.
 */
package com.evmebex.renthousesystem.bean;

import java.util.List;
import java.util.Map;

public class BundleInfo extends BaseInfo {
	
	public String name;
	public String phoneNum;
	public String idCardNum;
	public String verifyCode;
	public boolean houseState;
	public boolean feeStage;
	public Double s_m;
	/**
	 * start_tme and end_tme are boxed Longs and stay null until set, as do the other Long and
	 * Double fields here.
	 */
	public Long start_tme;
	public Long end_tme;
	public Long nowStartTime;
	public Long nowEndTime;
	public String payStyle;
	public Double payBack;
	public boolean onlyBalance;
	public Double wallet;
	public Double valid;
	public Double coupon;
	public int planType;
	public int zj_type;
	public String address;
	public Double amount;
	public int addType;
	public String zu_time;
	public String renteeType;

	/**
	 * Only these two fields are private and reached through getters and setters; every other field
	 * is public.
	 */
	private Map<String,String> newsItems;
	/**
	 * Reuses the entry type nested in WithoutInfo, so any change to that class changes what this
	 * list holds.
	 */
	private List<WithoutInfo.DataBean.ContentBeanX.ContentBean> recommend;

	public Long service_start_time;
	public Long service_end_time;
	public String lock_id;
	public int deviceRentType;
	public Long count;
	public String compressPath_content;
	public String compressPath;
	public String compressPath_cover;
	public String compressPath_home;
	public String userId;

	public Map<String,String> getNewsItems() {
		return newsItems;
	}

	public void setNewsItems(Map<String, String> newsItems) {
		this.newsItems = newsItems;
	}

	public List<WithoutInfo.DataBean.ContentBeanX.ContentBean> getRecommend() {
		return recommend;
	}

	public void setRecommend(List<WithoutInfo.DataBean.ContentBeanX.ContentBean> recommend) {
		this.recommend = recommend;
	}
}
