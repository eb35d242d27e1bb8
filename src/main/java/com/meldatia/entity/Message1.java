/*
 * Holds one consultation topic: seven String fields plus a list of Duihua entries, each returned
 * unchanged by its getter. The list starts empty rather than null, so a freshly built instance can
 * be iterated at once. It implements Serializable without a serialVersionUID.
 */
package com.meldatia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 咨询主题
 */
public class Message1 implements Serializable {
    /**
     * These fields have no access modifier, so other classes in com.meldatia.entity can read and
     * write them directly and bypass the setters.
     */
    String createtime;//添加时间
    String id;//id
    String image;//封面图片
    String lastmessage;//最后一条消息内容
    /**
     * A new instance returns an empty list from getList, but setList(null) replaces it, after
     * which getList returns null.
     */
    List<Duihua> list = new ArrayList<>();//对话列表
    String mokuai;//分享模块
    String pid;//首条消息id
    String talk;//主题内容

    public String getCreatetime() {
        return createtime;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastmessage() {
        return lastmessage;
    }

    public List<Duihua> getList() {
        return list;
    }

    public String getMokuai() {
        return mokuai;
    }

    public String getPid() {
        return pid;
    }

    public String getTalk() {
        return talk;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLastmessage(String lastmessage) {
        this.lastmessage = lastmessage;
    }

    public void setList(List<Duihua> list) {
        this.list = list;
    }

    public void setMokuai(String mokuai) {
        this.mokuai = mokuai;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }
}
