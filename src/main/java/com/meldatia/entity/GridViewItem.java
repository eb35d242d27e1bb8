/*
 * Carries one logo string, returned by getLogo and null when unset.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 宫格图标
 */
public class GridViewItem implements Serializable {
    private String logo;

    public String getLogo() {
        return logo;
    }
}
