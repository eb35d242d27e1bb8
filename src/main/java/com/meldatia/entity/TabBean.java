/*
 * Ties a tab title and an int icon to a raw Class; the only constructor requires all three, though
 * setters can replace each one later.
 */
package com.meldatia.entity;

public class TabBean {
    private String title;
    private int icon;
    /**
     * A raw Class type, so no compile-time check limits which class can be stored here.
     */
    private Class cls;

    public TabBean(String title, int icon, Class cls) {
        this.title = title;
        this.icon = icon;
        this.cls = cls;
    }

    public Class getCls() {
        return cls;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
