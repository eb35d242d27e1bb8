/*
 * Serializable record of five strings: amount, createtime, initamount, name and yieldrate.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 份额兑换
 *
 */
public class ExchangInfo implements Serializable{
    /**
     * All five values are text, so comparing amount with initamount or using yieldrate in a
     * calculation needs parsing first; each setter stores its argument as given, and a field never
     * set stays null.
     */
    private String amount,//购买份额
            createtime,//购买时间
            initamount,//排队份额
            name,//名称
            yieldrate;//平台预估年化

    public String getAmount() {
        return amount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getInitamount() {
        return initamount;
    }

    public String getName() {
        return name;
    }

    public String getYieldrate() {
        return yieldrate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setInitamount(String initamount) {
        this.initamount = initamount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYieldrate(String yieldrate) {
        this.yieldrate = yieldrate;
    }
}
