/*
 * Plain data holder for a share screen: a total integral string, three state strings, a list of
 * IntegralPowerBean entries and a list of ListBean rows. Getters and setters store and return
 * values as given, with two exceptions: getTotalIntegral substitutes "0" for a missing total, and
 * ListBean.isShared turns its state string into a boolean. Lists are kept by reference, so a
 * caller that changes a returned list also changes this object's list.
 */
package com.meldatia.entity;

import android.text.TextUtils;

import java.util.List;

public class ShareEntity {
    private String totalIntegral;
    private String state1;
    private String state2;
    private String state4;
    private List<IntegralPowerBean> integralPower;
    private List<ListBean> list;

    public String getTotalIntegral() {
        // Returns "0" when the value is null, empty, or the four-letter text "null". For example,
        // a stored "null" gives "0", while "15" is returned unchanged. The isEmpty check runs
        // first, which keeps equals from being called on a null reference.
        if (TextUtils.isEmpty(totalIntegral) || totalIntegral.equals("null")) {
            return "0";
        }
        return totalIntegral;
    }

    public void setTotalIntegral(String totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public String getState1() {
        return state1;
    }

    public void setState1(String state1) {
        this.state1 = state1;
    }

    public String getState2() {
        return state2;
    }

    public void setState2(String state2) {
        this.state2 = state2;
    }

    public String getState4() {
        return state4;
    }

    public void setState4(String state4) {
        this.state4 = state4;
    }

    public List<IntegralPowerBean> getIntegralPower() {
        return integralPower;
    }

    public void setIntegralPower(List<IntegralPowerBean> integralPower) {
        this.integralPower = integralPower;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Nested row type holding three strings with no defaults or conversion, so every getter
     * returns null if its setter was never called.
     */
    public static class IntegralPowerBean {
        private String powerName;
        private String stationType;
        private String station;

        public String getPowerName() {
            return powerName;
        }

        public void setPowerName(String powerName) {
            this.powerName = powerName;
        }

        public String getStationType() {
            return stationType;
        }

        public void setStationType(String stationType) {
            this.stationType = stationType;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }
    }

    public static class ListBean {
        /**
         * Stored as an int rather than a String, so an unset value reads as 0, not null.
         */
        private int img;
        private String title;
        private String type;
        private String state;
        private String value;

        public int getImg() {
            return img;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Only the exact text "0" gives true; null, empty, "1" or any other text gives false.
         */
        public boolean isShared() {
            if (TextUtils.isEmpty(state)) {
                return false;
            } else if (state.equals("0")) {
                return true;
            }else {
                return false;
            }
        }
    }
}
