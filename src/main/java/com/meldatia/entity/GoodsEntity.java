/*
 * Holds one goods record whose fields are all strings, with plain getters and setters plus two
 * derived views. getImgarr turns the stored image list into a fresh list in which entries that
 * UiUtil.containsUrl rejects get a fixed upload-path prefix, and it leaves the stored list
 * untouched. getSaleContent builds a display price from currentPrice and needIntegral, and falls
 * back to "--" when neither is set.
 */
package com.meldatia.entity;

import android.text.TextUtils;

import com.meldatia.tool.UiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 商品实体
 */

public class GoodsEntity implements Serializable {
    private String id;           //商品Id
    private String title;        //标题
    private String describe;     //商品描述(短介绍)
    private String sort;         //排序
    private String stock;        //库存
    private String name;         //品牌名称
    private String originalPrice;//旧价格
    private String currentPrice; //当前积分兑换商品需要的现金
    private String needIntegral; ///当前兑换商品需要的积分
    private String img1;         //商品主图
    private String img2;         //商品主图
    private String img3;         //商品主图
    private String state;        //状态
/**
 * Raw image entries as given to setImgarr; they are only exposed after the rewrite in getImgarr.
 */
private List<String> imgarr;

    public String getCurrentPrice() {
        return currentPrice;
    }

    public String getDescribe() {
        return describe;
    }

    public String getId() {
        return id;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    /**
     * setImgarr must have been given a non-null list first, since the loop reads imgarr.size()
     * directly; an empty list yields an empty result. Each call builds a new list, so editing the
     * returned list does not change imgarr.
     */
    public List<String> getImgarr() {
        List<String> arr=new ArrayList<>();
        for(int i=0;i<imgarr.size();i++){
            arr.add(!UiUtil.containsUrl(imgarr.get(i))?"http://203.0.113.10/upload/"+imgarr.get(i):imgarr.get(i));
        }
        return arr;
    }

    public String getName() {
        return name;
    }

    public String getNeedIntegral() {
        return needIntegral;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. Examples: currentPrice "12" with needIntegral
     * "300" gives "12元+300积分"; only needIntegral "300" gives "300积分"; only currentPrice "12" gives
     * "12元"; both empty gives "--".
     */
    public String getSaleContent() {
        String saleContent=null;
        if(!TextUtils.isEmpty(currentPrice)){
            saleContent=currentPrice+"元";
        }
        if(!TextUtils.isEmpty(needIntegral)){
            // Starts from "" when there is no cash part, so the concatenation below does not
            // produce a leading "null"; otherwise the two parts are joined with "+".
            if(TextUtils.isEmpty(saleContent)) saleContent="";
            else saleContent+="+";
            saleContent+=needIntegral+"积分";
        }
       return TextUtils.isEmpty(saleContent)? "--":saleContent;
    }

    public String getSort() {
        return sort;
    }

    public String getState() {
        return state;
    }

    public String getStock() {
        return stock;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setImgarr(List<String> imgarr) {
        this.imgarr = imgarr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedIntegral(String needIntegral) {
        this.needIntegral = needIntegral;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
