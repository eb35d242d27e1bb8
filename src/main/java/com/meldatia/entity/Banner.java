/*
 * One carousel picture, holding only its pic value.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 轮播图
 */
public class Banner implements Serializable {
    private String pic;

    public String getPic() {
        return pic;
    }
}
