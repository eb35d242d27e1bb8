/*
 * Pairs a pic string with a content string; both are null if never set.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 电站实景图
 */
public class Picther implements Serializable {
    private String pic;
    private String content;

    public String getPic() {
        return pic;
    }

    public String getContent() {
        return content;
    }
}
