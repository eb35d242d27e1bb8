/*
 * One station search hit: its id, name and img1 picture value, filled from JSON by field name.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 关注电站搜索结果
 */
public class AttentionStationEntity implements Serializable {
    private String id;
    private String name;
    private String img1;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg1() {
        return img1;
    }
}
