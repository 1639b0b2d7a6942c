/*
 * Row model built through its four-argument constructor with display strings for time, money and
 * state and an int mouth, plus public style, bonus, price, id and count fields.
 */
package com.evmebex.renthousesystem.bean;

public class RenewalInfo extends BaseInfo {

    /**
     * style is a String that starts as "0", so code compares the text codes 0 to 5 listed beside
     * it.
     */
    public String style="0";//0--果租余额未生效自动生效退款，1--果租服务费退款，2--果租包涵金额退款，3--房租包含金额退款,4--果租余额生效自动续租退款，5--果租余额实时续租退款
    public float bonus;
    public float price;
    public int id;
    public int count;
    private String time;
    private String money;
    private String state;
    private int mouth;

    /**
     * There is no no-argument constructor, so every instance needs all four values at creation.
     */
    public RenewalInfo(String time, String money, String state, int mouth) {
        this.time = time;
        this.money = money;
        this.state = state;
        this.mouth = mouth;
    }

    public String getTime() {
        return time;
    }

    public String getState() {
        return state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getMouth() {
        return mouth;
    }

    public void setMouth(int mouth) {
        this.mouth = mouth;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
