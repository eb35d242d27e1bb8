/*
 * Holds one station's details: flat strings such as orderid, capacity, price and address, six
 * image fields img1 to img6, and eight nested objects, seven of which pair an id with a name while
 * Compy pairs a name with a type. Every field has only a getter, so values read as null unless the
 * object was filled. Each nested class implements Serializable so the whole object, nested parts
 * included, serializes together.
 */
package com.meldatia.entity;

import java.io.Serializable;

/**
 * 电站详情（添加 / 修改电站时回填）
 */
public class StationInfoEntity implements Serializable {
    private String orderid;
    private String jingdu;
    private String weidu;
    private String username;
    /**
     * capacity and price are strings, so callers parse them before any arithmetic.
     */
    private String capacity;
    private String price;
    private String SN;
    private String address;
    private String mobile;
    /**
     * The six image fields are separate, not an array, so adding a seventh means a new field and
     * getter.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    /**
     * Each nested object may be null when its part is absent, so check it before calling its
     * getters.
     */
    private Basictype basictype;
    private Compy compy;
    /**
     * province2, city2, area2, town2 and village2 are separate objects; nothing here checks that a
     * lower level belongs to the one above it.
     */
    private Province province2;
    private City city2;
    /**
     * area2 uses the County type, so its values come from getCounty_id and getCounty_name.
     */
    private County area2;
    private Town town2;
    private Village village2;
    private Stationname stationname;

    public String getOrderid() {
        return orderid;
    }

    public String getJingdu() {
        return jingdu;
    }

    public String getWeidu() {
        return weidu;
    }

    public String getUsername() {
        return username;
    }

    public String getCapacity() {
        return capacity;
    }

    public String getPrice() {
        return price;
    }

    public String getSN() {
        return SN;
    }

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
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

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public Basictype getBasictype() {
        return basictype;
    }

    public Compy getCompy() {
        return compy;
    }

    public Province getProvince2() {
        return province2;
    }

    public City getCity2() {
        return city2;
    }

    public County getArea2() {
        return area2;
    }

    public Town getTown2() {
        return town2;
    }

    public Village getVillage2() {
        return village2;
    }

    public Stationname getStationname() {
        return stationname;
    }

    /**
     * 电站类型
     */
    public static class Basictype implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 逆变器品牌
     */
    public static class Compy implements Serializable {
        /**
         * Holds name and type rather than an id, unlike the other nested classes.
         */
        private String name;
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 省
     */
    public static class Province implements Serializable {
        /**
         * Field names carry the level prefix, as in province_id and province_name, so the getter
         * names differ for each nested class.
         */
        private String province_id;
        private String province_name;

        public String getProvince_id() {
            return province_id;
        }

        public String getProvince_name() {
            return province_name;
        }
    }

    /**
     * 市
     */
    public static class City implements Serializable {
        private String city_id;
        private String city_name;

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }
    }

    /**
     * 区县
     */
    public static class County implements Serializable {
        private String county_id;
        private String county_name;

        public String getCounty_id() {
            return county_id;
        }

        public String getCounty_name() {
            return county_name;
        }
    }

    /**
     * 乡镇
     */
    public static class Town implements Serializable {
        /**
         * Town and Village follow the same id-and-name pattern as the levels above.
         */
        private String town_id;
        private String town_name;

        public String getTown_id() {
            return town_id;
        }

        public String getTown_name() {
            return town_name;
        }
    }

    /**
     * 村社
     */
    public static class Village implements Serializable {
        private String village_id;
        private String village_name;

        public String getVillage_id() {
            return village_id;
        }

        public String getVillage_name() {
            return village_name;
        }
    }

    /**
     * 电站名称
     */
    public static class Stationname implements Serializable {
        /**
         * Same id and name pair as Basictype, but a separate type, so the two cannot be used in
         * place of each other.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
