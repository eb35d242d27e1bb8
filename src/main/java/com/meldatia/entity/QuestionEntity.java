/*
 * Groups QuestionBean entries into three separate lists, powerandincome, quality and service, each
 * with its own getter and setter, and nothing merges them. QuestionBean is a static nested class,
 * so it can be created without an outer instance, and it holds just two String fields, A and Q.
 * Neither type implements Serializable, unlike several sibling entities, and every list reads as
 * null until set.
 */
package com.meldatia.entity;

import java.util.List;

public class QuestionEntity {

    private List<QuestionBean> powerandincome;
    private List<QuestionBean> quality;
    private List<QuestionBean> service;
    public List<QuestionBean> getPowerandincome() {
        return powerandincome;
    }

    public List<QuestionBean> getQuality() {
        return quality;
    }

    public List<QuestionBean> getService() {
        return service;
    }

    public void setPowerandincome(List<QuestionBean> powerandincome) {
        this.powerandincome = powerandincome;
    }

    public void setQuality(List<QuestionBean> quality) {
        this.quality = quality;
    }

    public void setService(List<QuestionBean> service) {
        this.service = service;
    }

    public static class QuestionBean {

        private String A;
        private String Q;

        public String getA() {
            return A;
        }

        public String getQ() {
            return Q;
        }

        public void setA(String A) {
            this.A = A;
        }

        public void setQ(String Q) {
            this.Q = Q;
        }
    }
}
