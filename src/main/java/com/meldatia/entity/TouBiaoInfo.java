/*
 * Holds a bid's name, mobile, companyname and companytype, plus content, a nested ZhaoBiaoInfo.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 投标信息，content 为所投的招标
 */
public class TouBiaoInfo implements Serializable {
    private String name;
    private String mobile;
    private String companyname;
    private String companytype;
    /**
     * A nested object rather than an id, so getContent returns the whole tender record, or null if
     * absent.
     */
    private ZhaoBiaoInfo content;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getCompanytype() {
        return companytype;
    }

    public ZhaoBiaoInfo getContent() {
        return content;
    }
}
