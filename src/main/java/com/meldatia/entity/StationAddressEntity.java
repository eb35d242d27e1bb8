/*
 * Holds a city name with a list of AreaBean entries, each carrying area, count and name strings;
 * count is text, so any numeric use needs parsing first.
 */
package com.meldatia.entity;

import java.util.List;

public class StationAddressEntity {

    private String city;
    private List<AreaBean> area;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    public void setArea(List<AreaBean> area) {
        this.area = area;
    }

    public static class AreaBean {
        private String area;
        private String count;
        private String name;

        /**
         * Declaring the name constructor below removes Java's implicit default constructor, so
         * this explicit no-argument one is what allows building an instance without arguments.
         */
        public AreaBean() {
        }

        /**
         * Sets only the name; area and count stay null until their setters run.
         */
        public AreaBean(String name) {
            this.name = name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
