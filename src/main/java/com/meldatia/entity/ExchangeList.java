/*
 * Holds a list of ExchangeBean records, each with seven string fields read through getters only,
 * so any field that was never set reads as null.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 筹码兑换记录列表
 */
public class ExchangeList implements Serializable {
    /**
     * Null until filled, so getList may return null; serializing ExchangeList also serializes
     * every element, which is why ExchangeBean implements Serializable too.
     */
    private List<ExchangeBean> list;

    public List<ExchangeBean> getList() {
        return list;
    }

    /**
     * 兑换记录
     */
    public static class ExchangeBean implements Serializable {
        private String id;
        private String orderid;
        private String name;
        private String createtime;
        private String numbers;
        private String unitprice;
        private String finished;

        public String getId() {
            return id;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getName() {
            return name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getNumbers() {
            return numbers;
        }

        public String getUnitprice() {
            return unitprice;
        }

        public String getFinished() {
            return finished;
        }
    }
}
