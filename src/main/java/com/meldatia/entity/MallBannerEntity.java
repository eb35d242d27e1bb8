/*
 * Holds two Strings, banner and shopId, each null until set and returned as stored. It does not
 * implement Serializable, so Java serialization of it fails.
 */
package com.meldatia.entity;

/**
 * 广告信息 bean
 */
public class MallBannerEntity {
    private String banner;
    private String shopId;

    public String getBanner() {
        return banner;
    }

    public String getShopId() {
        return shopId;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
