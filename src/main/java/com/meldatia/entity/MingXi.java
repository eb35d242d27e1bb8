/*
 * Holds one statement entry as six strings, including amount and card_no, exposed through getters
 * only.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 账单明细
 */
public class MingXi implements Serializable {
    private String order_id;
    private String type;
    /**
     * Kept as text, so sums or comparisons require parsing it first.
     */
    private String amount;
    private String createtime;
    private String name;
    private String card_no;

    public String getOrder_id() {
        return order_id;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getName() {
        return name;
    }

    public String getCard_no() {
        return card_no;
    }
}
