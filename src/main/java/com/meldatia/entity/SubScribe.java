/*
 * Wraps a list of sub entries, each holding name, createtime, subscribetime, address and status as
 * strings.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 参观电站预约列表
 */
public class SubScribe implements Serializable {
    private List<sub> list;

    public List<sub> getList() {
        return list;
    }

    /**
     * 一条参观预约
     */
    public static class sub implements Serializable {
        /**
         * sub implements Serializable so that serializing the outer list also serializes its
         * elements; both time fields are plain strings, so ordering by date needs parsing.
         */
        private String name;
        private String createtime;
        private String subscribetime;
        private String address;
        private String status;

        public String getName() {
            return name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getSubscribetime() {
            return subscribetime;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus() {
            return status;
        }
    }
}
