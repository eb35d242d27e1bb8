/*
 * Serializable wrapper around a list of FundExchangeBean records, declared as an inner class
 * below, where the list starts null and is kept by reference once set.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

public class FundExchangeList implements Serializable {

    private List<FundExchangeBean> list;

    public List<FundExchangeBean> getList() {
        return list;
    }

    public void setList(List<FundExchangeBean> list) {
        this.list = list;
    }

    /**
     *
     * 份额兑换记录 实体类
     *
     */
    public class FundExchangeBean implements Serializable {

        /**
         * FundExchangeBean is an inner, non-static class, so each instance holds a hidden
         * reference to an enclosing FundExchangeList. It can only be created through an instance
         * of that list, as in outer.new FundExchangeBean(). Serializing a bean also writes that
         * outer list. id and sn are independent strings with no relation enforced.
         */
        private String id,//编号
                sn,//编号
                name,//基金名称
                createtime,//购买时间
                amount,//购买份额
                initamount;//初始金额

        public String getAmount() {
            return amount;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getId() {
            return id;
        }

        public String getInitamount() {
            return initamount;
        }

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setInitamount(String initamount) {
            this.initamount = initamount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
