/*
 * Holds a reservation's text fields plus price and money as doubles, while capacity and bwMoney
 * stay strings.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 电站预约订单详情；price 为单价（元/瓦），money 为定金
 */
public class SubscriptionEntity implements Serializable {
    private String title;
    private String name;
    private String mobile;
    private String address;
    private String content;
    private String capacity;
    /**
     * Doubles read 0.0 when unset, so a zero price looks the same as a missing one; binary doubles
     * also round, e.g. 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double price;
    private double money;
    private String bwMoney;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getCapacity() {
        return capacity;
    }

    public double getPrice() {
        return price;
    }

    public double getMoney() {
        return money;
    }

    public String getBwMoney() {
        return bwMoney;
    }
}
