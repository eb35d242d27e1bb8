/*
 * One bank type, holding only its name as read from JSON.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 银行类型
 */
public class BankType implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
