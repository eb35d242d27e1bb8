/*
 * Serializable triple of name, value and bank_no strings, each stored and returned unchanged, with
 * null for any field never set.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 银行卡实体类
 *
 */

public class BankArr implements Serializable {
    private String name,value,bank_no;

    public String getBank_no() {
        return bank_no;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
