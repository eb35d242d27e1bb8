/*
 * Holds one step's title, desc and img strings with getters only, so each reads as null unless
 * filled.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 服务流程步骤
 */
public class ProcessEntity implements Serializable {
    private String title;
    private String desc;
    private String img;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }
}
